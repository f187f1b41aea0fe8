package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;

/**
 * Feeds the list with the alarms in the parent activity's calendarsList. Alarm state 1 is drawn in the
 * enabled colour and state 2 in the snooze colour. Any other state keeps the layout's default text
 * colour.
 */
public final class AlarmListAdapter extends BaseAdapter {

	/**
	 * Application context
	 */
	private Context context;
	/**
	 * Parent activity
	 */
	private AcMain activity;
	/**
	 * Inflater for list items
	 */
	private LayoutInflater inflater;

	/**
	 * Calendar class used for time computation
	 */
	private Calendar calendar;

	/**
	 * Colors used for alternating rows
	 */
	private int[] colors;

	/**
	 * Color of the "scheduled" alarm item
	 */
	private int enabledColor;

	/**
	 * Color of the "snoozed" alarm item
	 */
	private int snoozeColor;

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            Application context
	 * @param activity
	 *            Parent activity
	 */
	public AlarmListAdapter(Context context, AcMain activity) {
		this.context = context;
		this.activity = activity;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		colors = new int[] {
				this.context.getResources().getColor(R.color.list_item1),
				this.context.getResources().getColor(R.color.list_item2) };

		enabledColor = this.activity.getResources()
				.getColor(R.color.item_calendar_datetime_enabled);

		snoozeColor = this.activity.getResources()
				.getColor(R.color.item_calendar_datetime_snooze);

	}

	/**
	 * Get the alarm
	 * 
	 * @param position
	 *            Index of the alarm in the global list
	 * @return Alarm item
	 */
	private SimpleTrigger getAlarm(int position) {
		return activity.calendarsList.get(position);
	}

	public final void toggle(SimpleTrigger alarm) {

		// An alarm whose time has already passed is never scheduled. It is reset to state 0,
		// cancelled and reported with a toast.
		if (alarm.time <= System.currentTimeMillis()) {
			// too late to actually toggle
			alarm.state = 0;
			cancel(alarm);

			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.alarm_off), Toast.LENGTH_LONG)
					.show();

		} else {
			// While locked, only handleLocked runs and the alarm state is left as it was. When
			// neither locked nor ready, nothing changes.
			if (activity.locked) {
				activity.handleLocked();
			} else if (activity.ready) {

				alarm.state = 1;

				calendar = Calendar.getInstance();
				calendar.setTimeInMillis(alarm.time);

				// cancel passes the same key and type 3, with 0L and false.
				activity.scheduleTrigger(
						alarm.key,
						calendar.getTimeInMillis(),
						3,
						true);

				// Positive here, since alarm.time was checked to be later than now just above.
				activity.showTimeLeft(calendar.getTimeInMillis()
						- System.currentTimeMillis());

			}
		}

	}

	public final void cancel(SimpleTrigger alarm) {
		activity.scheduleTrigger(alarm.key, 0L, 3, false);
	}

	@Override
	public final int getCount() {
		return activity.calendarsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.calendarsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a fresh row is inflated on every call.
		View rowView = inflater.inflate(R.layout.item_in_list_calendar, parent,
				false);

		SimpleTrigger alarm = getAlarm(position);
		((TextView) rowView.findViewById(R.id.tvMain1)).setText(alarm.label);

		// Date and time of the alarm
		((TextView) rowView.findViewById(R.id.tvMain2)).setText(new SimpleDateFormat(
				"dd.MM.yyyy  kk:mm:ss", Locale.getDefault())
				.format(new Date(
						alarm.time)));

		// Colour the state text
		switch (getAlarm(position).state) {
		case 1:
			((TextView) rowView.findViewById(R.id.tvMain2))
					.setTextColor(enabledColor);
			break;
		case 2:
			((TextView) rowView.findViewById(R.id.tvMain2))
					.setTextColor(snoozeColor);
			break;
		}

		// Show key
		((TextView) rowView.findViewById(R.id.tvMain3))
				.setText(alarm.key);

		// Rows alternate colours: even positions get list_item1, odd positions get list_item2.
		rowView.setBackgroundColor(colors[position % colors.length]);
		return rowView;

	}

}
