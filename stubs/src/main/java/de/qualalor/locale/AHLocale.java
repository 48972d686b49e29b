// Replacement of the maker's AHLocale library (de.qualalor.locale): the device's locale, on java.util.Locale.
package de.qualalor.locale;

import java.util.Locale;

public class AHLocale {
	private Locale locale;

	/** The device's current default locale. */
	public void Initialize() {
		locale = Locale.getDefault();
	}

	public String getLanguage() {
		return locale.getLanguage();
	}
}
