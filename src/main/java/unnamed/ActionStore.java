/*
 * A dialog fragment that edits one integer in a shared Bundle with a SeekBar. createDialog sets
 * the bar from KEY_PROGRESS and mirrors the value in a text view. The seek listener keeps that
 * text current while the bar moves. Save writes the position back and refreshes the adapter, so
 * the caller reads the result from the same Bundle.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.R;

/**
 * edits the number under KEY_PROGRESS in the given Bundle with a SeekBar, 0 to 10, that shows
 * its number above it
 */
public final class ActionStore extends BaseDialog implements DialogInterface.OnClickListener,
		SeekBar.OnSeekBarChangeListener
{

	/**
	 * the Bundle key that callers fill before showing the dialog and read back on refresh
	 */
	public static final String KEY_PROGRESS = "progress";

	private String title;
	private BaseAdapter adapter;
	private SeekBar progressBar;
	private TextView progressText;
	private View dialogView;
	private Bundle settings;

	public ActionStore(Bundle bundle, BaseAdapter adapter)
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
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_seekbar, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);
		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		progressText = (TextView) dialogView.findViewById(R.id.tv1);
		progressBar = (SeekBar) dialogView.findViewById(R.id.sb1);
		// The listener is attached before setProgress, so moving the bar to a stored value such as
		// 7 already updates the text through onProgressChanged.
		progressBar.setOnSeekBarChangeListener(this);
		// A missing key reads as 0; a stored value beyond the bar's maximum is clamped by the
		// SeekBar, so 15 shows as 10 and Save would write 10.
		progressBar.setProgress(settings.getInt(KEY_PROGRESS));
		// Needed when setProgress did not change the position, for example a stored 0, because
		// then onProgressChanged is not called and the text would stay empty.
		progressText.setText(String.valueOf(progressBar.getProgress()));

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
			// Writes the bar's current position, whether it came from dragging or from the stored
			// value.
			settings.putInt(KEY_PROGRESS, progressBar.getProgress());
			adapter.notifyDataSetChanged();
			break;
		}
	}

	//SeekBar.OnSeekBarChangeListener

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// fromUser is ignored, so changes made in code update the number too.
		progressText.setText(String.valueOf(progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
