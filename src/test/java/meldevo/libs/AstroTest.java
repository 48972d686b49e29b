package meldevo.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

/** Sunrise and sunset as util._getsunrise asks for them: official zenith, the zone's offset in hours. */
public class AstroTest {
    private static String[] sun(int day, int month, int year, double lat, double lon, String zone) {
        Astro astro = new Astro();
        astro.setZenith(astro.OFFICIAL);
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone(zone));
        cal.clear();
        // Noon of that day, so the offset read is the one in force that day, daylight saving
        // included.
        cal.set(year, month - 1, day, 12, 0);
        // 3,600,000 ms per hour: London in June gives 1.0 and New York in January −5.0.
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

    @Test
    public void sunTimesStayWhenTheMoonIsAskedNext() {
        Astro astro = new Astro();
        // Offset 1 h, the same value sun() derives for this date in London.
        String[] sun = astro.Sun(21, 6, 2024, 51.4769, -0.0005, 1); // Greenwich, midsummer 2024 (BST)
        // Moon runs on the same instance. The array Sun returned must stay unchanged.
        astro.Moon(21, 6, 2024, 51.4769, -0.0005, 1);
        assertArrayEquals(new String[] {"04:43", "21:21"}, sun);
    }

    @Test
    public void sunPositionOnADeviceOutsideUtc() {
        // The default zone is process-wide, so it is restored in finally for the other tests.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")); // no daylight saving time: today's offset holds in June
        try {
            // Berlin, 2024-06-21 10:00 UTC: the sun stands at azimuth 149.3°, 58.1° high (NOAA's solar equations)
            double[] azimuthElevation = new Astro().SunPosition(52.52, 13.405, 1718964000000L);
            // 1718964000000 ms is the instant in the comment above. The expected angles must hold
            // whatever the default zone.
            assertEquals(149.32, azimuthElevation[0], 0.01);
            assertEquals(58.14, azimuthElevation[1], 0.01);
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
