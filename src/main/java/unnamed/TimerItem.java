package unnamed;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A timer item
 */
public final class TimerItem extends ActionItem {

	/**
	 * Timer duration, read as the hours, minutes and seconds of this time value
	 */
	public long time;

	/**
	 * Timer state
	 */
	public int state;

	/**
	 * Fire time, computed when the timer is armed
	 */
	public long fireTime;

	/**
	 * Class constructor
	 * 
	 * @param key
	 *            Unique key
	 * @param label
	 *            Timer name
	 * @param state
	 *            Timer state
	 * @param time
	 *            Timer duration
	 */
	public TimerItem(String key, String label, int state, long time) {
		super(key, label);
		this.state = state;
		this.time = time;
	}

	/**
	 * Clone timer instance
	 * 
	 * @param other
	 *            Timer to copy parameters
	 */
	public TimerItem(TimerItem other) {
		// The copy always starts in state 0 with an empty actions list and no fireTime.
		this(other.key, other.label, 0, other.time);
	}

	/**
	 * Get the unique keys
	 * 
	 * @param list
	 *            List of timers
	 * @return Key array list
	 */
	public static ArrayList keysOf(ArrayList list) {
		ArrayList keys = new ArrayList();

		// Every element must be a TimerItem, or the loop throws ClassCastException.
		for (TimerItem item : ((ArrayList<TimerItem>) list)) {
			keys.add(item.key);
		}

		return keys;
	}

	/**
	 * Even though the value is a long, it can be converted to a string with a
	 * time formatting pattern
	 * 
	 * @return Time in a formatter style
	 */
	public final String formatTime() {
		// java.sql.Time prints hh:mm:ss in the default time zone.
		return new Time(time).toString();
	}

	/**
	 * Compute the fire time, counted from now
	 */
	public final void computeFireTime() {
		long now = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Only the hour of day, minute and second of time in the default zone count. For example,
		// 01:30:05 gives now + 5405000 ms. Durations of 24 h or more wrap.
		fireTime = now +
				(c.get(Calendar.SECOND) * 1000) +
				(c.get(Calendar.MINUTE) * 60 * 1000) +
				(c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000);
	}

}
