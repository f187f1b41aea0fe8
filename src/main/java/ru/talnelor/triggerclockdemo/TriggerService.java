/*
 * Runs as a started Android service that queues each incoming intent and processes the queue
 * through messages on its own handler, firing the actions tied to timers, day schedules and
 * system-event listeners. onStartCommand appends intents to pendingEvents under objLock and posts
 * HANDLER_PROCESS only when no run is marked active, and processQueue reposts it until the queue
 * is empty. The static helpers take the service as an argument and share state through its fields:
 * lookups by the triggering intent's action or "code" extra set currentItem and currentItems, and
 * alarm helpers re-arm or cancel AlarmManager alarms and store the new times. Queue helpers stage
 * SMS, calls, radio and ringer commands, vibration, music, launches and messages in fields and
 * then post a message code, and the matching apply helpers consume those fields, several of them
 * clearing or resetting what they used.
 */
package ru.talnelor.triggerclockdemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import unnamed.EventBuilder;
import unnamed.TriggerRegistry;
import unnamed.SimpleTrigger;
import unnamed.ListenerItem;
import unnamed.AlertPlayer;
import unnamed.RadioStation;
import unnamed.ActionItem;
import unnamed.TimerItem;
import unnamed.DayScheduleItem;
import unnamed.TriggerDatabase;
import unnamed.TimerTick;
import unnamed.ServiceHandler;
import unnamed.AlarmReceiver;

/**
 * Scheduling service, which checks timers and reacts to system events
 *
 */
public class TriggerService extends Service {

	/**
	 * Set in onCreate to this class's full name and used as the only action in the filter that
	 * actionReceiver is registered with.
	 */
	public static String filterAction;
	
	public WifiManager wifiManager;	
	
	private AudioManager audioManager;
	public String musicSource;
	public String itemKey;
	public Calendar snoozeTime;
	/**
	 * Guards pendingEvents, which onStartCommand fills and processQueue checks.
	 */
	public Object objLock = new Object();
	public long lastEventTime;
	
	/**
	 * smsBodies, smsNumbers and smsViaApp are parallel, so index i of each describes one queued
	 * message; queueSms appends to all three together and sendQueuedSms walks them, then sets all
	 * three back to null.
	 */
	private ArrayList smsBodies = null;
	private ArrayList smsNumbers = null;
	private ArrayList smsViaApp = null;
	/**
	 * Package names queued by queueLaunchPackages; startLaunchers opens each and then sets the
	 * list back to null.
	 */
	private ArrayList launchPackages = null;
	
	private SmsManager smsManager;	
	
	/**
	 * Intents in arrival order, as handed to onStartCommand; they are added and checked for
	 * emptiness only inside synchronized (objLock).
	 */
	public LinkedList pendingEvents;
	private SharedPreferences prefs;
	private TriggerRegistry tracker;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the service exists.
	 */
	private BroadcastReceiver actionReceiver = new AlarmReceiver(this);

	private ArrayList listeners = null;
	/**
	 * Receives every message code posted in this class: 401 and 909 to 912 by name, and 100, 202
	 * and 901 to 908 as bare numbers.
	 */
	public Handler handler = new ServiceHandler(this);	
	
	/**
	 * The intent being processed: its action is the item key looked up by resetTimer, disableItem
	 * and scheduleAlarm, and its "code" extra selects listeners in matchIncomingItems.
	 */
	public Intent triggerIntent;
	public Intent messageIntent;	
	
	public boolean snoozeEnabled;
	public boolean triggersChanged;
	public AlarmManager alarmManager;
	public int musicCount;
	public ActionItem currentItem;
	public int musicTime;
	/**
	 * Starts at 3 until applySnooze copies an action's value.
	 */
	public int snoozeCount = 3;
	public Intent callIntent;
	public int snoozeCounter = 0;
	public boolean messageShown;
	private Vibrator vibrator;
	public ArrayList currentItems;
	public AlertPlayer alertPlayer;
	public int musicOnOff;
	public int triggerType;
	public boolean calendarsChanged;
	public boolean timersChanged;
	public boolean polling;
	public TriggerDatabase itemDatabase;
	public int tickPhase;
	/**
	 * Set by queueVibration and played once by playVibration, which then clears it so a repeated
	 * 904 does nothing.
	 */
	private long[] vibratePattern;
	public boolean vibrating;
	public int pollCount = 0;
	/**
	 * Posted by startPolling and removed by stopPolling.
	 */
	private Runnable pollTask = new TimerTick(this);
	public int musicPause;
	public boolean hasMusic;
	public boolean listenersChanged;
	/**
	 * For airplaneCommand, wifiCommand and ringerCommand, 0 means nothing pending, and 1, 2 and 3
	 * select the cases in the matching apply method.
	 */
	public int airplaneCommand;
	public int wifiCommand;
	public int ringerCommand;
	public boolean queueRunning;

