// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): the common part of
// ACToolbarDarkWrapper and ACToolbarLightWrapper, an androidx Toolbar (themed, colorPrimary background) that
// SetAsActionBar makes the activity's support action bar. After InitMenuListener a click on a menu item
// raises <event>_menuitemclick(item As ACMenuItemWrapper).
package de.qualalor.objects.appcompat;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public abstract class ACToolbarBase extends ViewWrapper<Toolbar> {
	/** The theme overlay of the toolbar (dark or light text and icons). */
	abstract int theme();

	@Override
	protected void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			Context ctx = new ContextThemeWrapper(ba.context, theme());
			Toolbar tb = new Toolbar(ctx);
			tb.setPopupTheme(androidx.appcompat.R.style.ThemeOverlay_AppCompat_Light);
			TypedValue tv = new TypedValue();
			if (ctx.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, tv, true)
					&& tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT)
				tb.setBackgroundColor(tv.data);
			setObject(tb);
		}
		super.innerInitialize(ba, eventName, true);
	}

	/** Makes the toolbar the activity's (an AppCompatActivity's) action bar: the options menu shows in it. */
	public void SetAsActionBar(BA ba) {
		((AppCompatActivity) ba.activity).setSupportActionBar(getObject());
	}

	public ACMenuWrapper getMenu() {
		return new ACMenuWrapper(getObject().getMenu());
	}

	/** From now on a click on a menu item raises <event>_menuitemclick(item). */
	public void InitMenuListener() {
		getObject().setOnMenuItemClickListener(item -> {
			if (eventName.length() > 0) {
				ACMenuItemWrapper w = new ACMenuItemWrapper();
				w.setObject(item);
				ba.raiseEventFromUI(getObject(), eventName + "_menuitemclick", w);
			}
			return true;
		});
	}

	public void setTitle(CharSequence title) {
		getObject().setTitle(title);
	}

	public void setSubTitle(CharSequence subTitle) {
		getObject().setSubtitle(subTitle);
	}
}
