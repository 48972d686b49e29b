// Replacement of Martin Pearman's B4A Geocoder library: android.location.Geocoder queried off the main thread,
// raising <event>_geocodedone(AddressWrapper[] results, Object tag) on the main looper.
package uk.co.martinpearman.b4a.location;

import android.location.Address;
import android.location.Geocoder;
import anywheresoftware.b4a.BA;
import java.util.List;

public class GeocoderWrapper {
    private String eventName;
    private Geocoder geocoder;

    public void Initialize(BA ba, String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        geocoder = new Geocoder(ba.context);
    }

    public void GetFromLocation(BA ba, double latitude, double longitude, int maxResults, Object tag) {
        run(ba, () -> geocoder.getFromLocation(latitude, longitude, maxResults), tag);
    }

    public void GetFromLocationName(BA ba, String locationName, int maxResults, Object tag) {
        run(ba, () -> geocoder.getFromLocationName(locationName, maxResults), tag);
    }

    private interface Query {
        List<Address> get() throws Exception;
    }

    /** Runs the query in the background; no results (or an error) gives an empty array. */
    private void run(BA ba, Query query, Object tag) {
        Thread t = new Thread(() -> {
            List<Address> found = null;
            try {
                found = query.get();
            } catch (Exception e) {
                ba.setLastException(e);
            }
            AddressWrapper[] results = new AddressWrapper[found == null ? 0 : found.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = new AddressWrapper();
                results[i].setObject(found.get(i));
            }
            if (eventName.length() > 0)
                ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_geocodedone", false, new Object[]{results, tag});
        }, "GeocoderWrapper");
        t.setDaemon(true);
        t.start();
    }
}
