/*
 * Shows an action's settings as a list of label and value rows, filled from the launching intent's
 * extras, and returns the edited settings in a result intent. onCreate copies the extras into
 * public fields, then builds two index-aligned arrays, values and labels, which the adapter and
 * the item click listener reach through the activity reference they are given. onActivityResult
 * writes changes from a child screen back into the fields and the matching values row, then
 * refreshes the list. onClick on OK checks the id name against the other actions before packing
 * the fields into extras, mostly under the keys they were read from; Cancel returns
 * RESULT_CANCELED with no data. onStart and onStop report the activity to TriggerRegistry as a
 * start/stop pair.
 */
package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AddActionItemClickListener;
import unnamed.ActionListAdapter;
import unnamed.ActionSmsHolder;
import unnamed.MultiChoiceDialog;
import unnamed.MessageSettingsDialog;
import unnamed.RingSettingsDialog;
import unnamed.ActionStore;
import unnamed.ActionWifiHolder;
import unnamed.TextInputDialog;
import unnamed.TriggerRegistry;
import unnamed.VibroSettingsDialog;

/**
 * Экран добавления и редактирования действия
 */
public class AcAddAction extends ActionBarActivity {

	/**
	 * ИМЯ (ИДЕНТИФИКАТОР) ДЕЙСТВИЯ
	 */
	public StringBuilder idNameBuilder;
	
	/**
	 * ЗАГОЛОВОК СООБЩЕНИЯ
	 */
	public StringBuilder captionBuilder;
	/**
	 * Id name as it was when the screen opened (values[0] after onCreate); the OK check compares
	 * it with the current name and it is returned as "id_name_old".
	 */
	private String oldIdName;
	
	/**
	 * ПУТИ К МУЗЫКАЛЬНЫМ ФАЙЛАМ
	 */
	public String musicPath, musicHttp;
	private File musicFile;
	private String musicLabel;
	/**
	 * musicOnOff picks the source: 0 off, 1 local file at musicPath, 2 musicHttp; the other values
	 * are carried through unchanged unless the music screen returns new ones.
	 */
	public int musicOnOff, musicVolume, musicTime, musicCount, musicPause;
	
	/**
	 * ВЫБРАННЫЙ ЭЛЕМЕНТ В СПИСКЕ, ПО-УМОЛЧАНИЮ -1
	 */
	public int selectedIndex;
	
	/**
	 * ФЛАГ РЕДАКТИРОВАНИЯ - ЕСЛИ ИСТИНА, ТО В РЕЖИМЕ РЕДАКТИРОВАНИЯ
	 */
	private boolean editMode;
	private SharedPreferences prefs;
	/**
	 * Text for the trigger row (index 5), built once in onCreate from trChannels.
	 */
	private String triggerSummary;
	public int smsOnOff;
	public String smsNumber;
	public String smsMessage;
	public int messageStyle;
	
	/**
	 * АДАПТЕР СПИСКА ПАРАМЕТРОВ
	 */
	public ActionListAdapter listAdapter;
	
	/**
	 * ЗАГОЛОВКИ СПИСКА
	 */
	public String[] labels;
	
	/**
	 * ЗНАЧЕНИЯ СПИСКА - ЭТО ОТОБРАЖАЕМЫЙ В СПИСКЕ ТЕКСТ ДЛЯ ПОЗИЦИЙ
	 */
	public String[] values;
	
	/**
	 * ПАРАМЕТРЫ ДЛЯ ПЕРЕДАЧИ ИЗ ЭТОГО ОКНА ОБРАТНО НА ФОРМУ - ВРЕМЯ СНУЗА
	 */
	public Calendar snoozeTime;
	private Toast toast;
	public Integer snoozeCount; 
	public String vibroIntervals;
	public boolean vibroOnOff;
	
	/**
	 * ВКЛЮЧЕН ИЛИ ВЫКЛЮЧЕН СНУЗ
	 */
	public Boolean snoozeEnabled;
	
	/**
	 * РЕЖИМ ЗАГОЛОВКА - ВЫКЛ/СВОЙ/ИЗ ТРИГГЕРА
	 */
	public int captionOnOff;
	public Bundle extras;
	
	public MessageSettingsDialog messageDialog;
	public TextInputDialog textDialog;
	public VibroSettingsDialog vibroDialog;
	public ActionStore seekBarDialog;
	public MultiChoiceDialog multiChoiceDialog;
	public RingSettingsDialog ringDialog;
	public ActionWifiHolder wifiHolder;
	
