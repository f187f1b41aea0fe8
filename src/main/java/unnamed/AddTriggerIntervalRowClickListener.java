/*
 * Tapping row 0's container flips its checkbox and stores the new checked state in the interval
 * screen's intervalNeed.
 */
package unnamed;

import android.view.View;

final class AddTriggerIntervalRowClickListener implements View.OnClickListener {
	
	private AddTriggerIntervalAdapter adapter;

	AddTriggerIntervalRowClickListener(AddTriggerIntervalAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		
		adapter.checkBox.setChecked(!adapter.checkBox.isChecked());
		adapter.interval.intervalNeed = adapter.checkBox.isChecked();
		
	}
	
}
