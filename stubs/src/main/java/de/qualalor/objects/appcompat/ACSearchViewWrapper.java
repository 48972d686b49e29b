// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACSearchViewWrapper, an
// androidx SearchView (shown as a menu item's action view) that raises <event>_querysubmitted(query).
package de.qualalor.objects.appcompat;

import androidx.appcompat.widget.SearchView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ACSearchViewWrapper extends AbsObjectWrapper<SearchView> {
	public void Initialize(final BA ba, String eventName) {
		final String ev = eventName.toLowerCase(BA.cul);
		SearchView sv = new SearchView(ba.context);
		sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				if (ev.length() > 0)
					ba.raiseEventFromUI(ACSearchViewWrapper.this, ev + "_querysubmitted", query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		setObject(sv);
	}

	public void setQueryHint(CharSequence hint) {
		getObject().setQueryHint(hint);
	}

	public void setIconifiedByDefault(boolean iconified) {
		getObject().setIconifiedByDefault(iconified);
	}

	/** Collapses the search view to its icon (true) or opens its text field (false). */
	public void setIconfied(boolean iconified) {
		getObject().setIconified(iconified);
	}
}
