/*
 * Robolectric tests for the alarm message screen AcMessage and its drawn view AcMessageV34, each
 * started from a real TriggerService firing. fire() edits the seeded action and calendar in the
 * service's itemDatabase, starts the service with the alarm's intent and returns the activity the
 * service started; each test then builds AcMessage from that intent and presses its buttons or
 * touches the drawn view. The service field links fire() to later assertions, and settle() must
 * follow every step that hands work to the TriggerQueueThread, so that player, vibrator, wifi,
 * database and AlarmManager states are final when checked. Timeouts and snoozes are observed
 * through the shadow main looper clock and the shadow AlarmManager.
 */
package ru.talnelor.triggerclockdemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import unnamed.DrawThread;
import unnamed.RadioStation;
import unnamed.SimpleTrigger;
import unnamed.TriggerQueueThread;

/** The alarm message screen: its four styles, Exit, Snooze, the long-press snooze and the sample. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest {
	/**
	 * CAL is the seeded calendar alarm's key; MUSIC is the path the music tests register with
	 * ShadowMediaPlayer before firing.
	 */
	private static final String CAL = "id_name_calendar", MUSIC = "/sdcard/alarm.mp3";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by fire(); later assertions read its player, database and flags.
	 */
	private TriggerService service;

	/** Links the seeded action to the seeded calendar alarm and fires it as its alarm does; returns the started screen's intent. */
	private Intent fire(int style, int music, boolean vibro, int snoozeCount) throws Exception {
		// The intent matches the one a calendar alarm delivers, with the key as action and type 3;
		// only create() runs here, so the database can be edited before the command starts.
		ServiceController<TriggerService> sc = Robolectric.buildService(TriggerService.class,
				new Intent(app, TriggerService.class).setAction(CAL).putExtra("type", 3)).create();
		service = sc.get();
		RadioStation a = (RadioStation) service.itemDatabase.loadActions().get(0);
		// Sets caption, label, style, music, vibration and snooze count on the first seeded action
		// as each test needs, then stores it.
		a.captionOnOff = 1; a.label = "Wake up"; a.messageStyle = style; a.musicOnOff = music; a.musicPath = MUSIC;
		a.vibroOnOff = vibro; a.snoozeCount = snoozeCount;
		service.itemDatabase.updateAction(a.key, a);
		service.itemDatabase.loadCalendars();
		SimpleTrigger c = service.itemDatabase.getCalendar(CAL);
		// Links the action and arms the calendar (state 1) in storage before the command runs, so
		// the firing finds both.
		c.actions.add(a.key); c.state = 1;
		service.itemDatabase.updateCalendar(CAL, c);
		sc.startCommand(0, 1);
		settle();
		// Returns null if the firing started no activity; callers assert on its component.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the main looper and waits (bounded) for the service's queue thread. */
	private static void settle() throws InterruptedException {
		// Work can pass back and forth between the main looper and the queue thread, so three
		// rounds of idle then join are run; the 5 s bound keeps a stuck thread from hanging the
		// test.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t instanceof TriggerQueueThread) t.join(5000);
		}
	}

	private static void touch(AcMessageV34 v, int action, float x, float y) {
		// One pointer event at (x, y) with downTime 0 and no meta state, sent straight to the
		// drawn view's touch handling.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void firedCaptionOpensMessageInItsStyle() throws Exception {
		Intent shown = fire(0, 0, false, 0);
		assertEquals(AcMessage.class.getName(), shown.getComponent().getClassName());
		for (int style = 0; style < 4; style++) {
			// id_mess picks each of the four styles on the same fired intent, whatever the
			// action's messageStyle.
			AcMessage m = Robolectric.buildActivity(AcMessage.class, new Intent(shown).putExtra("id_mess", style)).setup().get();
			assertTrue((m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
			String clock = "\\d\\d:\\d\\d:\\d\\d";
			// Styles 0 and 1 are layouts with TextViews and buttons; styles 2 and 3 draw
			// everything on AcMessageV34.
			if (style < 2) {
				assertEquals("Wake up", ((TextView) m.findViewById(R.id.tvMessage)).getText().toString());
				// The clock is cleared and 200 ms of looper time run, so the check proves a posted
				// task refreshes it.
				m.timeView.setText("");
				ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
				assertTrue(m.timeView.getText().toString().matches(clock));
				// Before any choice the snooze button's label carries "+15".
				assertTrue(((Button) m.findViewById(R.id.btnSnooze)).getText().toString().contains("+15"));
				m.findViewById(R.id.btnExit).performClick();
				assertTrue(m.isFinishing());
				continue;
			}
			AcMessageV34 v = m.messageView;
			assertSame(v, ((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0));
			assertEquals("Wake up", v.messageLabel);
			v.timeLabel = "";
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			assertTrue(v.timeLabel.matches(clock));
			// Style 2 draws the clock above the message and style 3 below it.
			assertEquals(style == 2, v.timeY < v.messageY);
			if (style == 2) {
				touch(v, MotionEvent.ACTION_DOWN, v.exitX, v.exitY);
				// The move passes 2 px beyond the exit circle's move radius, which finishes the
				// screen without a snooze extra.
				touch(v, MotionEvent.ACTION_MOVE, v.exitStartX + v.exitMoveRadius + 2, v.exitStartY);
				assertTrue(m.isFinishing());
				assertFalse(m.resultIntent.hasExtra("snooze"));
			} else {
				touch(v, MotionEvent.ACTION_DOWN, v.snoozeX, v.snoozeY);
				// The snooze circle is dragged upward past its move radius, which finishes the
				// screen with snooze set to true.
				touch(v, MotionEvent.ACTION_MOVE, v.snoozeStartX, v.snoozeStartY - v.snoozeMoveRadius - 2);
				assertTrue(m.isFinishing());
				assertTrue(m.resultIntent.getBooleanExtra("snooze", false));
			}
		}
	}

	@Test
	public void dragReturnsUnlessPastMoveCircleAndDrawThreadStops() throws Exception {
		Intent shown = fire(2, 0, false, 0);
		AcMessage m = Robolectric.buildActivity(AcMessage.class, shown).setup().get();
		AcMessageV34 v = m.messageView;
		// both circles can be grabbed: neither lies inside the other
		assertTrue(Math.hypot(v.exitX - v.snoozeX, v.exitY - v.snoozeY) > v.exitRadius + v.snoozeRadius);
		// A drag that starts at (1, 1), outside both circles, moves neither one.
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_MOVE, v.width - 1, 1);
		assertEquals(v.exitStartX, v.exitX, 0);
		assertEquals(v.snoozeStartX, v.snoozeX, 0);
		float textX = v.snoozeTextX;
		// Grabbed 5 px off centre, the circle still follows, and it and its text shift by the
		// finger's offset: half the move radius here.
		touch(v, MotionEvent.ACTION_DOWN, v.snoozeX + 5, v.snoozeY);
		touch(v, MotionEvent.ACTION_MOVE, v.snoozeX + 5 + v.snoozeMoveRadius / 2, v.snoozeY);
		assertTrue(v.moving);
		assertEquals(v.snoozeStartX + v.snoozeMoveRadius / 2, v.snoozeX, 0.01);
		assertEquals(textX + v.snoozeMoveRadius / 2, v.snoozeTextX, 0.01);
		// Releasing inside the move circle puts the circle and text back at their start and clears
		// the drag flags.
		touch(v, MotionEvent.ACTION_UP, v.snoozeX + 5, v.snoozeY);
		assertEquals(v.snoozeStartX, v.snoozeX, 0);
		assertEquals(textX, v.snoozeTextX, 0.01);
		assertFalse(v.touchActive || v.moving || m.isFinishing());

		SurfaceHolder holder = v.getHolder();
		ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
		// Robolectric gives no real surface, so the fake holder's callbacks are called by hand;
		// surfaceCreated starts the DrawThread found below.
		for (SurfaceHolder.Callback cb : fake.getCallbacks()) cb.surfaceCreated(holder);
		DrawThread draw = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof DrawThread) draw = (DrawThread) t;
		assertNotNull(draw);
		// surfaceDestroyed runs on a helper thread with a bounded join, so a destroy that blocks
		// cannot hang the test.
		Thread stopper = new Thread(() -> { for (SurfaceHolder.Callback cb : fake.getCallbacks()) cb.surfaceDestroyed(holder); });
		stopper.start();
		stopper.join(5000);
		draw.join(1000);
		assertFalse(draw.isAlive());

		// with an align width the snooze circle mirrors the exit circle from the right edge
		java.lang.reflect.Field align = AcMessageV34.class.getDeclaredField("alignWidth");
		align.setAccessible(true);
		align.setFloat(v, v.width / 5f);
		v.layoutExitButton();
		v.layoutSnoozeButton();
		assertEquals(v.width - v.exitX, v.snoozeX, 0.01);
	}

	@Test
	public void exitStopsMusicAndVibrationAndEndsEvent() throws Exception {
		// Wifi is switched on with the "wifi" preference set; after Exit the service must have
		// left it off.
		app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("wifi", true).commit();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// A 60 s clip with no preparation delay, so the service's player reaches the playing state
		// on the fake clock.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent shown = fire(0, 1, true, 3);
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(service.alertPlayer.isPlaying());
		assertTrue(vibrator.isVibrating());
		SimpleTrigger cal = service.itemDatabase.getCalendar(CAL);
		// The calendar is put in state 2 by hand; Exit must bring it back to 0.
		cal.state = 2;
		service.itemDatabase.updateCalendar(CAL, cal);

		ActivityController<AcMessage> c = Robolectric.buildActivity(AcMessage.class, shown).setup();
		c.get().findViewById(R.id.btnExit).performClick();
		assertTrue(c.get().isFinishing());
		// Exit only finishes the activity, so its lifecycle is driven to destroy and settle() lets
		// the service complete.
		c.pause().stop().destroy();
		settle();
		assertFalse(service.alertPlayer.isPlaying());
		assertTrue(vibrator.isCancelled());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(0, service.itemDatabase.getCalendar(CAL).state);
		assertFalse(service.queueRunning);
		// the event is over: no timeout and no snooze alarm follow
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void snoozeSetsTriggerAgainAndLongPressPicksMinutes() throws Exception {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent shown = fire(0, 1, false, 3);
		// The snooze time is counted from this stored event time, not from the moment of the tap.
		long fired = service.lastEventTime;
		ActivityController<AcMessage> c = Robolectric.buildActivity(AcMessage.class, shown).setup();
		Button snooze = (Button) c.get().findViewById(R.id.btnSnooze);

		// a real long press: finger down, held, lifted; the lift does not also snooze
		long down = SystemClock.uptimeMillis();
		snooze.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The button is held for the long-press timeout plus 200 ms, so the long-click fires while
		// the finger is still down.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
		snooze.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		c.get().getSupportFragmentManager().executePendingTransactions();
		settle();
		// The long press already stops the music, yet the screen stays open while minutes are
		// picked.
		assertFalse(service.alertPlayer.isPlaying());
		assertFalse(c.get().isFinishing());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 5 of the list sets 5 minutes, as the "+5 " label checked below shows.
		shadowOf(d).clickOnItem(5);
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(snooze.getText().toString().contains("+5 "));

		snooze.performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		settle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Next alarm at the event time plus 5 × 60000 ms, with sn_counter 1 after the first
		// snooze.
		assertEquals(fired + 5 * 60000, alarm.triggerAtTime);
		Intent again = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CAL, again.getAction());
		assertTrue(again.getBooleanExtra("snooze", false));
		assertEquals(1, again.getIntExtra("sn_counter", 0));
		// State 2 is set both in storage and in AcMain's calendarsList.
		assertEquals(2, service.itemDatabase.getCalendar(CAL).state);
		for (SimpleTrigger t : main.calendarsList)
			if (t.key.equals(CAL)) assertEquals(2, t.state);
	}

	@Test
	public void timeoutClosesScreenAndSnoozesUpToSnoozeCount() throws Exception {
		Intent shown = fire(0, 0, false, 1);
		AcMessage m = Robolectric.buildActivity(AcMessage.class, shown).setup().get();
		// 41 seconds of looper time pass the screen's timeout, which closes it and schedules a
		// snooze.
		ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
		assertTrue(m.isFinishing());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		Intent again = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(1, again.getIntExtra("sn_counter", 0));
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);

		// The snooze intent is delivered straight to the service, as the AlarmManager would
		// deliver it.
		service.onStartCommand(again, 0, 2);
		settle();
		assertNotNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(41, TimeUnit.SECONDS);
		// With snoozeCount 1 already used, the second timeout schedules nothing.
		assertNull(alarms().getNextScheduledAlarm());
	}

	@Test
	public void sampleFromActionEditorSendsNothingToService() throws Exception {
		// A created but never started service exists, so any broadcast sent to it would be
		// recorded.
		Robolectric.buildService(TriggerService.class).create();
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ListView actions = (ListView) main.findViewById(R.id.lvActions);
		actions.performItemClick(actions.getAdapter().getView(0, null, actions), 0, 0);
		AcAddAction edit = Robolectric.buildActivity(AcAddAction.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		ListView rows = (ListView) edit.findViewById(R.id.lvAdd);
		// Row 1 of the action editor opens a dialog fragment whose ib1 button starts the sample
		// screen.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		edit.getSupportFragmentManager().executePendingTransactions();
		ShadowDialog.getLatestDialog().findViewById(R.id.ib1).performClick();
		Intent sample = shadowOf(edit).getNextStartedActivity();

		ActivityController<AcMessage> c = Robolectric.buildActivity(AcMessage.class, sample).setup();
		assertEquals(main.actionsList.get(0).label, ((TextView) c.get().findViewById(R.id.tvMessage)).getText().toString());
		c.get().findViewById(R.id.btnSnooze).performClick();
		c.pause().stop().destroy();
		settle();
		// Snooze on the sample must send no broadcast with TriggerService.filterAction.
		for (Intent b : shadowOf(app).getBroadcastIntents())
			assertNotEquals(TriggerService.filterAction, b.getAction());
	}
}
