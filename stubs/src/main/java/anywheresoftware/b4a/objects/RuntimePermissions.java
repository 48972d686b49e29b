// Replacement of B4A's core runtime: RuntimePermissions, checks dangerous permissions and requests them from the
// current activity; the result arrives as Activity_PermissionResult (at once when already granted).
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

	public boolean Check(String permission) {
		return ContextCompat.checkSelfPermission(BA.applicationContext, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(BA ba, String permission) {
		Activity a = ba.getActivity();
		if (Check(permission) || a == null)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
					new Object[] {permission, Check(permission)});
		else
			ActivityCompat.requestPermissions(a, new String[] {permission}, 1);
	}
}
