/*
 * Writes each toggle into the dialog's checked array at the tapped item's index, in label order.
 */
package unnamed;

import android.content.DialogInterface;

final class WeekdayListener implements DialogInterface.OnMultiChoiceClickListener
{

	private WeekdayDialog dialog;

	WeekdayListener(WeekdayDialog d)
	{
		dialog = d;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		this.dialog.checked[which] = isChecked;
	}

}
