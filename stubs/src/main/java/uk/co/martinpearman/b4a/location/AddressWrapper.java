// Replacement of Martin Pearman's B4A Geocoder library: AddressWrapper, an android.location.Address.
package uk.co.martinpearman.b4a.location;

import android.location.Address;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class AddressWrapper extends AbsObjectWrapper<Address> {
    /** The address lines, in order (empty when the address has none). */
    public List getAddressLines() {
        List l = new List();
        l.Initialize();
        for (int i = 0; i <= getObject().getMaxAddressLineIndex(); i++) l.Add(getObject().getAddressLine(i));
        return l;
    }

    public String getCountryName() { return getObject().getCountryName(); }
    public String getFeatureName() { return getObject().getFeatureName(); }
    public String getLocality() { return getObject().getLocality(); }
    public String getSubLocality() { return getObject().getSubLocality(); }
    public boolean HasLatitude() { return getObject().hasLatitude(); }
    public boolean HasLongitude() { return getObject().hasLongitude(); }
    public double getLatitude() { return getObject().getLatitude(); }
    public double getLongitude() { return getObject().getLongitude(); }
}
