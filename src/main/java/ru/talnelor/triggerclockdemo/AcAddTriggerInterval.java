package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AddTriggerIntervalAdapter;
import unnamed.AddTriggerIntervalItemClickListener;
import unnamed.TriggerRegistry;

/**
 * Экран настройки интервала триггера: флаг, период, начало и конец
 */
public class AcAddTriggerInterval extends ActionBarActivity {

	/**
	 * ВКЛЮЧЕН ЛИ ИНТЕРВАЛ
	 */
	public boolean intervalNeed;

	/**
	 * ПЕРИОД, НАЧАЛО И КОНЕЦ ИНТЕРВАЛА
	 */
	public Calendar intervalTime, beginTime, endTime;

	public String[] itemTitles;
	public String[] itemValues;

	public AddTriggerIntervalAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.interval);
		getSupportActionBar().setSubtitle(getIntent().getCharSequenceExtra("title"));
		intervalNeed = getIntent().getBooleanExtra("interval_need", false);
		intervalTime = new GregorianCalendar();
		intervalTime.setTimeInMillis(getIntent().getLongExtra("interval", 0L));
		beginTime = new GregorianCalendar();
		beginTime.setTimeInMillis(getIntent().getLongExtra("interval_b", 0L));
		endTime = new GregorianCalendar();
		endTime.setTimeInMillis(getIntent().getLongExtra("interval_e", 0L));
		// Row 0 is the checkbox row and shows no value.
		itemTitles = new String[] {
			getString(R.string.interval_need),
			getString(R.string.interval_time),
			getString(R.string.interval_begin),
			getString(R.string.interval_end)
		};
		itemValues = new String[] {
			"",
			formatTime(intervalTime),
			formatTime(beginTime),
			formatTime(endTime)
		};
		listView = (ListView)findViewById(R.id.lvAdd);
		adapter = new AddTriggerIntervalAdapter(getApplicationContext(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddTriggerIntervalItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		TriggerRegistry.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	private String formatTime(Calendar c) {
		return DateFormat.format("HH:mm", c).toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The request code is the row: 1 period, 2 begin, 3 end.
			switch (requestCode) {
			case 1:
				intervalTime.setTimeInMillis(data.getLongExtra("time", intervalTime.getTimeInMillis()));
				itemValues[requestCode] = formatTime(intervalTime);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				beginTime.setTimeInMillis(data.getLongExtra("time", beginTime.getTimeInMillis()));
				itemValues[requestCode] = formatTime(beginTime);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				endTime.setTimeInMillis(data.getLongExtra("time", endTime.getTimeInMillis()));
				itemValues[requestCode] = formatTime(endTime);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnOk:
			Intent intent = new Intent();
			intent.putExtra("interval_need", intervalNeed)
			.putExtra("interval", intervalTime.getTimeInMillis())
			.putExtra("interval_b", beginTime.getTimeInMillis())
			.putExtra("interval_e", endTime.getTimeInMillis());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}
}
