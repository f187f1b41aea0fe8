/*
 * Routes taps on the trigger editor's rows to editors. Rows 0 and 1 show a text dialog for idName
 * or caption, and row 2 opens AcTime for result. Row 3 shows a multi-choice dialog over
 * actionNames and checkedActions, and row 4 a weekday dialog over weekDayList. Each dialog gets
 * trigger.adapter and is kept in a field of the screen. Row 5 has no case here, since its
 * container has its own listener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddTrigger;
import ru.talnelor.triggerclockdemo.AcTime;

public final class AddTriggerItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcAddTrigger trigger;

	public AddTriggerItemClickListener(AcAddTrigger trigger) {
		super();
		this.trigger = trigger;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position){
		
			case 0:
				trigger.textDialog = new TextInputDialog(trigger.idName, trigger.adapter);
				trigger.textDialog.setTitle(trigger.itemTitles[position]);
				trigger.textDialog.show(trigger.getSupportFragmentManager(), "dEditText");
				break;
			case 1:
				trigger.textDialog = new TextInputDialog(trigger.caption, trigger.adapter);
				trigger.textDialog.setTitle(trigger.itemTitles[position]);
				trigger.textDialog.show(trigger.getSupportFragmentManager(), "dEditText");
				break;
			case 2:
				intent = new Intent(trigger.getBaseContext(), AcTime.class);
				intent.putExtra("title", trigger.getSupportActionBar().getTitle().toString());
				// The time comes from AcAddTrigger's static timeCalendar; the request code 2 is
				// the row position.
				intent.putExtra("time", AcAddTrigger.timeCalendar.getTimeInMillis());
				trigger.startActivityForResult(intent, position);
				break;
			case 3:
				trigger.multiChoiceDialog = new MultiChoiceDialog(trigger.actionNames, trigger.checkedActions, trigger.adapter);
				trigger.multiChoiceDialog.setTitle(trigger.itemTitles[position]);
				trigger.multiChoiceDialog.show(trigger.getSupportFragmentManager(), "dMultiChoiceItems");	
				break;
			case 4:
				trigger.weekDialog = new WeekdayDialog(trigger.weekDayList, trigger.adapter);
				trigger.weekDialog.setTitle(trigger.itemTitles[position]);	
				
				// Gives the dialog the same week start that selects row 4's layout.
				trigger.weekDialog.setMondayFirst(trigger.mondayFirst);
				
				trigger.weekDialog.show(trigger.getSupportFragmentManager(), "dMultiChoiceItemsWeek");	
				break;
		}
	}
	
	
}
