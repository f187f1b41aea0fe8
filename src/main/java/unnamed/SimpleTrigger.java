/*
 * Holds a keyed, labelled item's on/off state and its time in milliseconds.
 */
package unnamed;

import java.util.ArrayList;

public final class SimpleTrigger extends ActionItem
{

	public int state;
	public long time;

	public SimpleTrigger(SimpleTrigger st)
	{
		// The copy keeps key, label and time but starts in state 0.
		this(st.key, st.label, 0, st.time);
	}

	public SimpleTrigger(String key, String label, int state, long time)
	{
		super(key, label);
		this.state = state;
		this.time = time;
	}

	public static ArrayList extractNames(ArrayList list)
	{
		ArrayList names = new ArrayList();
		// Keys come out in list order; an entry that is not a SimpleTrigger throws
		// ClassCastException.
		for (SimpleTrigger st : (ArrayList<SimpleTrigger>) list)
		{
			names.add(st.key);
		}
		return names;
	}

}
