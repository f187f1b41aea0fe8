/*
 * Opens AcAddTrigger for result with request code 111 to edit the tapped timer. It passes the
 * timer's key, label, time and chosen actions, along with the keys of every timer and every action
 * name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddTrigger;
import ru.talnelor.triggerclockdemo.AcMain;

public final class MainAlarmItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcMain main;

	public MainAlarmItemClickListener(AcMain main) {
		super();
		this.main = main;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		main.editedTimerPosition = position;	//save changing item for refreshing
		Intent intent = new Intent(main.getBaseContext(), AcAddTrigger.class);
	
		// Send necessary data for managing changes in new Activity
		intent.putExtra("add_edit", true);
		// true selects the timer form; the day-trigger listener sends false together with week and
		// interval extras.
		intent.putExtra("type", true);
		intent.putExtra("id_name", main.timerTriggers.get(position).key);
		intent.putExtra("caption", main.timerTriggers.get(position).label);
		intent.putExtra("time", main.timerTriggers.get(position).time);
		// Keys of every timer, including the one being edited.
		intent.putStringArrayListExtra("triggers", TimerItem.keysOf(main.timerTriggers));
		intent.putStringArrayListExtra("actions", RadioStation.extractNames(main.actionsList));
		intent.putStringArrayListExtra("ac_ch", main.timerTriggers.get(position).actions);
		
		// open the editor and wait for its result
		main.startActivityForResult(intent, 111);
	}
	
}
