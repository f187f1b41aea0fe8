package ru.talnelor.triggerclockdemo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.CalendarAdapter;
import unnamed.CalendarItemClickListener;
import unnamed.CalendarNavClickListener;
import unnamed.TriggerRegistry;

/**
 * Экран выбора даты: сетка месяца, выбранный день возвращается в "cal_date"
 */
public class AcCalendar extends ActionBarActivity {

	/**
	 * СЕГОДНЯ, ВЫБРАННЫЙ ДЕНЬ И ПОКАЗАННЫЙ МЕСЯЦ - ВСЕ НА 00:00:00.000, ЧТОБЫ СОВПАДАТЬ С ЯЧЕЙКАМИ
	 */
	public Calendar today;
	public Calendar selectedDate;
	public Calendar shownMonth;
	
	/**
	 * НЕДЕЛЯ НАЧИНАЕТСЯ С ПОНЕДЕЛЬНИКА
	 */
	public boolean mondayFirst;
	
	/**
	 * ЗАГОЛОВОК МЕСЯЦА
	 */
	public TextView monthText;
	
	/**
	 * АДАПТЕР СЕТКИ ДНЕЙ
	 */
	public CalendarAdapter adapter;
	private SharedPreferences prefs;
	private GridView calendarGrid;
	
	private View.OnClickListener navClickListener = new CalendarNavClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new CalendarItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_calendar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.date);
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// "week" false or missing gives Sunday as first day of week, true gives Monday
		mondayFirst = prefs.getBoolean("week", false);
		today = new GregorianCalendar();
		toStartOfDay(today);
		selectedDate = new GregorianCalendar();
		// Without a "cal_date" extra, today is selected.
		selectedDate.setTimeInMillis(getIntent().getLongExtra("cal_date", today.getTimeInMillis()));
		toStartOfDay(selectedDate);
		shownMonth = (Calendar) selectedDate.clone();
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
		monthText = (TextView) findViewById(R.id.tvMonth);
		monthText.setText(DateFormat.format("MMMM yyyy", shownMonth));
		findViewById(R.id.tvBtnPrev).setOnClickListener(navClickListener);
		findViewById(R.id.tvBtnNext).setOnClickListener(navClickListener);
		calendarGrid = (GridView) findViewById(R.id.gvCalendar);
		adapter = new CalendarAdapter(this);
		calendarGrid.setAdapter(adapter);
		calendarGrid.setOnItemClickListener(itemClickListener);
	}

	private static void toStartOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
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
}
