/*
 * Arms, edits, fires and re-arms day triggers and timers through AcMain, the editors,
 * TriggerService and the boot broadcast, reading back Robolectric's scheduled alarms and the app's
 * storage. Every test starts with the clock at NOW; alarms are found by the item key carried as
 * their intent's action, and the type extra marks a trigger as 0, a timer as 1 and a calendar as
 * 3. fire moves the clock to an alarm's time, sends it, runs the started intent on TriggerService
 * and waits for the queue thread, so the assertions see the message activity, stored state and
 * refreshed lists.
 */
package ru.talnelor.triggerclockdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DayScheduleItem;
import unnamed.SimpleTrigger;

/** Day triggers and timers; the app's packages are instrumented so that their clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "ru.talnelor.triggerclockdemo", "unnamed" })
public class TriggersAndTimersTest {

	// Keys of the first sample trigger and timer; the second trigger's key, id_name_trigger1, is
	// the one the uid test collides with.
	private static final String TR = "id_name_trigger", TM = "id_name_timer";
	private static final long NOW = at(15, 10, 0); // Wednesday

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setClock() {
		// The instrumented app packages read this clock, so every alarm time is computed from NOW.
		SystemClock.setCurrentTimeMillis(NOW);
	}

	@Test
	public void triggerIconSwitchesOnWithActionsOnlyAndOff() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		View icon = row(main, R.id.lvTriggers, 0).findViewById(R.id.ivMain);
		// Without actions the tap is refused: toast, state 0, no alarm, icon still clickable.
		icon.performClick();
		assertEquals(main.getString(R.string.err_list_actions_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(icon.isClickable());
		assertEquals(0, main.storage.getTrigger(TR).state);
		assertNull(alarmFor(TR));

		main.triggers.get(0).actions.add("id_name_action");
		main.triggers.get(0).days = new boolean[] { false, false, false, false, false, true, false }; // Friday
		// a whole second on, past the setup's frames: the alarm keeps the real clock's milliseconds
		SystemClock.setCurrentTimeMillis(NOW + 1000);
		tapIcon(main, R.id.lvTriggers, 0);
		ScheduledAlarm alarm = alarmFor(TR);
		// From NOW plus one second to at(17, 13, 0) leaves 2 days 2:59:59, the numbers the
		// time_left toast carries; the alarm time is stored as the trigger's time.
		assertEquals(at(17, 13, 0) / 1000, alarm.triggerAtTime / 1000);
		assertEquals(TriggerService.class.getName(), sent(alarm).getComponent().getClassName());
		assertEquals(0, typeOf(alarm));
		assertEquals(1, main.storage.getTrigger(TR).state);
		assertEquals(alarm.triggerAtTime, main.storage.getTrigger(TR).time);
		assertEquals(main.getString(R.string.time_left, 2L, 2L, 59L, 59L), ShadowToast.getTextOfLatestToast());

		tapIcon(main, R.id.lvTriggers, 0);
		assertNull(alarmFor(TR));
		assertEquals(0, main.storage.getTrigger(TR).state);
	}

	@Test
	public void timerIconArmsCountsDownAndDisarms() {
		ActivityController<AcMain> controller = Robolectric.buildActivity(AcMain.class).setup();
		AcMain main = controller.get();
		// While locked the tap only shows lists_locked and arms nothing.
		main.locked = true;
		View icon = row(main, R.id.lvTimers, 0).findViewById(R.id.ivMain);
		icon.performClick();
		assertEquals(main.getString(R.string.lists_locked), ShadowToast.getTextOfLatestToast());
		assertTrue(icon.isClickable());
		assertNull(alarmFor(TM));
		main.locked = false;
		tapIcon(main, R.id.lvTimers, 0);
		ScheduledAlarm alarm = alarmFor(TM);
		// The sample timer arms five minutes ahead, with type 1.
		assertEquals((NOW + 5 * 60000L) / 1000, alarm.triggerAtTime / 1000);
		assertEquals(1, typeOf(alarm));
		assertEquals(1, main.storage.getTimer(TM).state);
		// Remainders of 90.5 and 88.5 seconds show as 00:01:31 and 00:01:29, so a half second
		// counts up to the next whole second.
		SystemClock.setCurrentTimeMillis(alarm.triggerAtTime - 90500);
		assertEquals("00:01:31", countdown(main));
		SystemClock.setCurrentTimeMillis(alarm.triggerAtTime - 88500);
		assertEquals("00:01:29", countdown(main));

		tapIcon(main, R.id.lvTimers, 0);
		assertNull(alarmFor(TM));
		assertEquals(0, main.storage.getTimer(TM).state);
		controller.pause();
	}

	@Test
	public void rowOpensEditorOkSavesTakenUidRefusedCancelKeeps() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		IntentForResult request = clickRow(main, R.id.lvTriggers, 0);
		assertEquals(101, request.requestCode);
		AcAddTrigger editor = edit(request);
		// Taking another trigger's key is refused and the editor stays open; a free key then
		// replaces the old one in the list and in storage.
		typeUid(editor, "id_name_trigger1");
		editor.findViewById(R.id.btnOk).performClick();
		assertEquals(main.getString(R.string.id_name_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		typeUid(editor, "morning");
		editor.findViewById(R.id.btnOk).performClick();
		handBack(main, request, editor);
		assertEquals("morning", main.triggers.get(0).key);
		assertNotNull(main.storage.getTrigger("morning"));
		assertNull(main.storage.getTrigger(TR));

		// a running timer: the duration is typed on AcTime's keypad, and it is armed again
		tapIcon(main, R.id.lvTimers, 0);
		request = clickRow(main, R.id.lvTimers, 0);
		assertEquals(111, request.requestCode);
		editor = edit(request);
		IntentForResult timeRequest = clickRow(editor, R.id.lvAdd, 2);
		AcTime keypad = Robolectric.buildActivity(AcTime.class, timeRequest.intent).setup().get();
		// Keys 0, 0, 1, 2 then OK give 00:12:00; the timer was running, so it is re-armed for NOW
		// plus twelve minutes and that alarm time stored as fireTime.
		for (int id : new int[] { R.id.tvBtn0, R.id.tvBtn0, R.id.tvBtn1, R.id.tvBtn2, R.id.btnOk })
			keypad.findViewById(id).performClick();
		handBack(editor, timeRequest, keypad);
		editor.findViewById(R.id.btnOk).performClick();
		handBack(main, request, editor);
		assertEquals("00:12:00", main.timerTriggers.get(0).formatTime());
		assertEquals(main.timerTriggers.get(0).time, main.storage.getTimer(TM).time);
		assertEquals((NOW + 12 * 60000L) / 1000, alarmFor(TM).triggerAtTime / 1000);
		assertEquals(alarmFor(TM).triggerAtTime, main.storage.getTimer(TM).fireTime);

		request = clickRow(main, R.id.lvTriggers, 0);
		editor = edit(request);
		typeUid(editor, "evening");
		// Cancel after typing evening leaves morning in place and stores nothing new.
		editor.findViewById(R.id.btnCancel).performClick();
		handBack(main, request, editor);
		assertEquals("morning", main.triggers.get(0).key);
		assertNull(main.storage.getTrigger("evening"));
	}

	@Test
	public void serviceRunsTimerAndTriggerRearmsTriggerAndListsRefresh() throws Exception {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		main.triggers.get(0).actions.add("id_name_action");
		main.timerTriggers.get(0).actions.add("id_name_action");
		tapIcon(main, R.id.lvTriggers, 0);
		tapIcon(main, R.id.lvTimers, 0);

		// Firing the timer starts AcMessage for it and turns it off both in storage and in
		// AcMain's live list.
		ServiceController<TriggerService> service = fire(alarmFor(TM), null);
		Intent message = shadowOf(app).getNextStartedActivity();
		assertEquals(TM, message.getStringExtra("id_name"));
		assertEquals(0, main.storage.getTimer(TM).state);
		assertEquals(0, main.timerTriggers.get(0).state);
		// Snooze keeps the timer's duration and stores the snooze alarm as its fire time
		long duration = main.timerTriggers.get(0).time;
		ActivityController<AcMessage> m = Robolectric.buildActivity(AcMessage.class, message).setup();
		m.get().findViewById(R.id.btnSnooze).performClick();
		m.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(duration, main.storage.getTimer(TM).time);
		assertEquals(alarmFor(TM).triggerAtTime, main.storage.getTimer(TM).fireTime);
		// Destroyed so the trigger's alarm runs on a new service.
		service.destroy();

		// Once run, the trigger opens AcMessage and is re-armed exactly one day after its fired
		// time, with storage and list both holding the new time.
		long fired = alarmFor(TR).triggerAtTime;
		fire(alarmFor(TR));
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AcMessage.class.getName(), shown.getComponent().getClassName());
		assertEquals(TR, shown.getStringExtra("id_name"));
		ScheduledAlarm next = alarmFor(TR);
		assertEquals(fired + 24 * 3600000L, next.triggerAtTime);
		assertEquals(next.triggerAtTime, main.storage.getTrigger(TR).time);
		assertEquals(next.triggerAtTime, main.triggers.get(0).time);
	}

	@Test
	public void timerWithoutActionsLeavesServiceFreeAndPreferenceKeepsTimerOn() throws Exception {
		// With time false the fired timer is expected to stay on, state 1, unlike the default run
		// where it drops to 0.
		app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("time", false).commit();
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		main.timerTriggers.get(1).actions.add("id_name_action");
		tapIcon(main, R.id.lvTimers, 0);
		tapIcon(main, R.id.lvTimers, 1);
		String withActions = main.timerTriggers.get(1).key;

		// The timer without actions opens nothing, and the same service instance must still run
		// the second timer's alarm.
		ServiceController<TriggerService> service = fire(alarmFor(TM), null);
		assertNull(shadowOf(app).getNextStartedActivity());
		fire(alarmFor(withActions), service);
		assertEquals(withActions, shadowOf(app).getNextStartedActivity().getStringExtra("id_name"));
		assertEquals(1, main.storage.getTimer(withActions).state);
	}

	@Test
	public void bootRearmsTriggersTimersAndCalendarsThatAreOn() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		// Only items on or snoozed in storage should be re-armed at boot: trigger1, TM at its
		// stored fireTime and calendar1, three alarms in all, each at its stored time with its own
		// type.
		DayScheduleItem trigger = main.triggers.get(1);
		trigger.state = 1;
		main.storage.updateTrigger(trigger.key, trigger);
		main.timerTriggers.get(0).state = 1;
		main.timerTriggers.get(0).fireTime = NOW + 120000L;
		main.storage.updateTimer(TM, main.timerTriggers.get(0));
		SimpleTrigger calendar = main.calendarsList.get(1);
		calendar.state = 2; // snoozed
		main.storage.updateCalendar(calendar.key, calendar);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, alarms().getScheduledAlarms().size());
		assertEquals(trigger.time, alarmFor("id_name_trigger1").triggerAtTime);
		assertEquals(0, typeOf(alarmFor("id_name_trigger1")));
		assertEquals(1, typeOf(alarmFor(TM)));
		assertEquals(NOW + 120000L, alarmFor(TM).triggerAtTime);
		assertEquals(calendar.time, alarmFor("id_name_calendar1").triggerAtTime);
		assertEquals(3, typeOf(alarmFor("id_name_calendar1")));

		// a trigger re-armed at boot is switched off from the main screen
		tapIcon(main, R.id.lvTriggers, 1);
		assertNull(alarmFor("id_name_trigger1"));
	}

	// Local-time instant on the given day of the fixed month and year, seconds and milliseconds
	// zero.
	private static long at(int day, int hour, int minute) {
		return new GregorianCalendar(2024, Calendar.MAY, day, hour, minute, 0).getTimeInMillis();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	// The first scheduled alarm whose saved intent has key as its action, or null when none does.
	private ScheduledAlarm alarmFor(String key) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms())
			if (key.equals(sent(a).getAction()))
				return a;
		return null;
	}

	// -1 when the intent has no type extra.
	private static int typeOf(ScheduledAlarm alarm) {
		return sent(alarm).getIntExtra("type", -1);
	}

	private static Intent sent(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	// Built through the adapter with nothing to recycle, so each call reflects current item state,
	// such as the countdown text.
	private static View row(Activity activity, int list, int position) {
		ListView lv = (ListView) activity.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String countdown(AcMain main) {
		return ((TextView) row(main, R.id.lvTimers, 0).findViewById(R.id.tvMain2)).getText().toString();
	}

	private static void tapIcon(Activity activity, int list, int position) {
		row(activity, list, position).findViewById(R.id.ivMain).performClick();
	}

	// The activity the click started for a result, or null if it started none.
	private static IntentForResult clickRow(Activity activity, int list, int position) {
		((ListView) activity.findViewById(list)).performItemClick(row(activity, list, position), position, position);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static AcAddTrigger edit(IntentForResult request) {
		return Robolectric.buildActivity(AcAddTrigger.class, request.intent).setup().get();
	}

	// Delivers the finished activity's result code and intent to the caller as if its request had
	// returned.
	private static void handBack(Activity to, IntentForResult request, Activity from) {
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	// Row 0 shows the uid dialog through a fragment; pending transactions run so it exists, and
	// the looper idles so the confirmed text reaches the editor.
	private static void typeUid(AcAddTrigger editor, String uid) {
		clickRow(editor, R.id.lvAdd, 0);
		editor.getSupportFragmentManager().executePendingTransactions();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et1)).setText(uid);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fire(ScheduledAlarm alarm) throws InterruptedException {
		fire(alarm, null);
	}

	/** Fires the alarm at its time and runs it on the service (a new one when null), queue thread included. */
	private ServiceController<TriggerService> fire(ScheduledAlarm alarm, ServiceController<TriggerService> service)
			throws InterruptedException {
		// The clock moves first so the service sees the moment the alarm was due.
		SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
		alarms().fireAlarm(alarm);
		Intent started = shadowOf(app).getNextStartedService();
		// Passing a service in lets the no-actions test run its second alarm on the instance the
		// first went through.
		if (service == null) service = Robolectric.buildService(TriggerService.class, started).create();
		service.withIntent(started).startCommand(0, 1);
		// The first idle lets the queue thread start, the join waits for its work, and the second
		// idle delivers results posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("TriggerQueueThread"))
				t.join();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}
}