	/**
	 * Handler message codes; HANDLER_PROCESS drives the event queue, and the others are posted by
	 * queueSms, queueCall and queueMusic.
	 */
	static final int HANDLER_PROCESS = 401;
	static final int HANDLER_SMS = 909;
	static final int HANDLER_CALL = 910;
	static final int HANDLER_MUSIC_FILE = 911;
	static final int HANDLER_MUSIC_HTTP = 912;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		// Must be set before the filter below is built from it.
		filterAction = this.getClass().getName();

		// Created before the receiver is registered and before any onStartCommand, so the queue
		// exists for the first intent.
		pendingEvents = new LinkedList();
		queueRunning = false;
		IntentFilter filter = new IntentFilter(filterAction);
		registerReceiver(actionReceiver, filter);
		// Private preferences; the "time" and "week" keys are read by resetTimer and the
		// scheduling methods.
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		itemDatabase = new TriggerDatabase(this);

		tracker = TriggerRegistry.getInstance(this);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Pairs with the registration in onCreate; itemDatabase is closed after it.
		unregisterReceiver(actionReceiver);
		itemDatabase.close();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The lock keeps this append from interleaving with the emptiness check in processQueue.
		synchronized (objLock) {
			pendingEvents.add(intent);
		}

		// Only the first intent of a run posts HANDLER_PROCESS; later ones just join the queue,
		// and processQueue clears queueRunning when it finds the queue empty, so the next intent
		// starts a new run.
		if (!queueRunning) {
			handler.sendEmptyMessage(HANDLER_PROCESS);
			queueRunning = true;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The item key becomes the action, and id becomes both the request code and the "type" extra
	 * (0 for day schedules, 1 for timers here); the same key and id rebuild a matching
	 * PendingIntent, which lets cancelAlarm cancel what an earlier set call scheduled.
	 */
	private static PendingIntent createPendingIntent(Context context, String triggerAction, int flags, int id) {

		Intent trigger = new Intent(context, TriggerService.class);
		trigger.setAction(triggerAction);
		trigger.putExtra("type", id);
		return PendingIntent.getService(context, id, trigger, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Appends every action name of the listener in order; duplicates across listeners are kept.
	 */
	private static void addItemNames(ListenerItem listenerItem, ArrayList list) {

		if (listenerItem.actions.size() != 0) {
			for (String itemName : (ArrayList<String>) listenerItem.actions)
				list.add(itemName);
		}
	}
	
	/**
	 * Gives calendar the hour of calendar1 and the minute of calendar2, adds an hour when that
	 * minute is below calendar1's minute so the result is not earlier than calendar1's time of
	 * day, and copies the result into calendar2, which is the caller's output. Example: calendar1
	 * 08:30 and calendar2 minute 10 give 08:10, then 09:10.
	 */
	private static void setTimeOfDay(Calendar calendar, Calendar calendar1, Calendar calendar2) {

		// set hours 
		calendar.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
		
		// set minutes 
		calendar.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE));
		
		if (calendar.get(Calendar.MINUTE) < calendar1.get(Calendar.MINUTE)) {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
		}
		
		calendar2.setTimeInMillis(calendar.getTimeInMillis());
	}
	
	/**
	 * Moves calendar, in place, into the daily window from morningTime to eveningTime, comparing
	 * minutes of the day. A time before the window gets the morning hour and keeps its own minute,
	 * one hour later if that minute is before the morning minute; a time after it moves to the
	 * next selected day at the morning hour. Example with window 08:30 to 20:00: 07:10 becomes
	 * 09:10 the same day, and 21:45 becomes 08:45 on the next selected day.
	 */
	public static void adjustToWindow(Calendar calendar, DayScheduleItem dayScheduleItem) {

		Calendar calendar1 = new GregorianCalendar();
		// The copy keeps the caller's first day of week, so advanceToSelectedDay indexes the day
		// flags the same way.
		calendar1.setFirstDayOfWeek(calendar.getFirstDayOfWeek());
		calendar1.setTimeInMillis(calendar.getTimeInMillis());
		
		Calendar calendar3 = new GregorianCalendar();
		calendar3.setTimeInMillis(dayScheduleItem.morningTime);
		
		Calendar calendar4 = new GregorianCalendar();
		calendar4.setTimeInMillis(dayScheduleItem.eveningTime);

		// the time and the window bounds as minutes of the day
		int minutes1 = calendar1.get(Calendar.HOUR_OF_DAY) * 60 + calendar1.get(Calendar.MINUTE);
		int minutes3 = calendar3.get(Calendar.HOUR_OF_DAY) * 60 + calendar3.get(Calendar.MINUTE);
		int minutes4 = calendar4.get(Calendar.HOUR_OF_DAY) * 60 + calendar4.get(Calendar.MINUTE);

		if (minutes1 < minutes3 || minutes1 > minutes4) {
	
			// Reached only outside the window, so this test picks the after-evening case.
			if (minutes1 >= minutes3) {
				if (minutes1 > minutes4) {
					calendar1.add(Calendar.DAY_OF_YEAR, 1);
					advanceToSelectedDay(calendar1, dayScheduleItem.days);
					setTimeOfDay(calendar1, calendar3, calendar);
				}
			} else {
				// move time to the start
				setTimeOfDay(calendar1, calendar3, calendar);
			}
		} else if (calendar1.get(Calendar.HOUR_OF_DAY) > calendar4.get(Calendar.HOUR_OF_DAY) && calendar1.get(Calendar.MINUTE) > calendar4.get(Calendar.MINUTE)
				&& calendar1.get(Calendar.HOUR_OF_DAY) < calendar3.get(Calendar.HOUR_OF_DAY) && calendar1.get(Calendar.MINUTE) < calendar3.get(Calendar.MINUTE)) {
			setTimeOfDay(calendar1, calendar3, calendar);
		}
	}

	/**
	 * Pushes calendar forward to the first selected day, keeping its time of day; a calendar that
	 * is not in the future first gets a single day added. flags needs seven entries indexed from
	 * the calendar's first day of week, and the loop ends only if one of them is true.
	 */
	public static void advanceToSelectedDay(Calendar calendar, boolean[] flags) {

		if (System.currentTimeMillis() >= calendar.getTimeInMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		// With Monday as first day, Monday is 0 and Sunday gives 1 - 2 = -1, wrapped to 6; with
		// Sunday first, Sunday is 0.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();

		// wrap negative offset into the week
		if (day < 0)
			day += 7;

		// detect how many days to skip (until triggering day)
		int daysOffset = 0;
		int dayIndex = day;
		
		// Example, Monday first: a Friday is index 4, and with only Monday flagged the walk goes
		// 5, 6, 0, so daysOffset is 3 and the calendar lands on Monday.
		while (!flags[dayIndex]) {
			daysOffset++;
			
			// wrap week index
			if (++dayIndex >= 7)
				dayIndex = 0;
		}

		// advance calendar for this amount of days
		if (daysOffset > 0)
			calendar.add(Calendar.DAY_OF_MONTH, daysOffset);
	}

	/**
	 * Rebuilds the PendingIntent with the same key and id used when the alarm was set, so
	 * AlarmManager.cancel matches it.
	 */
	private void cancelAlarm(ActionItem actionItem, int id) {

		PendingIntent intent = createPendingIntent(getApplicationContext(), actionItem.key, PendingIntent.FLAG_UPDATE_CURRENT, id);
		if (alarmManager == null)
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(intent);

	}

	/**
	 * Plays the staged pattern once (repeat index -1) and clears it together with the vibrating
	 * flag; with no staged pattern it does nothing.
	 */
	public static void playVibration(TriggerService service) {

		if (service.vibratePattern != null) {
			if (service.vibrator == null)
				service.vibrator = (Vibrator) service.getApplicationContext().getSystemService(VIBRATOR_SERVICE);

			service.vibrator.vibrate(service.vibratePattern, -1);
			service.vibratePattern = null;
			service.vibrating = false;
		}
	}

	/**
	 * Sends an event built from "TriggerService", the action and the label through the shared
	 * TriggerRegistry.
	 */
	public static void logEvent(TriggerService service, String action, String label) {

		service.tracker.send(EventBuilder.createEvent("TriggerService", action, label, null).build());
	}

	/**
	 * Stops vibration only if a Vibrator has already been fetched by queueVibration or
	 * playVibration.
	 */
	public static void cancelVibration(TriggerService service) {

		if (service.vibrator != null) {
			service.vibrator.cancel();
		}
	}

	/**
	 * Creates each SMS list only when missing, so messages queued since the last send are kept.
	 */
	private void ensureSmsLists() {

		if (smsBodies == null)
			smsBodies = new ArrayList<String>();
		if (smsNumbers == null)
			smsNumbers = new ArrayList<String>();
		if (smsViaApp == null)
			smsViaApp = new ArrayList<Boolean>();
	}
	
	/**
	 * The triggering intent's action is the timer key; pref "time" defaults to true, so a fired
	 * timer is switched off unless that pref is cleared.
	 */
	public static void resetTimer(TriggerService service) {

		service.currentItem = service.itemDatabase.getTimer(service.triggerIntent.getAction());
		
		// Once the actions are loaded, the stored timer is disabled when pref "time" says so.
		// timersChanged is set only when the timer exists and has actions.
		if (service.currentItem != null && service.currentItem.actions.size() != 0) {
			
			service.currentItems = service.itemDatabase.loadActionsByName(service.currentItem.actions);
			
			if (service.prefs.getBoolean("time", true)) {
			((TimerItem) service.currentItem).state = 0;
			service.itemDatabase.updateTimer(service.currentItem.key, (TimerItem) service.currentItem);
			}
			service.timersChanged = true;
		}
	}

	/**
	 * smsOnOff 1 queues a message to open in the messaging app and 2 one to send directly through
	 * SmsManager; any other non-zero value queues nothing but still posts HANDLER_SMS.
	 */
	public static void queueSms(TriggerService service, RadioStation sItem) {

		if (sItem.smsOnOff != 0) {

			if (sItem.smsOnOff == 1) {
				service.ensureSmsLists();
				service.smsViaApp.add(true);
				service.smsBodies.add(sItem.smsMessage);
				service.smsNumbers.add(sItem.smsNumber);

			} else {
				if (sItem.smsOnOff == 2) {
					service.ensureSmsLists();
					service.smsViaApp.add(false);
					service.smsBodies.add(sItem.smsMessage);
					service.smsNumbers.add(sItem.smsNumber);
				}
			}

			service.handler.sendEmptyMessage(HANDLER_SMS);
		}
	}

	/**
	 * Looks up a simple trigger by the intent's action key and loads its actions into
	 * currentItems; a found trigger with actions is stored with state 0.
	 */
	public static void disableItem(TriggerService service) {

		service.currentItem = service.itemDatabase.getCalendar(service.triggerIntent.getAction());
		
		// Simple triggers follow the same one-shot rule. calendarsChanged is set only when a trigger
		// with actions is found.
		if (service.currentItem != null && service.currentItem.actions.size() != 0) {
			service.currentItems = service.itemDatabase.loadActionsByName(service.currentItem.actions);
			((SimpleTrigger) service.currentItem).state = 0;
			service.itemDatabase.updateCalendar(service.currentItem.key, (SimpleTrigger) service.currentItem);

			service.calendarsChanged = true;
		}
	}

	/**
	 * ringOnOff 1 builds ACTION_DIAL, which only opens the dialer with the number filled in; any
	 * higher value builds ACTION_CALL, which places the call. The intent is kept in callIntent and
	 * HANDLER_CALL is posted.
	 */
	public static void queueCall(TriggerService service, RadioStation sItem) {

		if (sItem.ringOnOff > 0) {

			if (sItem.ringOnOff == 1) {
				service.callIntent = new Intent(Intent.ACTION_DIAL);
			} else {
				service.callIntent = new Intent(Intent.ACTION_CALL);
			}

			// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
			service.callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.callIntent.setData(Uri.parse("tel:" + sItem.ringNumber));
			service.handler.sendEmptyMessage(HANDLER_CALL);
		}
	}

	/**
	 * Stores the network mode for applyAirplaneCommand and posts 906; zero or below leaves
	 * airplaneCommand unchanged.
	 */
	public static void queueAirplaneCommand(TriggerService service, RadioStation sItem) {

		if (sItem.networkMode > 0) {
			service.airplaneCommand = sItem.networkMode;
			service.handler.sendEmptyMessage(906);
		}
	}

	/**
	 * Only listeners with code 0 can match. Empty filters match every event, and a set filter
	 * must be a substring of the matching "value1" or "value2" extra. currentItem ends as the last
	 * match, and the actions of all matches are merged in order with duplicates kept. With no
	 * listeners for the code, currentItems stays as the queue thread reset it: empty.
	 */
	public static void matchIncomingItems(TriggerService service) {

		// The "code" extra defaults to 0 when absent.
		service.listeners = service.itemDatabase.getListeners(service.triggerIntent.getIntExtra("code", 0));
		if (service.listeners == null || service.listeners.size() == 0) {
			return;
		}
		
		ArrayList actionNames = new ArrayList<String>();
		
		for (ListenerItem listenerItem : (ArrayList<ListenerItem>) service.listeners) {
			// Listeners switched off through switchListeners (enabled 0) never match.
			if (listenerItem.enabled != 0) {
				
				boolean matches = false;
				switch (listenerItem.code) {
				
					case 0:
						if (listenerItem.value1.length() == 0 && listenerItem.value2.length() == 0) {
							matches = true;
			
						} else if (listenerItem.value1.length() != 0) {
							if (listenerItem.value2.length() != 0) {
								// The intent must carry each extra whose filter is set.
								matches = service.triggerIntent.getStringExtra("value1").contains(listenerItem.value1)
											&& service.triggerIntent.getStringExtra("value2").contains(listenerItem.value2);
							} else {
								matches = service.triggerIntent.getStringExtra("value1").contains(listenerItem.value1);
							}
			
						} else if (listenerItem.value2.length() != 0) {
							matches = service.triggerIntent.getStringExtra("value2").contains(listenerItem.value2);
						}
						break;

					default:
						break;
				
				}

				if (matches) {
					service.currentItem = listenerItem;
					addItemNames(listenerItem, actionNames);
				}
			}
		}
		
		// Loads the actions for all merged names in one call, even when no listener matched.
		service.currentItems = service.itemDatabase.loadActionsByName(actionNames);
	}
	
	/**
	 * Stores wifiMode for applyWifiCommand and posts 908 only when it is positive.
	 */
	public static void queueWifiCommand(TriggerService service, RadioStation sItem) {

		if (sItem.wifiMode > 0) {
			service.wifiCommand = sItem.wifiMode;
			service.handler.sendEmptyMessage(908);
		}
	}

	/**
	 * Posts 100 only after prepareMessage has set messageShown.
	 */
	public static void notifyMessageShown(TriggerService service) {
		if (service.messageShown) {
			service.handler.sendEmptyMessage(100);
		}
	}

	/**
	 * Enables or disables every day schedule listed in the action and re-arms or cancels its alarm
	 * with request code 0.
	 */
	public static void switchTriggers(TriggerService service, RadioStation sItem) {

		ArrayList items = sItem.triggerKeys;
		// A missing or empty trigger key list returns early, without posting 901 or setting
		// triggersChanged.
		if (items == null || items.size() == 0) {
			return;
		}
		
		for (String item : (ArrayList<String>) items) {
			DayScheduleItem dayScheduleItem = service.itemDatabase.getTrigger(item);
			if (dayScheduleItem != null) {

				// A set disableItems flag (disable_tt) disables the schedule and cancels its alarm. A clear one
				// enables the schedule and sets an alarm at its stored time of day on the next
				// selected day.
				dayScheduleItem.state = sItem.disableItems ? 0 : 1;
				service.itemDatabase.updateTrigger(dayScheduleItem.key, dayScheduleItem);

				if (dayScheduleItem.state > 0) {
					if (service.alarmManager == null) {
						service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
					}
					PendingIntent pendingIntent = createPendingIntent(service.getApplicationContext(), dayScheduleItem.key, PendingIntent.FLAG_UPDATE_CURRENT, 0);
					Calendar calendar = new GregorianCalendar();
					// the day flags are indexed from the "week" preference's first day, as in scheduleAlarm
					calendar.setFirstDayOfWeek(service.prefs.getBoolean("week", false) ? Calendar.MONDAY : Calendar.SUNDAY);
					Calendar timeOfDay = new GregorianCalendar();
					timeOfDay.setTimeInMillis(dayScheduleItem.time);
					// Today at the stored time of day; milliseconds still come from now.
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
					calendar.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
					
					// If that moment has passed today it moves to tomorrow, then on to the next
					// selected day.
					advanceToSelectedDay(calendar, dayScheduleItem.days);
					
					// With intervalNeed the hour is replaced by the current one, and one hour is
					// added when the current minute is past the stored minute: at 14:40 with
					// stored minute 15 the alarm goes to 15:15, and adjustToWindow then pulls it
					// into the window.
					if (dayScheduleItem.intervalNeed) {
						Calendar calendar1 = new GregorianCalendar();
						calendar1.setTimeInMillis(System.currentTimeMillis());

						calendar.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
						if (calendar1.get(Calendar.MINUTE) > calendar.get(Calendar.MINUTE)) {
							calendar.add(Calendar.HOUR_OF_DAY, 1);
						}

						adjustToWindow(calendar, dayScheduleItem);
					}
					// stored, as a tap does, so that the next run starts from it
					dayScheduleItem.time = calendar.getTimeInMillis();
					service.itemDatabase.updateTrigger(dayScheduleItem.key, dayScheduleItem);
					service.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
				} else {
					service.cancelAlarm(dayScheduleItem, 0);
				}
			}
		}
		
		// Posted once after the whole list, not for each schedule.
		service.handler.sendEmptyMessage(901);
		service.triggersChanged = true;
	}

	public static void startMusic(TriggerService service) {
		if (service.hasMusic) {
			service.handler.sendEmptyMessage(202);
		}
	}
	
	/**
	 * Enables or disables every listed timer and sets or cancels its alarm with request code 1.
	 */
	public static void switchTimers(TriggerService service, RadioStation sItem) {
		
		// timersChanged is left as it is when the list is empty (a fired timer has set it). It becomes
		// true after every listed timer is handled.
		ArrayList items = sItem.timerKeys;
		if (items == null || items.size() == 0) {
			return;
		}
		
		for (String item : (ArrayList<String>) items) {
			TimerItem timerItem = service.itemDatabase.getTimer(item);
			if (timerItem != null) {
				
				// A set disableItems flag (disable_tt) disables the listed timers and a clear one enables them.
				// Enabled timers are reset before they are stored.
				timerItem.state = sItem.disableItems ? 0 : 1;
				if (timerItem.state > 0) {
					timerItem.computeFireTime();
				}
				
				service.itemDatabase.updateTimer(timerItem.key, timerItem);
				if (timerItem.state > 0) {
					if (service.alarmManager == null) {
						service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
					}
					PendingIntent pendingIntent = createPendingIntent(service.getApplicationContext(), timerItem.key, PendingIntent.FLAG_UPDATE_CURRENT, 1);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(timerItem.time);
					// The timer's stored time is read as a duration: its hour, minute and second
					// fields in the default time zone are added to now, so 01:30:00 gives now plus
					// 5,400,000 ms. Each int product stays at or below 82,800,000 (hour at most
					// 23), and the sum is taken as a long.
					long triggerTime = System.currentTimeMillis() + (calendar.get(Calendar.HOUR_OF_DAY) * 3600000) + (calendar.get(Calendar.MINUTE) * 60000) + (calendar.get(Calendar.SECOND) * 1000);
					calendar.setTimeInMillis(triggerTime);
					service.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
				} else {
					service.cancelAlarm(timerItem, 1);
				}
			}
		}
		// Posted once after the whole list.
		service.handler.sendEmptyMessage(902);
		service.timersChanged = true;
	}

	/**
	 * Writes the airplane_mode_on system setting, where 1 turns it off, 2 on and 3 toggles it,
	 * then broadcasts ACTION_AIRPLANE_MODE_CHANGED; any other positive value writes nothing and
	 * broadcasts false.
	 */
	public static void applyAirplaneCommand(TriggerService service) {

		boolean flag = false;
		if (service.airplaneCommand > 0) {
			switch (service.airplaneCommand) {
				case 1:
					Settings.System.putInt(service.getContentResolver(), "airplane_mode_on", 0);
					break;

				case 2:
					Settings.System.putInt(service.getContentResolver(), "airplane_mode_on", 1);
					flag = true;
					break;

				case 3:
					// flag is true when the setting is currently off or unset (read as 0), so the
					// toggle writes 1.
					flag = Settings.System.getInt(service.getContentResolver(), "airplane_mode_on", 0) != 1;
					Settings.System.putInt(service.getContentResolver(), "airplane_mode_on", flag ? 1 : 0);
					break;

				default:
					break;
			}

			// The broadcast carries the value that was written.
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", flag);
			service.sendBroadcast(intent);
		}
	}
	
	/**
	 * Sets enabled to 0 or 1 from disableItems for every listed listener found, then posts 903
	 * once.
	 */
	public static void switchListeners(TriggerService service, RadioStation sItem) {

		ArrayList items = sItem.listenerKeys;
		if (items == null || items.size() == 0) {
			return;
		}
		
		for (String item : (ArrayList<String>) items) {
			ListenerItem listenerItem = service.itemDatabase.getListener(item);
			if (listenerItem != null) {
				listenerItem.enabled = sItem.disableItems ? 0 : 1;
				service.itemDatabase.updateListener(listenerItem.key, listenerItem);
			}
		}
		service.handler.sendEmptyMessage(903);
		service.listenersChanged = true;
	}

	/**
	 * Each queued entry either opens the messaging app on an sms: URI with the body filled in,
	 * leaving the sending to the user, or is sent at once through SmsManager with no sent or
	 * delivery callbacks.
	 */
	public static void sendQueuedSms(TriggerService service) {

		if (service.smsViaApp != null) {

			for (int i = 0; i < service.smsViaApp.size(); i++) {

				if ((Boolean) service.smsViaApp.get(i)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + service.smsNumbers.get(i)));
					intent.putExtra("sms_body", (String) service.smsBodies.get(i));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(intent);
					
				} else {
					if (service.smsManager == null) {
						service.smsManager = SmsManager.getDefault();
					}
					service.smsManager.sendTextMessage((String) service.smsNumbers.get(i), null, (String) service.smsBodies.get(i), null, null);
				}
			}
			
			// With the lists null, a later HANDLER_SMS with nothing queued does nothing, and the
			// next queueSms starts new lists.
			service.smsViaApp = null;
			service.smsBodies = null;
			service.smsNumbers = null;
		}
	}
	
