/*
 * Launches the app, then checks the database that the starter opened on an empty file: schema
 * version 3, with an enabled location-based city already stored. It then runs one city through
 * save, lookup, the enabled filter and delete, all through the shared starter._database and the
 * storage helpers. The steps depend on their order: Oslo's id is compared with the location
 * city's, and the enabled counts depend on the earlier toggles.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's database as the starter opens it on a fresh install, and the cities kept in it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Test
    public void schemaFromEmptyFileAndCityLifecycle() throws Exception {
        // starter._database is read only after the launch, which is when the starter has opened
        // it.
        BA ba = AppHost.launch().get().activityBA;
        database db = starter._database;
        // the starter created the schema from an empty file: version 3, with the location-based city enabled
        assertEquals(3, dbutils._getdbversion(ba, db._sql));
        storage._city location = db._findlocationcity();
        assertTrue(location.LocationBased);
        assertTrue(db._islocationenabled());

        storage._city city = new storage._city();
        city.Initialize();
        city.Name = "Oslo";
        city.DisplayName = "Oslo";
        city.CountryName = "Norway";
        city.Latitude = 59.9139;
        city.Longitude = 10.7522;
        city.TimeZone = "Europe/Oslo";
        city.GeoNameId = "0";
        city.Enabled = true;
        // saveCity returns the city with its new Id, and the test expects it to be larger than the
        // id of the location city created with the schema.
        long id = storage.saveCity(ba, city).Id;
        assertTrue(id > location.Id);
        // _getcity takes the id as a String, not as the long.
        storage._city found = storage._getcity(ba, String.valueOf(id));
        assertEquals("Oslo", found.Name);
        assertEquals(59.9139, found.Latitude, 1e-9);
        assertEquals("Europe/Oslo", found.TimeZone);

        // With true only enabled cities count: the location city plus Oslo give 2, and switching
        // location off leaves Oslo alone, which _getenabledcity then returns.
        assertEquals(2, db._listcities(true).getSize());
        db._setlocationenabled(false);
        assertFalse(db._islocationenabled());
        assertEquals(1, db._listcities(true).getSize());
        assertEquals(id, db._getenabledcity().Id);

        storage.deleteCity(ba, String.valueOf(id));
        assertNull(db._getcitybyid(id));
        // The test expects an empty list with false even though only Oslo was deleted, so the
        // location city is left out of this listing.
        assertEquals(0, db._listcities(false).getSize());
    }
}
