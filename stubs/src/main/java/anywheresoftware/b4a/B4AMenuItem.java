// Replacement of B4A's core runtime: B4AMenuItem, an options-menu item an activity shows (read by its onCreateOptionsMenu).
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public CharSequence title;
	public Drawable drawable;
	public String eventName;
	public boolean addToBar;
}
