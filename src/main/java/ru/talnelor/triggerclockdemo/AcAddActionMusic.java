/*
 * Edits an action's music settings in a six-row list and returns them to the screen that started
 * it, using the same music extra keys that AcAddAction sends and reads. onCreate fills fields from
 * the intent, converts the duration in seconds into a Calendar whose time fields hold it, resolves
 * the file path into a display name, and builds index-aligned values and labels rows for the
 * adapter. Child results update the file row (request code 1) or the duration row (request code 3)
 * in place. OK converts the Calendar back to seconds and packs every music field; Cancel returns
 * no data.
 */
package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.ActionStore;
import unnamed.HttpMusicDialog;
import unnamed.MusicItemClickListener;
import unnamed.MusicOptionAdapter;
import unnamed.TriggerRegistry;

/**
 * Экран настройки музыки действия
 */
public class AcAddActionMusic extends ActionBarActivity {

	/**
	 * ПУТИ К МУЗЫКАЛЬНЫМ ФАЙЛАМ
	 */
	public String musicPath, musicHttp;
	private File musicFile;
	private String displayName;
	public int musicOnOff, musicVolume, musicCount, musicPause;
	/**
	 * Duration in seconds from the intent; it only seeds musicDuration, and OK recomputes the
	 * seconds from that Calendar.
	 */
	private int musicTime;
	
	/**
	 * ВЫБРАННЫЙ ЭЛЕМЕНТ В СПИСКЕ, ПО-УМОЛЧАНИЮ -1
	 */
	public int selectedIndex = AdapterView.INVALID_POSITION;
	
	/**
	 * АДАПТЕР СПИСКА ПАРАМЕТРОВ
	 */
	public MusicOptionAdapter listAdapter;
	
	/**
	 * ЗАГОЛОВКИ СПИСКА
	 */
	public String[] labels;
	
	/**
	 * ЗНАЧЕНИЯ СПИСКА - ЭТО ОТОБРАЖАЕМЫЙ В СПИСКЕ ТЕКСТ ДЛЯ ПОЗИЦИЙ
	 */
	public String[] values;
	
	/**
	 * ПАРАМЕТРЫ ДЛЯ ПЕРЕДАЧИ ИЗ ЭТОГО ОКНА ОБРАТНО НА ФОРМУ - ДЛИТЕЛЬНОСТЬ МУЗЫКИ
	 */
	public Calendar musicDuration;
	
	/**
	 * Cached on the first onStart; null until then.
	 */
	public TriggerRegistry registry;
	public Bundle extras;
	
	public ActionStore seekBarDialog;
	public HttpMusicDialog httpDialog;	
	
	/**
	 * При запуске инициализировать позиции списка при помощи полученных интентов
	 */
	@Override	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.music);
		getSupportActionBar().setSubtitle(getIntent().getStringExtra("title"));
		extras = new Bundle();		
		musicOnOff = getIntent().getIntExtra("music_on_off", 0);
		musicPath = getIntent().getStringExtra("music_path");
		musicHttp = getIntent().getStringExtra("music_http");
		musicVolume = getIntent().getIntExtra("music_v", 1);
		musicTime = getIntent().getIntExtra("music_time", 40);
		musicCount = getIntent().getIntExtra("music_count", 3);
		musicPause = getIntent().getIntExtra("music_pause", 1);
		// The date is fixed and only the time fields matter; the lenient calendar rolls extra
		// seconds over, so 40 gives 00:00:40 and 90 gives 00:01:30.
		musicDuration = new GregorianCalendar(2014, Calendar.FEBRUARY, 1, 0, 0, musicTime);
		// Must run before values is built, because row 1 shows displayName.
		resolveMusicPath();
		// Row order must match labels and the request codes: code 1 writes values[1] (file) and
		// code 3 writes values[3] (duration).
		values = new String[] {
			getMusicModeText(),
			displayName,
			musicHttp,
			formatTime(),
			String.valueOf(musicCount),
			String.valueOf(musicPause)
		};
		labels = new String[] {
			getString(R.string.music),
			getString(R.string.file),
			getString(R.string.music_http),
			getString(R.string.duration),
			getString(R.string.count),
			getString(R.string.pause)
		};
		musicListView = (ListView)findViewById(R.id.lvAdd);
		listAdapter = new MusicOptionAdapter(getApplicationContext(), this);
		musicListView.setAdapter(listAdapter);
		musicListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Sets musicFile and displayName from musicPath, which becomes the storage root only when it is
	 * null. A directory is shown by its canonical path. A file is shown
	 * by its name, or by the full path when the name is one character or shorter.
	 */
	private void resolveMusicPath() {
		if (musicPath == null) {
			musicFile = Environment.getExternalStorageDirectory();
			try	{
				musicPath = musicFile.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			musicFile = new File(musicPath);								    	
		if (musicFile.isDirectory()) {
			try {
				// If getCanonicalPath fails, displayName keeps its previous value, which is null
				// on the first call.
				displayName = musicFile.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
		{
			displayName = musicFile.getName();
			displayName = (displayName.length() > 1) ? displayName : musicPath;
		}
	}

	@Override
	protected void onStart() {	
		super.onStart();
		TriggerRegistry.getInstance(this).activityStart(this);
		if (registry == null)
			registry = TriggerRegistry.getInstance(this);
	}	

	@Override
	protected void onStop() {
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	private String formatTime() {
		return DateFormat.format("kk:mm:ss", musicDuration).toString();
	}	
	
	public final String getPauseText() {
		return String.valueOf(this.musicPause);
	}
		
	public final String getCountText() {
		return String.valueOf(this.musicCount);
	}
	
	
	public final String getMusicModeText() {
		String s;
		switch (this.musicOnOff)
		{		
		case 0:
			s = getString(R.string.off);
			break;		
		case 1:
			s = getString(R.string.file);
			break;		
		case 2:
			s = getString(R.string.music_http);
			break;		
		// An unknown mode yields null, which the music row then shows.
		default: s = null;
		}
		return s;
	}

	private AdapterView.OnItemClickListener itemClickListener = new MusicItemClickListener(this);
	private ListView musicListView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		switch (resultCode)	{
		case RESULT_OK:
			switch (requestCode) {			
			case 1:
				// musicPath is replaced before resolveMusicPath so musicFile and displayName
				// follow the new choice; a null path falls back to the storage root.
				musicPath = data.getStringExtra("music_path");
				musicVolume = data.getIntExtra("music_v", 1);
				resolveMusicPath();
				values[requestCode] = displayName;
				listAdapter.notifyDataSetChanged();	
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case 3:
				// If "time" is missing, the fallback calendar has time 00:00:40, shown as
				// 00:00:40.
				musicDuration.setTimeInMillis(data.getLongExtra("time", 
				new GregorianCalendar(0, 0, 0, 0, 0, 40).getTimeInMillis()));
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
			Intent intent = new Intent();
			intent.putExtra("music_path", this.musicPath)
			.putExtra("music_http", this.musicHttp)
			.putExtra("music_on_off", this.musicOnOff)
			.putExtra("music_v", this.musicVolume)
			.putExtra("music_time",  musicDuration.get(Calendar.HOUR_OF_DAY) * 60 * 60 
			+ musicDuration.get(Calendar.MINUTE) * 60 + musicDuration.get(Calendar.SECOND))
			.putExtra("music_count", this.musicCount)
			.putExtra("music_pause", this.musicPause);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			// No data is returned, so the caller's onActivityResult leaves its music fields
			// unchanged.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}	
}
