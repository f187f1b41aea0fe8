/*
 * Adapter for the calendar alarm form on AcAddCalendar. It reads row titles and display strings
 * from the activity's itemTitles and itemValues arrays. Its notifyDataSetChanged rebuilds
 * itemValues from the activity's form fields before the list redraws. The editing dialogs receive
 * this adapter and call that method after a save, so the rows follow the current form state. The
 * row count follows itemValues, so itemTitles must be at least as long.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcAddCalendar;
import ru.talnelor.triggerclockdemo.R;

/**
 * Builds the calendar alarm form: uid, caption, date, time and actions, one item_tv_tv row each.
 */
public final class AddCalendarAdapter extends BaseAdapter {


	private LayoutInflater inflater;

	private Context context;
	private int warningColor;

	/**
	 * The owning activity, whose public arrays and fields hold all the row data.
	 */
	AcAddCalendar calendar;
	
	public AddCalendarAdapter(Context context, AcAddCalendar calendar) {
		this.context = context;
		this.calendar = calendar;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here and reused for every row that needs the warning.
		warningColor = this.calendar.getResources().getColor(R.color.item_warning);
	}

	@Override
	public final int getCount() {
		return calendar.itemValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return calendar.itemValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call instead of reusing convertView, so no row carries
		// over the warning color from another position.
		View view = inflater.inflate(R.layout.item_tv_tv, parent, false);
		((TextView)view.findViewById(R.id.tv1)).setText(calendar.itemTitles[position]);
		((TextView)view.findViewById(R.id.tv2)).setText(calendar.itemValues[position]);
		// An alarm with no action does nothing when it fires.
		if (position == 4 && calendar.checkedActions.isEmpty())	// warning color
			((TextView)view.findViewById(R.id.tv2)).setTextColor(warningColor);
		return view;
	}	
	
	@Override
    public final void notifyDataSetChanged() {
		
		// Refreshes the display strings from the form state before the list redraws.
		calendar.itemValues[0] = calendar.idName.toString();

		calendar.itemValues[1] = calendar.caption.toString();

		// Rows 2 and 3 are formatted by the activity, so date and time display rules live there.
		calendar.itemValues[2] = calendar.formatDate();

		calendar.itemValues[3] = calendar.formatTime();

		// Recomputed on each refresh, so unchecking every action also brings back the warning
		// color on row 4.
		calendar.itemValues[4] = calendar.getActionsText();

		super.notifyDataSetChanged();
    }
}
