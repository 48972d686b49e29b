/*
 * Drives the main screen after Berlin's forecast has been downloaded from the servers started at
 * the beginning. Three cities share the state: Berlin and Hamburg are enabled and Kiel is not, and
 * main._currentweatherdata holds the shown city. The main looper's clock is advanced to test the
 * minute tick and the hourly redraw. Each visible value on the forecast and hourly pages is then
 * rebuilt from the storage records with the same rounding and formatting, and compared with the
 * screen. Last come the taps that jump from the overview to a given hour or day, and the location
 * popup. The steps depend on the page each earlier step leaves open.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServers;

/** The main screen with downloaded data: minute clock, hourly refresh, forecast and hourly pages, taps on the overview, the location popup. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void mainScreenWithDownloadedData() throws Exception {
        StandInServers.start();
        ActivityController<main> controller = AppHost.launch();
        main m = controller.get();
        View root = m.getWindow().getDecorView();
        Toolbar toolbar = AppHost.find(root, Toolbar.class);
        // Arguments are name, latitude, longitude and enabled; Kiel is disabled so that the popup
        // later has to leave it out.
        storage._city berlin = AppHost.city(m, "Berlin", 52.52, 13.405, true);
        storage._city hamburg = AppHost.city(m, "Hamburg", 53.55, 9.99, true);
        AppHost.city(m, "Kiel", 54.32, 10.13, false);
        AppHost.download(m, berlin);
        storage._weatherdata wd = main._currentweatherdata;
        clsoverview o = m._overviewfragment;
        boolean h24 = android.text.format.DateFormat.is24HourFormat(m);

        // minute clock: each tick writes the city's local time into the head panel and arms the next tick.
        // A tick without data stops the clock until the next resume; so leave the app and come back.
        controller.pause().resume();
        // Pausing and resuming rearms the minute clock after any tick that ran before data was
        // present.
        AppHost.settle();
        for (int tick = 0; tick < 2; tick++) {
            o._lheadtext.setText("");
            // The head may show either minute, because a tick can land on either side of a minute
            // boundary: for example, before is 10:59 and after is 11:00, and both are accepted.
            String before = format(h24 ? "HH:mm" : "hh:mm a", Common.DateTime.getNow(), berlin.TimeZone);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            String after = format(h24 ? "HH:mm" : "hh:mm a", Common.DateTime.getNow(), berlin.TimeZone);
            String head = o._lheadtext.getText();
            assertTrue(head, head.equals("Berlin  " + before) || head.equals("Berlin  " + after));
        }

        // hourly refresh: at the next full hour the overview is drawn again
        String temperature = o._ltemperature.getText();
        // Clearing the text first proves that the hourly redraw wrote it again.
        o._ltemperature.setText("");
        // 61 minutes always passes a full hour, whatever minute the clock started at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        AppHost.settle();
        assertEquals(temperature, o._ltemperature.getText());

        // forecast pages: a tab per forecast day titled like the overview's day panel; tomorrow's page content
        AppHost.home(m);
        AppHost.tap(root, "Forecast");
        clsforecast f = m._forecastfragment;
        ViewGroup tabs = (ViewGroup) f._tablayout.getObject().getChildAt(0);
        // There is one tab per forecast day, which must also match the overview's day panels one
        // to one.
        assertEquals(storage.getMaxDayForecast(m.activityBA, wd), tabs.getChildCount());
        assertEquals(o._daypanels.getSize(), tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            String title = ((TextView) tabs.getChildAt(i)).getText().toString();
            View dayPanel = (View) o._daypanels.Get(i);
            // A tab title begins with the day panel's weekday text and ends with a space followed
            // by its date.
            assertTrue(title, title.startsWith(text(dayPanel, c._daypanel_tag_wtag)) && title.endsWith(" " + text(dayPanel, c._daypanel_tag_date)));
        }
        AppHost.tap(root, ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(1, f._viewpager.getCurrentPage());
        storage._wddaynight dn = storage._getdaynight(m.activityBA, wd, 1);
        View page = ((customlistview) f._forecastpages.Get(1)).getEntryPanel(0).getObject();
        assertNotNull(((android.widget.ImageView) withTag(page, "bmHigh")).getDrawable());
        // Each expected value is built the way the page builds it: temperatures rounded with the
        // unit appended, and the condition text translated.
        assertEquals(Common.Round(dn.DayValues.TempValue) + dn.DayValues.TempUnit, text(page, "TempHigh"));
        assertEquals(Common.Round(dn.NightValues.TempValue) + dn.NightValues.TempUnit, text(page, "TempLow"));
        assertEquals(util._translate(m.activityBA, util._getconditiontext(m.activityBA, dn.DayValues.SymbolText, true)), text(page, "DayText"));
        assertFalse(text(page, "DayText").isEmpty() || text(page, "DayText").equals(c._not_available));
        assertEquals(format(h24 ? "HH:mm" : "hh:mm a", dn.Sunrise, null), text(page, "Sunrise"));
        assertEquals(format(h24 ? "HH:mm" : "hh:mm a", dn.Sunset, null), text(page, "Sunset"));
        assertTrue(text(page, "NightRain"), text(page, "NightRain").endsWith(dn.NightValues.PrecipUnit));
        storage._wdwind w = dn.DayValues.Wind;
        // The wind cell reads "<rounded speed><unit> <direction>\n<speed name>".
        assertEquals(Common.Round(w.WindSpeedValue) + w.WindSpeedUnit + " " + w.WindDirName + "\n" + w.WindSpeedName, text(page, "DayWind"));
        assertEquals(Common.Round(dn.DayValues.HumidityValue) + "%", text(page, "DayHumidity"));
        assertEquals(Common.Round(dn.NightValues.PressureValue) + "hPa", text(page, "NightPressure"));

        // hourly pages: "Today" and "Tomorrow", today's page an entry per hour of the city's day
        AppHost.home(m);
        AppHost.tap(root, "Hourly forecast");
        clshourly h = m._hourlyfragment;
        tabs = (ViewGroup) h._tablayout.getObject().getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertTrue(((TextView) tabs.getChildAt(0)).getText().toString().startsWith("Today "));
        assertTrue(((TextView) tabs.getChildAt(1)).getText().toString().startsWith("Tomorrow "));
        customlistview today = (customlistview) h._pagelist.Get(0);
        String day = format("yyyy-MM-dd", Common.DateTime.getNow(), berlin.TimeZone);
        int n = 0;
        for (int i = 0; i < wd.Hourly.getSize(); i++) {
            storage._wdhourly r = (storage._wdhourly) wd.Hourly.Get(i);
            if (!r.SmartLogicalDay.equals(day))
                continue;
            View entry = today.GetPanel(n++).getObject();
            // With a minimum and maximum of zero, only the value rounded to one decimal plus the
            // unit is expected; otherwise "min-max\nunit", for example min 0.2 and max 1.5 in mm
            // give "0.2-1.5\nmm".
            String rain = r.Values.PrecipMinValue == 0 && r.Values.PrecipMaxValue == 0 ? BA.NumberToString(Common.Round2(r.Values.PrecipValue, 1)) + r.Values.PrecipUnit
                    : BA.NumberToString(Common.Round2(r.Values.PrecipMinValue, 1)) + "-" + BA.NumberToString(Common.Round2(r.Values.PrecipMaxValue, 1)) + "\n" + r.Values.PrecipUnit;
            // startsWith is used because the 12-hour pattern here leaves out the am/pm marker the
            // entry may carry.
            assertTrue(text(entry, c._entrypanel_tag_valid).startsWith(format(h24 ? "HH:mm" : "hh:mm", r.ValidFrom, null)));
            assertEquals(Common.Round(r.Values.TempValue) + r.Values.TempUnit, text(entry, c._entrypanel_tag_temp));
            assertEquals(rain, text(entry, c._entrypanel_tag_rain));
            assertEquals(Common.Round(r.Values.Wind.WindSpeedValue) + r.Values.Wind.WindSpeedUnit + "\n" + r.Values.Wind.WindDirName, text(entry, c._entrypanel_tag_wind));
        }
        assertTrue(n > 0);
        // The entry count of today's page must match the count of hourly records whose logical day
        // is the city's current date.
        assertEquals(n, today.getCount());

        // a tap on an hour of the overview opens the hourly page scrolled to that hour
        AppHost.back(m);
        assertEquals("Overview", toolbar.getTitle().toString());
        // the third coming hour, or a nearer one where the third already falls on the next (logical) day
        String at = null;
        // Starts at entry index 2, or at the last entry if there are fewer, and steps down until
        // the hour also appears on today's page. If entry 2 is midnight of the next logical day,
        // for example, entry 1 is tried.
        for (int i = Math.min(2, o._entrypanels.getSize() - 1); at == null; i--) {
            at = text((View) o._entrypanels.Get(i), c._entrypanel_tag_valid);
            if (AppHost.withText(today._sv.getObject(), at) == null)
                at = null;
        }
        AppHost.tap(root, at);
        assertEquals("Hourly forecast", toolbar.getTitle().toString());
        assertEquals(0, h._viewpager.getCurrentPage());
        View item = (View) AppHost.withText(today._sv.getObject(), at).getParent();
        // The expected scroll position is the item's top clamped to the scroll range: with content
        // 2000 high and a viewport of 800, the maximum is 1200, so an item at 1500 gives 1200.
        int max = Math.max(0, today._items.getHeight() - today._sv.getObject().getHeight());
        assertEquals(Math.min(item.getTop(), max), today.getScrollPosition());

        // a tap on a day panel (overview page "Next days") opens the forecast on that day
        AppHost.back(m);
        AppHost.tap(root, "Next days");
        // Day panel index 2 must open forecast page 2, whose tab ends with the same date.
        String date = text((View) o._daypanels.Get(2), c._daypanel_tag_date);
        AppHost.tap(root, date);
        assertEquals("Forecast", toolbar.getTitle().toString());
        assertEquals(2, f._viewpager.getCurrentPage());
        assertTrue(((TextView) ((ViewGroup) f._tablayout.getObject().getChildAt(0)).getChildAt(2)).getText().toString().endsWith(" " + date));

        // the toolbar's "Select location": a popup of the enabled locations; picking one switches to it
        AppHost.back(m);
        AppHost.find(root, androidx.appcompat.view.menu.ActionMenuItemView.class).performClick();
        AppHost.settle();
        View popup = null;
        // The popup has no direct reference, so it is found among the window roots by name; the
        // last matching root is used.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
            if (name.startsWith("PopupWindow"))
                popup = WindowManagerGlobal.getInstance().getRootView(name);
        assertNotNull(AppHost.withText(popup, "Berlin"));
        assertNull(AppHost.withText(popup, "Kiel"));
        AppHost.tap(popup, "Hamburg");
        assertEquals("Hamburg", toolbar.getSubtitle().toString());
        assertEquals(String.valueOf(hamburg.Id), main._currentweatherdata.CityId);
        assertTrue(o._lheadtext.getText(), o._lheadtext.getText().startsWith("Hamburg  "));
        // The rounded current temperature is followed by "°C".
        assertTrue(o._ltemperature.getText().startsWith(Common.Round(main._currentweatherdata.CC.Values.TempValue) + "°C"));
        // After a pick, the popup's anchor view has been removed from its parent.
        assertNull(m._popupanchor.getObject().getParent());
    }

    /**
     * A null zone leaves the JVM default time zone in place.
     */
    private static String format(String pattern, long time, String zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        if (zone != null)
            f.setTimeZone(TimeZone.getTimeZone(zone));
        return f.format(time);
    }

    /**
     * Searches only the panel's direct children, and fails with an AssertionError naming the tag
     * when none matches.
     */
    private static View withTag(View panel, Object tag) {
        for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++)
            if (tag.equals(((ViewGroup) panel).getChildAt(i).getTag()))
                return ((ViewGroup) panel).getChildAt(i);
        throw new AssertionError("no view tagged " + tag);
    }

    /**
     * Assumes the tagged child is a TextView; any other view type throws a ClassCastException.
     */
    private static String text(View panel, Object tag) {
        return ((TextView) withTag(panel, tag)).getText().toString();
    }
}
