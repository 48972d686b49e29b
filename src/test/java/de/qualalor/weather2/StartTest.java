/*
 * Launches main on a fresh install and checks the first screen: the changelog dialog, the Overview
 * toolbar with its menu, and a location permission request. The changelog is then closed, and an
 * empty overview is expected. A second launch in the same process must not show the changelog
 * again and must open on Overview.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start on a fresh install, through the README's start steps. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsChangelogOnceThenOverview() {
        ActivityController<main> c = AppHost.launch();
        // Right after launch the newest dialog is the changelog, and the rest of the test keeps
        // this reference.
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        String screen = AppHost.screen(c.get());
        assertTrue(screen, screen.contains("What's new"));
        assertTrue(screen, screen.contains("Toolbar: Overview"));
        assertTrue(screen, screen.contains("Menu: Select location, Edit locations"));
        // the DB upgrade turns auto location on: the app asks for the location permission
        assertTrue(screen, screen.contains("Permission request: android.permission.ACCESS_FINE_LOCATION"));
        ((android.app.AlertDialog) changelog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the button only posts work to the main looper, so settle runs it before the
        // screen is read.
        AppHost.settle();
        assertTrue(AppHost.screen(c.get()), AppHost.screen(c.get()).contains("No weather data available"));

        // The first activity is taken fully through destroy so that the relaunch creates a new
        // main and reads the saved state again.
        c.pause().stop().destroy();
        main second = AppHost.launch().get();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was created since the first one, or the newest one is not showing.
        assertTrue("no changelog on the second start", latest == changelog || !latest.isShowing());
        assertEquals("Overview", AppHost.find(second.getWindow().getDecorView(), Toolbar.class).getTitle().toString());
    }
}
