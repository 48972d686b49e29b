/*
 * Lets the tests drive the app under Robolectric. launch builds main, and settle repeatedly starts
 * the services the shadow application recorded and idles the main looper. tap, back and home each
 * end with settle, so the screen is read only after the app's follow-up work. screen, texts and
 * withText walk the view tree depth-first and skip invisible subtrees; find does not skip them.
 * city and download go through storage and main's static state.
 */
package de.qualalor.weather2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Plays Android's part for the app under Robolectric: starts services, idles the main looper, reads the screen. */
final class AppHost {
    private AppHost() {}

    /** Starts the launcher activity `main` the way Android does, with every service it starts run in turn. */
    static ActivityController<main> launch() {
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        settle();
        return c;
    }

    /** Creates and starts each recorded service and idles the main looper (and the app's worker threads) until nothing is pending. */
    static void settle() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int started = 0;
        // Runs at most 50 rounds and gives up silently if the app never goes quiet.
        for (int round = 0; round < 50; round++) {
            boolean work = false;
            // The update clause sets work after each service started in this round. More than 200
            // starts in one settle call are treated as a loop and fail the test.
            for (Intent i; (i = app.getNextStartedService()) != null; work = true)
                if (++started > 200)
                    throw new AssertionError("services keep starting each other: " + i.getComponent());
                else
                    startService(i);
            // Five looper idles of 100 ms, each followed by a real 20 ms sleep, so worker threads
            // can post their results to the main looper.
            for (int k = 0; k < 5; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Quiet means no service was started this round, none is pending and the looper is
            // idle; requiring round > 3 means at least five rounds always run.
            if (!work && app.peekNextStartedService() == null && shadowOf(Looper.getMainLooper()).isIdle() && round > 3)
                return;
        }
    }

    private static void startService(Intent i) {
        try {
            // The service class is taken from the intent's component name, created and given one
            // start command with flags 0 and start id 1.
            Class<? extends android.app.Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the screen shows: toolbar title and subtitle, the visible texts, and an open dialog. */
    static String screen(android.app.Activity a) {
        StringBuilder sb = new StringBuilder();
        Toolbar tb = find(a.getWindow().getDecorView(), Toolbar.class);
        if (tb != null)
        {
            // Produces lines such as "Toolbar: About | null" followed by "  Menu:" and the item
            // titles separated by commas; AboutTest matches the start of this text.
            sb.append("Toolbar: ").append(tb.getTitle()).append(" | ").append(tb.getSubtitle()).append("\n  Menu:");
            for (int i = 0; i < tb.getMenu().size(); i++)
                sb.append(' ').append(tb.getMenu().getItem(i).getTitle()).append(i + 1 < tb.getMenu().size() ? "," : "");
            sb.append('\n');
        }
        texts(a.getWindow().getDecorView(), sb, "  ");
        // The last permission request made by the activity is listed, if there was one.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        if (p != null)
            sb.append("Permission request: ").append(String.join(", ", p.requestedPermissions)).append('\n');
        // Only the latest dialog is considered, and only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("Dialog:\n");
            texts(d.getWindow().getDecorView(), sb, "  ");
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb, String indent) {
        // An invisible view hides its whole subtree. Non-empty TextViews are written in tree
        // order, all with the same indent.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(indent).append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), sb, indent);
    }

    /** A city saved as the location list's edit dialog saves one. */
    static storage._city city(main m, String name, double lat, double lon, boolean enabled) throws Exception {
        storage._city c = new storage._city();
        c.Initialize();
        c.Name = name;
        c.DisplayName = name;
        c.CountryName = "Germany";
        c.Latitude = lat;
        c.Longitude = lon;
        c.Altitude = 34;
        c.TimeZone = "Europe/Berlin";
        c.GeoNameId = "0";
        c.Enabled = enabled;
        // Returns whatever storage.saveCity returns for the filled record.
        return storage.saveCity(m.activityBA, c);
    }

    /** Makes `city` the current one and pulls to refresh: the forecast comes from the met.no stand-in. */
    static void download(main m, storage._city city) throws Exception {
        storage._setcurrentcity(m.activityBA, city);
        main._swipetorefresh_refresh();
        // Up to five tries of settle and _refreshdisplay, stopping once main's current weather
        // data is initialized; after five tries it returns without failing.
        for (int i = 0; i < 5 && !main._currentweatherdata.IsInitialized; i++) {
            settle();
            main._refreshdisplay();
        }
    }

    /** Taps the visible view that shows `text` (or its nearest clickable parent), then lets the app work. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null)
            throw new AssertionError("nothing shows \"" + text + "\"");
        // Climbs to the nearest clickable ancestor but stops just below an AdapterView, whose rows
        // must be clicked through the list itself.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView))
            v = (View) v.getParent();
        // List rows are clicked with their position and item id, as a real tap on the list would
        // do.
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else
            v.performClick();
        settle();
    }

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        // The text must match the view's text exactly; the first match in depth-first order is
        // returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The back key, as the device sends it. */
    static void back(android.app.Activity a) {
        // Sends a key-down then a key-up, as a device does for one press.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The toolbar's home (drawer) button. */
    static void home(android.app.Activity a) {
        // Delivers the home item id straight to the activity's menu handler, as a tap on the
        // toolbar's up or drawer button would.
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        settle();
    }

    static <T> T find(View v, Class<T> type) {
        // Returns the first view of the type in depth-first order, visible or not, or null.
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }
}
