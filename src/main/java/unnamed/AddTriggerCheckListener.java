/*
 * Copies the row-5 checkbox state into the trigger screen's intervalNeed each time that box is
 * clicked.
 */
package unnamed;

import android.view.View;

final class AddTriggerCheckListener implements View.OnClickListener {
	
	private AddTriggerAdapter adapter;

	AddTriggerCheckListener(AddTriggerAdapter myAdapter) {
		super();
		this.adapter = myAdapter;
	}

	@Override
	public final void onClick(View v) {
		
		adapter.trigger.intervalNeed = adapter.checkBox.isChecked();
		
	}
	
}
