package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServers;

/** The location list (locationlist), opened from main's toolbar menu: list, auto location, search and add, edit,
 * widget city, pick, delete. The modal dialogs (InputList, ScrollDialog, Msgbox2) get their answers through answer(). */
@RunWith(RobolectricTestRunner.class)
public class LocationListTest {
    @Test
    public void locationListJobs() throws Exception {
        StandInServers.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityController<main> mc = AppHost.launch();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"); // the changelog

        // "Edit locations" opens the list; the location-based city is listed while auto location is on
        ActivityController<locationlist> lc = openList(mc);
        locationlist l = lc.get();
        View root = l.getWindow().getDecorView();
        String screen = AppHost.screen(l);
        assertTrue(screen, screen.contains("Toolbar: Locations") && screen.contains("Current location (Widget)"));

        // off hides the "Current location" entry and stops locsvc; on asks for the permission, granted starts locsvc
        AppHost.tap(root, "Auto location");
        assertNull(AppHost.screen(l), AppHost.withText(root, "Current location (Widget)"));
        // getNextStoppedService consumes the record, so each stop is checked once.
        assertEquals(locsvc.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // Kept so the request after the second tap can be shown to be a new one, not an earlier
        // one.
        ShadowActivity.PermissionsRequest before = shadowOf(l).getLastRequestedPermission();
        AppHost.tap(root, "Auto location");
        ShadowActivity.PermissionsRequest request = shadowOf(l).getLastRequestedPermission();
        assertNotSame(before, request);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not deliver the result. The permission is granted first so the app's
        // own check passes, then the callback gets 0, which is PERMISSION_GRANTED.
        l.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        // Runs what the callback posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // peek leaves the record in place.
        assertEquals(locsvc.class.getName(), app.peekNextStartedService().getComponent().getClassName());
        AppHost.settle();
        assertNotNull(AppHost.screen(l), AppHost.withText(root, "Current location (Widget)"));

        // FAB → search "Spring": Geocoder finds nothing, Google finds two → choose → GeoNames zone → edit dialog → OK
        locationlist.mostCurrent._fab.getObject().performClick();
        AppHost.settle();
        SearchView search = AppHost.find(root, SearchView.class);
        assertTrue(search.isShown());
        // Answers are armed before the action, because the modal dialog shown during setQuery
        // keeps it from returning until it is answered.
        answer("Springfield\n(United States)", "OK");
        search.setQuery("Spring", true);
        AppHost.settle();
        // The entry carries the time zone found for the chosen place.
        assertNotNull(AppHost.screen(l), AppHost.withText(root, "Springfield (United States) America/Chicago"));

        // long click → Edit (renamed in the dialog), → Use for Widget
        answer("Edit", "Springfield=>Springfield IL", "OK");
        AppHost.withText(root, "Springfield").performLongClick();
        AppHost.settle();
        answer("Use for Widget");
        AppHost.withText(root, "Springfield IL").performLongClick();
        AppHost.settle();
        screen = AppHost.screen(l);
        // The widget mark has moved: "Current location" is now a whole line without "(Widget)".
        assertTrue(screen, screen.contains("Springfield IL (Widget)") && screen.contains("  Current location\n"));

        // picking it closes the list; main shows the city
        AppHost.tap(root, "Springfield IL (Widget)");
        assertTrue(l.isFinishing());
        // The lifecycle runs in Android's order: the list pauses, main comes back, then the list
        // is stopped and destroyed.
        lc.pause();
        mc.restart().resume();
        lc.stop().destroy();
        AppHost.settle();
        assertEquals("Springfield", AppHost.find(mc.get().getWindow().getDecorView(), Toolbar.class).getSubtitle());

        // long click → Delete, asked first: No keeps it, Yes deletes it
        lc = openList(mc);
        root = lc.get().getWindow().getDecorView();
        answer("Delete", "Are you sure to delete the location Springfield?", "No");
        AppHost.withText(root, "Springfield IL (Widget)").performLongClick();
        AppHost.settle();
        assertNotNull(AppHost.withText(root, "Springfield IL (Widget)"));
        answer("Delete", "Yes");
        AppHost.withText(root, "Springfield IL (Widget)").performLongClick();
        AppHost.settle();
        assertNull(AppHost.screen(lc.get()), AppHost.withText(root, "Springfield IL (Widget)"));
    }

    /** Taps main's toolbar menu item "Edit locations" and starts the activity it asks for, as Android does. */
    private static ActivityController<locationlist> openList(ActivityController<main> mc) {
        Toolbar toolbar = AppHost.find(mc.get().getWindow().getDecorView(), Toolbar.class);
        // Takes the same path as a tap on the menu item, without opening the menu.
        toolbar.getMenu().performIdentifierAction(c._slidemenu_item_edit_locations, 0);
        AppHost.settle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(locationlist.class.getName(), i.getComponent().getClassName());
        // The list covers main, so main pauses and stops as on a device.
        mc.pause().stop();
        ActivityController<locationlist> lc = Robolectric.buildActivity(locationlist.class, i).setup();
        AppHost.settle();
        return lc;
    }

    /** The user's answers to the coming modal dialogs: a watcher posts each step to the main looper (where a modal
     * dialog waits) until a showing dialog offers it. After a minute it dismisses the dialog: the test fails, not hangs. */
    private static void answer(String... steps) {
        // Shared between the watcher thread and the main looper, hence atomic.
        AtomicInteger next = new AtomicInteger();
        Thread watcher = new Thread(() -> {
            // 60_000_000_000 ns is 60 s. The end is computed once and only compared against later
            // nanoTime readings.
            for (long end = System.nanoTime() + 60_000_000_000L; next.get() < steps.length && System.nanoTime() < end; ) {
                // Dialogs are only touched on the main looper; the watcher just posts.
                BA.handler.post(() -> {
                    Dialog d = ShadowDialog.getLatestDialog();
                    // Checked again inside the post, because earlier queued posts may already have
                    // used up the steps.
                    if (next.get() < steps.length && d != null && d.isShowing() && step(d, steps[next.get()]))
                        next.incrementAndGet();
                });
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // When time is up with steps left, dismissing the dialog ends the modal wait, so the
            // test goes on and fails on its assertions.
            BA.handler.post(() -> {
                if (next.get() < steps.length && ShadowDialog.getLatestDialog() != null)
                    ShadowDialog.getLatestDialog().dismiss();
            });
        });
        // A daemon thread does not keep the JVM alive after the test.
        watcher.setDaemon(true);
        watcher.start();
    }

    /** Taps the list entry or view showing s in dialog d, or with "old=>new" types new into the field showing old. */
    private static boolean step(Dialog d, String s) {
        int k = s.indexOf("=>");
        ListView lv = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : null;
        // Only an AlertDialog has a list; other dialogs are searched by text.
        for (int i = 0; lv != null && i < lv.getCount(); i++)
            if (s.contentEquals(String.valueOf(lv.getItemAtPosition(i))))
                return lv.performItemClick(null, i, i) || true;
        // With "=>", the text before it finds the field; without it, the whole step is the text to
        // tap.
        View v = AppHost.withText(d.getWindow().getDecorView(), k < 0 ? s : s.substring(0, k));
        if (v != null && k >= 0)
            ((TextView) v).setText(s.substring(k + 2));
        else if (v != null)
            v.performClick();
        // false leaves the step for the next poll, 20 ms later.
        return v != null;
    }
}
