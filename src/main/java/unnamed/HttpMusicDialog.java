/*
 * Dialog for a music stream's address and volume, backed by a Bundle shared with the caller.
 * createDialog inflates the layout and fills the text field and seek bar from the Bundle. The Save
 * button's onClick writes both values back into that same Bundle and tells the adapter to redraw,
 * so the caller sees the new values without a result being returned. onClick relies on the views
 * that createDialog made.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SeekBar;

import ru.talnelor.triggerclockdemo.R;

/**
 * edits the internet address "music_http" and the volume "music_v" (0 to 100) in the given
 * Bundle itself
 */
public final class HttpMusicDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private BaseAdapter adapter;
	private EditText httpInput;
	private SeekBar volumeBar;
	private View dialogView;
	private Bundle settings;

	public HttpMusicDialog(Bundle bundle, BaseAdapter adapter)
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
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_et_sb, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);
		// A null or empty title leaves the dialog untitled.
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		httpInput = (EditText) dialogView.findViewById(R.id.et1);
		// a missing address shows an empty field
		httpInput.setText(settings.getString("music_http"));
		volumeBar = (SeekBar) dialogView.findViewById(R.id.sb1);
		// A missing music_v reads as 0 from Bundle.getInt, so the bar starts at its minimum.
		volumeBar.setProgress(settings.getInt("music_v"));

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
			settings.putString("music_http", httpInput.getText().toString());
			settings.putInt("music_v", volumeBar.getProgress());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
