package meldevo.libs;

import static org.junit.Assert.assertArrayEquals;

import java.util.TimeZone;

import org.junit.Test;

/** Sunrise and sunset as util._getsunrisetime asks for them: official zenith, the zone's offset in hours. */
public class AstroTest {
    private static String[] sun(int day, int month, int year, double lat, double lon, String zone) {
        Astro astro = new Astro();
        astro.setZenith(astro.OFFICIAL);
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone(zone));
        cal.clear();
        cal.set(year, month - 1, day, 12, 0);
        double offsetHours = TimeZone.getTimeZone(zone).getOffset(cal.getTimeInMillis()) / 3.6E06;
        return astro.Sun(day, month, year, lat, lon, offsetHours);
    }

    @Test
    public void sunriseAndSunsetMatchPublishedTables() {
        // Greenwich, midsummer 2024 (BST): 04:43 / 21:21
        assertArrayEquals(new String[] {"04:43", "21:21"}, sun(21, 6, 2024, 51.4769, -0.0005, "Europe/London"));
        // New York, New Year's Day 2024 (EST): 07:20 / 16:39
        assertArrayEquals(new String[] {"07:20", "16:39"}, sun(1, 1, 2024, 40.7128, -74.0060, "America/New_York"));
    }
}
