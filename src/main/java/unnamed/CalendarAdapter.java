package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import ru.talnelor.triggerclockdemo.AcCalendar;
import ru.talnelor.triggerclockdemo.R;

/**
 * A month grid: seven weekday headers, then whole weeks starting on the configured first weekday,
 * padded with days from the neighbouring months.
 */
public final class CalendarAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private TextView dayText;
	private TextView selectedText;
	
	private int firstDayOffset;
	private int dayCount;
	
	@SuppressWarnings("rawtypes")
	private ArrayList dayNumbers;
	@SuppressWarnings("rawtypes")
	private ArrayList dayMillis;
	private String[] weekNames;
	private long todayMillis;
	private long selectedMillis;
	private AcCalendar calendar;
	
	
	/* CONSTRUCTION */
	
	
	public CalendarAdapter(AcCalendar calendar) {
		super();
		
		this.calendar = calendar;
		
		//Get context
		context = this.calendar.getApplicationContext();
		
		//Inflater is used to create the cell views from .xml
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dayNumbers = new ArrayList();
		dayMillis = new ArrayList();
		
		if (!this.calendar.mondayFirst)
			weekNames = this.calendar.getResources().getStringArray(R.array.week_sh_su);
		else
			weekNames = this.calendar.getResources().getStringArray(R.array.week_sh_mo);
		
	    // Get today's date for highlighting purpose
		todayMillis = this.calendar.today.getTimeInMillis();
		selectedMillis = this.calendar.selectedDate.getTimeInMillis();
		
		// Get list of days for current month
		updateDays();
	}
	
	/* METHODS */
	
	@SuppressWarnings("unchecked")
	private void updateDays() {
		// Get start of first week day
		Calendar c = (Calendar)this.calendar.shownMonth.clone();
		
		if (!calendar.mondayFirst)	//week starts on sunday
			c.setFirstDayOfWeek(Calendar.SUNDAY);
		else	//week starts on monday
			c.setFirstDayOfWeek(Calendar.MONDAY);
		
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Example: a month starting on Wednesday with Monday first gives 4 - 2 = 2 leading cells.
		firstDayOffset = c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek();
		// Wraps a negative offset. Example: a month starting on Sunday with Monday first gives 1 -
		// 2 = -1, which becomes 6.
		if (firstDayOffset < 0)
			firstDayOffset += 7;
		
		// Get count of days to display, filled up to a whole last week
		dayCount = firstDayOffset + this.calendar.shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		int modulo = dayCount % 7;
		// Pads to whole weeks, e.g. 2 + 31 = 33, modulo 5, add 2 for 35. When the count already
		// divides by 7, a full extra week is added: 28 becomes 35.
		dayCount += 7 - modulo;
		
		// Fill days array
		dayNumbers.clear();
		dayMillis.clear();
		// Steps back to the first grid cell, which may fall in the previous month.
		c.add(Calendar.DAY_OF_YEAR, firstDayOffset * -1);
		
		for (int i = 0; i < dayCount; i++) {
			// dayNumbers and dayMillis are parallel lists, and their index i is grid position i +
			// 7.
			dayNumbers.add(c.get(Calendar.DAY_OF_MONTH));
			dayMillis.add(c.getTimeInMillis());
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
	}	


	public final void shiftMonth(int month) {
		//Move the shown month by the given number of months
		calendar.shownMonth.add(Calendar.MONTH, month);
	}


	public final void selectDay(int position, View v) {
		// Header positions 0 to 6 carry no date and are ignored.
		if (position >= 7) {
			// remove visual selection
			selectedText.setBackgroundDrawable(null);
			
			// update internal data
			selectedMillis = (Long) dayMillis.get(position - 7);
			calendar.selectedDate.setTimeInMillis(selectedMillis);
			
			// update visual selection
			dayText = (TextView) v.findViewById(R.id.tvPhotoDate);
			dayText.setBackgroundResource(R.drawable.item_calendar_selected);	
					
			selectedText = dayText;
		}
	}

	
	/* PROPERTIES */	
	
	
	@Override
	public final int getCount() {
		// The seven extra positions are the weekday header row.
		return dayCount + 7;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		if (position < 7) {	//week day headers
			view = inflater.inflate(R.layout.item_calendar_week, viewGroup, false);
			view.setBackgroundResource(R.drawable.item_calendar);
			
			dayText = (TextView) view.findViewById(R.id.tvPhotoDate);
			dayText.setText(weekNames[position]);
			
		}
		else {
			// days outside the shown month use another layout
			if (position < this.firstDayOffset + 7
					|| position >= firstDayOffset + 7 + this.calendar.shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) 
				
				view = inflater.inflate(R.layout.item_calendar_month_other, viewGroup, false);

			else 
				view = inflater.inflate(R.layout.item_calendar_month, viewGroup, false);

			//Offset by day headers
			dayText = (TextView) view.findViewById(R.id.tvPhotoDate);
			dayText.setText(((Integer)dayNumbers.get(position - 7)).toString());
			view.setBackgroundResource(R.drawable.item_calendar);

			// Highlight today's date
			if (todayMillis == (Long)dayMillis.get(position - 7)) {
				dayText.setTextColor(calendar.getResources().getColor(R.color.ac_calendar_curr_day));
				view.setBackgroundResource(R.drawable.item_calendar_current);
			}
			
			// Highlight selected date
			if (selectedMillis == (Long) dayMillis.get(position - 7)) {
				dayText.setBackgroundResource(R.drawable.item_calendar_selected);
				// Remembered so selectDay can clear this highlight on the next pick.
				selectedText = dayText;
			}
		}
		return view;
	}

	@Override
    public final void notifyDataSetChanged() {
		// Update days
		updateDays();
		// The days are rebuilt first, so getCount already reports the new month's dayCount.
		super.notifyDataSetChanged();
    }
}
