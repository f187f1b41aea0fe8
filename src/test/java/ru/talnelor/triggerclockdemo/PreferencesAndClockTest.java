/*
 * Drives the preferences screen and the photo-frame clock through their views and checks what they
 * store and show. The preference tests change rows through list clicks and dialogs, press OK or
 * Cancel, and read the "myPrefs" file; the OK path then rebuilds AcMain and AcCalendar to see the
 * stored values applied. The clock tests choose a target and a setting with pick, move seek bars,
 * check the text views, then rebuild AcPhotoFrame to see the settings survive.
 */
package ru.talnelor.triggerclockdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesAndClockTest {

	/**
	 * The assertions expect the preferences screen to write its keys to this file and AcMain to
	 * read the listeners value from it.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * No view is offered for recycling, so the row is built from the adapter's current state.
	 */
	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/**
	 * A row click can show its dialog through a fragment; running the pending transactions makes
	 * that dialog exist before the latest one is fetched, otherwise an older dialog or null could
	 * come back.
	 */
	private static AlertDialog clickRow(AcPreferences p, ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, pos);
		p.getSupportFragmentManager().executePendingTransactions();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void preferencesFromMainMenuStoredOnOkTakeEffect() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		assertEquals(4, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		shadowOf(main).clickMenuItem(R.id.menuPreferences);
		// The request code 151 intent is reused both to build the screen and later to hand its
		// result back to AcMain.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(151, started.requestCode);
		AcPreferences p = Robolectric.buildActivity(AcPreferences.class, started.intent).setup().get();
		ListView lv = (ListView) p.findViewById(R.id.lvAdd);

		AlertDialog d = clickRow(p, lv, 0);
		// Item 2 confirmed with OK shows Ring on row 0 and, after the final OK, is stored as 2
		// under music_vt.
		shadowOf(d).clickOnItem(2);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Ring", ((TextView) row(lv, 0).findViewById(R.id.tvMain2)).getText().toString());
		// Rows 1 and 3 toggle through ll1 and row 2 through its cb1 check box; the final reads
		// expect wifi on, time off and week on.
		row(lv, 1).findViewById(R.id.ll1).performClick();
		row(lv, 2).findViewById(R.id.cb1).performClick();
		row(lv, 3).findViewById(R.id.ll1).performClick();
		// Row 4 cycles the listeners mode: unset reads off and one click gives on, stored as 1;
		// the cancel test shows a stored 2 reading hidden and stepping to off.
		TextView mode = (TextView) row(lv, 4).findViewById(R.id.tvMain2);
		assertEquals(p.getString(R.string.off), mode.getText().toString());
		lv.performItemClick(null, 4, 4);
		assertEquals(p.getString(R.string.on), mode.getText().toString());

		AlertDialog about = clickRow(p, lv, 5);
		assertTrue(about.isShowing());
		assertTrue(textOf(shadowOf(about).getView()).contains(p.getString(R.string.app_name)));
		assertTrue(textOf(shadowOf(about).getView()).contains("1.0"));
		assertEquals("Version 1.0", ((TextView) row(lv, 5).findViewById(R.id.tvMain2)).getText().toString());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		lv.performItemClick(null, 6, 6);
		assertEquals(Uri.parse("market://details?id=" + p.getPackageName()), shadowOf(p).getNextStartedActivity().getData());
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + AcPreferences.getFullVersionPackageName());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Web";
		// With checkActivities on, Robolectric throws for intents no activity resolves, so this
		// browser entry is what lets row 7 open the web page for the full version's package.
		shadowOf(p.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		lv.performItemClick(null, 7, 7);
		assertEquals(web, shadowOf(p).getNextStartedActivity().getData());

		// Each key is read back with a default opposite to its expected value, so a key that OK
		// failed to write makes the assertion fail.
		p.findViewById(R.id.btnOk).performClick();
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals(2, prefs().getInt("music_vt", 0));
		assertTrue(prefs().getBoolean("wifi", false));
		assertFalse(prefs().getBoolean("time", true));
		assertTrue(prefs().getBoolean("week", false));
		assertEquals(1, prefs().getInt("listeners", 0));

		// AcMain is expected to destroy itself on RESULT_OK; a fresh AcMain then has the fifth tab
		// and AcCalendar's first grid cell reads Mo, following week.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertTrue(main.isDestroyed());
		AcMain again = Robolectric.buildActivity(AcMain.class).setup().get();
		assertEquals(5, ((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		AcCalendar cal = Robolectric.buildActivity(AcCalendar.class).setup().get();
		GridView grid = (GridView) cal.findViewById(R.id.gvCalendar);
		assertEquals("Mo", textOf(grid.getAdapter().getView(0, null, grid)));
	}

	@Test
	public void cancelStoresNothingAndStoredIndexOutOfRangeFallsBack() {
		// 9 lies beyond the offered choices and 2 is the hidden mode, so the screen must fall back
		// to Alarm and show hidden.
		prefs().edit().putInt("music_vt", 9).putInt("listeners", 2).commit();
		AcPreferences p = Robolectric.buildActivity(AcPreferences.class).setup().get();
		ListView lv = (ListView) p.findViewById(R.id.lvAdd);
		assertEquals("Alarm", ((TextView) row(lv, 0).findViewById(R.id.tvMain2)).getText().toString());
		TextView mode = (TextView) row(lv, 4).findViewById(R.id.tvMain2);
		assertEquals(p.getString(R.string.hidden), mode.getText().toString());
		lv.performItemClick(null, 4, 4);
		assertEquals(p.getString(R.string.off), mode.getText().toString());

		// Item 3 is picked but the negative button discards it: musicType stays at the fallback 0,
		// neither 9 nor 3.
		AlertDialog d = clickRow(p, lv, 0);
		shadowOf(d).clickOnItem(3);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, p.musicType);
		// mondayFirst changes in memory only; Cancel must leave both seeded keys as they were and
		// write no week key.
		row(lv, 3).findViewById(R.id.ll1).performClick();
		assertTrue(p.mondayFirst);

		p.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
		assertEquals(9, prefs().getInt("music_vt", 0));
		assertEquals(2, prefs().getInt("listeners", 0));
		assertFalse(prefs().contains("week"));
	}

	@Test
	public void clockFromMainMenuTicksAndKeepsItsSettings() {
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menuPhotoFrame);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<AcPhotoFrame> c = Robolectric.buildActivity(AcPhotoFrame.class, intent).setup();
		AcPhotoFrame f = c.get();
		// Idling one second lets the clock's scheduled update run before its text is compared with
		// the current time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Date now = new Date(System.currentTimeMillis());
		assertEquals(new SimpleDateFormat("kk:mm:ss", Locale.getDefault()).format(now), f.timeView.getText().toString());
		assertEquals(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(now), f.dateView.getText().toString());

		// Target 0 drives timeView: setting 0 offers the corner buttons, and tvTopLeft gives left
		// and top gravity.
		pick(f, 0, 0);
		f.findViewById(R.id.tvTopLeft).performClick();
		assertEquals(Gravity.LEFT | Gravity.TOP, f.timeView.getGravity());
		// Setting 1 maps the two bars straight to left and top padding in pixels, 30 and 40 here.
		pick(f, 0, 1);
		((SeekBar) f.findViewById(R.id.sbPrefH)).setProgress(30);
		((SeekBar) f.findViewById(R.id.sbPrefV)).setProgress(40);
		assertEquals(30, f.timeView.getPaddingLeft());
		assertEquals(40, f.timeView.getPaddingTop());
		// showPref(null) hides the panel again before the next pick.
		f.showPref(null);
		pick(f, 0, 2);
		((SeekBar) f.findViewById(R.id.sbPrefFontSize)).setProgress(60);
		assertEquals(60 * f.getResources().getDisplayMetrics().scaledDensity, f.timeView.getTextSize(), 0.01);
		f.showPref(null);
		pick(f, 0, 3);
		((SeekBar) f.findViewById(R.id.sbColorRed)).setProgress(10);
		((SeekBar) f.findViewById(R.id.sbColorGreen)).setProgress(20);
		((SeekBar) f.findViewById(R.id.sbColorBlue)).setProgress(30);
		assertEquals(Color.rgb(10, 20, 30), f.timeView.getCurrentTextColor());
		f.showPref(null);
		// Target 1 with setting 4 lists nine date formats; position 8 is the one chosen.
		pick(f, 1, 4);
		ListView lv = (ListView) f.findViewById(R.id.lvPhotoPref);
		assertEquals(9, lv.getAdapter().getCount());
		lv.performItemClick(null, 8, 0);	// the full day name first
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis())),
				f.dateView.getText().toString());
		// After pause, stop and destroy, a new frame built from the same intent must return with
		// the gravity, padding, size, colour and both patterns chosen above.
		c.pause().stop().destroy();

		AcPhotoFrame next = Robolectric.buildActivity(AcPhotoFrame.class, intent).setup().get();
		assertEquals(Gravity.LEFT | Gravity.TOP, next.timeView.getGravity());
		assertEquals(30, next.timeView.getPaddingLeft());
		assertEquals(40, next.timeView.getPaddingBottom());
		assertEquals(60 * f.getResources().getDisplayMetrics().scaledDensity, next.timeView.getTextSize(), 0.01);
		assertEquals(Color.rgb(10, 20, 30), next.timeView.getCurrentTextColor());
		assertEquals("EEEE dd.MM.yyyy", next.dateFormat.toPattern());
		assertEquals("kk:mm:ss", next.timeFormat.toPattern());
	}

	@Test
	public void backgroundColourAndFormatListFollowTheTarget() {
		// On a fresh frame showPref(null) opens the list and position 2 alone shows the colour
		// bars, which tint the rlPhotoFrame background; a second showPref(null) hides them.
		AcPhotoFrame f = Robolectric.buildActivity(AcPhotoFrame.class).setup().get();
		f.showPref(null);
		ListView lv = (ListView) f.findViewById(R.id.lvPhotoPref);
		lv.performItemClick(null, 2, 0);
		assertEquals(View.VISIBLE, f.findViewById(R.id.llPhotoPrefColor).getVisibility());
		((SeekBar) f.findViewById(R.id.sbColorGreen)).setProgress(200);
		int bg = ((android.graphics.drawable.ColorDrawable) f.findViewById(R.id.rlPhotoFrame).getBackground()).getColor();
		assertEquals(200, Color.green(bg));
		f.showPref(null);
		assertEquals(View.INVISIBLE, f.findViewById(R.id.llPhotoPrefColor).getVisibility());

		// After date format 0 is picked, the time list has six entries, each previewing the
		// current time in its own pattern, position 1 being kk:mm.
		pick(f, 1, 4);
		lv.performItemClick(null, 0, 0);
		pick(f, 0, 4);
		assertEquals(6, lv.getAdapter().getCount());
		String shown = textOf(lv.getAdapter().getView(1, null, lv));
		lv.performItemClick(null, 1, 0);
		assertEquals("kk:mm", f.timeFormat.toPattern());
		assertEquals(f.timeFormat.format(new Date(System.currentTimeMillis())), shown);
	}

	/** Settings button, then the target row, then the setting row. */
	private static void pick(AcPhotoFrame f, int target, int setting) {
		f.findViewById(R.id.btnPhotoPref).performClick();
		ListView lv = (ListView) f.findViewById(R.id.lvPhotoPref);
		// Only the position tells rows apart; view and id are placeholders.
		lv.performItemClick(null, target, 0);
		lv.performItemClick(null, setting, 0);
	}

	/**
	 * Concatenates, depth first and with no separator, the text of every TextView under v; other
	 * leaves add nothing, so texts Version and 1.0 flatten to Version1.0.
	 */
	private static String textOf(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(textOf(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
