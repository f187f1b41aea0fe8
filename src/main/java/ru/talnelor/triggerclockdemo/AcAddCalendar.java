package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AddCalendarAdapter;
import unnamed.AddCalendarItemClickListener;
import unnamed.MultiChoiceDialog;
import unnamed.TextInputDialog;
import unnamed.TriggerRegistry;

/**
 * Экран редактирования будильника календаря
 */
public class AcAddCalendar extends ActionBarActivity {

	/**
	 * ИМЯ (ИДЕНТИФИКАТОР) И ЗАГОЛОВОК
	 */
	public StringBuilder idName;
	public StringBuilder caption;
	private String oldIdName;
	
	/**
	 * ВРЕМЯ БУДИЛЬНИКА - ВЫБРАННЫЙ ДЕНЬ В ВЫБРАННОЕ ВРЕМЯ СУТОК
	 */
	public Calendar alarmTime;
	
	/**
	 * ВСЕ ДЕЙСТВИЯ, ВЫБРАННЫЕ ДЕЙСТВИЯ, ИМЕНА ВСЕХ БУДИЛЬНИКОВ
	 */
	public ArrayList actionNames, checkedActions, calendarsList;
	
	/**
	 * ЗАГОЛОВКИ И ЗНАЧЕНИЯ СПИСКА
	 */
	public String[] itemTitles;
	public String[] itemValues;
	
	/**
	 * АДАПТЕР СПИСКА, ЕГО ОБНОВЛЯЮТ ДИАЛОГИ
	 */
	public AddCalendarAdapter adapter;
	public TextInputDialog textDialog;
	public MultiChoiceDialog multiChoiceDialog;
	private Toast toast;
	
	private AdapterView.OnItemClickListener itemClickListener = new AddCalendarItemClickListener(this);
	private ListView calendarListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.calendar);
		idName = new StringBuilder();
		idName.append(getIntent().getStringExtra("id_name"));
		caption = new StringBuilder();
		caption.append(getIntent().getStringExtra("caption"));
		alarmTime = new GregorianCalendar();
		alarmTime.setTimeInMillis(getIntent().getLongExtra("time", alarmTime.getTimeInMillis()));
		calendarsList = getIntent().getStringArrayListExtra("calendars");
		actionNames = getIntent().getStringArrayListExtra("actions");
		checkedActions = getIntent().getStringArrayListExtra("ac_ch");
		// Taken before any edit, so the duplicate check can skip this alarm's own name.
		oldIdName = idName.toString();
		// Row positions 2 and 3 are also the request codes of AcCalendar and AcTime.
		itemTitles = new String[] {
			getString(R.string.uid),
			getString(R.string.caption),
			getString(R.string.date),
			getString(R.string.time),
			getString(R.string.action)
		};
		// Row texts in the same order as itemTitles.
		itemValues = new String[] {
			idName.toString(),
			caption.toString(),
			formatDate(),
			formatTime(),
			getActionsText()
		};
		calendarListView = (ListView)findViewById(R.id.lvAdd);
		adapter = new AddCalendarAdapter(getApplicationContext(), this);
		calendarListView.setAdapter(adapter);
		calendarListView.setOnItemClickListener(itemClickListener);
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

	public final String formatDate() {
		return DateFormat.format("dd.MM.yyyy", alarmTime).toString();
	}

	public final String formatTime() {
		return DateFormat.format("kk:mm:ss", alarmTime).toString();
	}

	public final String getActionsText() {
		return checkedActions.isEmpty() ? getString(R.string.empty) : AcMain.listToString(checkedActions);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Calendar picked = new GregorianCalendar();
			switch (requestCode) {
			case 2:
				// The picked day keeps the alarm's time of day.
				picked.setTimeInMillis(data.getLongExtra("cal_date", alarmTime.getTimeInMillis()));
				alarmTime.set(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
						picked.get(Calendar.DAY_OF_MONTH));
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// The picked time of day keeps the alarm's day.
				picked.setTimeInMillis(data.getLongExtra("time", alarmTime.getTimeInMillis()));
				alarmTime.set(Calendar.HOUR_OF_DAY, picked.get(Calendar.HOUR_OF_DAY));
				alarmTime.set(Calendar.MINUTE, picked.get(Calendar.MINUTE));
				alarmTime.set(Calendar.SECOND, picked.get(Calendar.SECOND));
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		}
		// Results other than RESULT_OK leave every field unchanged.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnOk:
			if (AcMain.idNameExists(oldIdName, idName.toString(), calendarsList)) {
				toast = Toast.makeText(this, R.string.id_name_exists, Toast.LENGTH_LONG);
				toast.show();
				// When the name is already taken, the screen stays open and nothing is returned.
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("id_name_old", oldIdName)
			.putExtra("id_name", idName.toString())
			.putExtra("caption", caption.toString())
			.putExtra("time", alarmTime.getTimeInMillis())
			.putStringArrayListExtra("ac_ch", checkedActions);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			// A cancel carries no data.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}
}
