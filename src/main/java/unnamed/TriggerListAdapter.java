/*
 * Backs the trigger list with the activity's list of triggers. getView builds a row for each
 * position showing label, time, key and a state icon, and tags the icon with its position for the
 * shared ItemClickListener. That listener calls enableTrigger or disableTrigger, which go to the
 * activity's scheduling call. enableTrigger also works out the next fire time, saves it and
 * refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.sql.Time;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;
import ru.talnelor.triggerclockdemo.TriggerService;

public final class TriggerListAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	AcMain activity;
	private int[] rowColors;
	private View.OnClickListener clickListener = new ItemClickListener(this);
	private Calendar calendar;

	public TriggerListAdapter(Context context, AcMain activity)
	{
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The two colors alternate by position parity in getView.
		rowColors = new int[] { this.context.getResources().getColor(R.color.list_item1),
				this.context.getResources().getColor(R.color.list_item2) };
	}

	private Calendar itemTime;

	/**
	 * changes alarmTime in place; when dsi.intervalNeed is false it only moves to one of dsi.days,
	 * otherwise it steps by the hour and adjusts to dsi
	 */
	public static void alignToItem(DayScheduleItem dsi, Calendar alarmTime, Calendar nowTime)
	{
		if (!dsi.intervalNeed)
		{
			TriggerService.advanceToSelectedDay(alarmTime, dsi.days);
		}
		else
		{
			// move to the current hour, or one hour later when that time has already passed
			alarmTime.set(Calendar.HOUR_OF_DAY, nowTime.get(Calendar.HOUR_OF_DAY));
			// For example, with the alarm's minutes at 30 and now at 14:40, the alarm first
			// becomes 14:30. That time is already past, so it moves to 15:30.
			if (nowTime.getTimeInMillis() > alarmTime.getTimeInMillis())
			{
				alarmTime.add(Calendar.HOUR_OF_DAY, 1);
			}
			TriggerService.adjustToWindow(alarmTime, dsi);
		}
	}

	public final void enableTrigger(int position)
	{
		calendar = new GregorianCalendar();
		// The week start follows the "week" preference: false or missing gives Sunday, true gives
		// Monday.
		if (!activity.prefs.getBoolean("week", false))
		{
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		} else
		{
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
		}
		itemTime = new GregorianCalendar();
		itemTime.setTimeInMillis(activity.triggers.get(position).time);
		
		Calendar nowTime = new GregorianCalendar();
		nowTime.setTimeInMillis(System.currentTimeMillis());
		// Uses today's date with the stored hour, minute and second, so whatever date is held in
		// time is ignored.
		calendar.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DATE),
				itemTime.get(Calendar.HOUR_OF_DAY), itemTime
						.get(Calendar.MINUTE), itemTime.get(Calendar.SECOND));
		alignToItem(activity.triggers.get(position), calendar, nowTime);
		// Storing the aligned instant lets the row show it; the next enable reads back only its
		// time of day.
		activity.triggers.get(position).time = calendar.getTimeInMillis();
		activity.storage.updateTrigger(activity.triggers.get(position).key, activity.triggers.get(position));
		activity.scheduleTrigger(activity.triggers.get(position).key, calendar.getTimeInMillis(), 0, true);
		notifyDataSetChanged();
		// Passes the delay from now to the aligned instant, in milliseconds.
		activity.showTimeLeft(calendar.getTimeInMillis() - System.currentTimeMillis());
	}

	public final void disableTrigger(int position)
	{
		// Uses the same scheduling call with time 0 and false. The caller sets the trigger's
		// state.
		activity.scheduleTrigger(activity.triggers.get(position).key, 0L, 0, false);
	}

	@Override
    public final int getCount()
	{
		return activity.triggers.size();
	}

	@Override
    public final Object getItem(int position)
	{
		return activity.triggers.get(position);
	}

	@Override
    public final long getItemId(int position)
	{
		// Positions double as ids, so after the list changes order an id names a different
		// trigger.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is not reused, so each call inflates a new row.
		View row = inflater.inflate(R.layout.item_in_list_trigger, parent, false);

		DayScheduleItem st = activity.triggers.get(position);
		((TextView) row.findViewById(R.id.tvMain1)).setText(st.label);
		((TextView) row.findViewById(R.id.tvMain2)).setText(new Time(st.time).toString());
		((TextView) row.findViewById(R.id.tvMain3)).setText(st.key);

		ImageView iv = (ImageView) row.findViewById(R.id.ivMain);
		iv.setTag(position);

		// intervalNeed picks the interval icons; state 0, 1, 2 is off, on, snooze; any other state
		// keeps the layout's image
		if (st.intervalNeed)
		{
			switch (st.state)
			{
			case 0:
				iv.setImageResource(R.drawable.ic_time_off_interval);
				break;

			case 1:
				iv.setImageResource(R.drawable.ic_time_on_interval);
				break;

			case 2:
				iv.setImageResource(R.drawable.ic_time_snooze_interval);
				break;
			}
		} else
		{
			switch (st.state)
			{
			case 0:
				iv.setImageResource(R.drawable.ic_time_off);
				break;

			case 1:
				iv.setImageResource(R.drawable.ic_time_on);
				break;

			case 2:
				iv.setImageResource(R.drawable.ic_time_snooze);
				break;
			}
		}
		iv.setOnClickListener(clickListener);
		
		row.setBackgroundColor(rowColors[position % rowColors.length]);

		return row;
	}

}
