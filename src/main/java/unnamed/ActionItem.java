package unnamed;

import java.util.ArrayList;

public class ActionItem extends NamedItem {

	public ActionItem(String key, String label){
		super(key, label);
	}
	/**
	 * List of actions
	 */
	public ArrayList actions = new ArrayList();

	/**
	 * Rebuild the list of actions from string
	 * 
	 * @param sActions
	 *            Sequence of strings delimited with a semicolon (e.g. a;b;c;)
	 */
	public static void parseActions(ActionItem item, String sActions) {

		// A null string or one shorter than 2 characters leaves actions unchanged. Parsed actions
		// are appended, never replacing existing ones.
		if (sActions == null || sActions.length() < 2)
			return;

		StringBuffer s = new StringBuffer(sActions);
		int p = 0;
		do {
			// Stops at the first empty item or at the first part with no ';'. So "a;;b;" yields
			// only a, and "a;b" yields only a.
			p = s.indexOf(";"); // -1 - not found, 0 - empty item
			if (p > 0) {
				String action = s.substring(0, p); // extract action item
				if (action != null &&
					action.length() != 0) {
					item.actions.add(action);
				}
				s.delete(0, p + 1); // excluding delimiter
			}
		} while (p > 0);

	}

	/**
	 * String representation of the action list for storage. Actions are
	 * delimited with a semicolon
	 * 
	 */
	public final String serializeActions() {
		String s;
		
		// A null or empty list gives "". Otherwise each action is followed by ';', so [a, b] gives
		// "a;b;".
		if (actions == null) {
			s = new String();
		} else if (actions.isEmpty()) {
			s = new String();
		} else {
			StringBuilder sb = new StringBuilder();
			for (String a : ((ArrayList<String>) actions)) {
				sb.append(a).append(";");
			}
			s = sb.toString();
		}
		return s;
	}

	
}
