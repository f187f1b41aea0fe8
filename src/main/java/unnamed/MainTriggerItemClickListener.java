/*
 * Opens AcAddTrigger for result with request code 101 to edit the tapped day trigger. It sends the
 * trigger's key, label, time, days, interval with its morning and evening bounds, intervalNeed and
 * chosen actions, plus all day-trigger keys and action names.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddTrigger;
import ru.talnelor.triggerclockdemo.AcMain;

public final class MainTriggerItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcMain main;

	public MainTriggerItemClickListener(AcMain main) {
		super();
		this.main = main;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		main.editedDayPosition = position;	//save changing item for refreshing

		Intent intent = new Intent(main.getBaseContext(), AcAddTrigger.class);
		
		// Send necessary data for managing changes in new Activity
		intent.putExtra("add_edit", true);
		// false selects the day-trigger form; the timer listener sends true and omits the week and
		// interval extras.
		intent.putExtra("type", false);
		intent.putExtra("id_name", main.triggers.get(position).key);
		intent.putExtra("caption", main.triggers.get(position).label);
		intent.putExtra("time", main.triggers.get(position).time);
		// Week days go as one extra, read by the editor under the key "week".
		intent.putExtra("week", main.triggers.get(position).days);
		intent.putExtra("interval", main.triggers.get(position).interval);
		intent.putExtra("interval_b", main.triggers.get(position).morningTime);
		intent.putExtra("interval_e", main.triggers.get(position).eveningTime);
		intent.putExtra("interval_need", main.triggers.get(position).intervalNeed);
		intent.putStringArrayListExtra("triggers", DayScheduleItem.keysOf(main.triggers));
		intent.putStringArrayListExtra("actions", RadioStation.extractNames(main.actionsList));
		intent.putStringArrayListExtra("ac_ch", main.triggers.get(position).actions);
		
		// open the editor and wait for its result
		main.startActivityForResult(intent, 101);
	}
	
}
