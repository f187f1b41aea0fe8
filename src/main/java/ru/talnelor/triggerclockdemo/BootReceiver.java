/*
 * Reschedules stored alarms, timers and calendar alarms with the system alarm service whenever
 * this broadcast arrives. It loads each list from TriggerDatabase and passes every enabled item to
 * scheduleTrigger. Each wakeup starts TriggerService with the item key as the intent action and
 * the type code and fire time as extras.
 */
package ru.talnelor.triggerclockdemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import unnamed.DayScheduleItem;
import unnamed.SimpleTrigger;
import unnamed.TimerItem;
import unnamed.TriggerDatabase;

public class BootReceiver extends BroadcastReceiver
{
	private Context context;
	private AlarmManager alarmManager;
	private TriggerDatabase loader;
	private ArrayList alarmTriggers, timerTriggers, calendarTriggers;
	private PendingIntent pendingIntent = null;

@Override
	public void onReceive(final Context context, Intent intent)
	{
		this.context = context;

		alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
		loader = new TriggerDatabase(context);
		alarmTriggers = loader.loadTriggers();
		timerTriggers = loader.loadTimers();
		calendarTriggers = loader.loadCalendars();

		// Only items that are on (state 1, or 2 when snoozed) are scheduled. Each list passes its own type code (0 alarms, 1
		// timers, 3 calendar alarms) so TriggerService can tell where the trigger came from.
		for (Object object:alarmTriggers) {
			DayScheduleItem dayItem = (DayScheduleItem)object;
			if (dayItem.state > 0) { //enabled
				scheduleTrigger(dayItem.key, dayItem.time, 0, true);
			}
		}
		for (Object object : timerTriggers) {
			TimerItem timerItem = (TimerItem) object;
			if (timerItem.state > 0) { //enabled
				scheduleTrigger(timerItem.key, timerItem.fireTime, 1, true);
			}
		}
		for (Object object : calendarTriggers) {
			SimpleTrigger trigger = (SimpleTrigger) object;
			if (trigger.state > 0) { //enabled
				scheduleTrigger(trigger.key, trigger.time, 3, true);
			}
		}
	}

	/**
	 * Builds the service intent and registers a one-shot RTC_WAKEUP alarm at an absolute
	 * wall-clock time in milliseconds.
	 */
	private void scheduleTrigger(String action, long time, int type, boolean repeating) {
		Intent intent = new Intent(context, TriggerService.class);
		intent.setAction(action);
		intent.putExtra("type", type);
		intent.putExtra("time", time);
		// The type code is the request code, and PendingIntent matching compares the action but
		// not the extras. So each key gets its own alarm, while a repeated key within one type
		// reuses the PendingIntent, updates its extras and replaces the earlier alarm.
		pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}
}
