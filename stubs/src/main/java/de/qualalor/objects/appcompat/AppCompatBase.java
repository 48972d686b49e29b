// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): AppCompatBase, theme lookups.
package de.qualalor.objects.appcompat;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import anywheresoftware.b4a.BA;

public class AppCompatBase {
	/** The value (e.g. a colour) of the current theme's attribute `name` ("colorPrimary", "colorAccent", ...):
	 * the app's (AppCompat) attribute, else the platform's. */
	public int GetThemeAttribute(BA ba, String name) {
		Context ctx = ba.context;
		int id = ctx.getResources().getIdentifier(name, "attr", ctx.getPackageName());
		if (id == 0)
			id = ctx.getResources().getIdentifier(name, "attr", "android");
		TypedValue tv = new TypedValue();
		if (id == 0 || !ctx.getTheme().resolveAttribute(id, tv, true))
			throw new RuntimeException("Theme attribute not found: " + name);
		if (tv.type >= TypedValue.TYPE_FIRST_INT && tv.type <= TypedValue.TYPE_LAST_INT)
			return tv.data;
		return ContextCompat.getColor(ctx, tv.resourceId);
	}
}
