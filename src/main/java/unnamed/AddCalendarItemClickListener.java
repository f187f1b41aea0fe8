/*
 * Routes taps on the calendar alarm form to editors. Rows 0 and 1 open a text dialog on the
 * activity's idName or caption. Rows 2 and 3 start the date and time activities for a result,
 * which returns to the activity's onActivityResult. Row 4 opens a multi-choice dialog over the
 * action list. Each dialog is given the activity's adapter, so a save refreshes the form.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddCalendar;
import ru.talnelor.triggerclockdemo.AcCalendar;
import ru.talnelor.triggerclockdemo.AcTime;

/**
 * Opens the editor for the tapped row of the calendar alarm form. Row positions match the rows
 * drawn by AddCalendarAdapter.
 */
public final class AddCalendarItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcAddCalendar calendar;

	public AddCalendarItemClickListener(AcAddCalendar calendar) {
		super();
		this.calendar = calendar;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// Positions other than 0 to 4 match no case and do nothing.
		switch (position){
		
			case 0:
				// Kept in the activity's textDialog field, which rows 0 and 1 share, so only the
				// latest text dialog stays referenced there.
				calendar.textDialog = new TextInputDialog(calendar.idName, calendar.adapter);
				calendar.textDialog.setTitle(calendar.itemTitles[position]);
				calendar.textDialog.show(calendar.getSupportFragmentManager(), "dEditText");
				break;
			case 1:
				calendar.textDialog = new TextInputDialog(calendar.caption, calendar.adapter);
				calendar.textDialog.setTitle(calendar.itemTitles[position]);
				calendar.textDialog.show(calendar.getSupportFragmentManager(), "dEditText");
				break;
			case 2:
				intent = new Intent(calendar.getBaseContext(), AcCalendar.class);
				// The current alarm time in milliseconds gives the date screen its starting date.
				intent.putExtra("cal_date", calendar.alarmTime.getTimeInMillis());
				// The row position doubles as the request code, so this result comes back tagged
				// 2.
				calendar.startActivityForResult(intent, position);
				break;
			case 3:
				intent = new Intent(calendar.getBaseContext(), AcTime.class);
				// The time screen gets the form's action bar title as its own title and the
				// current alarm time as its start.
				intent.putExtra("title", calendar.getSupportActionBar().getTitle().toString());
				intent.putExtra("time", calendar.alarmTime.getTimeInMillis());
				// Request code 3, the row position.
				calendar.startActivityForResult(intent, position);
				break;
			case 4:
				// Passes the same checkedActions that the adapter tests for the row 4 warning, so
				// a save there also decides the warning color.
				calendar.multiChoiceDialog = new MultiChoiceDialog(calendar.actionNames, calendar.checkedActions, calendar.adapter);
				calendar.multiChoiceDialog.setTitle(calendar.itemTitles[position]);
				calendar.multiChoiceDialog.show(calendar.getSupportFragmentManager(), "dMultiChoiceItems");	
				break;
		}
	}
	
	
}
