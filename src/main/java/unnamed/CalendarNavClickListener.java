/*
 * Moves the shown month back or forward by one for the previous and next buttons, rebuilds the day
 * grid, then rewrites the month title.
 */
package unnamed;

import android.text.format.DateFormat;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcCalendar;
import ru.talnelor.triggerclockdemo.R;

public final class CalendarNavClickListener implements View.OnClickListener {
	
	
	
	private AcCalendar calendar;
	
	public CalendarNavClickListener(AcCalendar calendar) {
		super();
		this.calendar = calendar;
	}



	@Override
	public final void onClick(View v) {
		// Any other view id skips the shift but still refreshes the title text.
		switch (v.getId()) {
			case R.id.tvBtnPrev:
				calendar.adapter.shiftMonth(-1);
				// Must follow shiftMonth, because the adapter recomputes its day cells from
				// shownMonth here.
				calendar.adapter.notifyDataSetChanged();
				break;
			case R.id.tvBtnNext:
				calendar.adapter.shiftMonth(1);
				calendar.adapter.notifyDataSetChanged();
				break;
		}

		// Update date text	
		calendar.monthText.setText(DateFormat.format("MMMM yyyy", calendar.shownMonth));
	}
	
}
