package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;

/**
 * A view adapter that feeds the list with the timers of the parent activity
 */
public final class TimerListAdapter extends BaseAdapter {

	/**
	 * Application context
	 */
	private Context context;

	/**
	 * Parent activity
	 */
	 AcMain activity;

	/**
	 * Inflater for list items
	 */
	private LayoutInflater inflater;

	/**
	 * Colors used for alternating rows
	 */
	private int[] colors;

	/**
	 * Time class used for time computation
	 */
	private Time clock;

	/**
	 * Number of timers that are on; the ticker runs while it is above 0
	 */
	int activeTimerCount;

	/**
	 * Thread for ticking and updating list view
	 */
	private Thread ticker;

	/**
	 * A flag set while the ticker is active
	 */
	public boolean running;

	/**
	 * Listener for the toggle icon
	 */
	private android.view.View.OnClickListener clickListener = new TimeToggleListener(
			this);

	/**
	 * Handler refreshing the list on each tick
	 */
	Handler handler = new TickHandler(this);

	/**
	 * Body of the ticker thread
	 */
	private Runnable tickTask = new TickRunnable(this);

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            The application context
	 * @param activity
	 *            The parent activity
	 */
	public TimerListAdapter(Context context, AcMain activity) {
		this.context = context;
		this.activity = activity;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		colors = new int[] {
				this.context.getResources().getColor(R.color.list_item1),
				this.context.getResources().getColor(R.color.list_item2) };

		clock = new Time(); // clock
		// Countdown fields are read from this Time after it is set to the remaining milliseconds.
		clock.switchTimezone(Time.TIMEZONE_UTC);
	}

	/**
	 * Get the timer object
	 * 
	 * @param position
	 *            Timer position
	 * @return TimerItem instance
	 */
	private TimerItem getTimer(int position) {
		return activity.timerTriggers.get(position);
	}

	/**
	 * Start the ticker
	 */
	protected final void startTicker() {

		// Keeps a single ticker thread. TickRunnable clears running when it exits, so a later call
		// can start a new one.
		if (!running) {
			running = true;
			ticker = new Thread(tickTask);
			ticker.start();
		}
	}

	/**
	 * Calls the service
	 * 
	 * @param position
	 *            Position of the timer in the list
	 */
	public final void armTimer(int position) {
		// The fire time is recomputed from the current moment on every arm. disarmTimer uses the
		// same key and type 1.
		getTimer(position).computeFireTime();
		activity.scheduleTrigger(getTimer(position).key,
				getTimer(position).fireTime,
				1, true);
	}

	/**
	 * Calls the service to turn off the timer
	 * 
	 * @param position
	 *            Position of the timer in the list
	 */
	public final void disarmTimer(int position) {
		activity.scheduleTrigger(getTimer(position).key, 0L,
				1, false);
	}

	@Override
	public final int getCount() {
		return activity.timerTriggers.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.timerTriggers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v = inflater.inflate(R.layout.item_in_list_trigger, parent, false);

		ImageView imgToggle = ((ImageView) v.findViewById(R.id.ivMain));
		// set tag to item position for sure
		imgToggle.setTag(Integer.valueOf(position));

		// Format brief key info
		switch (getTimer(position).state) {
		case 0:
			((TextView) v.findViewById(R.id.tvMain2))
					.setText(getTimer(position).formatTime());
			break;

		case 1:
		case 2:
			// While the activity is inactive, the duration is shown instead of a countdown and the
			// ticker is not started.
			if (!activity.active) {
				((TextView) v.findViewById(R.id.tvMain2))
						.setText(getTimer(position).formatTime());
			} else {
				// An expired timer is switched to 0 and stored. It is counted as off only on the
				// next redraw, because this switch has already branched.
				if (getTimer(position).fireTime < System
						.currentTimeMillis()) {
					// timer has expired
					getTimer(position).state = 0;

					((TextView) v.findViewById(R.id.tvMain2))
							.setText(getTimer(position).formatTime());
					// and remember off
					activity.storage.updateTimer(getTimer(position).key,
							getTimer(position));
				} else {
					// show formatted countdown timer
					clock.set((getTimer(position).fireTime - System
							.currentTimeMillis()) + 1000L);

					// The extra 1000 ms rounds the seconds up. For example, 1500 ms left shows a
					// second field of 02. Only hour, minute and second are shown, so a day or more
					// wraps around.
					String s = String.format("%02d:%02d:%02d",
							Integer.valueOf(clock.hour),
							Integer.valueOf(clock.minute),
							Integer.valueOf(clock.second));
					((TextView) v.findViewById(R.id.tvMain2))
							.setText(s);

					// Every counting row asks for the ticker. Repeat calls do nothing while it
					// runs.
					startTicker();
				}
			}
			break;
		}

		// Set the image resource state
		switch (getTimer(position).state) {
		// State is read again, so a timer just expired above gets the off icon.
		case 1:
			imgToggle.setImageResource(R.drawable.ic_timer_on);
			break;

		case 0:
			imgToggle.setImageResource(R.drawable.ic_timer_off);
			break;

		case 2:
			imgToggle.setImageResource(R.drawable.ic_timer_snooze);
			break;
		}

		imgToggle.setOnClickListener(clickListener);

		// Timer name
		((TextView) v.findViewById(R.id.tvMain1))
				.setText(getTimer(position).label);

		// Show key
		((TextView) v.findViewById(R.id.tvMain3))
				.setText(getTimer(position).key);

		// Background colour
		v.setBackgroundColor(colors[position % colors.length]);

		return v;

	}

	@Override
	public final void notifyDataSetChanged() {
		// Counts the timers that are on before the redraw, whichever rows are drawn and how often.
		// The ticker stops when it reaches 0.
		activeTimerCount = 0;
		for (int i = 0; i < getCount(); i++)
			if (getTimer(i).state > 0) activeTimerCount++;

		super.notifyDataSetChanged();
	}

}
