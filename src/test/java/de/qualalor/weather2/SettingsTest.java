package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import anywheresoftware.b4a.keywords.Common;
import de.qualalor.objects.preferenceactivity;
import standin.StandInServers;

/** The settings screen from the drawer, and a unit changed there shown by main when it comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the whole preference list on one screen
public class SettingsTest {
    @Test
    public void changedTemperatureUnitIsShownBackInMain() throws Exception {
        StandInServers.start();
        ActivityController<main> c = AppHost.launch();
        main m = c.get();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"); // the changelog
        AppHost.download(m, AppHost.city(m, "Berlin", 52.52, 13.405, true));
        // The °C values are kept before the unit changes, for comparison afterwards.
        double celsius = main._currentweatherdata.CC.Values.TempValue;
        double feelsLikeCelsius = main._currentweatherdata.CC.Values.FeelsLike;
        assertTrue(m._overviewfragment._ltemperature.getText().startsWith(Common.Round(celsius) + "°C"));

        // drawer → Settings: main starts the library's preference activity; Android pauses main and shows it
        AppHost.home(m);
        AppHost.tap(m.getWindow().getDecorView(), "Settings");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Android pauses main before showing the started activity.
        c.pause();
        ActivityController<preferenceactivity> pc = Robolectric.buildActivity(preferenceactivity.class, i).setup();
        preferenceactivity pa = pc.get();
        AppHost.settle();
        String screen = AppHost.screen(pa);
        for (String s : new String[] {"Settings", "Measurement units", "Unit for temperature", "Unit for precipitation",
                "Unit for wind speed", "Weatherdata update", "Update interval", "User Interface",
                "User Interface settings", "Choose IconSet"})
            assertTrue(s + " in\n" + screen, screen.contains("  " + s + "\n"));

        AppHost.tap(pa.getWindow().getDecorView(), "User Interface settings");
        Dialog ui = ShadowDialog.getLatestDialog();
        screen = AppHost.screen(pa);
        for (String s : new String[] {"Widgets", "Widget transparency", "Forecast", "Show sunrise/sunset",
                "Show precipitation", "Show wind", "Show humidity", "Show pressure", "Show 6 hour list"})
            assertTrue(s + " in\n" + screen, screen.contains("  " + s + "\n"));
        // Closes the sub-screen so later taps reach the main list.
        ui.dismiss();
        AppHost.settle();

        AppHost.tap(pa.getWindow().getDecorView(), "Unit for temperature");
        Dialog units = ShadowDialog.getLatestDialog();
        screen = AppHost.screen(pa);
        assertTrue(screen, screen.contains("Celsius (°C)\n  Fahrenheit (°F)\n  Kelvin (K)\n"));
        // the default written at the start is the one the list shows as chosen
        assertEquals(0, AppHost.find(units.getWindow().getDecorView(), ListView.class).getCheckedItemPosition());
        AppHost.tap(units.getWindow().getDecorView(), "Fahrenheit (°F)");
        // Choosing an entry closes the list.
        assertTrue(!units.isShowing());

        // back to main: Activity_Resume sees the changed key and drops the data loaded in °C
        AppHost.back(pa);
        assertTrue(pa.isFinishing());
        // The preference activity ends before main resumes, as on a device.
        pc.pause().stop().destroy();
        c.resume();
        AppHost.settle();
        AppHost.home(m); // the next display (here: to the forecast and back) shows the reloaded data
        AppHost.tap(m.getWindow().getDecorView(), "Forecast");
        AppHost.back(m);
        double fahrenheit = main._currentweatherdata.CC.Values.TempValue;
        // both are interpolated at the time of reading, some seconds later than the °C values
        assertEquals(celsius * 9 / 5 + 32, fahrenheit, 0.1);
        assertEquals(feelsLikeCelsius * 9 / 5 + 32, main._currentweatherdata.CC.Values.FeelsLike, 0.1);
        String shown = m._overviewfragment._ltemperature.getText();
        // The overview shows the rounded °F value.
        assertTrue(shown, shown.startsWith(Common.Round(fahrenheit) + "°F"));
    }
}
