/*
 * Settings screen: onCreate loads five options from the "myPrefs" store into public fields and
 * builds two parallel eight-entry arrays, menuTitles and menuValues, for the list adapter's rows.
 * Row taps go to a listener object that receives this activity. OK writes the fields back, sends
 * four events through the TriggerRegistry fetched in onStart and returns RESULT_OK; Cancel returns
 * RESULT_CANCELED without saving.
 */
package ru.talnelor.triggerclockdemo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.AboutDialog;
import unnamed.ActionWifiHolder;
import unnamed.EventBuilder;
import unnamed.PreferencesAdapter;
import unnamed.PreferencesItemClickListener;
import unnamed.TriggerRegistry;

public class AcPreferences extends ActionBarActivity {
	/**
	 * Static, filled in onCreate; null until this screen has been created once in the process.
	 */
	private static String appPackageName;
	private static String basePackageName = "ru.talnelor.triggerclock";
	private String versionName;
	public Bundle extras;
	public PreferencesAdapter adapter;
	public ActionWifiHolder musicTypeDialog;
	public AboutDialog aboutDialog;
	private ListView addList;
	public String[] menuTitles;
	public String[] menuValues;
	public String[] listenerModes;
	private SharedPreferences prefs;
	public String[] musicStreamTypes;
	public int musicType;
	public int clickedPosition;
	public boolean wifiClose;
	public boolean timerAutoOff;
	public boolean mondayFirst;
    public int listenerMode;
	public TriggerRegistry analytics;

	// слушатель
	private AdapterView.OnItemClickListener itemClickListener = new PreferencesItemClickListener(
			this);

	public static String getAppPackageName() {
		return appPackageName;
	}

	public static String getFullVersionPackageName() {
		return basePackageName;
	}

	/**
	 * Returns the versionName of this package, or an empty string when the lookup fails.
	 */
	private String getVersionName() {
		String result = "";

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			result = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Opens the store listing for the package through the market scheme and, when no app handles
	 * that scheme, retries with the store's web page.
	 */
	public final void openMarket(String _packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setData(Uri.parse("market://details?id=" + _packageName));

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_VIEW);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ _packageName));

			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_add);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setSubtitle(getString(R.string.preferences));

		appPackageName = getPackageName();
		extras = new Bundle();

		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		musicStreamTypes = getResources()
				.getStringArray(R.array.music_stream_type_a);
        musicType = prefs.getInt("music_vt", 0);

		// A stored index past the localized list falls back to 0 so menuValues can index
		// musicStreamTypes.
		if (musicType >= musicStreamTypes.length)
			musicType = 0;

        wifiClose = prefs.getBoolean("wifi", false);

        timerAutoOff = prefs.getBoolean("time", true);

        mondayFirst = prefs.getBoolean("week", false);

        // Used directly as an index into the three-entry listenerModes, so the stored value must
        // be 0, 1 or 2.
        listenerMode = prefs.getInt("listeners", 0);

        listenerModes = new String[] { getString(R.string.off),
                getString(R.string.on), getString(R.string.hidden) };

		versionName = getVersionName();

		menuTitles = new String[] { getString(R.string.music),
				getString(R.string.wifi), getString(R.string.timer),
				getString(R.string.week_p),
                getString(R.string.listener),
				getString(R.string.about),
				getString(R.string.questions1), getString(R.string.full_version1) };

		// Entry i is the caption shown with menuTitles[i], so both arrays must keep the same order
		// and length.
		menuValues = new String[] { musicStreamTypes[musicType],
				getString(R.string.wifi_close),
				getString(R.string.timer_update),
                getString(R.string.week_p_caption),
				listenerModes[listenerMode],
				getString(R.string.version) + versionName,
				getString(R.string.questions2),
				getString(R.string.full_version2) };

		addList = (ListView) findViewById(R.id.lvAdd);

		adapter = new PreferencesAdapter(getApplicationContext(), this);

		addList.setAdapter(adapter);

		addList.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();

		TriggerRegistry.getInstance(this).activityStart(this);

		// Fetched once here, so analytics is set before any button click reaches onClick.
		if (analytics == null) {
			analytics = TriggerRegistry.getInstance(this);
		}
	}

	@Override
	protected void onStop() {
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Writes the keys onCreate read, commits synchronously, then sends one event each for the
		// music, Wi-Fi, timer and week options, with booleans sent as 1 or 0.
		case R.id.btnOk:
			// Сохранить настройки
			SharedPreferences.Editor editor = prefs.edit();

			editor.putInt("music_vt", musicType);
			editor.putBoolean("wifi", wifiClose);
			editor.putBoolean("time", timerAutoOff);
            editor.putBoolean("week", mondayFirst);
            editor.putInt("listeners", listenerMode);

			editor.commit();

			// записать
			analytics
					.send(EventBuilder.createEvent("AcPreferences", "On save", "Music", (long) musicType)
							.build());
			analytics.send(EventBuilder
					.createEvent("AcPreferences", "On save", "Wi-Fi", wifiClose ? 1l : 0l)
					.build());
			analytics.send(EventBuilder
					.createEvent("AcPreferences", "On save", "Timer", timerAutoOff ? 1l : 0l)
					.build());
            analytics.send(EventBuilder
                    .createEvent("AcPreferences", "On save", "Week", mondayFirst ? 1l : 0l)
                    .build());

			setResult(RESULT_OK, null);

			finish();
			break;
		case R.id.btnCancel:
			setResult(RESULT_CANCELED, null);

			finish();
			break;
		default:
			break;
		}
	}
}
