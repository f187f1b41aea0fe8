/*
 * Base fragment for the app's dialogs: onCreateDialog stores the host activity in activity before
 * calling the subclass's createDialog, so subclasses can use activity there but not in their
 * constructors.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * the dialogs' common fragment: sets activity, then shows what createDialog builds
 */
public abstract class BaseDialog extends DialogFragment
{
	public FragmentActivity activity;

	public abstract Dialog createDialog();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		activity = getActivity();
		return createDialog();
	}

	public final void launchActivity(Intent intent)
	{
		startActivity(intent);
	}
}
