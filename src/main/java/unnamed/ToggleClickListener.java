package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ru.talnelor.triggerclockdemo.R;

/**
 * Toggles a listener item on or off
 * 
 */
final class ToggleClickListener implements View.OnClickListener
{
	/**
	 *  The owning adapter
	 */
	private ListenerListAdapter adapter;

	/**
	 * Bind to an adapter
	 * 
	 * @param adapter
	 *            The owning adapter
	 */
	ToggleClickListener(ListenerListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick( View v )
	{
		// Disable clicking while the toggle is processed
		v.setClickable(false);

		// Get the selected item position
		int pos =
			((Integer) (v.getTag())).intValue();

		// A state of 0 is switched on only when unlocked, ready and with at least one action. A
		// state of 1 is always switched off. Other states pass through unchanged and are still
		// stored.
		switch (adapter.activity.listenersList.get(pos).enabled)
		{
			case 0 :
				if( adapter.activity.locked )
				{
					adapter.activity.handleLocked();
					v.setClickable(true);
					return;
				}
				else if( adapter.activity.ready )
				{

					// An item with no actions cannot be switched on. A toast is shown and its
					// state stays 0.
					if( adapter.activity.listenersList
						.get(pos).actions
						.size() > 0 )
					{

						((ImageView) v)
							.setImageResource(R.drawable.ic_listener_on);

						adapter.activity.listenersList
							.get(pos).enabled =
								1;

					}
					else
					{

						// can't set on
						Toast.makeText(adapter.activity
							.getApplicationContext(), adapter.activity
							.getString(R.string.err_list_actions_empty),
							Toast.LENGTH_LONG).show();

						v.setClickable(true);
						return;
					}

				}
				else
				{
					v.setClickable(true);
					return;
				}
				break;

			case 1 :
				((ImageView) v)
					.setImageResource(R.drawable.ic_listener_off);

				adapter.activity.listenersList
					.get(pos).enabled =
						0;
				break;
		}

		// store the new state
		adapter.activity.storage.updateListener(adapter.activity.listenersList
			.get(pos).key, adapter.activity.listenersList
			.get(pos));

		v.setClickable(true);
	}
}
