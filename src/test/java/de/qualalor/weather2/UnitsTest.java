/*
 * Launches main once to get an activity BA, then runs the conversion cases in a fixed order
 * against the default shared preferences, which each case changes through select. assertUnit
 * checks two things for one source unit: the converted number, within 0.01, and the label. Unknown
 * units or settings are expected to give an empty label or a NumberFormatException. Wind
 * directions, Beaufort names and felt temperature are checked by sample values.
 */
package de.qualalor.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** util's unit conversions and names, with the units the settings select. */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {
    /**
     * Set in the test method before any helper runs, and read by every helper.
     */
    private BA ba;


    /**
     * commit writes synchronously, so the next conversion already reads the new value.
     */
    private void select(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ba.context).edit().putString(key, value).commit();
    }

    private void assertUnit(double expected, String label, double value, String unit) throws Exception {
        assertEquals(expected, util._convertvalue(ba, value, unit), 0.01);
        assertEquals(label, util._getunitlabel(ba, unit));
    }

    /** One app process for all cases: the settings are read through the process' preference manager. */
    @Test
    public void unitsAndNamesFollowTheSettings() throws Exception {
        ba = AppHost.launch().get().activityBA;
        // The helpers share one preference store that is never reset. Each helper's first
        // "default" check holds only because no earlier helper changed that key. The "rankine"
        // left by unknownUnitOrSettingFails stays set for the cases after it.
        temperatureFollowsTheSelectedUnit();
        windSpeedFollowsTheSelectedUnit();
        precipitationFollowsTheSelectedUnit();
        unknownUnitOrSettingFails();
        windDirectionAndBeaufortNames();
        feelsLikeIsWindChillOnlyInWind();
    }

    private void temperatureFollowsTheSelectedUnit() throws Exception {
        assertUnit(20, "°C", 20, "celsius"); // the default
        select(c._prefs_unit_temperature, c._prefs_unit_temperature_fahrenheit);
        // 20 × 9/5 + 32 = 68.
        assertUnit(68, "°F", 20, "celsius");
        select(c._prefs_unit_temperature, c._prefs_unit_temperature_kelvin);
        // 20 + 273.15 = 293.15, and the Kelvin label carries a leading space.
        assertUnit(293.15, " K", 20, "celcius");
    }

    private void windSpeedFollowsTheSelectedUnit() throws Exception {
        // 10 m/s × 3.6 = 36 km/h.
        assertUnit(36, "km/h", 10, "mps"); // the default
        select(c._prefs_unit_speed, c._prefs_unit_speed_meter_per_second);
        assertUnit(10, "m/s", 10, "mps");
        select(c._prefs_unit_speed, c._prefs_unit_speed_miles_per_hour);
        // 10 / 0.44704 ≈ 22.37 mph, inside the 0.01 tolerance of 22.36. For knots, 10 × 1.9438 ≈
        // 19.44.
        assertUnit(22.36, "mph", 10, "mps");
        select(c._prefs_unit_speed, c._prefs_unit_speed_knots);
        assertUnit(19.44, "kn", 10, "mps");
    }

    private void precipitationFollowsTheSelectedUnit() throws Exception {
        assertUnit(25.4, "mm", 25.4, "mm"); // the default
        select(c._prefs_unit_amount, c._prefs_unit_amount_inch);
        // 25.4 mm / 25.4 = 1 in. The hPa and percent cases come back unchanged.
        assertUnit(1, "in", 25.4, "mm");
        assertUnit(1013, "hPa", 1013, "hPa");
        assertUnit(55, "%", 55, "percent");
    }

    private void unknownUnitOrSettingFails() throws Exception {
        assertEquals("", util._getunitlabel(ba, "furlong"));
        assertThrows(NumberFormatException.class, () -> util._convertvalue(ba, 1, "furlong"));
        select(c._prefs_unit_temperature, "rankine");
        assertThrows(NumberFormatException.class, () -> util._convertvalue(ba, 1, "celsius"));
    }

    private void windDirectionAndBeaufortNames() throws Exception {
        // The 16 sectors are 22.5° wide. N ends just below 11.25°, so 11.25° is already NNE, and
        // 355° wraps back to N. 200° lies in SSW, which runs from 191.25° to 213.75°.
        assertEquals("N", util._getwinddirname(ba, 0));
        assertEquals("NNE", util._getwinddirname(ba, 11.25));
        assertEquals("SSW", util._getwinddirname(ba, 200));
        assertEquals("N", util._getwinddirname(ba, 355));
        assertEquals("Calm", util._getbeaufortdescription(ba, 0));
        assertEquals("Moderate breeze", util._getbeaufortdescription(ba, 4));
        assertEquals("Hurricane", util._getbeaufortdescription(ba, 12));
        // The scale stops at 12, and any force above it gives an empty name.
        assertEquals("", util._getbeaufortdescription(ba, 13));
    }

    private void feelsLikeIsWindChillOnlyInWind() throws Exception {
        assertEquals(0, util._calcfeelslike(ba, 0, 0, "80"), 0.01); // calm: as cold as it is
        // The expected value fits the common wind-chill index at T = 0 and v = 20: 13.12 − 11.37 ×
        // 20^0.16 ≈ 13.12 − 18.36 ≈ −5.24.
        assertEquals(-5.2, util._calcfeelslike(ba, 0, 20, "80"), 0.1); // 20 km/h
    }
}
