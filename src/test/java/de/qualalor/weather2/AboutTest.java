/*
 * Checks the About screen reached from main's drawer. After launch, the first dialog is closed
 * with OK, the drawer is opened and About is tapped, and the activity main started is built from
 * the recorded intent. The test then checks the toolbar title, the app label and version lines,
 * and the three named data sources, and finally that the home button finishes the activity.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The About screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void drawerAboutShowsAppVersionAndSources() throws Exception {
        main m = AppHost.launch().get();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"); // the changelog
        AppHost.home(m);
        AppHost.tap(m.getWindow().getDecorView(), "About");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        about a = Robolectric.buildActivity(about.class, i).setup().get();
        AppHost.settle();
        String screen = AppHost.screen(a);
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertTrue(screen, screen.startsWith("Toolbar: About |"));
        // Label and version must be consecutive lines, each indented two spaces, as AppHost.screen
        // writes them.
        assertTrue(screen, screen.contains("  " + a.getApplicationInfo().loadLabel(a.getPackageManager()) + "\n  Version " + version + "\n"));
        for (String source : new String[] {"MET Norway", "GeoNames", "Google Geocoding"})
            assertTrue(screen, screen.contains(source));
        AppHost.home(a); // the up button leads back
        assertTrue(a.isFinishing());
    }
}
