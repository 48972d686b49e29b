// Replacement of the maker's navigation drawer library (de.qualalor.objects): NavigationDrawerWrapper, an androidx
// DrawerLayout put around a panel (the activity's content) with a navigation list sliding in from the start side.
// A click on a list item raises <event>_navigationitemselected(item As ACMenuItemWrapper, drawerGravity As Int).
// InitDrawerToggle shows the ActionBarDrawerToggle ("hamburger") in the support action bar.
package de.qualalor.objects;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import de.qualalor.objects.appcompat.ACMenuItemWrapper;

public class NavigationDrawerWrapper extends AbsObjectWrapper<DrawerLayout> {
	private BA ba;
	private String event;
	private NavigationViewWrapper navigationView;
	private ActionBarDrawerToggle toggle;

	/** Material's drawer width: the screen width less 56dip, at most 320dip. */
	public int getDefaultDrawerWidth() {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		return (int) Math.min(dm.widthPixels - 56 * dm.density, 320 * dm.density);
	}

	/** Puts a DrawerLayout in the place of the panel (which becomes its content) with a navigation list of
	 * drawerWidth pixels. */
	public void Initialize(final BA ba, String eventName, PanelWrapper panel, int drawerWidth) {
		this.ba = ba;
		event = eventName.toLowerCase(BA.cul);
		ViewGroup content = panel.getObject();
		DrawerLayout dl = new DrawerLayout(ba.context);
		ViewGroup host = (ViewGroup) content.getParent();
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		if (host != null) {
			int index = host.indexOfChild(content);
			host.removeView(content);
			host.addView(dl, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// the content keeps its size values (DrawerLayout sizes its content to itself anyway)
		dl.addView(content, lp == null ? new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT) : new DrawerLayout.LayoutParams(lp.width, lp.height));
		navigationView = new NavigationViewWrapper(ba.context, this::selected);
		dl.addView(navigationView.getObject(), new DrawerLayout.LayoutParams(drawerWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		setObject(dl);
	}

	private void selected(MenuItem item) {
		navigationView.setCheckedItem(item.getItemId());
		if (event.length() == 0)
			return;
		ACMenuItemWrapper w = new ACMenuItemWrapper();
		w.setObject(item);
		ba.raiseEventFromUI(this, event + "_navigationitemselected", w, Gravity.START);
	}

	public NavigationViewWrapper getNavigationView() {
		return navigationView;
	}

	/** Shows the drawer toggle as the action bar's home button (the activity's support action bar must be set). */
	public void InitDrawerToggle() {
		AppCompatActivity act = (AppCompatActivity) ba.activity;
		toggle = new ActionBarDrawerToggle(act, getObject(), 0, 0);
		getObject().addDrawerListener(toggle);
		ActionBar ab = act.getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);
		}
		toggle.syncState();
	}

	// Opened and closed without the slide animation: DrawerLayout's animation advances only while the view is
	// drawn, which the Robolectric host does not do (the drawer would stay half-way, IsDrawerOpen unchanged).
	public void OpenDrawer() {
		getObject().openDrawer(Gravity.START, false);
	}

	public void CloseDrawer() {
		getObject().closeDrawer(Gravity.START, false);
	}

	/** Closes the drawer at the given gravity (the drawerGravity of NavigationItemSelected). */
	public void CloseDrawer2(int gravity) {
		getObject().closeDrawer(gravity, false);
	}

	public boolean IsDrawerOpen() {
		return getObject().isDrawerOpen(Gravity.START);
	}
}
