// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACToolbarDarkWrapper, a toolbar
// with light text and icons for a dark background (see ACToolbarBase).
package de.qualalor.objects.appcompat;

public class ACToolbarDarkWrapper extends ACToolbarBase {
	@Override
	int theme() {
		return androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
	}
}
