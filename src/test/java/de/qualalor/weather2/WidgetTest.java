/*
 * Binds widget id 7 to the 4x1 provider and launches main with location refused. It then drives
 * the widget through update, refresh, tap and disable broadcasts. The first update must ask for a
 * location. After Berlin is added and refreshed, the widget labels must match
 * widget4x1._weatherdata and a refresh alarm must exist. A tap on the second day must open main's
 * forecast on page 1, and disabling must leave no alarm for the provider. The helpers read the
 * widget's views and alarms through Robolectric's shadows.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/** The 4x1 home-screen widget: placed, filled with the widget city's weather, tapped, removed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Used both to bind the provider and to look up its views, so the two must stay equal.
     */
    private static final int WIDGET = 7;

    @Test
    public void widgetShowsTheWidgetCityOpensItsDayAndStopsWhenRemoved() throws Exception {
        StandInServers.start();
        Context ctx = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(ctx, widget4x1.widget4x1_BR.class);
        // Binding makes the shadow manager inflate views for this id, which widgetView reads.
        shadowOf(AppWidgetManager.getInstance(ctx)).bindAppWidgetId(WIDGET, provider);
        main m = AppHost.launch().get();
        // the user refuses the location, so no city is left: the widget asks for one
        m.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.settle();
        // The explicit component limits the broadcast to this provider, and the extra lists the
        // one bound id.
        ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {WIDGET}));
        AppHost.settle();
        assertEquals("Please add a location!", shown(R.id.widget4x1_ltext));

        // a city is added and its forecast downloaded: the new data reach the widget (util._startwidgetservice)
        storage._setcurrentcity(m.activityBA, AppHost.city(m, "Berlin", 52.52, 13.405, true));
        main._swipetorefresh_refresh();
        // The refresh finishes over several posted steps. The loop settles at most five times and
        // stops early once Berlin is shown, and the assert below fails if it never is.
        for (int i = 0; i < 5 && !shown(R.id.widget4x1_lcity).equals("Berlin"); i++)
            AppHost.settle();
        storage._wdcurrentcondition cc = widget4x1._weatherdata.CC;
        assertEquals("Berlin", shown(R.id.widget4x1_lcity));
        // The rounded temperature is followed directly by its unit, with no space.
        assertEquals(Common.Round(cc.Values.TempValue) + cc.Values.TempUnit, shown(R.id.widget4x1_ltempcurrent));
        assertEquals(util._translate(m.activityBA, cc.Values.Text), shown(R.id.widget4x1_ltext));
        for (int id : new int[] {R.id.widget4x1_lwochentag1, R.id.widget4x1_ltemptag1, R.id.widget4x1_lwochentag4, R.id.widget4x1_ltemptag4})
            assertTrue(shown(id).length() > 0);
        // Filled data must also leave a refresh alarm for the provider.
        assertTrue(refreshScheduled(ctx));

        // a tap on the second day opens the forecast on that day
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        widgetView(R.id.widget4x1_ptag2).performClick();
        AppHost.settle();
        assertEquals(main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Forecast", AppHost.find(m.getWindow().getDecorView(), Toolbar.class).getTitle().toString());
        // The second day maps to page index 1, so pages count from zero.
        assertEquals(1, m._forecastfragment._currentpage);

        // the last widget is removed: no more refreshes
        ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        AppHost.settle();
        assertTrue(!refreshScheduled(ctx));
    }

    private static View widgetView(int id) {
        // getViewFor returns the view tree Robolectric built for the bound id.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(WIDGET).findViewById(id);
    }

    private static String shown(int id) {
        // The cast only holds for ids of text views.
        return ((TextView) widgetView(id)).getText().toString();
    }

    private static boolean refreshScheduled(Context ctx) {
        // Scans every scheduled alarm for one whose pending intent targets the provider class. It
        // returns on the first match, and false once none is left.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a
                : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(widget4x1.widget4x1_BR.class.getName()))
                return true;
        return false;
    }
}
