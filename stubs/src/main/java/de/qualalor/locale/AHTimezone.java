// Replacement of the maker's AHLocale library (de.qualalor.locale): a time zone, on java.util.TimeZone.
package de.qualalor.locale;

import java.util.TimeZone;

import anywheresoftware.b4a.objects.collections.List;

public class AHTimezone {
	TimeZone tz;

	/** The device's default time zone. */
	public void Initialize() {
		tz = TimeZone.getDefault();
	}

	/** The time zone with the given ID (e.g. "Europe/Berlin"); unknown IDs give GMT as in java.util.TimeZone. */
	public void Initialize2(String id) {
		tz = TimeZone.getTimeZone(id);
	}

	public String getID() {
		return tz.getID();
	}

	/** Offset from UTC in milliseconds at the given time (daylight saving included). */
	public int GetOffset(long ticks) {
		return tz.getOffset(ticks);
	}

	public void setRawOffset(int offsetMillis) {
		tz.setRawOffset(offsetMillis);
	}

	/** All time zone IDs known to the system. */
	public List getAvailableIds() {
		List l = new List();
		l.Initialize();
		for (String id : TimeZone.getAvailableIDs())
			l.Add(id);
		return l;
	}
}
