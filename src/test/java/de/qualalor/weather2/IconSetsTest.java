/*
 * Installs two fake packages, goes from main through the settings to the icon-set screen, and
 * starts each activity by hand from the intent Robolectric recorded. On that screen it checks the
 * spinner entries, the Info text built from the iconset_* strings, and the 24 preview rows with
 * their day and night bitmaps and condition texts. It also checks that the toolbar search opens
 * the store query and that the up button finishes the activity. The steps must run in this order,
 * since each screen is built from the intent started by the one before.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.qualalor.objects.preferenceactivity;

/** The icon-set screen opened from the settings' "Choose IconSet". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the whole preference list on one screen
public class IconSetsTest {
    @Test
    public void chooseIconSetShowsInfoPreviewAndFindsMore() throws Exception {
        main m = AppHost.launch().get();
        // The changelog dialog is dismissed first so that later taps reach main's window.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"); // the changelog
        // Only the first package name carries the icon-set prefix; the second is an unrelated app
        // that must not show up in the spinner.
        for (String pkg : new String[] {"de.qualalor.weather2.iconset.rain", "com.example.notes"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = pkg;
            p.applicationInfo = new android.content.pm.ApplicationInfo();
            p.applicationInfo.packageName = pkg;
            p.applicationInfo.nonLocalizedLabel = pkg.endsWith("rain") ? "Rain Icons" : "Notes";
            shadowOf(m.getPackageManager()).installPackage(p);
        }
        AppHost.home(m);
        AppHost.tap(m.getWindow().getDecorView(), "Settings");
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded intent and builds the activity from it.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        preferenceactivity pa = Robolectric.buildActivity(preferenceactivity.class, i).setup().get();
        AppHost.settle();
        AppHost.tap(pa.getWindow().getDecorView(), "Choose IconSet");
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("de.qualalor.action.ICONSET", i.getAction());
        iconsets is = Robolectric.buildActivity(iconsets.class, i).setup().get(); // as Android resolves it
        AppHost.settle();

        // spinner: the built-in set first and chosen, then the installed icon-set packages only
        android.widget.Spinner sp = is._spiconset.getObject();
        // Two entries: the built-in "Weezle" and the "Rain Icons" package; "Notes" is filtered
        // out.
        assertEquals(2, sp.getCount());
        assertEquals("Weezle", sp.getItemAtPosition(0));
        assertEquals("Rain Icons", sp.getItemAtPosition(1));
        assertEquals(0, sp.getSelectedItemPosition());
        // Info tab: the set's iconset_* strings
        String info = is._ltext.getText();
        for (int id : new int[] {R.string.iconset_title, R.string.iconset_designer, R.string.iconset_url,
                R.string.iconset_size, R.string.iconset_license, R.string.iconset_description})
            assertTrue(info, info.contains(is.getString(id)));
        // Preview tab: 24 rows, day and night icon of each symbol and its condition text
        AppHost.tap(is.getWindow().getDecorView(), "Preview");
        assertEquals(24, is._previewlist._getsize());
        for (int r = 0; r < 24; r++) {
            ViewGroup row = is._previewlist._getpreviewpanel(r).getObject();
            // Rows 0 to 22 expect wi1 to wi23 for day and wi101 to wi123 for night; row 23 expects
            // "na" for both. Row 15, for example, expects wi16 and wi116. The trailing space in
            // the match stops "wi1" from also matching "wi10".
            String day = r < 23 ? "wi" + (r + 1) : "na", night = r < 23 ? "wi" + (r + 101) : "na";
            assertTrue(icon(row, 1), icon(row, 1).contains("drawable/" + day + " "));
            assertTrue(icon(row, 2), icon(row, 2).contains("drawable/" + night + " "));
        }
        assertEquals("Sunny / Clear", text(is, 0));
        assertEquals("Sunny / Clear\n(winter darkness)", text(is, 15));
        assertEquals("N/A", text(is, 23));

        // toolbar search: the store's search for icon-set packages
        Toolbar tb = AppHost.find(is.getWindow().getDecorView(), Toolbar.class);
        AppHost.find(tb, ActionMenuItemView.class).performClick();
        AppHost.settle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The search query is the icon-set package prefix, restricted to apps.
        assertEquals("market://search?q=de.qualalor.weather2.iconset&c=apps", market.getDataString());

        AppHost.home(is); // the up button leads back
        // The up button finishes the activity instead of starting a new one.
        assertTrue(is.isFinishing());
    }

    /**
     * Reads the description Robolectric stores for a bitmap decoded from a resource, which names
     * the drawable; child 1 is the day icon and child 2 the night icon.
     */
    private static String icon(ViewGroup row, int child) {
        return shadowOf(((BitmapDrawable) ((ImageView) row.getChildAt(child)).getDrawable()).getBitmap()).getDescription();
    }

    /**
     * Child 0 of a preview row is the condition text; line breaks are kept, as row 15 shows.
     */
    private static String text(iconsets is, int row) throws Exception {
        return ((TextView) is._previewlist._getpreviewpanel(row).getObject().getChildAt(0)).getText().toString();
    }
}