	/**
	 * Creates the list even when the action has no apps, but posts 905 only when at least one
	 * package was added; duplicates are kept.
	 */
	public static void queueLaunchPackages(TriggerService service, RadioStation sItem) {

		if (service.launchPackages == null) {
			service.launchPackages = new ArrayList<String>();
		}
		if (sItem.apps.size() > 0) {
			for (String str : (ArrayList<String>) sItem.apps) {
				service.launchPackages.add(str);
			}
			service.handler.sendEmptyMessage(905);
		}
	}

	/**
	 * wifiCommand 1 enables Wi-Fi, 2 disables it and 3 toggles it; the command is then reset to 0,
	 * so a repeated 908 does nothing.
	 */
	public static void applyWifiCommand(TriggerService service) {

		if (service.wifiCommand > 0) {

			if (service.wifiManager == null) {
				service.wifiManager = (WifiManager) service.getSystemService(WIFI_SERVICE);
			}

			switch (service.wifiCommand) {
				case 1:
					service.wifiManager.setWifiEnabled(true);
					try {
						// Blocks the calling thread for 4 seconds after enabling; an interrupt
						// ends the wait early and only prints the stack trace.
						TimeUnit.SECONDS.sleep(4);
					} catch (InterruptedException exc) {
						exc.printStackTrace();
					}
					break;

				case 2:
					service.wifiManager.setWifiEnabled(false);
					break;

				case 3:
					service.wifiManager.setWifiEnabled(!service.wifiManager.isWifiEnabled());
					break;

				default:
					break;
			}

			service.wifiCommand = 0;
		}
	}
	
