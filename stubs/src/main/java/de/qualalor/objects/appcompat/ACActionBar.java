// Replacement of the maker's AppCompat library (de.qualalor.objects.appcompat): ACActionBar, the activity's
// support action bar (the toolbar set with SetAsActionBar).
package de.qualalor.objects.appcompat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ACActionBar extends AbsObjectWrapper<ActionBar> {
	public void Initialize(BA ba) {
		setObject(((AppCompatActivity) ba.activity).getSupportActionBar());
	}

	/** Shows the "up" arrow; its click reaches the activity as the home item (Activity_ActionBarHomeClick). */
	public void setShowUpIndicator(boolean show) {
		getObject().setDisplayHomeAsUpEnabled(show);
	}
}
