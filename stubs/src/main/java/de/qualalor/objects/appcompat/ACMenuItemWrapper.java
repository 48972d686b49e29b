// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACMenuItemWrapper, a menu item.
package de.qualalor.objects.appcompat;

import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ACMenuItemWrapper extends AbsObjectWrapper<MenuItem> {
	public static final int SHOW_AS_ACTION_IF_ROOM = MenuItem.SHOW_AS_ACTION_IF_ROOM;
	public static final int SHOW_AS_ACTION_ALWAYS = MenuItem.SHOW_AS_ACTION_ALWAYS;

	public int getId() {
		return getObject().getItemId();
	}

	public void setShowAsAction(int flags) {
		getObject().setShowAsAction(flags);
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	/** Makes the search view the item's collapsible action view. */
	public void setSearchView(ACSearchViewWrapper searchView) {
		getObject().setActionView(searchView.getObject());
		getObject().setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}

	/** Collapses or expands the item's action view. */
	public void setItemCollapsed(boolean collapsed) {
		if (collapsed)
			getObject().collapseActionView();
		else
			getObject().expandActionView();
	}
}
