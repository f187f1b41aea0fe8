package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import unnamed.MusicFileAdapter;
import unnamed.PathItemClickListener;
import unnamed.PathSeekBarListener;
import unnamed.TriggerRegistry;

/**
 * Экран выбора музыкального файла
 */
public class AcAddActionMusicPath extends ActionBarActivity {

	/**
	 * СОХРАНЕННЫЙ ФАЙЛ (ИЛИ ПАПКА), С НЕГО НАЧИНАЕТСЯ ПРОСМОТР
	 */
	public File musicFile;
	
	/**
	 * ТЕКУЩАЯ ПАПКА
	 */
	public TextView pathText;
	
	/**
	 * ГРОМКОСТЬ, 0-100
	 */
	public int volume;
	
	/**
	 * АДАПТЕР СПИСКА ФАЙЛОВ
	 */
	private MusicFileAdapter fileAdapter;
	private ListView fileListView;
	private SeekBar volumeBar;
	
	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new PathSeekBarListener(this);

	public static MusicFileAdapter getAdapter(AcAddActionMusicPath activity) {
		return activity.fileAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_action_music_path);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.file);
		String musicPath = getIntent().getStringExtra("music_path");
		// Without a path, browsing starts at the storage root.
		if (musicPath == null)
			musicFile = Environment.getExternalStorageDirectory();
		else
			musicFile = new File(musicPath);
		volume = getIntent().getIntExtra("music_v", 1);
		pathText = (TextView)findViewById(R.id.tvPath);
		// The adapter sets the subtitle, so it is built after the layout.
		fileAdapter = new MusicFileAdapter(getApplicationContext(), this);
		fileAdapter.player.setVolume(volume);
		try {
			pathText.setText(fileAdapter.currentDir.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		fileListView = (ListView)findViewById(R.id.lvPath);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(itemClickListener);
		volumeBar = (SeekBar)findViewById(R.id.sbVolume);
		volumeBar.setProgress(volume);
		volumeBar.setOnSeekBarChangeListener(seekBarListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TriggerRegistry.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		// The preview stops when the screen goes.
		fileAdapter.player.stop();
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnUp:
			fileAdapter.upOneLevel();
			break;
		case R.id.btnOk:
			Intent intent = new Intent();
			intent.putExtra("music_path", fileAdapter.getSelectedPath())
			.putExtra("music_v", volume);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			// A cancel carries no data, so the caller keeps its own path and volume.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}
}
