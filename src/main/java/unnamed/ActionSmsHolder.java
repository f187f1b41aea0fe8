/*
 * A dialog fragment that edits the SMS action settings of a shared Bundle in place. createDialog
 * fills a spinner and two text fields from the Bundle. Save copies them back and calls the
 * adapter's notifyDataSetChanged so the owning screen redraws from the new values. Because the
 * caller reads results from its own Bundle, there is no return value. createDialog must run before
 * onClick, since the views it finds are what Save reads.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import ru.talnelor.triggerclockdemo.R;

/**
 * edits "sms_on_off" (0 off, 1 open the messaging app, 2 send), "sms_number" and "sms_message" in
 * the given Bundle itself
 */
public final class ActionSmsHolder extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private Spinner smsOnOffSpinner;
	private EditText smsNumberInput;
	private EditText smsMessageInput;
	private View dialogView;
	/**
	 * Held by reference from the constructor, so Save changes the caller's own Bundle.
	 */
	private Bundle settings;

	public ActionSmsHolder(Bundle bundle, BaseAdapter adapter)
	{
		settings = bundle;
		this.adapter = adapter;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public final Dialog createDialog()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setView(
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_sp_et_et, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);
		// An empty title is treated like no title, leaving the dialog without a title bar.
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		// dialogView was assigned inside the builder chain above, so it is already inflated here.
		smsOnOffSpinner = (Spinner) dialogView.findViewById(R.id.sp1);
		// a missing key selects the first spinner entry; missing texts show empty fields
		smsOnOffSpinner.setSelection(settings.getInt("sms_on_off", 0));
		smsNumberInput = (EditText) dialogView.findViewById(R.id.et1);
		smsNumberInput.setText(settings.getString("sms_number"));
		smsMessageInput = (EditText) dialogView.findViewById(R.id.et2);
		smsMessageInput.setText(settings.getString("sms_message"));

		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		// only Save writes back; Cancel leaves the Bundle unchanged
		case Dialog.BUTTON_POSITIVE:
			// The stored number is the spinner position, so reordering the sp1 entries changes the
			// meaning of values already saved.
			settings.putInt("sms_on_off", smsOnOffSpinner.getSelectedItemPosition());
			settings.putString("sms_number", smsNumberInput.getText().toString());
			settings.putString("sms_message", smsMessageInput.getText().toString());
			// Lets the screen that owns the adapter redraw its rows from the updated Bundle.
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
