/*
 * Robolectric tests of the action side of the app. Small helpers start activities, take the intent
 * each one started for a result, tap editor rows, fill or confirm the dialogs those rows open,
 * drive AcTime's keypad, and fire TriggerService for one key. The tests walk AcAddAction's rows
 * and check what AcMain stores, and run the music screen with its file picker. They also fire a
 * trigger and a timer and check every effect on the system services and on AcMain's lists, and
 * they pin down RadioStation's string forms.
 */
package ru.talnelor.triggerclockdemo;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.*;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import unnamed.*;

/** Actions: the editor's rows, the music screens, what a fired trigger runs, RadioStation's strings. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * setup runs the whole start sequence up to a resumed, visible activity.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Removes the next activity started for a result from the shadow's queue, so each call
	 * consumes one, and an empty queue throws NullPointerException.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** Taps a settings row and returns the dialog it opened. */
	static AlertDialog tap(FragmentActivity a, ListView lv, int pos) {
		// The row's view is null and its id equals the position; pending fragment transactions are
		// run so the dialog fragment is shown before it is looked up.
		lv.performItemClick(null, pos, pos);
		a.getSupportFragmentManager().executePendingTransactions();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void save(AlertDialog d) {
		// Idling the main looper runs whatever the Save handler posted before the caller checks
		// the result.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void pick(AlertDialog d, int item) {
		// Selects the item and then saves, for dialogs that need Save to apply the choice.
		shadowOf(d).clickOnItem(item);
		save(d);
	}

	/** Sets the dialog's views by (id, value) pairs and presses Save. */
	static void edit(AlertDialog d, Object... p) {
		// Arguments come as (id, value) pairs, so an odd count throws. A CheckBox is always
		// checked and its paired value is never read; any view not handled above must be an
		// EditText.
		for (int i = 0; i < p.length; i += 2) {
			View v = d.findViewById((Integer) p[i]);
			if (v instanceof Spinner) ((Spinner) v).setSelection((Integer) p[i + 1]);
			else if (v instanceof SeekBar) ((SeekBar) v).setProgress((Integer) p[i + 1]);
			else if (v instanceof CheckBox) ((CheckBox) v).setChecked(true);
			else ((EditText) v).setText((String) p[i + 1]);
		}
		save(d);
	}

	/** Runs AcTime as the caller started it, types the keys, returns its result. */
	static Intent time(Intent started, int... keys) {
		AcTime t = start(AcTime.class, started);
		// Keys are clicked in order: keys 0, 0, 1, 0 give the snooze value ending in :10:00
		// checked in the first test.
		for (int k : keys) t.findViewById(k).performClick();
		t.findViewById(R.id.btnOk).performClick();
		return shadowOf(t).getResultIntent();
	}

	/** Lets message 401 start TriggerQueueThread, waits for it, then runs what it posted. */
	static TriggerService fire(String key, int type) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// The key travels as the intent action and the type as an extra; startCommand uses flags 0
		// and start id 1.
		TriggerService s = Robolectric.buildService(TriggerService.class,
				new Intent(app, TriggerService.class).setAction(key).putExtra("type", type)).create().startCommand(0, 1).get();
		ShadowLooper.idleMainLooper();
		// Every live TriggerQueueThread is joined for at most 10 s, so the test cannot hang if one
		// keeps running.
		for (Thread th : Thread.getAllStackTraces().keySet())
			if (th instanceof TriggerQueueThread) th.join(10000);
		// This second idle runs the messages the thread posted to the main thread.
		ShadowLooper.idleMainLooper();
		return s;
	}

	@Test
	public void rowsEditTheirSettingsAndOkStoresThem() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ListView actions = (ListView) main.findViewById(R.id.lvActions);
		// Row 0 of the main list opens the editor for the first stored action.
		actions.performItemClick(null, 0, 0);
		Intent edit = next(main);
		AcAddAction add = start(AcAddAction.class, edit);
		ListView lv = (ListView) add.findViewById(R.id.lvAdd);

		// With key id_name_action1, OK shows the id_name_exists toast and the editor stays open;
		// renaming the key to act lets it save later.
		edit(tap(add, lv, 0), R.id.et1, "id_name_action1");
		add.findViewById(R.id.btnOk).performClick();
		assertEquals(add.getString(R.string.id_name_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		edit(tap(add, lv, 0), R.id.et1, "act");
		AlertDialog d = tap(add, lv, 1);
		d.findViewById(R.id.ib1).performClick();
		assertTrue(shadowOf(add).getNextStartedActivity().getBooleanExtra("sample", false)); // AcMessage as a sample
		// Spinner positions are stored as they are: 1 becomes captionOnOff and 2 becomes
		// messageStyle, as the stored RadioStation check below shows.
		edit(d, R.id.et1, "Wake", R.id.sp1, 1, R.id.sp2, 2);

		// Row 3's views come from a fresh getView call: checking cb1 enables snooze, and clicking
		// ll1 starts AcTime for the snooze time.
		View snooze = lv.getAdapter().getView(3, null, lv);
		((CheckBox) snooze.findViewById(R.id.cb1)).setChecked(true);
		snooze.findViewById(R.id.ll1).performClick();
		Intent ti = next(add);
		// The AcTime result is fed back as the editor's activity result for that same intent.
		shadowOf(add).receiveResult(ti, RESULT_OK, time(ti, R.id.tvBtn0, R.id.tvBtn0, R.id.tvBtn1, R.id.tvBtn0));
		assertTrue(add.values[3].endsWith(":10:00"));
		edit(tap(add, lv, 4), R.id.sb1, 5);

		View tt = lv.getAdapter().getView(5, null, lv);
		((CheckBox) tt.findViewById(R.id.cbDisableTT)).setChecked(true);
		tt.findViewById(R.id.btnTrigger).performClick();
		add.getSupportFragmentManager().executePendingTransactions();
		// Item 1 of the trigger picker selects id_name_trigger1, and the button then shows the
		// number of chosen triggers.
		pick(ShadowAlertDialog.getLatestAlertDialog(), 1);
		assertEquals(add.getString(R.string.trigger) + " (1)",
				((Button) lv.getAdapter().getView(5, null, lv).findViewById(R.id.btnTrigger)).getText().toString());

		// The pattern text is kept as typed, and the check box turns vibration on.
		edit(tap(add, lv, 6), R.id.et1, "0-500-", R.id.cb1, true);
		pick(tap(add, lv, 7), 0);
		String app = (String) add.appList.get(0);
		// Picked item indexes become the stored modes unchanged (2 for network, 3 for ringer, 3
		// for Wi-Fi), while values holds their display names.
		pick(tap(add, lv, 8), 2);
		pick(tap(add, lv, 9), 3);
		pick(tap(add, lv, 10), 3);
		// Spinner 2 with a number and a text shows as 123:hi; in the next row, spinner 1 stores
		// ringOnOff 1 with the number.
		edit(tap(add, lv, 11), R.id.sp1, 2, R.id.et1, "123", R.id.et2, "hi");
		edit(tap(add, lv, 12), R.id.sp1, 1, R.id.et1, "555");
		String[] v = add.values;
		assertEquals(asList("act", "Wake", "5", "0-500-", app, add.getString(R.string.disable),
				add.getString(R.string.silent), add.getString(R.string.switch1), "123:hi", "555"),
				asList(v[0], v[1], v[4], v[6], v[7], v[8], v[9], v[10], v[11], v[12]));

		add.findViewById(R.id.btnOk).performClick();
		// The editor's result goes back to AcMain, which stores the action under its new key, act.
		shadowOf(main).receiveResult(edit, RESULT_OK, shadowOf(add).getResultIntent());
		// Loaded back from storage rather than from the editor, so this checks what was actually
		// saved.
		RadioStation s = (RadioStation) main.storage.loadActionsByName(new ArrayList<>(asList("act"))).get(0);
		assertEquals(asList("Wake", 1, 2, true, add.snoozeTime.getTimeInMillis(), 5, true, asList("id_name_trigger1"),
				true, "0-500-", asList(app), 2, 3, 3, 2, "123", "hi", 1, "555"),
				asList(s.label, s.captionOnOff, s.messageStyle, s.snoozeEnabled, s.snoozeTime, s.snoozeCount, s.disableItems, s.triggerKeys, s.vibroOnOff,
						s.getIntervalsString(), s.apps, s.networkMode, s.ringerMode, s.wifiMode, s.smsOnOff, s.smsNumber, s.smsMessage,
						s.ringOnOff, s.ringNumber));

		// Cancel returns nothing and keeps the stored action.
		actions.performItemClick(null, 0, 0);
		edit = next(main);
		add = start(AcAddAction.class, edit);
		edit(tap(add, (ListView) add.findViewById(R.id.lvAdd), 0), R.id.et1, "other");
		add.findViewById(R.id.btnCancel).performClick();
		assertEquals(RESULT_CANCELED, shadowOf(add).getResultCode());
		// null data with RESULT_CANCELED must leave both the list and the storage as they were.
		shadowOf(main).receiveResult(edit, RESULT_CANCELED, null);
		assertEquals("act", main.actionsList.get(0).key);
		assertEquals(1, main.storage.loadActionsByName(new ArrayList<>(asList("act"))).size());
	}

	@Test
	public void musicScreenAndFilePickerReturnTheirSettings() throws Exception {
		// The folder holds a subfolder, an mp3 and a text file, to show which entries the picker
		// lists.
		File root = tmp.newFolder("music");
		new File(root, "sub").mkdir();
		File song = new File(root, "song.mp3");
		song.createNewFile();
		new File(root, "notes.txt").createNewFile();
		String songPath = song.getCanonicalPath();
		// Registered under the canonical path with a 5000 ms duration so the preview player can
		// prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songPath), new ShadowMediaPlayer.MediaInfo(5000, 0));
		AcAddAction add = start(AcAddAction.class, new Intent(RuntimeEnvironment.getApplication(), AcAddAction.class)
				.putExtra("id_name", "a").putExtra("music_path", song.getPath()));
		((ListView) add.findViewById(R.id.lvAdd)).performItemClick(null, 2, 2);
		Intent mi = next(add);
		AcAddActionMusic music = start(AcAddActionMusic.class, mi);
		ListView ml = (ListView) music.findViewById(R.id.lvAdd);
		// Item 1 of the source dialog sets music_on_off to 1, which is shown as the file string.
		pick(tap(music, ml, 0), 1);

		ml.performItemClick(null, 1, 1);
		Intent pi = next(music);
		ActivityController<AcAddActionMusicPath> pc = Robolectric.buildActivity(AcAddActionMusicPath.class, pi).setup();
		AcAddActionMusicPath path = pc.get();
		ListView files = (ListView) path.findViewById(R.id.lvPath);
		MusicFileAdapter fa = AcAddActionMusicPath.getAdapter(path);
		// The text file is left out, and the subfolder comes first.
		assertEquals(asList(2, "sub", "song.mp3"), asList(fa.getCount(), fa.getItem(0), fa.getItem(1)));
		// a saved file that is gone opens its folder
		AcAddActionMusicPath gone = start(AcAddActionMusicPath.class, new Intent(pi).putExtra("music_path",
				new File(root, "gone.mp3").getPath()));
		assertEquals(2, AcAddActionMusicPath.getAdapter(gone).getCount());
		// The play icon on the song row starts a preview on the adapter's player.
		fa.getView(1, null, files).findViewById(R.id.ivMusic).performClick();
		assertTrue(fa.player.isPlaying());
		SeekBar volume = (SeekBar) path.findViewById(R.id.sbVolume);
		// Calling the listener directly sets the volume to 70, which comes back as music_v.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 70, true);
		// Entering the empty subfolder lists nothing; btnUp returns to the parent, where row 1 is
		// the song again.
		files.performItemClick(null, 0, 0);
		assertEquals(0, fa.getCount());
		path.findViewById(R.id.btnUp).performClick();
		files.performItemClick(null, 1, 1);
		path.findViewById(R.id.btnOk).performClick();
		Intent picked = shadowOf(path).getResultIntent();
		// Pausing and stopping the picker must stop the preview.
		pc.pause().stop();
		assertFalse(fa.player.isPlaying());
		shadowOf(music).receiveResult(pi, RESULT_OK, picked);

		edit(tap(music, ml, 2), R.id.et1, "http://radio.test/live");
		ml.performItemClick(null, 3, 3);
		Intent ti = next(music);
		// Keys 0, 0, 0, 1, 3, 0 come back as music_time 90 in the result below.
		shadowOf(music).receiveResult(ti, RESULT_OK,
				time(ti, R.id.tvBtn0, R.id.tvBtn0, R.id.tvBtn0, R.id.tvBtn1, R.id.tvBtn3, R.id.tvBtn0));
		// The seek bars give music_count 4 and music_pause 2.
		edit(tap(music, ml, 4), R.id.sb1, 4);
		edit(tap(music, ml, 5), R.id.sb1, 2);
		String[] v = music.values;
		assertEquals(asList(music.getString(R.string.file), "song.mp3", "http://radio.test/live", "4", "2"),
				asList(v[0], v[1], v[2], v[4], v[5]));

		music.findViewById(R.id.btnOk).performClick();
		Intent r = shadowOf(music).getResultIntent();
		// The path comes back in canonical form even though the screen was opened with
		// song.getPath().
		assertEquals(asList(1, songPath, "http://radio.test/live", 70, 90, 4, 2),
				asList(r.getIntExtra("music_on_off", 0), r.getStringExtra("music_path"), r.getStringExtra("music_http"),
						r.getIntExtra("music_v", 0), r.getIntExtra("music_time", 0), r.getIntExtra("music_count", 0),
						r.getIntExtra("music_pause", 0)));
		shadowOf(add).receiveResult(mi, RESULT_OK, r);
		// Back in AcAddAction, row 2 shows just the file name.
		assertEquals("song.mp3", add.values[2]);
	}

	@Test
	public void firedTriggerRunsEveryPartOfItsActions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The preferences are written before AcMain starts, so it reads them on create.
		app.getSharedPreferences("myPrefs", 0).edit().putInt("music_vt", 1).putBoolean("week", true).commit();
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		File song = tmp.newFile("alarm.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of each MediaPlayer created, so the alert player's stream and volume
		// can be checked.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		RadioStation a = main.actionsList.get(0), b = main.actionsList.get(1);
		a.captionOnOff = 1; a.label = "Wake"; a.vibroOnOff = true; a.setIntervals("0-300-100-");
		// music: play 3 s, twice, 1 s pause
		a.musicOnOff = 1; a.musicPath = song.getPath(); a.musicTime = 3; a.musicCount = 2; a.musicPause = 1;
		a.musicVolume = 65;	// the picker's volume, in percent
		a.snoozeEnabled = b.snoozeEnabled = false;
		a.smsOnOff = 2; a.smsNumber = "123"; a.smsMessage = "hi"; a.ringOnOff = 2; a.ringNumber = "555";
		a.apps.add(app.getPackageName());
		a.networkMode = 2; a.ringerMode = 3; a.wifiMode = 2; // airplane on, silent, Wi-Fi off
		// These are the items the fired action must switch on, as checked after firing.
		a.triggerKeys.add("id_name_trigger1"); a.timerKeys.add("id_name_timer"); a.listenerKeys.add("id_name_listener");
		main.storage.updateAction(a.key, a);
		b.captionOnOff = 0;
		main.storage.updateAction(b.key, b);
		DayScheduleItem t = main.triggers.get(0);
		t.actions.addAll(asList(a.key, b.key));
		// With only the first day set, this trigger's next alarm must fall on a Monday, which is
		// checked after firing.
		main.triggers.get(1).days = new boolean[] { true, false, false, false, false, false, false }; // Monday first
		main.storage.updateTrigger("id_name_trigger1", main.triggers.get(1));
		main.storage.updateTrigger(t.key, t);
		WifiManager wifi = app.getSystemService(WifiManager.class);
		// Wi-Fi starts on so that switching it off can be seen.
		wifi.setWifiEnabled(true);

		// Type 0 is used with a key from triggers; the timer below is fired with type 1.
		TriggerService service = fire(t.key, 0);
		assertEquals(asList(a.key, b.key), RadioStation.extractNames(service.currentItems));
		Map<String, Intent> started = new HashMap<>();
		// The intents are keyed by action; AcMessage's intent has no action, so String.valueOf
		// gives it the key "null".
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			started.put(String.valueOf(i.getAction()), i);
		assertEquals(AcMessage.class.getName(), started.get("null").getComponent().getClassName());
		assertEquals("Wake", started.get("null").getStringExtra("caption"));
		assertEquals("tel:555", started.get(Intent.ACTION_CALL).getDataString());
		assertEquals(AcMain.class.getName(), started.get(Intent.ACTION_MAIN).getComponent().getClassName());
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The interval text 0-300-100- becomes the vibration pattern 0, 300, 100 ms.
		assertArrayEquals(new long[] { 0, 300, 100 }, shadowOf(app.getSystemService(Vibrator.class)).getPattern());
		// Airplane mode is written to the system setting and announced by a broadcast with state
		// true.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "airplane_mode_on", 0));
		Intent airplane = null;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(i.getAction())) airplane = i;
		assertTrue(airplane.getBooleanExtra("state", false));
		assertEquals(AudioManager.RINGER_MODE_SILENT, app.getSystemService(AudioManager.class).getRingerMode());
		assertFalse(wifi.isWifiEnabled());
		// The listed items are switched on and AcMain's lists reloaded.
		assertEquals(asList(1, 1, 1), asList(main.triggers.get(1).state, main.timerTriggers.get(0).state,
				main.listenersList.get(0).enabled));
		Calendar on = null;
		// The alarm for id_name_trigger1 is found by the action of its saved PendingIntent.
		for (ShadowAlarmManager.ScheduledAlarm al : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if ("id_name_trigger1".equals(shadowOf(al.operation).getSavedIntent().getAction())) {
				on = Calendar.getInstance();
				on.setTimeInMillis(al.triggerAtTime);
			}
		assertEquals(Calendar.MONDAY, on.get(Calendar.DAY_OF_WEEK));
		assertEquals(on.getTimeInMillis(), main.storage.getTrigger("id_name_trigger1").time);

		// A volume of 65 percent reaches the player as 0.65.
		assertEquals(AudioManager.STREAM_MUSIC, players.get(0).getTheAudioStreamType());
		assertEquals(0.65f, players.get(0).getLeftVolume(), 0.001);
		assertTrue(service.alertPlayer.isPlaying());
		// With musicTime 3, musicPause 1 and musicCount 2, the player plays for 3 s, is silent for
		// 1 s, plays again for 3 s and then stops, with the queue no longer running.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(service.alertPlayer.isPlaying());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(service.alertPlayer.isPlaying());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(service.alertPlayer.isPlaying());
		assertFalse(service.queueRunning);

		// A fired timer's action with "switch off" set switches its items off; the lists follow.
		b.disableItems = true;
		b.triggerKeys.add("id_name_trigger1");
		b.timerKeys.add("id_name_timer");
		main.storage.updateAction(b.key, b);
		TimerItem timer = main.timerTriggers.get(1);
		timer.actions.add(b.key);
		main.storage.updateTimer(timer.key, timer);
		// The timer's action has disableItems set, so the same trigger and timer go back to state
		// 0.
		assertFalse(fire(timer.key, 1).queueRunning);
		assertEquals(asList(0, 0), asList(main.triggers.get(1).state, main.timerTriggers.get(0).state));
	}

	@Test
	public void radioStationStringForms() {
		RadioStation s = new RadioStation("k", "c");
		// A null trigger list prints as an empty string.
		s.triggerKeys = null;
		s.timerKeys.add("a");
		RadioStation.parseTimerKeys(s, "b;c"); // appends; text after the last ";" is dropped
		RadioStation.parseListenerKeys(s, "x;;y;"); // stops at the empty item
		RadioStation.parseListenerKeys(s, "z"); // too short
		// Each key is printed followed by a semicolon.
		assertEquals(asList("", "a;b;", "x;"), asList(s.getTriggerKeysString(), s.getTimerKeysString(), s.getListenerKeysString()));
		s.apps.add("old");
		s.setApps("p;q;r"); // replaces the list
		assertEquals("p;q;", s.getAppsString());

		// The default intervals are five values: 0 followed by 200 four times.
		assertEquals("0-200-200-200-200-", s.getIntervalsString());
		s.setIntervals("7"); // too short: kept
		assertEquals(5, s.intervals.length);
		s.setIntervals("30-500"); // only dash-terminated numbers count
		assertArrayEquals(new long[] { 30 }, s.intervals);
		// A leading dash gives an empty first item and an empty array.
		s.setIntervals("-5-");
		assertEquals(0, s.intervals.length);
		try {
			// A non-numeric item throws NumberFormatException.
			s.setIntervals("a-");
			fail();
		} catch (NumberFormatException expected) {
		}
	}
}
