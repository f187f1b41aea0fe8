/*
 * Handles taps on the interval editor's rows. Row 0 keeps intervalNeed equal to the checkbox. Rows
 * 1 to 3 open AcTime for result and pass it the action bar title and the millis of intervalTime,
 * beginTime or endTime.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddTriggerInterval;
import ru.talnelor.triggerclockdemo.AcTime;

public final class AddTriggerIntervalItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcAddTriggerInterval interval;

	public AddTriggerIntervalItemClickListener(AcAddTriggerInterval interval) {
		super();
		this.interval = interval;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (position){
		
			case 0:
				interval.adapter.checkBox.setChecked(interval.adapter.checkBox.isChecked());
				// Row 0 stores the box's current state in intervalNeed.
				interval.intervalNeed = interval.adapter.checkBox.isChecked();
				break;
			case 1:
				intent = new Intent(interval.getBaseContext(), AcTime.class);
				intent.putExtra("title", interval.getSupportActionBar().getTitle().toString());
				intent.putExtra("time", interval.intervalTime.getTimeInMillis());
				// The row position serves as request code, so 1, 2 and 3 stand for interval, begin
				// and end time.
				interval.startActivityForResult(intent, position);
				break;
			case 2:
				intent = new Intent(interval.getBaseContext(), AcTime.class);
				intent.putExtra("title", interval.getSupportActionBar().getTitle().toString());
				intent.putExtra("time", interval.beginTime.getTimeInMillis());
				interval.startActivityForResult(intent, position);
				break;
			case 3:
				intent = new Intent(interval.getBaseContext(), AcTime.class);
				intent.putExtra("title", interval.getSupportActionBar().getTitle().toString());
				intent.putExtra("time", interval.endTime.getTimeInMillis());
				interval.startActivityForResult(intent, position);
				break;
		}
	}
}
