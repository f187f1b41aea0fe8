package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.talnelor.triggerclockdemo.AcMain;

/**
 * Reloads one of AcMain's lists from storage, picked by the broadcast's "type": 0 day triggers,
 * 1 timers, 3 calendar alarms, 4 listeners. Types without a case are ignored.
 */
public final class MainDataReceiver extends BroadcastReceiver {


	
	private AcMain main;
	
	public MainDataReceiver(AcMain main) {
		super();
		this.main = main;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing "type" counts as 0, which reloads the day triggers.
		int msgType = intent.getIntExtra("type",0);
		switch (msgType){
		
		case 0:
			main.triggers = main.storage.loadTriggers();
			main.dayTriggerAdapter.notifyDataSetChanged();
			break;
		case 1:
			// A missing "ti_list" counts as true, so the timers are reloaded.
			main.timerListUpdated = intent.getBooleanExtra("ti_list", true);
			if (main.timerListUpdated){
				main.timerTriggers = main.storage.loadTimers();
				main.timerTriggerAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			main.calendarsList = main.storage.loadCalendars();
			main.calendarAdapter.notifyDataSetChanged();
			break;
		case 4:
			main.listenersList = main.storage.loadListeners();
			main.listenerAdapter.notifyDataSetChanged();
			break;
		}
	}
}
