package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;

/** The forecast downloaded for the current city (weatherupdater, met.no stand-in), stored, and shown on the overview. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    @Test
    public void downloadedForecastFillsTheHeadPanel() throws Exception {
        StandInServers.start();
        main m = AppHost.launch().get();
        AppHost.download(m, AppHost.city(m, "Berlin", 52.52, 13.405, true));

        // the record as stored in the database, and the head panel as the user sees it
        storage._wdcurrentcondition cc = main._currentweatherdata.CC;
        clsoverview o = m._overviewfragment;
        assertEquals("Berlin", AppHost.find(m.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).getSubtitle());
        assertTrue(o._lheadtext.getText().startsWith("Berlin"));
        // The temperature is rounded and shown in °C by default; startsWith is used because more
        // may follow.
        assertTrue(o._ltemperature.getText(), o._ltemperature.getText().startsWith(Common.Round(cc.Values.TempValue) + "°C"));
        assertEquals(util._translate(m.activityBA, cc.Values.Text), o._ltext.getText());
        // Rules out an empty or not-available condition text, which would also pass the equality
        // above.
        assertTrue(o._ltext.getText(), !o._ltext.getText().isEmpty() && !o._ltext.getText().equals(c._not_available));
        storage._wdwind w = cc.Values.Wind;
        String wind = o._lwind.getText();
        // Speed and direction go on one line, the speed name on the next.
        assertEquals(Common.Round(w.WindSpeedValue) + "km/h " + w.WindDirName + "\n" + w.WindSpeedName, wind);
        // Only "Light air" or one of the "... breeze" names is accepted.
        assertTrue(wind, w.WindSpeedName.endsWith("breeze") || w.WindSpeedName.equals("Light air"));
    }
}
