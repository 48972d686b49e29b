// Replacement of B4A's GPS LocationWrapper: an android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;
import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public void Initialize() {
        setObject(new Location(""));
    }

    /** Latitude and longitude as decimal degrees, or in Location.convert's "DDD:MM:SS.SSS" / "DDD:MM.MMM" forms. */
    public void Initialize2(String latitude, String longitude) {
        Initialize();
        setLatitude(degrees(latitude));
        setLongitude(degrees(longitude));
    }

    private static double degrees(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Location.convert(s);
        }
    }

    public void setLatitude(double latitude) { getObject().setLatitude(latitude); }
    public void setLongitude(double longitude) { getObject().setLongitude(longitude); }

    /** Distance in metres. */
    public float DistanceTo(Location other) { return getObject().distanceTo(other); }
}
