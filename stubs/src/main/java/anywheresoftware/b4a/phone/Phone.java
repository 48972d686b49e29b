// Replacement of B4A's core runtime: Phone, information about the device (Android version).
package anywheresoftware.b4a.phone;

public class Phone {
	public int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
}
