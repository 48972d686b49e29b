// Replacement of B4A's core runtime: IntentWrapper, the B4A wrapper of an android Intent.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public static final String ACTION_VIEW = Intent.ACTION_VIEW;

	public void Initialize(String action, String uri) {
		setObject(new Intent(action, uri == null || uri.length() == 0 ? null : Uri.parse(uri)));
	}

	/** "" when the intent has no action. */
	public String getAction() {
		String a = getObject().getAction();
		return a == null ? "" : a;
	}

	/** Component as "package/class" ("package/.class" for a class of that package). */
	public void SetComponent(String component) {
		getObject().setComponent(ComponentName.unflattenFromString(component));
	}
}
