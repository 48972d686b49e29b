// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACToolbarLightWrapper, a toolbar
// with dark text and icons for a light background (see ACToolbarBase).
package de.qualalor.objects.appcompat;

public class ACToolbarLightWrapper extends ACToolbarBase {
	@Override
	int theme() {
		return androidx.appcompat.R.style.ThemeOverlay_AppCompat_ActionBar;
	}
}
