/*
 * Data record for one event listener, adding a type code, an enabled state, two filter strings and
 * two integer parameters to ActionItem's key and label.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An event listener item
 */
public final class ListenerItem extends ActionItem {

	/**
	 * Listener type (0 - SMS)
	 */
	public int code;

	/**
	 * Enabled state
	 */
	public int enabled;

	/**
	 * First filter (SMS: sender)
	 */
	public String value1 = "";

	/**
	 * Second filter (SMS: text)
	 */
	public String value2 = "";

	/**
	 * Extra parameters
	 */
	public int param1;
	public int param2;

	/**
	 * Class constructor
	 * 
	 * @param key
	 *            Unique key
	 * @param label
	 *            Item description
	 * @param enabled
	 *            Enabled state
	 * @param code
	 *            Listener type
	 */
	public ListenerItem(String key, String label, int enabled, int code) {
		super(key, label);
		this.enabled = enabled;
		this.code = code;
	}

	/**
	 * Get the unique keys
	 * 
	 * @param list
	 *            List of listeners
	 * @return Key array list
	 */
	public static ArrayList keysOf(ArrayList list) {
		// Keys come out in list order, with duplicates kept; an empty list gives an empty result.
		// Every element must be a ListenerItem, or the loop throws ClassCastException.
		ArrayList keys = new ArrayList();

		for (ListenerItem item : ((ArrayList<ListenerItem>) list)) {
			keys.add(item.key);
		}

		return keys;
	}
}
