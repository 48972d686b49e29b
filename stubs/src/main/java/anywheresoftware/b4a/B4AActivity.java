// Replacement of B4A's core runtime: B4AActivity, the interface of the app's activities (menu items added from code).
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