	public ActionSmsHolder smsHolder;
	/**
	 * Filled from the "actions", "listeners", "timers", "triggers" and channel extras; actionsList
	 * is what the OK duplicate-name check searches.
	 */
	public ArrayList actionsList, listenersList, timersList, triggersList, trChannels, tiChannels,
			liChannels;
	public PackageManager packageManager;
	public List<ApplicationInfo> installedPackages;
	public ArrayList appList, packageNames;
	public String ringNumber;
	public int ringOnOff, networkMode, wifiMode, ringerMode, listenerMode;
	public boolean disableTt;
	
	/**
	 * ПРИ ЗАПУСКЕ ИНИЦИАЛИЗИРОВАТЬ ПОЗИЦИИ СПИСКА ПРИ ПОМОЩИ ПОЛУЧЕННЫХ ИНТЕНТОВ
	 */
	@Override	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setSubtitle(R.string.app_name);
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Read from the "myPrefs" file under "listeners", 0 when absent.
		listenerMode = prefs.getInt("listeners", 0);
		// INVALID_POSITION (-1) marks that no row is selected yet.
		selectedIndex = AdapterView.INVALID_POSITION;
		extras = new Bundle();
		actionsList = getIntent().getStringArrayListExtra("actions");
		triggersList = getIntent().getStringArrayListExtra("triggers");
		timersList = getIntent().getStringArrayListExtra("timers");
		listenersList = getIntent().getStringArrayListExtra("listeners");
		trChannels = getIntent().getStringArrayListExtra("tr_ch");
		tiChannels = getIntent().getStringArrayListExtra("ti_ch");
		liChannels = getIntent().getStringArrayListExtra("li_ch");
		// Channel lists may be missing from the intent; empty lists keep the isEmpty call below
		// and the result extras from meeting null.
		if (trChannels == null)
			trChannels = new ArrayList();
		if (tiChannels == null)
			tiChannels = new ArrayList();
		if (liChannels == null)
			liChannels = new ArrayList();
		idNameBuilder = new StringBuilder();
		// If "id_name" is absent, append(null) adds the four characters "null", which then appear
		// in the row and the result; the same holds for "caption".
		idNameBuilder.append(getIntent().getStringExtra("id_name"));
		captionBuilder = new StringBuilder();
		captionBuilder.append(getIntent().getStringExtra("caption"));
		vibroIntervals = getIntent().getStringExtra("vibro");
		// "add_edit" only selects the title: true shows the edit title, false or absent the add
		// title.
		editMode = getIntent().getBooleanExtra("add_edit", false);
		getSupportActionBar().setTitle(editMode ? getString(R.string.edit_action) : 
			getString(R.string.add_action));
		triggerSummary = trChannels.isEmpty() ? getString(R.string.empty) : AcMain.listToString(trChannels);
		musicOnOff = getIntent().getIntExtra("music_on_off", 0);
		musicPath = getIntent().getStringExtra("music_path");
		musicHttp = getIntent().getStringExtra("music_http");
		musicVolume = getIntent().getIntExtra("music_v", 1);
		musicTime = getIntent().getIntExtra("music_time", 40);
		musicCount = getIntent().getIntExtra("music_count", 3);
		musicPause = getIntent().getIntExtra("music_pause", 1);
		snoozeEnabled = getIntent().getBooleanExtra("snooze", false);
		snoozeTime = new GregorianCalendar();
		// The default 300 is milliseconds since the epoch; the row shows this instant's hour,
		// minute and second in the calendar's time zone via formatTime.
		snoozeTime.setTimeInMillis(getIntent().getLongExtra("sn_time", 300L));
		snoozeCount = getIntent().getIntExtra("sn_count", 3);
		disableTt = getIntent().getBooleanExtra("disable_tt", false);
		vibroOnOff = getIntent().getBooleanExtra("vibro_on_off", false);
		appList = getIntent().getStringArrayListExtra("apps");
		ringNumber = getIntent().getStringExtra("ring_number");
		ringOnOff = getIntent().getIntExtra("ring_on_off", 0);
		smsOnOff = getIntent().getIntExtra("sms_on_off", 0);
		smsNumber = getIntent().getStringExtra("sms_number");
		smsMessage = getIntent().getStringExtra("sms_message");
		wifiMode = getIntent().getIntExtra("wifi", 0);
		networkMode = getIntent().getIntExtra("network_on_off", 0);
		ringerMode = getIntent().getIntExtra("ringer_mode", 0);
		if (appList == null)
			appList = new ArrayList();
		// Default 2 means the caption comes from the trigger, per getCaptionText.
		captionOnOff = getIntent().getIntExtra("caption_on_off", 2);
		messageStyle =	getIntent().getIntExtra("id_mess", 0);
		// Mode 1 builds a File from music_path, so that extra must be present in that mode; a mode
		// other than 0, 1 or 2 leaves musicLabel null.
		switch (musicOnOff) {
		case 0:
			musicLabel = getString(R.string.off);
			break;			
		case 1:
			musicFile = new File(musicPath);
			musicLabel = musicFile.getName();
			break;
		case 2:
			musicLabel = getString(R.string.music_http);
			break;
		}
		// Row order must match labels and the request codes used in onActivityResult: index 2 is
		// music and index 3 is snooze time, so request code 3 writes values[3] directly.
		values = new String[] {
			idNameBuilder.toString(),
			getCaptionText(),
			musicLabel,
			formatTime(),
			snoozeCount.toString(),
			triggerSummary,
			getVibroText(),
			getAppsText(),
			getNetworkText(),
			getRingerModeText(),
			getWifiText(),
			getSmsText(),
			getRingText()
		};
		oldIdName = values[0];
		labels = new String[] {
			getString(R.string.uid),
			getString(R.string.caption),
			getString(R.string.music),
			getString(R.string.snooze),
			getString(R.string.snooze_count),
			getString(R.string.trigger),			
			getString(R.string.vibro),
			getString(R.string.apps),
			getString(R.string.network),
			getString(R.string.ringer_mode),
			getString(R.string.wifi),
			getString(R.string.sms_send),
			getString(R.string.call)
		};
		actionListView = (ListView)findViewById(R.id.lvAdd);
		// The adapter receives this activity and is given no separate copy of the rows, so row
		// changes become visible after notifyDataSetChanged.
		listAdapter = new ActionListAdapter(getApplicationContext(), this);
		actionListView.setAdapter(listAdapter);
		actionListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onStart() {	
		super.onStart();
		// Paired with activityStop in onStop; each visible period is one start/stop pair.
		TriggerRegistry.getInstance(this).activityStart(this);
	}	

