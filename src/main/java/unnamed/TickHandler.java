package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Update the list by refreshing the data source
 * 
 */
final class TickHandler extends Handler {

	private TimerListAdapter adapter;

	TickHandler(TimerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only code 100, sent each second by TickRunnable, triggers a refresh. Other codes are
		// ignored.
		switch (msg.what) {
		case 100:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
