/*
 * When the row-0 checkbox is clicked, copies its new checked state into the interval screen's
 * intervalNeed field.
 */
package unnamed;

import android.view.View;

final class AddTriggerIntervalCheckListener implements View.OnClickListener {
	
	private AddTriggerIntervalAdapter adapter;

	AddTriggerIntervalCheckListener(AddTriggerIntervalAdapter myAdapter) {
		super();
		this.adapter = myAdapter;
	}

	@Override
	public final void onClick(View v) {
		
		adapter.interval.intervalNeed = adapter.checkBox.isChecked();
		
	}
	
}
