/*
 * Opens the navigation drawer with the home button and checks that the screen text lists all five
 * entries. It then picks pages from the drawer and reads the toolbar title to see which fragment
 * is shown. The back key must lead from the hourly forecast to "Overview".
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The navigation drawer's fragments and the back key. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void drawerSwitchesFragmentsAndBackReturnsToOverview() {
        main m = AppHost.launch().get();
        Toolbar toolbar = AppHost.find(m.getWindow().getDecorView(), Toolbar.class);
        AppHost.home(m);
        String drawer = AppHost.screen(m);
        for (String item : new String[] {"Overview", "Forecast", "Hourly forecast", "Settings", "About"})
            assertTrue(drawer, drawer.contains(item));
        AppHost.tap(m.getWindow().getDecorView(), "Forecast");
        assertEquals("Forecast", toolbar.getTitle().toString());
        // The drawer is opened again before the next entry is tapped, because the tap on
        // "Forecast" left it closed.
        AppHost.home(m);
        AppHost.tap(m.getWindow().getDecorView(), "Hourly forecast");
        assertEquals("Hourly forecast", toolbar.getTitle().toString());
        AppHost.back(m);
        assertEquals("Overview", toolbar.getTitle().toString());
    }
}
