package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.AddTriggerAdapter;
import unnamed.AddTriggerItemClickListener;
import unnamed.DayScheduleItem;
import unnamed.MultiChoiceDialog;
import unnamed.TextInputDialog;
import unnamed.TriggerRegistry;
import unnamed.WeekdayDialog;

/**
 * Экран добавления и редактирования триггера (по дням недели) или таймера
 */
public class AcAddTrigger extends ActionBarActivity {

	/**
	 * ИМЯ (ИДЕНТИФИКАТОР) И ЗАГОЛОВОК
	 */
	public StringBuilder idName, caption;
	private String oldIdName;

	/**
	 * ИСТИНА - ТАЙМЕР, ЛОЖЬ - ТРИГГЕР ПО ДНЯМ НЕДЕЛИ
	 */
	public boolean timerType;
	private boolean editMode;
	private SharedPreferences prefs;

	/**
	 * ВРЕМЯ СРАБАТЫВАНИЯ (ДЛЯ ТАЙМЕРА - ДЛИТЕЛЬНОСТЬ)
	 */
	public static Calendar timeCalendar;

	/**
	 * ВСЕ ДЕЙСТВИЯ И ВЫБРАННЫЕ ДЛЯ ЭТОГО ТРИГГЕРА
	 */
	public ArrayList actionNames, checkedActions;
	public ArrayList triggersList;

	/**
	 * ДНИ НЕДЕЛИ; weekDayList - КОПИЯ ДЛЯ ДИАЛОГА
	 */
	public boolean[] weekDays;
	public ArrayList weekDayList;
	public boolean mondayFirst;

	/**
	 * ИНТЕРВАЛ: ПЕРИОД, НАЧАЛО, КОНЕЦ И ФЛАГ
	 */
	public long interval, intervalBegin, intervalEnd;
	public boolean intervalNeed;

	public String[] itemTitles;
	public String[] itemValues;

	/**
	 * АДАПТЕР, КОТОРЫЙ ОБНОВЛЯЮТ ДИАЛОГИ
	 */
	public AddTriggerAdapter adapter;
	public TextInputDialog textDialog;
	public MultiChoiceDialog multiChoiceDialog;
	public WeekdayDialog weekDialog;
	private Toast toast;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setSubtitle(R.string.app_name);
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		mondayFirst = prefs.getBoolean("week", false);
		timerType = getIntent().getBooleanExtra("type", false);
		editMode = getIntent().getBooleanExtra("add_edit", false);
		if (!timerType)
			getSupportActionBar().setTitle(editMode ? R.string.edit_trigger : R.string.add_trigger);
		else
			getSupportActionBar().setTitle(editMode ? R.string.edit_timer : R.string.add_timer);
		idName = new StringBuilder();
		idName.append(getIntent().getStringExtra("id_name"));
		caption = new StringBuilder();
		caption.append(getIntent().getStringExtra("caption"));
		oldIdName = idName.toString();
		timeCalendar = new GregorianCalendar();
		timeCalendar.setTimeInMillis(getIntent().getLongExtra("time", timeCalendar.getTimeInMillis()));
		triggersList = getIntent().getStringArrayListExtra("triggers");
		actionNames = getIntent().getStringArrayListExtra("actions");
		checkedActions = getIntent().getStringArrayListExtra("ac_ch");
		String actionsText = checkedActions.isEmpty() ? getString(R.string.empty) : AcMain.listToString(checkedActions);
		if (!timerType) {
			weekDays = getIntent().getBooleanArrayExtra("week");
			// The dialog edits this copy; the adapter copies it back into weekDays.
			weekDayList = new ArrayList();
			for (boolean b : weekDays)
				weekDayList.add(b);
			interval = getIntent().getLongExtra("interval", 0L);
			intervalBegin = getIntent().getLongExtra("interval_b", 0L);
			intervalEnd = getIntent().getLongExtra("interval_e", 0L);
			intervalNeed = getIntent().getBooleanExtra("interval_need", false);
			itemTitles = new String[] {
				getString(R.string.uid),
				getString(R.string.caption),
				getString(R.string.time),
				getString(R.string.action),
				getString(R.string.week_days),
				getString(R.string.interval)
			};
			itemValues = new String[] {
				idName.toString(),
				caption.toString(),
				formatTime(),
				actionsText,
				DayScheduleItem.daysToString(weekDays),
				getIntervalText()
			};
		} else {
			itemTitles = new String[] {
				getString(R.string.uid),
				getString(R.string.caption),
				getString(R.string.time),
				getString(R.string.action)
			};
			itemValues = new String[] {
				idName.toString(),
				caption.toString(),
				formatTime(),
				actionsText
			};
		}
		listView = (ListView)findViewById(R.id.lvAdd);
		adapter = new AddTriggerAdapter(getApplicationContext(), this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddTriggerItemClickListener(this));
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

	private String formatTime() {
		return DateFormat.format("HH:mm:ss", timeCalendar).toString();
	}

	/**
	 * "period (begin - end)"
	 */
	private String getIntervalText() {
		return DateFormat.format("HH:mm", interval) + " (" + DateFormat.format("HH:mm", intervalBegin) + " - "
				+ DateFormat.format("HH:mm", intervalEnd) + ")";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				timeCalendar.setTimeInMillis(data.getLongExtra("time", timeCalendar.getTimeInMillis()));
				itemValues[2] = formatTime();
				adapter.notifyDataSetChanged();
				break;
			case 5:
				intervalNeed = data.getBooleanExtra("interval_need", intervalNeed);
				interval = data.getLongExtra("interval", interval);
				intervalBegin = data.getLongExtra("interval_b", intervalBegin);
				intervalEnd = data.getLongExtra("interval_e", intervalEnd);
				itemValues[5] = getIntervalText();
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
			if (AcMain.idNameExists(oldIdName, idName.toString(), triggersList)) {
				toast = Toast.makeText(this, R.string.id_name_exists, Toast.LENGTH_LONG);
				toast.show();
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("id_name_old", oldIdName)
			.putExtra("id_name", idName.toString())
			.putExtra("caption", caption.toString())
			.putExtra("time", timeCalendar.getTimeInMillis())
			.putStringArrayListExtra("ac_ch", checkedActions);
			if (!timerType) {
				intent.putExtra("week", weekDays)
				.putExtra("interval", interval)
				.putExtra("interval_b", intervalBegin)
				.putExtra("interval_e", intervalEnd)
				.putExtra("interval_need", intervalNeed);
			}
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
