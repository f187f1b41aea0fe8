package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A day schedule item
 */
public final class DayScheduleItem extends ActionItem {

	/**
	 * Period of time of the current day
	 */
	public long time;

	/**
	 * Morning start
	 */
	public long morningTime;

	/**
	 * Evening start
	 */
	public long eveningTime;

	/**
	 * Repeat period of a relative trigger
	 */
	public long interval;

	/**
	 * Selected days of week
	 */
	public boolean[] days = null;

	/**
	 * Relative trigger flag: repeats every interval between morningTime and eveningTime
	 */
	public boolean intervalNeed;

	/**
	 * Schedule state
	 */
	public int state;

	/**
	 * Class constructor
	 * 
	 * @param key
	 *            Unique key
	 * @param label
	 *            Item description
	 * @param state
	 *            Schedule state
	 * @param time
	 *            Start time
	 */
	public DayScheduleItem(String key, String label, int state, long time) {
		super(key, label);

		this.state = state;
		this.time = time;
		// All seven days are selected by default.
		days = new boolean[] { true, true, true, true, true, true, true };

		intervalNeed = false;

		// The date part is arbitrary. Only the hour set on this calendar, in the default zone,
		// matters. Minutes and seconds are 0.
		Calendar c = new GregorianCalendar(0, 0, 0, 1, 0);
		interval = c.getTimeInMillis(); // 1:00
		// The same calendar is reused, so morning (7:00) and evening (22:00) differ from the interval
		// (1:00) only in the hour.
		c.set(Calendar.HOUR_OF_DAY, 7);
		morningTime = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, 22);
		eveningTime = c.getTimeInMillis();

	}

	/**
	 * Days of week to string
	 * 
	 * @param days
	 *            Selected days of week
	 * @return String of '1' and '0' characters, one per day
	 */
	public static String daysToString(boolean[] days) {
		// One character per array element, e.g. {true, false, true} gives "101".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < days.length; i++) {
			sb.append(days[i] ? "1" : "0");
		}
		return sb.toString();
	}

	/**
	 * Get the unique keys
	 * 
	 * @param list
	 *            List of schedule items
	 * @return Key array list
	 */
	public static ArrayList keysOf(ArrayList list) {
		ArrayList keys = new ArrayList();

		// Every element must be a DayScheduleItem, or the loop throws ClassCastException.
		for (DayScheduleItem item : ((ArrayList<DayScheduleItem>) list)) {
			keys.add(item.key);
		}

		return keys;
	}

	/**
	 * Parse days of the week
	 * 
	 * @param daysData
	 *            Day of the week bit set string
	 */
	public final void parseDays(String daysData) {

		// After construction days always holds seven entries. A longer string then throws
		// ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining days unchanged.
		if (days == null) {
			days = new boolean[daysData.length()];
		}

		for (int i = 0; i < daysData.length(); i++) {
			// Any character other than '0' marks the day as selected.
			days[i] = daysData.charAt(i) == '0' ? false : true;
		}
	}

}
