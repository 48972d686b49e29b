package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start on a fresh install (the README's start steps), and the screens the drawer and back key lead to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsChangelogOnceThenOverview() {
        ActivityController<main> c = AppHost.launch();
        Dialog changelog = ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        String screen = AppHost.screen(c.get());
        assertTrue(screen, screen.contains("What's new"));
        assertTrue(screen, screen.contains("Toolbar: Overview"));
        ((android.app.AlertDialog) changelog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(AppHost.screen(c.get()), AppHost.screen(c.get()).contains("No weather data available"));

        c.pause().stop().destroy();
        main second = AppHost.launch().get();
        assertFalse(ShadowDialog.getLatestDialog() != changelog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Overview", AppHost.find(second.getWindow().getDecorView(), Toolbar.class).getTitle().toString());
    }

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
        AppHost.home(m);
        AppHost.tap(m.getWindow().getDecorView(), "Hourly forecast");
        assertEquals("Hourly forecast", toolbar.getTitle().toString());
        AppHost.back(m);
        assertEquals("Overview", toolbar.getTitle().toString());
        System.out.println(AppHost.screen(m));
    }
}
