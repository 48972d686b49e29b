// Replacement of the maker's dashboard library (de.qualalor.dashboard): a grid (GridLayout) of link buttons;
// only AddView is called (by uiutils._addlinkbutton, which itself has no caller).
package de.qualalor.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

public class DashboardWrapper extends AbsObjectWrapper<GridLayout> {
	/** Adds a button view with its size in pixels as the next cell of the grid. */
	public void AddView(View view, int width, int height) {
		getObject().addView(view, new ViewGroup.LayoutParams(width, height));
	}
}
