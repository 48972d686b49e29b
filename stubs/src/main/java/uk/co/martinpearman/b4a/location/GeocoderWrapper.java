// Replacement of Martin Pearman's B4A Geocoder library: android.location.Geocoder queried with its asynchronous
// API (a GeocodeListener), raising <event>_geocodedone(AddressWrapper[] results, Object tag) on the main looper.
package uk.co.martinpearman.b4a.location;

import android.location.Address;
import android.location.Geocoder;
import anywheresoftware.b4a.BA;
import java.util.List;

/**
 * Starts Geocoder's listener-based lookups, raising <event>_geocodedone with wrapped addresses and
 * the tag; a thrown exception or onError sets the last exception and reports an empty array; an
 * empty event name raises nothing.
 */
public class GeocoderWrapper {
    private String eventName;
    private Geocoder geocoder;

    public void Initialize(BA ba, String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        geocoder = new Geocoder(ba.context);
    }

    public void GetFromLocation(BA ba, double latitude, double longitude, int maxResults, Object tag) {
        try {
            geocoder.getFromLocation(latitude, longitude, maxResults, listener(ba, tag));
        } catch (Exception e) {
            ba.setLastException(e);
            done(ba, null, tag);
        }
    }

    public void GetFromLocationName(BA ba, String locationName, int maxResults, Object tag) {
        try {
            geocoder.getFromLocationName(locationName, maxResults, listener(ba, tag));
        } catch (Exception e) {
            ba.setLastException(e);
            done(ba, null, tag);
        }
    }

    /** The answer arrives on another thread; no results (or an error) gives an empty array. */
    private Geocoder.GeocodeListener listener(BA ba, Object tag) {
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                done(ba, found, tag);
            }

            @Override
            public void onError(String message) {
                ba.setLastException(new java.io.IOException(message));
                done(ba, null, tag);
            }
        };
    }

    private void done(BA ba, List<Address> found, Object tag) {
        AddressWrapper[] results = new AddressWrapper[found == null ? 0 : found.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = new AddressWrapper();
            results[i].setObject(found.get(i));
        }
        if (eventName.length() > 0)
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_geocodedone", false, new Object[]{results, tag});
    }
}
