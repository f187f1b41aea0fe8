/*
 * Edits a list of Boolean flags, one per day, through a multi-choice dialog. createDialog copies
 * the flags into checked, and the shared WeekdayListener records each toggle there. Save writes
 * the flags back into the same list with set and refreshes the adapter. Cancel leaves the list
 * unchanged, and checked is rebuilt the next time the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.R;

public final class WeekdayDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	boolean[] checked;
	private ArrayList days;
	private String title;
	private DialogInterface.OnMultiChoiceClickListener choiceListener = new WeekdayListener(this);
	private boolean mondayFirst;
	private BaseAdapter adapter;

	public WeekdayDialog(ArrayList days, BaseAdapter adapter)
	{
		this.days = days;
		this.adapter = adapter;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setMondayFirst(boolean mondayFirst)
	{
		this.mondayFirst = mondayFirst;
	}

	@Override
	public final Dialog createDialog()
	{
		checked = new boolean[days.size()];
		int i = 0;
		for (Boolean b : (ArrayList<Boolean>) days)
		{
			// Unboxing means a null entry throws NullPointerException.
			checked[i] = b;
			i++;
		}

		AlertDialog.Builder b = new AlertDialog.Builder(activity).setNegativeButton(R.string.cancel, this)
				.setPositiveButton(R.string.save, this);
		// Labels start on Sunday unless mondayFirst is set, but the flags are not reordered. Index
		// i of days pairs with the i-th label shown, so the list must be ordered to match the
		// chosen week start.
		b.setMultiChoiceItems(!mondayFirst ? new String[] { getString(R.string.d_su), getString(R.string.d_mo),
				getString(R.string.d_tu), getString(R.string.d_we), getString(R.string.d_th), getString(R.string.d_fr),
				getString(R.string.d_sa) } : new String[] { getString(R.string.d_mo), getString(R.string.d_tu),
				getString(R.string.d_we), getString(R.string.d_th), getString(R.string.d_fr), getString(R.string.d_sa),
				getString(R.string.d_su) }, checked, choiceListener);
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
			for (int i = 0; i < checked.length; i++)
			{
				days.set(i, checked[i]);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
