// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACMenuWrapper, a menu (the
// activity's options menu, which AppCompat shows in the toolbar, or the navigation drawer's menu).
package de.qualalor.objects.appcompat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ACMenuWrapper extends AbsObjectWrapper<Menu> {
	private Runnable onChange;

	public ACMenuWrapper(Menu menu) {
		setObject(menu);
	}

	/** onChange runs after items are added or removed (a view that shows the menu rebuilds itself). */
	public ACMenuWrapper(Menu menu, Runnable onChange) {
		this(menu);
		this.onChange = onChange;
	}

	private ACMenuItemWrapper added(MenuItem mi, Drawable icon) {
		if (icon != null)
			mi.setIcon(icon);
		changed();
		ACMenuItemWrapper w = new ACMenuItemWrapper();
		w.setObject(mi);
		return w;
	}

	private void changed() {
		if (onChange != null)
			onChange.run();
	}

	public ACMenuItemWrapper Add2(int itemId, int order, CharSequence title, Drawable icon) {
		return added(getObject().add(Menu.NONE, itemId, order, title), icon);
	}

	public ACMenuItemWrapper AddWithGroup(int groupId, int itemId, int order, CharSequence title, Bitmap icon) {
		return added(getObject().add(groupId, itemId, order, title),
				icon == null ? null : new BitmapDrawable(BA.applicationContext.getResources(), icon));
	}

	public ACMenuItemWrapper AddWithGroup2(int groupId, int itemId, int order, CharSequence title, Drawable icon) {
		return added(getObject().add(groupId, itemId, order, title), icon);
	}

	public void Clear() {
		getObject().clear();
		changed();
	}
}
