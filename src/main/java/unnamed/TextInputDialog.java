/*
 * Edits text held in a StringBuilder owned by the caller. createDialog shows the builder's
 * contents in a focused text field, with an input type if one was chosen. Save replaces the
 * builder's contents in place and refreshes the adapter, so the caller reads the result through
 * its own reference. Cancel leaves the text unchanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.R;

public final class TextInputDialog extends BaseDialog implements DialogInterface.OnClickListener
{
	private BaseAdapter adapter;
	private StringBuilder text;
	private int inputType;
	/**
	 * Set only by setInputType, so the layout's own input type stays unless a caller picks one.
	 * setInputType must come before createDialog to take effect.
	 */
	private boolean hasInputType;
	private String title;
	private EditText textInput;
	private View dialogView;

	public TextInputDialog(StringBuilder sb, BaseAdapter adapter)
	{
		text = sb;
		this.adapter = adapter;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setOptions(ArrayList options)
	{
	}

	public final void setInputType(int type)
	{
		inputType = type;
		hasInputType = true;
	}

	@Override
	public final Dialog createDialog()
	{
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setView(
						dialogView = activity.getLayoutInflater().inflate(R.layout.ac_dialog_edittext, null))
								.setNegativeButton(R.string.cancel, this).setPositiveButton(R.string.save, this);

		if (title != null && title.length() != 0)
		{
			b.setTitle(title);
		}

		textInput = (EditText) dialogView.findViewById(R.id.et1);
		textInput.setText(text.toString());
		if (hasInputType)
		{
			textInput.setInputType(inputType);
		}
		textInput.requestFocus();

		return b.create();
	}

	//DialogInterface.OnClickListener

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_POSITIVE:
			// Clearing and then appending keeps the same builder object instead of replacing it.
			text.delete(0, text.length());
			text.append(textInput.getText().toString());
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
