// Replacement of the maker's AHLocale library (de.qualalor.locale): date/time formatting and parsing with a
// pattern, locale and time zone, on java.text.SimpleDateFormat.
package de.qualalor.locale;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import anywheresoftware.b4a.BA;

public class AHDateTime {
	private SimpleDateFormat sdf;

	/** Device locale and time zone, the locale's default date and time pattern. */
	public void Initialize() {
		init(Locale.getDefault());
	}

	/** US locale (English month and day names), device time zone. */
	public void InitializeUS() {
		init(Locale.US);
	}

	private void init(Locale locale) {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		sdf = df instanceof SimpleDateFormat ? (SimpleDateFormat) df : new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
	}

	private SimpleDateFormat fmt() {
		if (sdf == null)
			Initialize();
		return sdf;
	}

	public void setPattern(String pattern) {
		fmt().applyPattern(pattern);
	}

	public void setLenient(boolean lenient) {
		fmt().setLenient(lenient);
	}

	public void setTimeZone(AHTimezone tz) {
		fmt().setTimeZone(tz.tz);
	}

	public String Format(long ticks) {
		return fmt().format(new Date(ticks));
	}

	/** Parses the text with the pattern; throws ParseException when it does not match. */
	public long Parse(String text) throws ParseException {
		return fmt().parse(text).getTime();
	}

	/** The locale's default date pattern for the DateFormat style (0 FULL, 1 LONG, 2 MEDIUM, 3 SHORT). */
	public String GetDefaultDatePattern(int style) {
		DateFormat df = DateFormat.getDateInstance(style, Locale.getDefault());
		return df instanceof SimpleDateFormat ? ((SimpleDateFormat) df).toPattern() : "";
	}

	/** Whether the user chose the 24-hour time format on the device. */
	public boolean is24HourFormat(BA ba) {
		return android.text.format.DateFormat.is24HourFormat(ba.context);
	}
}
