/*
 * Builds an alert dialog whose body is the about layout, inflated from the hosting activity, with
 * a single OK button that reports back to this same object. setTitle has to be called before
 * createDialog for its text to be used.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import ru.talnelor.triggerclockdemo.R;

public final class AboutDialog extends BaseDialog implements DialogInterface.OnClickListener
{

	private String title;
	private View aboutView;

	public AboutDialog(BaseAdapter adapter)
	{
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public final Dialog createDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(
				aboutView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_about, null)).setPositiveButton(R.string.ok, this);
		// A null or empty title is skipped, so the builder gets a title only when there is real
		// text.
		if (title != null && title.length() != 0)
		{
			builder.setTitle(title);
		}
		return builder.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			break;
		}
	}
}