	/**
	 * Stores ringerMode for applyRingerMode and posts 907 only when it is positive.
	 */
	public static void queueRingerCommand(TriggerService service, RadioStation sItem) {

		if (sItem.ringerMode > 0) {
			service.ringerCommand = sItem.ringerMode;
			
			service.handler.sendEmptyMessage(907);
		}
	}
	
	public static void startLaunchers(TriggerService service) {

		// Starts each queued package's launch activity in a new task and drops the list
		// afterwards; an empty or missing list does nothing.
		if (service.launchPackages != null && service.launchPackages.size() > 0) {
			for (String str : (ArrayList<String>) service.launchPackages) {
				Intent intent = service.getPackageManager().getLaunchIntentForPackage(str);
				// package may have been removed since it was queued
				if (intent == null)
					continue;
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);
				
			}
			service.launchPackages = null;
		}
	}

	/**
	 * Stages the action's intervals as the vibration pattern for playVibration and posts 904;
	 * vibrating stays true until the pattern plays.
	 */
	public static void queueVibration(TriggerService service, RadioStation sItem) {

		if (sItem.vibroOnOff) {
			if (service.vibrator == null)
				service.vibrator = (Vibrator) service.getApplicationContext().getSystemService(VIBRATOR_SERVICE);

			service.vibrating = true;
			service.vibratePattern = sItem.intervals;
			
			service.handler.sendEmptyMessage(904);
		}
	}

	/**
	 * ringerCommand 1 sets normal, 2 vibrate and 3 silent; the command is reset to 0 afterwards.
	 */
	public static void applyRingerMode(TriggerService service) {

		if (service.ringerCommand > 0) {
			if (service.audioManager == null)
				service.audioManager = (AudioManager) service.getSystemService(AUDIO_SERVICE);

			switch (service.ringerCommand) {
				case 1:
					service.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					break;

				case 2:
					service.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					break;

				case 3:
					service.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					break;

				default:
					break;
			}
			service.ringerCommand = 0;
		}
	}

	/**
	 * Builds the intent that opens AcMessage when captionOnOff is positive and marks messageShown
	 * for notifyMessageShown. currentItem must already be set by one of the lookups, since its key
	 * and label are read. messageIntent is reused across events, so extras set earlier stay unless
	 * overwritten here.
	 */
	public static void prepareMessage(TriggerService service, RadioStation sItem) {

		if (sItem.captionOnOff > 0) {
			
			service.messageShown = true;

			if (service.messageIntent == null) {
				service.messageIntent = new Intent(service.getApplicationContext(), AcMessage.class);
			}
			
			service.messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.messageIntent.putExtra("id_name", service.currentItem.key);
			service.messageIntent.putExtra("type", service.triggerType);
			// Uses the triggering intent's "_id" extra, or the current time when it has none.
			service.messageIntent.putExtra("_id", service.triggerIntent.getLongExtra("_id", System.currentTimeMillis()));
			service.messageIntent.putExtra("id_mess", sItem.messageStyle);

			// set label, based on notification type
			switch (sItem.captionOnOff) {
				// captionOnOff 2 shows the trigger's own label; every other positive value shows
				// the action's label.
				case 2:
					service.messageIntent.putExtra("caption", service.currentItem.label);
					break;
				default:
					service.messageIntent.putExtra("caption", sItem.label);
					break;
			}
			
			// musicOnOff 0 stores the time fields here with musicPause 1. Positive values are
			// handled by queueMusic instead.
			if (sItem.musicOnOff == 0) {
				service.musicTime = sItem.musicTime;
				service.musicCount = sItem.musicCount;
				service.musicPause = 1;
				if (service.snoozeTime == null)
					service.snoozeTime = new GregorianCalendar();
				service.snoozeTime.setTimeInMillis(sItem.snoozeTime);
			}
		}
	}

	public static void queueMusic(TriggerService service, RadioStation sItem) {

		// Only positive values set hasMusic, which startMusic checks before posting 202.
		if (sItem.musicOnOff > 0) {
			service.hasMusic = true;

			// musicOnOff 2 takes musicHttp as the text, and every other positive value takes
			// musicPath.
			service.musicSource = sItem.musicOnOff == 2 ? sItem.musicHttp : sItem.musicPath;

			service.musicOnOff = sItem.musicOnOff;
			// The action's music volume, in percent, is handed to the player before 202 plays.
			if (service.alertPlayer == null)
				service.alertPlayer = new AlertPlayer(service.getApplicationContext());
			service.alertPlayer.setVolume(sItem.musicVolume);
			service.musicTime = sItem.musicTime;
			service.musicCount = sItem.musicCount;
			service.musicPause = sItem.musicPause;
			
			if (service.snoozeTime == null)
				service.snoozeTime = new GregorianCalendar();
			service.snoozeTime.setTimeInMillis(sItem.snoozeTime);
			
			// musicOnOff 1 posts HANDLER_MUSIC_FILE, and every other positive value posts
			// HANDLER_MUSIC_HTTP.
			if (sItem.musicOnOff == 1) {
				service.handler.sendEmptyMessage(HANDLER_MUSIC_FILE);
			} else {
				service.handler.sendEmptyMessage(HANDLER_MUSIC_HTTP);
			}
		}
	}

	/**
	 * Copies the action's snooze settings and, when messageIntent already exists, stores the
	 * snooze time on it as "sn_time"; the extra only reaches a message built by prepareMessage
	 * before this call.
	 */
	public final void applySnooze(RadioStation sItem) {

		snoozeEnabled = sItem.snoozeEnabled;
		if (snoozeTime == null) {
			snoozeTime = new GregorianCalendar();
		}
		snoozeTime.setTimeInMillis(sItem.snoozeTime);
		snoozeCount = sItem.snoozeCount;
		if (messageIntent != null) {
			messageIntent.putExtra("sn_time", snoozeTime.getTimeInMillis());
		}
	}

	/**
	 * Re-arms the day schedule named by the intent's action after it fires and loads its actions
	 * into currentItems; a missing schedule or one with no actions returns without touching its
	 * alarm.
	 */
	public static void scheduleAlarm(TriggerService service) {

		service.currentItem = service.itemDatabase.getTrigger(service.triggerIntent.getAction());
		DayScheduleItem dayScheduleItem = (DayScheduleItem) service.currentItem;
		
		if (service.currentItem == null || service.currentItem.actions.size() == 0)
			return;

		service.currentItems = service.itemDatabase.loadActionsByName(service.currentItem.actions);
		// Fixed mode example: a Monday-first schedule flagged for Monday and Wednesday that fired
		// Monday 07:00 is no longer in the future, so it moves to Tuesday 07:00, then on to
		// Wednesday 07:00.
		if (!dayScheduleItem.intervalNeed) {
			// get start time or schedule next day of week
			Calendar calendar = new GregorianCalendar();
			if (!service.prefs.getBoolean("week", false)) {
				calendar.setFirstDayOfWeek(Calendar.SUNDAY);
			} else {
				calendar.setFirstDayOfWeek(Calendar.MONDAY);
			}
			calendar.setTimeInMillis(dayScheduleItem.time);
			advanceToSelectedDay(calendar, dayScheduleItem.days);
			dayScheduleItem.time = calendar.getTimeInMillis();

			// reconfigure alarm
			PendingIntent pendingIntent = createPendingIntent(service.getApplicationContext(), dayScheduleItem.key, PendingIntent.FLAG_UPDATE_CURRENT, 0);
			if (service.alarmManager == null) {
				service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
			}
			// use fixed timer option
			service.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			
			// Stored so the next run advances from the new time.
			service.itemDatabase.updateTrigger(dayScheduleItem.key, dayScheduleItem);
			
	
		} else { // use adjustable timer option
			Calendar calendar = new GregorianCalendar();
			calendar.setFirstDayOfWeek(service.prefs.getBoolean("week", false) ? Calendar.MONDAY : Calendar.SUNDAY);
			Calendar timeOfDay = new GregorianCalendar();
			// The interval hour and minute fields, read in the default time zone, are added to
			// now. An interval reading 02:15 schedules now plus 2 h 15 min, and zero fields add
			// nothing.
			timeOfDay.setTimeInMillis(dayScheduleItem.interval);
			
			calendar.setTimeInMillis(System.currentTimeMillis());
			
			if (timeOfDay.get(Calendar.HOUR_OF_DAY) > 0) {
				calendar.add(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
			}
			
			if (timeOfDay.get(Calendar.MINUTE) > 0) {
				calendar.add(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
			}
	
			// make sure time is inside pick window
			adjustToWindow(calendar, dayScheduleItem);
		
			dayScheduleItem.time = calendar.getTimeInMillis();
			service.itemDatabase.updateTrigger(dayScheduleItem.key, dayScheduleItem);
	
			// reconfigure alarm
			PendingIntent pendingIntent = createPendingIntent(service.getApplicationContext(), dayScheduleItem.key, PendingIntent.FLAG_UPDATE_CURRENT, 0);
			if (service.alarmManager == null) {
				service.alarmManager = (AlarmManager) service.getSystemService(ALARM_SERVICE);
			}
			service.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

		// Set on both branches, but not on the early return.
		service.triggersChanged = true;
	}
	
	/**
	 * Posts HANDLER_PROCESS again while intents remain, otherwise clears queueRunning so the next
	 * onStartCommand starts a new run.
	 */
	public final void processQueue() {
		boolean isEmpty;
		synchronized (objLock) {
			isEmpty = pendingEvents.isEmpty();
		}
		
		if (!isEmpty) {
			handler.sendEmptyMessage(HANDLER_PROCESS);
		} else {
			queueRunning = false;
		}
	}

	/**
	 * Broadcasts on AcMain's action with the given "type" extra.
	 */
	public final void sendTypeBroadcast(int type) {

		Intent intent = new Intent(AcMain.broadcastAction);
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

	/**
	 * The polling flag keeps a second post of pollTask from being made while one is active; the
	 * counters restart at 0.
	 */
	public final void startPolling() {
		if (!polling) {
			polling = true;
			pollCount = 0;
			tickPhase = 0;
			handler.post(pollTask);
		}
	}
	
	/**
	 * Removes any pending pollTask posts before clearing the flag, so startPolling can start
	 * again.
	 */
	public final void stopPolling() {
		handler.removeCallbacks(pollTask);
		polling = false;
	}

};