	@Override
	protected void onStop() {
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	private String formatTime() {
		return DateFormat.format("kk:mm:ss", snoozeTime).toString();
	}

	/**
	 * 0 gives the "off" text, 1 the user's own caption, 2 the "from trigger" text; any other value
	 * falls back to "off".
	 */
	public final String getCaptionText() {
		String captionText;
		switch (captionOnOff) {
		case 0:
			captionText = getString(R.string.caption_off);
			break;
		case 1:
			captionText = captionBuilder.toString();
			break;
		case 2:
			captionText = getString(R.string.caption_trigger);
			break;
		default:
			captionText = getString(R.string.caption_off);
			break;
		}
		return captionText;
	}
	
	/**
	 * 1 enable, 2 disable, 3 switch; 0 and any other value show "off". getWifiText uses the same
	 * mapping for wifiMode.
	 */
	public final String getNetworkText() {
		String s;
		switch (this.networkMode)
		{
		case 1:
			s = getString(R.string.enable);
			break;
		case 2:
			s = getString(R.string.disable);
			break;
		case 3:
			s = getString(R.string.switch1);
			break;
		default:
			s = getString(R.string.off);
			break;
		}
		return s;
	}	
	
	public final String getWifiText() {
		String s;
		switch (this.wifiMode)
		{
		case 1:
			s = getString(R.string.enable);
			break;
		case 2:
			s = getString(R.string.disable);
			break;
		case 3:
			s = getString(R.string.switch1);
			break;
		default:
			s = getString(R.string.off);
			break;
		}
		return s;
	}	
	
	/**
	 * 1 normal, 2 vibrate, 3 silent; other values show "off".
	 */
	public final String getRingerModeText() {
		String s;
		switch (this.ringerMode)
		{
		case 1:
			s = getString(R.string.normal);
			break;
		case 2:
			s = getString(R.string.vibrate);
			break;
		case 3:
			s = getString(R.string.silent);
			break;
		default:
			s = getString(R.string.off);
			break;
		}
		return s;
	}	
	
	public final String getRingText() {
		// Any non-zero ringOnOff shows the number itself, which may be null when "ring_number" was
		// not supplied.
		return (ringOnOff == 0) ? getString(R.string.off) : ringNumber;
	}
	
	public final String getSmsText() {
		// Number and message are joined with a colon, e.g. "123" and "hi" give "123:hi"; a null
		// part appears as "null".
		return (smsOnOff > 0) ? new StringBuilder(String.valueOf(smsNumber)).append(":").append(smsMessage).toString()
				: getString(R.string.off);
	}
	
	public final String getAppsText() {
		return (appList.size() > 0) ? AcMain.listToString(appList) : getString(R.string.empty);
	}
	
	public final String getVibroText() {
		return (vibroOnOff) ? vibroIntervals : getString(R.string.off);
	}
	
	/**
	 * Built at field initialization, before onCreate has filled any field, and given this activity
	 * so it can open the dialogs and child screens.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AddActionItemClickListener(this);
	private ListView actionListView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only RESULT_OK results change state; a cancelled child screen just reaches super.
		switch (resultCode)	{
		case RESULT_OK:
			switch (requestCode) {			
			// Reads the same extra keys the music screen returns from its OK button.
			case 2:
				this.musicPath = data.getStringExtra("music_path");
				this.musicHttp = data.getStringExtra("music_http");
				this.musicOnOff = data.getIntExtra("music_on_off", 0);
				this.musicVolume = data.getIntExtra("music_v", 1);
				this.musicTime = data.getIntExtra("music_time", 40);
				this.musicCount = data.getIntExtra("music_count", 3);
				this.musicPause = data.getIntExtra("music_pause", 1);
				switch (this.musicOnOff) {
				case 0:
					values[2] = getString(R.string.off);
					break;
				case 1:
					values[2] = new File(this.musicPath).getName();
					break;
				case 2:
					// Unlike onCreate, which shows a fixed label for mode 2, this shows the URL
					// itself.
					values[2] = this.musicHttp;
					break;
				}
				listAdapter.notifyDataSetChanged();	
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 3:
				// If "time" is missing, the fallback calendar has time 00:15:00, so the row shows
				// 00:15:00.
				snoozeTime.setTimeInMillis(data.getLongExtra("time",
						new GregorianCalendar(0, 0, 0, 0, 15).getTimeInMillis()));
				values[requestCode] = formatTime();
				listAdapter.notifyDataSetChanged();	
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}			
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnOk:			
			// When another action already uses the new name, a toast is shown and the screen stays
			// open with no result set.
			if (AcMain.idNameExists(oldIdName, values[0], actionsList)) {
				toast = Toast.makeText(this, R.string.id_name_exists, Toast.LENGTH_LONG);
				toast.show();
				break;
			}						
			Intent intent = new Intent();
			// Apart from "id_name_old", the extras use the keys onCreate read, so the caller can
			// read them back with the same code.
			intent.putExtra("id_name_old", oldIdName)
			.putExtra("id_name", idNameBuilder.toString())
			.putExtra("caption", captionBuilder.toString())
			.putExtra("caption_on_off", captionOnOff)
			.putExtra("id_mess", messageStyle)			
			.putStringArrayListExtra("tr_ch", trChannels)			
			.putStringArrayListExtra("ti_ch", tiChannels)
			.putStringArrayListExtra("li_ch", liChannels)
			.putExtra("disable_tt", disableTt)
			.putExtra("music_on_off", this.musicOnOff)			
			.putExtra("music_path", this.musicPath)
			.putExtra("music_http", this.musicHttp)
			.putExtra("music_v", this.musicVolume)
			.putExtra("music_time",  this.musicTime)
			.putExtra("music_count", this.musicCount)
			.putExtra("music_pause", this.musicPause)
			.putExtra("snooze", snoozeEnabled.booleanValue())
			.putExtra("sn_time", snoozeTime.getTimeInMillis())
			.putExtra("sn_count", snoozeCount.intValue())
			.putExtra("vibro_on_off", vibroOnOff)
			.putExtra("vibro", vibroIntervals)
			.putExtra("ring_on_off", ringOnOff)
			.putExtra("ring_number", ringNumber)
			.putExtra("sms_on_off", smsOnOff)
			.putExtra("sms_number", smsNumber)
			.putExtra("sms_message", smsMessage)
			.putExtra("wifi", wifiMode)
			.putExtra("network_on_off", networkMode)
			.putExtra("ringer_mode", ringerMode)
			.putStringArrayListExtra("apps", appList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			// No data is returned; the caller only sees RESULT_CANCELED.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}	
}
