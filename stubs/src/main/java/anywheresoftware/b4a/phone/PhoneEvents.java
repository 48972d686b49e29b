// Replacement of B4A's core runtime: PhoneEvents, raises <eventName>_ConnectivityChanged(NetworkType, State, Intent)
// from Android's connectivity broadcasts.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BA ba;
	private BroadcastReceiver receiver;

	@SuppressWarnings("deprecation")
	public void Initialize(final BA ba, String eventName) {
		StopListening();
		this.ba = ba;
		final String event = eventName.toLowerCase(BA.cul) + "_connectivitychanged";
		if (eventName.length() == 0)
			return;
		// Only connectivity broadcasts are received in this stub, while B4A's PhoneEvents also
		// raises battery, screen, airplane-mode and other system events.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(PhoneEvents.this, event, ni == null ? "" : ni.getTypeName(),
						ni == null ? "UNKNOWN" : ni.getState().toString(), iw);
			}
		};
		ba.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void StopListening() {
		if (receiver != null)
			ba.context.unregisterReceiver(receiver);
		receiver = null;
	}
}
