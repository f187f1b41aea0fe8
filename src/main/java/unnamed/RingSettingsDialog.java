/*
 * Edits ring settings kept in a Bundle owned by the caller. createDialog shows ring_on_off as a
 * spinner position and ring_number as text in a field. Save writes both values back into the same
 * Bundle and refreshes the adapter, so the caller's list redraws with them; Cancel changes
 * nothing.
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

public final class RingSettingsDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private Spinner ringOnOffSpinner;
	private EditText ringNumberInput;
	private View dialogView;
	private Bundle settings;

	public RingSettingsDialog(Bundle bundle, BaseAdapter adapter)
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
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_et_sp, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		ringOnOffSpinner = (Spinner) dialogView.findViewById(R.id.sp1);
		// A missing ring_on_off key selects position 0.
		ringOnOffSpinner.setSelection(settings.getInt("ring_on_off", 0));

		ringNumberInput = (EditText) dialogView.findViewById(R.id.et1);
		ringNumberInput.setText(settings.getString("ring_number"));

		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			// Relies on createDialog having assigned the widgets. The spinner position is stored
			// as an int, and the number is stored as plain text with no check of its content.
			settings.putInt("ring_on_off", ringOnOffSpinner.getSelectedItemPosition());
			settings.putString("ring_number", ringNumberInput.getText().toString());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
