/*
 * Edits vibration settings in a Bundle owned by the caller. createDialog fills a text field from
 * vibro and a check box from vibro_on_off. Save writes both back into the same Bundle and
 * refreshes the adapter; Cancel changes nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import ru.talnelor.triggerclockdemo.R;

public final class VibroSettingsDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private CheckBox vibroCheckBox;
	private EditText vibroInput;
	private View dialogView;
	private Bundle settings;

	public VibroSettingsDialog(Bundle bundle, BaseAdapter adapter)
	{
		this.adapter = adapter;
		settings = bundle;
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
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_et_cb, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save,
										this);
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		vibroInput = (EditText) dialogView.findViewById(R.id.et1);
		vibroInput.setText(settings.getString("vibro"));
		vibroCheckBox = (CheckBox) dialogView.findViewById(R.id.cb1);
		// A missing vibro_on_off key leaves the box unchecked, because Bundle.getBoolean defaults
		// to false.
		vibroCheckBox.setChecked(settings.getBoolean("vibro_on_off"));

		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			// Depends on createDialog having assigned the widgets. The text is stored exactly as
			// typed, without parsing.
			settings.putString("vibro", vibroInput.getText().toString());
			settings.putBoolean("vibro_on_off", vibroCheckBox.isChecked());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
