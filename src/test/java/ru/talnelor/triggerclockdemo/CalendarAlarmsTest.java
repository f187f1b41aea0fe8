/*
 * Robolectric tests that drive the calendar-alarm flow from end to end. A row tapped in AcMain
 * starts AcAddCalendar for a result, and that editor's date and time rows start AcCalendar and
 * AcTime in turn; each result is passed back by hand with receiveResult. The tests then check what
 * AcMain saved in its storage and calendarsList, the toasts it showed and the shadow AlarmManager.
 * Helpers share state through the application's "myPrefs" SharedPreferences and its single
 * AlarmManager, so calendar() must write the week-start flag before it builds the activity whose
 * grid depends on it. The firing test runs TriggerService and waits for its TriggerQueueThread
 * before it asserts.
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
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RadioStation;
import unnamed.SimpleTrigger;
import unnamed.TriggerQueueThread;

@RunWith(RobolectricTestRunner.class)
public class CalendarAlarmsTest {

	/**
	 * Reads the label of one calendar grid cell through its tvPhotoDate TextView; header cells and
	 * day cells both use it.
	 */
	private static String text(View cell) {
		return ((TextView) cell.findViewById(R.id.tvPhotoDate)).getText().toString();
	}

	/**
	 * The application's one AlarmManager, seen through its shadow; the activities and
	 * TriggerService in a test all schedule into it, so the checks see every armed alarm.
	 */
	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Taps calendar row pos in AcMain and starts the AcAddCalendar it asks for. */
	private static ShadowActivity.IntentForResult openEditor(AcMain main, int pos) {
		ListView lv = (ListView) main.findViewById(R.id.lvCalendars);
		// performItemClick needs the row view, so the adapter builds the view for pos and that
		// view goes to the list's click listener.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The request code and target class pin down the result AcMain must handle; callers reuse
		// the returned intent as the request when they feed the editor's result back.
		assertEquals(131, started.requestCode);
		assertEquals(AcAddCalendar.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	private static String timeLeft(AcMain main, long s) {
		// Splits a second count into days, hours, minutes and seconds for R.string.time_left, e.g.
		// s = 90061 gives 90061/86400 = 1 day, 90061/3600 = 25 % 24 = 1 hour, 90061/60 = 1501 % 60
		// = 1 minute and 90061 % 60 = 1 second.
		return main.getString(R.string.time_left, s / 86400L, (s / 3600L) % 24L, (s / 60L) % 60L, s % 60L);
	}

	private static AcCalendar calendar(boolean mondayFirst, long date) {
		// commit() writes the "week" flag synchronously, so it is already stored when setup() runs
		// the new AcCalendar's lifecycle; true gives a Monday-first grid, as
		// monthGridFollowsWeekStart shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
				.putBoolean("week", mondayFirst).commit();
		return Robolectric.buildActivity(AcCalendar.class,
				new Intent(RuntimeEnvironment.getApplication(), AcCalendar.class).putExtra("cal_date", date)).setup().get();
	}

	@Test
	public void editDateAndTimeThenOkArmsAlarm() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ShadowActivity.IntentForResult edit = openEditor(main, 0);
		AcAddCalendar add = Robolectric.buildActivity(AcAddCalendar.class, edit.intent).setup().get();
		ListView rows = (ListView) add.findViewById(R.id.lvAdd);
		// The editor's rows start as key, name, current date, current time and an empty action
		// list; positions 2 and 3 are the date and time rows tapped below.
		assertEquals(Arrays.asList("id_name_calendar", add.getString(R.string.calendar), add.formatDate(),
				add.formatTime(), add.getString(R.string.empty)), Arrays.asList(add.itemValues));

		// Date row: AcCalendar, Monday first, today marked, next/previous month, then a day picked.
		rows.performItemClick(null, 2, 2);
		ShadowActivity.IntentForResult date = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(2, date.requestCode);
		// The date row passes the editor's current time in cal_date, so the calendar opens on the
		// alarm's own month.
		AcCalendar cal = calendar(true, date.intent.getLongExtra("cal_date", 0));
		GridView grid = (GridView) cal.findViewById(R.id.gvCalendar);
		// Cell 0 is the first weekday header; with the Monday-first flag its text comes from
		// week_sh_mo.
		assertEquals(cal.getResources().getStringArray(R.array.week_sh_mo)[0], text(cal.adapter.getView(0, null, grid)));
		Calendar today = new GregorianCalendar();
		// Day cells begin after the seven header cells, but days of the previous month may lead,
		// so the scan finds the first "1" and then steps on by today's day minus one; this holds
		// only while the opened month is the current one.
		int todayPos = 7;
		while (!text(cal.adapter.getView(todayPos, null, grid)).equals("1")) todayPos++;
		todayPos += today.get(Calendar.DAY_OF_MONTH) - 1;
		TextView todayCell = (TextView) cal.adapter.getView(todayPos, null, grid).findViewById(R.id.tvPhotoDate);
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), todayCell.getText().toString());
		// Today is marked both by the ac_calendar_curr_day text colour and by a background
		// drawable.
		assertEquals(cal.getResources().getColor(R.color.ac_calendar_curr_day), todayCell.getCurrentTextColor());
		assertNotNull(todayCell.getBackground());
		// First day of the month after today; add() rolls December into January of the next year,
		// which the header check below relies on.
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// Two steps forward then one back must land on next month, so both buttons are exercised
		// before the header is compared.
		cal.findViewById(R.id.tvBtnNext).performClick();
		cal.findViewById(R.id.tvBtnNext).performClick();
		cal.findViewById(R.id.tvBtnPrev).performClick();
		assertEquals(DateFormat.format("MMMM yyyy", next).toString(), cal.monthText.getText().toString());
		// Leading days of the previous month are at most six and all later than 22, so the first
		// "15" found from position 7 belongs to the shown month.
		int pos = 7;
		while (!text(cal.adapter.getView(pos, null, grid)).equals("15")) pos++;
		grid.performItemClick(cal.adapter.getView(pos, null, grid), pos, 0);
		assertTrue(cal.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
		// AcCalendar's result intent goes back into the editor under the date row's request, which
		// updates itemValues[2].
		shadowOf(add).receiveResult(date.intent, Activity.RESULT_OK, shadowOf(cal).getResultIntent());

		// Time row: AcTime's result keeps the picked day.
		rows.performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult time = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(3, time.requestCode);
		assertEquals(AcTime.class.getName(), time.intent.getComponent().getClassName());
		// The time result is a full timestamp on 1 January 2000; only its hour, minute and second
		// may be taken, so the day picked before must survive.
		shadowOf(add).receiveResult(time.intent, Activity.RESULT_OK,
				new Intent().putExtra("time", new GregorianCalendar(2000, 0, 1, 10, 30, 0).getTimeInMillis()));
		Calendar expected = new GregorianCalendar();
		expected.setTimeInMillis(edit.intent.getLongExtra("time", 0));
		// set() overwrites year, month, day, hour, minute and second but leaves the milliseconds
		// of the alarm's original time, so saved.time below must keep those too.
		expected.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 15, 10, 30, 0);
		assertEquals(DateFormat.format("dd.MM.yyyy", expected).toString(), add.itemValues[2]);
		assertEquals("10:30:00", add.itemValues[3]);

		add.findViewById(R.id.btnOk).performClick();
		assertTrue(add.isFinishing());
		// With no action the future alarm stays off; with one it is armed.
		Intent result = shadowOf(add).getResultIntent();
		// The same result is delivered twice: as it is, with no action chosen, and then with one
		// action added.
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, result);
		assertEquals(main.getString(R.string.err_list_actions_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.storage.getCalendar("id_name_calendar").state);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK,
				new Intent(result).putStringArrayListExtra("ac_ch", new ArrayList<>(Arrays.asList("id_name_action"))));
		SimpleTrigger saved = main.storage.getCalendar("id_name_calendar");
		assertEquals(expected.getTimeInMillis(), saved.time);
		assertEquals(1, saved.state);
		assertEquals(1, main.calendarsList.get(0).state);
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
		assertEquals(1, set.size());
		assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).type);
		assertEquals(expected.getTimeInMillis(), set.get(0).triggerAtTime);
		// The PendingIntent's saved intent uses the calendar key as its action and carries type 3,
		// which TriggerService receives when the alarm goes off.
		Intent fire = shadowOf(set.get(0).operation).getSavedIntent();
		assertEquals("id_name_calendar", fire.getAction());
		assertEquals(3, fire.getIntExtra("type", -1));
		// The toast was worked out a moment before this line, so its second count may be one
		// higher; e.g. 3600.4 s left then and 3599.9 s now give toast 3600 and left 3599, so left
		// + 1 is accepted.
		long left = (expected.getTimeInMillis() - System.currentTimeMillis()) / 1000L;
		String shown = ShadowToast.getTextOfLatestToast();
		assertTrue(shown, shown.equals(timeLeft(main, left)) || shown.equals(timeLeft(main, left + 1)));
	}

	@Test
	public void armedAlarmFiresActionsOnceAndTabRefreshes() throws Exception {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		RadioStation action = main.actionsList.get(0);
		action.ringerMode = 3;	// ringer silent
		// The action is stored before the alarm refers to it, so the service can load its ringer
		// mode when it fires.
		main.storage.updateAction(action.key, action);
		SimpleTrigger alarm = main.calendarsList.get(0);
		alarm.actions = new ArrayList<>(Arrays.asList(action.key));
		alarm.time = System.currentTimeMillis() + 3600000L;
		// toggle() arms the alarm, and the intent the alarm would deliver is taken from the
		// AlarmManager below; the stored copy is updated with the new actions and time.
		main.calendarAdapter.toggle(alarm);
		main.storage.updateCalendar(alarm.key, alarm);
		Intent fire = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();

		// The service is started with the very intent the alarm would deliver, as AlarmManager
		// would when it fires.
		Robolectric.buildService(TriggerService.class, fire).create().startCommand(0, 1);
		// Idle, join every queue thread, then idle again, so that work the thread posts back to
		// the main looper runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TriggerQueueThread) t.join();
		shadowOf(Looper.getMainLooper()).idle();

		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(0, main.storage.getCalendar(alarm.key).state);
		assertEquals(0, main.calendarsList.get(0).state);
		// Same key but a different object: AcMain refreshed its list with new objects instead of
		// changing the old one in place.
		assertEquals(alarm.key, main.calendarsList.get(0).key);
		assertTrue(main.calendarsList.get(0) != alarm);
	}

	@Test
	public void takenUidRefusedCancelKeepsPastTimeSwitchesOff() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		// Row 1 is the second sample alarm; the checks after the cancel show its key is
		// id_name_calendar1.
		ShadowActivity.IntentForResult edit = openEditor(main, 1);
		AcAddCalendar add = Robolectric.buildActivity(AcAddCalendar.class, edit.intent).setup().get();
		((ListView) add.findViewById(R.id.lvAdd)).performItemClick(null, 0, 0);
		// The key row opens its dialog as a fragment, so pending transactions must run before the
		// dialog exists; it is then given row 0's key.
		add.getSupportFragmentManager().executePendingTransactions();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.et1)).setText("id_name_calendar");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("id_name_calendar", add.itemValues[0]);
		add.findViewById(R.id.btnOk).performClick();
		// A key already in use is refused with a toast, and the editor stays open.
		assertEquals(add.getString(R.string.id_name_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		add.findViewById(R.id.btnCancel).performClick();
		assertTrue(add.isFinishing());
		// A cancel leaves the stored alarm and its list position under the old key.
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_CANCELED, shadowOf(add).getResultIntent());
		assertNotNull(main.storage.getCalendar("id_name_calendar1"));
		assertEquals("id_name_calendar1", main.calendarsList.get(1).key);

		// The sample alarm's time is this hour at :00, already past: OK switches it off.
		SimpleTrigger alarm = main.calendarsList.get(0);
		// Armed and given an action, so only its past time decides what OK does.
		alarm.state = 1;
		alarm.actions.add("id_name_action");
		main.storage.updateCalendar(alarm.key, alarm);
		edit = openEditor(main, 0);
		add = Robolectric.buildActivity(AcAddCalendar.class, edit.intent).setup().get();
		add.findViewById(R.id.btnOk).performClick();
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals(main.getString(R.string.alarm_off), ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.storage.getCalendar(alarm.key).state);
		// The list's own object is switched off as well as the stored copy.
		assertEquals(0, alarm.state);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void monthGridFollowsWeekStart() {
		// 1 September 2024 is a Sunday; the 10th is the picked day.
		long date = new GregorianCalendar(2024, Calendar.SEPTEMBER, 10, 15, 45).getTimeInMillis();
		// Sunday-first grid for September 2024, with the 10th as the picked day.
		AcCalendar sun = calendar(false, date);
		GridView grid = (GridView) sun.findViewById(R.id.gvCalendar);
		assertEquals(sun.getResources().getStringArray(R.array.week_sh_su)[0], text(sun.adapter.getView(0, null, grid)));
		assertEquals(42, sun.adapter.getCount());	// 30 days from the first cell, padded to 5 weeks
		// 1 September falls in the Sunday column, so no earlier days lead and it takes the first
		// day cell, position 7.
		assertEquals("1", text(sun.adapter.getView(7, null, grid)));
		// The 10th sits at 7 + 9 = 16; only the picked day gets a background, so its neighbour at
		// 17 has none.
		TextView picked = (TextView) sun.adapter.getView(16, null, grid).findViewById(R.id.tvPhotoDate);
		assertEquals("10", picked.getText().toString());
		assertNotNull(picked.getBackground());
		assertNull(((TextView) sun.adapter.getView(17, null, grid).findViewById(R.id.tvPhotoDate)).getBackground());

		AcCalendar mon = calendar(true, date);
		grid = (GridView) mon.findViewById(R.id.gvCalendar);
		assertEquals(mon.getResources().getStringArray(R.array.week_sh_mo)[0], text(mon.adapter.getView(0, null, grid)));
		// Monday first puts Sunday 1 September last, after six August days; 6 + 30 = 36 day cells
		// pad to 42, plus 7 headers gives 49.
		assertEquals(49, mon.adapter.getCount());
		TextView before = (TextView) mon.adapter.getView(7, null, grid).findViewById(R.id.tvPhotoDate);
		// The six leading days are 26 to 31 August at positions 7 to 12, drawn in item_off, and
		// the 1st follows at 13.
		assertEquals("26", before.getText().toString());
		assertEquals(mon.getResources().getColor(R.color.item_off), before.getCurrentTextColor());
		assertEquals("1", text(mon.adapter.getView(13, null, grid)));
		// Previous month across the year: January 2025 back to December 2024.
		AcCalendar jan = calendar(true, new GregorianCalendar(2025, Calendar.JANUARY, 5).getTimeInMillis());
		// 1 December 2024 is a Sunday, so with Monday first six November days, 25 to 30, lead and
		// position 7 shows "25".
		jan.findViewById(R.id.tvBtnPrev).performClick();
		assertEquals(DateFormat.format("MMMM yyyy", new GregorianCalendar(2024, Calendar.DECEMBER, 1)).toString(),
				jan.monthText.getText().toString());
		assertEquals("25", text(jan.adapter.getView(7, null, (GridView) jan.findViewById(R.id.gvCalendar))));
	}
}
