// Replacement of B4A's core runtime: Timer, raises <eventName>_tick every Interval ms on the main looper while Enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private Runnable tick;

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
		setEnabled(false);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (tick != null)
			BA.handler.removeCallbacks(tick);
		tick = null;
		if (enabled) {
			tick = new Runnable() {
				@Override
				public void run() {
					if (tick != this)
						return;
					BA.handler.postDelayed(this, interval);
					if (eventName.length() > "_tick".length())
						ba.raiseEvent2(Timer.this, false, eventName, false);
				}
			};
			BA.handler.postDelayed(tick, interval);
		}
	}

	/** A new interval restarts a running timer. */
	public void setInterval(long interval) {
		this.interval = interval;
		if (enabled)
			setEnabled(true);
	}
}
