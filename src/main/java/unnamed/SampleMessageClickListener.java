/*
 * Opens the message screen as a preview. The intent carries the dialog's current, unsaved spinner
 * position and caption text, some fixed sample values, and a sample flag set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcMessage;

final class SampleMessageClickListener implements View.OnClickListener
{

	private MessageSettingsDialog dialog;

	SampleMessageClickListener(MessageSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(dialog.getActivity().getApplicationContext(), AcMessage.class);
		intent.putExtra("id_mess", dialog.idMessSpinner.getSelectedItemPosition());
		intent.putExtra("caption", dialog.captionInput.getText().toString());
		intent.putExtra("id_name", "id_name_test");
		intent.putExtra("sn_time", 1388438100000L);
		intent.putExtra("sample", true);
		dialog.launchActivity(intent);
	}
}
