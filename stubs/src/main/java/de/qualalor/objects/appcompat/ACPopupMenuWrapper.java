// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACPopupMenuWrapper, an androidx
// PopupMenu at an anchor view; raises <event>_itemclicked(item) and <event>_closed.
package de.qualalor.objects.appcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ACPopupMenuWrapper extends AbsObjectWrapper<PopupMenu> {
	public void Initialize(BA ba, String eventName, View anchor) {
		create(ba, eventName, anchor, ba.context);
	}

	/** Like Initialize, with a theme given by its style name (e.g. "ThemeOverlay.AppCompat.Dark"). */
	public void Initialize2(BA ba, String eventName, View anchor, String theme) {
		Context ctx = ba.context;
		int style = ctx.getResources().getIdentifier(theme, "style", ctx.getPackageName());
		if (style == 0)
			style = ctx.getResources().getIdentifier(theme.replace('.', '_'), "style", ctx.getPackageName());
		create(ba, eventName, anchor, style == 0 ? ctx : new ContextThemeWrapper(ctx, style));
	}

	private void create(final BA ba, String eventName, View anchor, Context ctx) {
		final String ev = eventName.toLowerCase(BA.cul);
		PopupMenu pm = new PopupMenu(ctx, anchor);
		pm.setForceShowIcon(true); // the items' icons show beside their titles
		if (ev.length() > 0) {
			pm.setOnMenuItemClickListener(item -> {
				ACMenuItemWrapper w = new ACMenuItemWrapper();
				w.setObject(item);
				ba.raiseEventFromUI(ACPopupMenuWrapper.this, ev + "_itemclicked", w);
				return true;
			});
			pm.setOnDismissListener(menu -> ba.raiseEventFromUI(ACPopupMenuWrapper.this, ev + "_closed"));
		}
		setObject(pm);
	}

	public ACMenuItemWrapper AddMenuItem(int id, CharSequence title, Drawable icon) {
		return new ACMenuWrapper(getObject().getMenu()).Add2(id, Menu.NONE, title, icon);
	}

	public void Show() {
		getObject().show();
	}
}
