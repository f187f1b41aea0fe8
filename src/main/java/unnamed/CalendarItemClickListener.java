/*
 * On a day tap, lets the calendar adapter mark the day, then returns the selected date's millis as
 * cal_date with RESULT_OK and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcCalendar;

public final class CalendarItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcCalendar calendar;

	public CalendarItemClickListener(AcCalendar calendar) {
		super();
		this.calendar = calendar;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Header cells at positions below 7 leave selectedDate unchanged, so the result then
		// carries the earlier selection.
		calendar.adapter.selectDay(position, view);
		
		Intent intent = new Intent();
		
		intent.putExtra("cal_date", calendar.selectedDate.getTimeInMillis());
		calendar.setResult(Activity.RESULT_OK, intent);
		
		// return the chosen day to the previous activity
		calendar.finish();
	}
	
}
