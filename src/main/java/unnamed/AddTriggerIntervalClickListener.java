/*
 * Opens AcAddTriggerInterval for result, passing the trigger screen's action bar title,
 * intervalNeed, interval and its begin and end values as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcAddTriggerInterval;

final class AddTriggerIntervalClickListener implements View.OnClickListener {
	
	private AddTriggerAdapter adapter;

	AddTriggerIntervalClickListener(AddTriggerAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(adapter.trigger.getApplicationContext(), AcAddTriggerInterval.class);
		intent.putExtra("title", adapter.trigger.getSupportActionBar().getTitle());
		intent.putExtra("interval_need", adapter.trigger.intervalNeed);
		intent.putExtra("interval", adapter.trigger.interval);
		intent.putExtra("interval_b", adapter.trigger.intervalBegin);
		intent.putExtra("interval_e", adapter.trigger.intervalEnd);
		// Request code 5 equals the position of the row in AddTriggerAdapter that carries this
		// listener.
		adapter.trigger.startActivityForResult(intent, 5);
		
	}
	
}
