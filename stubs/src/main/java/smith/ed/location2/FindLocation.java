// Replacement of the B4A FindLocation library: last known locations and network location updates from
// android.location.LocationManager, raising <event>_locationchanged / <event>_statuschanged on the main looper.
package smith.ed.location2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;
import java.util.List;

public class FindLocation {
    private BA ba;
    private String eventName;
    private LocationManager manager;
    private LocationListener listener;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        manager = (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The provider's last known location as {provider, time, latitude, longitude, accuracy}; empty when there is none. */
    public List<Object> findLastLocation(String provider) {
        List<Object> l = new ArrayList<>();
        Location loc;
        try {
            loc = manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            loc = null;
        }
        if (loc != null) {
            l.add(loc.getProvider());
            l.add(loc.getTime());
            l.add(loc.getLatitude());
            l.add(loc.getLongitude());
            l.add(loc.getAccuracy());
        }
        return l;
    }

    /** Listens to the network provider (throws when it is missing or not permitted). */
    public void requestNetworkLocation(int minTimeMs, float minDistanceM) {
        stopNetworkListening();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                raise("_locationchanged", l.getLongitude(), l.getLatitude(), l.getAltitude(), l.getAccuracy(), l.getBearing(),
                        l.getProvider(), l.getSpeed(), l.getTime());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                raise("_statuschanged", provider, status);
            }
        };
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMs, minDistanceM, listener, Looper.getMainLooper());
    }

    public void stopNetworkListening() {
        if (listener != null) manager.removeUpdates(listener);
        listener = null;
    }

    private void raise(String event, Object... params) {
        if (eventName.length() > 0) ba.raiseEventFromUI(this, eventName + event, params);
    }
}
