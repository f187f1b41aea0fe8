/*
 * A dialog fragment offering a single-choice list whose entries depend on the "pos" code in a
 * shared Bundle. It stores the chosen index back under "value". createDialog builds the entries
 * through getItems and checks the stored index; taps on entries only update checkedItem. Save
 * writes checkedItem to the Bundle and calls the adapter's notifyDataSetChanged, which
 * ActionHelper uses to apply the index as snooze minutes. The caller must fill "pos" before the
 * dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import ru.talnelor.triggerclockdemo.R;

/**
 * single choice over the list that "pos" in the given Bundle picks: 100 music stream types, 101
 * network, 102 ringer mode, 103 Wi-Fi, 104 music source, 105 snooze minutes; "value" holds the
 * checked index, which Save writes back
 */
public final class ActionWifiHolder extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private Bundle settings;
	/**
	 * The current choice between taps: it starts from the Bundle's "value" and only reaches the
	 * Bundle on Save.
	 */
	private int checkedItem;

	public ActionWifiHolder(Bundle bundle, BaseAdapter adapter)
	{
		settings = bundle;
		this.adapter = adapter;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * entries in code order: for 101 and 103 off, enable, disable, switch; for 102 off, normal,
	 * vibrate, silent; for 104 off, file, internet; for 105 the minutes 0 to 59, so the index is
	 * the minute count
	 */
	private String[] getItems()
	{
		String[] items;
		// A missing "pos" reads as 0 and, like any unknown code, falls to the empty list.
		switch (settings.getInt("pos"))
		{
		case 100:
			items = activity.getResources().getStringArray(R.array.music_stream_type_a);
			break;
		case 101:
		case 103:
			items = new String[] { activity.getString(R.string.off), activity.getString(R.string.enable),
					activity.getString(R.string.disable), activity.getString(R.string.switch1) };
			break;
		case 102:
			items = new String[] { activity.getString(R.string.off), activity.getString(R.string.normal),
					activity.getString(R.string.vibrate), activity.getString(R.string.silent) };
			break;
		case 104:
			items = new String[] { activity.getString(R.string.off), activity.getString(R.string.file),
					activity.getString(R.string.music_http) };
			break;
		case 105:
			items = new String[60];
			for (int i = 0; i < items.length; i++)
			{
				// Index 15, for example, is labeled "15 " followed by the min2 text.
				items[i] = i + " " + activity.getString(R.string.min2);
			}
			break;
		default:
			// With no entries the dialog shows only its buttons, and Save writes back the
			// unchanged starting index.
			items = new String[0];
			break;
		}
		return items;
	}

	@Override
	public final Dialog createDialog()
	{
		// a missing "value" checks the first entry
		checkedItem = settings.getInt("value", 0);
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setSingleChoiceItems(getItems(), checkedItem, this)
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
		// a tap on an entry gives its index; the buttons give negative values
		if (which >= 0)
		{
			// A tap on a single-choice entry does not close the dialog, so the choice is only
			// remembered here until a button is pressed.
			checkedItem = which;
			return;
		}
		switch (which)
		{
		// only Save writes back; Cancel leaves the Bundle unchanged
		case Dialog.BUTTON_POSITIVE:
			// Only the last tapped index is stored; taps before it are lost.
			settings.putInt("value", checkedItem);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
