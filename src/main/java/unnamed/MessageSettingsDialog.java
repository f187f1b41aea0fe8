/*
 * Edits three message settings held in a Bundle owned by the caller. createDialog copies the keys
 * caption, caption_on_off and id_mess into a text field and two spinners. The Save button copies
 * the widget values back into the same Bundle and then refreshes the adapter. Cancel leaves the
 * Bundle untouched, and the preview button opens a sample message built from the current, unsaved
 * widget values.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import ru.talnelor.triggerclockdemo.R;

public final class MessageSettingsDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private Spinner captionOnOffSpinner;
	/**
	 * Package-visible so the preview listener can read the text and spinner before they are saved.
	 */
	EditText captionInput;
	Spinner idMessSpinner;
	private ImageButton previewButton;
	private View.OnClickListener previewListener = new SampleMessageClickListener(this);
	private View dialogView;
	private Bundle settings;

	public MessageSettingsDialog(Bundle bundle, BaseAdapter adapter)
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
						dialogView = activity.getLayoutInflater()
								.inflate(R.layout.ac_dialog_et_sp_sp, null)).setNegativeButton(R.string.cancel, this)
								.setPositiveButton(R.string.save, this);
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		captionInput = (EditText) dialogView.findViewById(R.id.et1);
		captionInput.setText(settings.getString("caption"));
		captionOnOffSpinner = (Spinner) dialogView.findViewById(R.id.sp1);
		// A missing key selects position 0.
		captionOnOffSpinner.setSelection(settings.getInt("caption_on_off", 0));
		idMessSpinner = (Spinner) dialogView.findViewById(R.id.sp2);
		idMessSpinner.setSelection(settings.getInt("id_mess", 0));
		previewButton = (ImageButton) dialogView.findViewById(R.id.ib1);
		previewButton.setOnClickListener(previewListener);

		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			// The Bundle is changed in place, so the caller sees the new values through its own
			// reference. This relies on createDialog having run first, because the widgets are
			// only assigned there.
			settings.putString("caption", captionInput.getText().toString());
			settings.putInt("caption_on_off", captionOnOffSpinner.getSelectedItemPosition());
			settings.putInt("id_mess", idMessSpinner.getSelectedItemPosition());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
