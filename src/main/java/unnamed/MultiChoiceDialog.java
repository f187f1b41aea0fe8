/*
 * Lets the user pick a subset of a string list. createDialog checks each item of the full list
 * that equals some entry of the selected list, and the shared listener records each toggle in
 * checked. Save rebuilds the selected list in place from checked; Cancel leaves it as it was.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.R;

public final class MultiChoiceDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private ArrayList allItems;
	boolean[] checked;
	private ArrayList selectedItems;
	private String title;
	private DialogInterface.OnMultiChoiceClickListener choiceListener = new MultiChoiceListener(this);
	private BaseAdapter adapter;

	public MultiChoiceDialog(ArrayList ai, ArrayList si, BaseAdapter adapter)
	{
		allItems = ai;
		selectedItems = si;
		this.adapter = adapter;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public final Dialog createDialog()
	{
		// Rebuilt on every createDialog, so toggles from a cancelled showing are dropped.
		checked = new boolean[allItems.size()];
		if (!selectedItems.isEmpty())
		{
			for (int i = 0; i < allItems.size(); i++)
			{
				for (String s : (ArrayList<String>) selectedItems)
				{
					if (allItems.get(i).equals(s))
					{
						checked[i] = true;
					}
				}
			}
		}

		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setMultiChoiceItems((String[]) allItems.toArray(new String[allItems.size()]), checked, choiceListener)
				.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}
		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			// The rebuilt list follows the full list's order and drops entries that are not in it.
			// For example, full [a, b, c] with selected [c, x] saves as [c] when nothing is
			// toggled.
			selectedItems.clear();
			for (int i = 0; i < checked.length; i++)
			{
				if (checked[i])
				{
					selectedItems.add(allItems.get(i));
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
