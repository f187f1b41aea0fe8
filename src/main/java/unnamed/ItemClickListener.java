/*
 * Handles taps on a trigger's icon. The view's tag gives the list position; state 0 enables the
 * trigger through the adapter, while states 1 and 2 disable it; the trigger is then saved. The
 * view stays unclickable while this runs, and each early return makes it clickable again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ru.talnelor.triggerclockdemo.R;

final class ItemClickListener implements View.OnClickListener
{

	private TriggerListAdapter adapter;

	ItemClickListener(TriggerListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v)
	{
		v.setClickable(false);

		int p = (Integer) v.getTag();

		switch (adapter.activity.triggers.get(p).state)
		{
		case 0:
			// while locked, a tap on an off trigger only reports the lock instead of enabling it
			if (adapter.activity.locked)
			{
				adapter.activity.handleLocked();
				v.setClickable(true);
				return;
			}
			if (!adapter.activity.ready)
			{
				v.setClickable(true);
				return;
			}

			if (adapter.activity.triggers.get(p).actions.size() <= 0)
			{
				Toast.makeText(adapter.activity.getApplicationContext(),
						adapter.activity.getString(R.string.err_list_actions_empty), Toast.LENGTH_LONG).show();
				v.setClickable(true);
				return;
			}

			((ImageView) v).setImageResource(R.drawable.ic_time_on);
			adapter.enableTrigger(p);
			// enableTrigger saved the trigger before this change, so the save after the switch is
			// what stores state 1.
			adapter.activity.triggers.get(p).state = 1;
			break;

		case 1:
		case 2:
			adapter.disableTrigger(p);

			((ImageView) v).setImageResource(R.drawable.ic_time_off);
			adapter.activity.triggers.get(p).state = 0;
			break;
		}

		// Other states skip the switch and are saved unchanged.
		adapter.activity.storage.updateTrigger(adapter.activity.triggers.get(p).key,
				adapter.activity.triggers.get(p));

		v.setClickable(true);
	}
}
