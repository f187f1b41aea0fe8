/*
 * Copies each toggle into the dialog's checked array at the item's index, which follows the full
 * list's order.
 */
package unnamed;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{

	private MultiChoiceDialog dialog;

	MultiChoiceListener(MultiChoiceDialog d)
	{
		dialog = d;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked)
	{
		this.dialog.checked[which] = isChecked;
	}
}
