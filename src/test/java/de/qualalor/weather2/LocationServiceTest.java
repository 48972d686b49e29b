package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import standin.StandInServers;

/** Auto location (locsvc): the device's last known position, geocoded, becomes the "Current location" city and its forecast is fetched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceTest.PotsdamGeocoder.class)
public class LocationServiceTest {
    /** The device's geocoder: Potsdam at any position (ShadowGeocoder keeps its results per instance, and the app makes a new Geocoder for each query). */
    @Implements(Geocoder.class)
    public static class PotsdamGeocoder {
        /**
         * Reported as present so the app uses the geocoder.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The listener variant returns Potsdam whatever the coordinates or maxResults.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            Address a = new Address(Locale.GERMANY);
            a.setLocality("Potsdam");
            a.setCountryName("Germany");
            listener.onGeocode(List.of(a));
        }
    }

    @Test
    public void grantedLocationBecomesTheCurrentLocationCity() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.39);
        here.setLongitude(13.06);
        here.setAccuracy(50);
        here.setTime(System.currentTimeMillis());
        // The newer network position, which the city is expected to come from.
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // an older GPS fix that the passive provider hands on under its own provider name
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(48.14);
        gps.setLongitude(11.58);
        // 3600000 ms makes this position one hour older than the network one.
        gps.setTime(here.getTime() - 3600000);
        device.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, gps);
        main m = AppHost.launch().get();
        // the user allows the location asked for at the start
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver permission results, so the callback is called by hand after
        // granting.
        m.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Up to five settle rounds, ending early once the temperature with its "°" is shown.
        for (int i = 0; i < 5 && !m._overviewfragment._ltemperature.getText().contains("°"); i++)
            AppHost.settle();

        storage._city loc = starter._database._findlocationcity();
        assertEquals("Potsdam", loc.DisplayName);
        assertEquals("Germany", loc.CountryName);
        // The coordinates are those of the newer network position, not the older one at
        // 48.14/11.58.
        assertEquals(52.39, loc.Latitude, 1e-9);
        assertEquals(13.06, loc.Longitude, 1e-9);
        // its forecast was fetched (weatherupdater) and the overview shows it
        assertEquals(String.valueOf(loc.Id), main._currentweatherdata.CityId);
        assertTrue(AppHost.screen(m), AppHost.screen(m).contains("Toolbar: Overview | Potsdam"));
    }
}
