/*
 * Time entry screen: the start time comes from the intent's "time" extra, a TimeDigitInput is
 * built from it, and six TextViews mirror its digits as hours, minutes and seconds. Keypad clicks
 * go to a listener object that receives this activity. OK copies hour, minute and second from the
 * input onto the original calendar and returns its milliseconds under "time"; Cancel returns no
 * data.
 */
package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import unnamed.TimeDigitInput;
import unnamed.TimeKeypadListener;

public class AcTime extends ActionBarActivity {
	private Calendar calendar;
	public TimeDigitInput timePicker;
	/**
	 * Ordered H1, H2, M1, M2, S1, S2; view i shows timePicker.digits[i].
	 */
	public ArrayList timeViews;
	
	// слушателя
	private View.OnClickListener keyClickListener = new TimeKeypadListener(this);
	
	/**
	 * Walks the views in order, writing digit i into view i, so digits must have at least as many
	 * entries as there are views.
	 */
	public final void refreshDigits() {
		int i = 0;
		final Iterator it = timeViews.iterator();
		
		while (it.hasNext()) {
			TextView tv = (TextView)it.next();
			
			tv.setText(String.valueOf(timePicker.digits[i]));
			
			i++;
		}
	}
	
	/**
	 * Views before timePicker.position get the active color, the rest the inactive one; e.g.
	 * position 2 marks both hour digits active and the four minute and second digits inactive.
	 */
	public final void refreshColors() {
		for (int i = 0; i < timePicker.position; i++) {
			TextView tv = (TextView)timeViews.get(i);
			
			tv.setTextColor(getResources().getColor(R.color.dialog_time_tv_active));
		}
		
		for (int i = timePicker.position; i < timePicker.digits.length; i++) {
			TextView tv = (TextView)timeViews.get(i);
			
			tv.setTextColor(getResources().getColor(R.color.dialog_time_tv_not_active));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnOk:
				// Only the time of day is replaced; the date already in calendar is kept.
				calendar.set(Calendar.HOUR_OF_DAY, timePicker.toCalendar().get(Calendar.HOUR_OF_DAY));
				calendar.set(Calendar.MINUTE, timePicker.toCalendar().get(Calendar.MINUTE));
				calendar.set(Calendar.SECOND, timePicker.toCalendar().get(Calendar.SECOND));

				final Intent result = new Intent();
				
				result.putExtra("time", calendar.getTimeInMillis());
				
				setResult(RESULT_OK, result);
					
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_time);
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.time);
		getSupportActionBar().setSubtitle(getIntent().getStringExtra("title"));

		calendar = new GregorianCalendar();
		// Without the extra the default is a calendar set to 13:00 on the date that year 0, month
		// 0, day 0 normalizes to.
		calendar.setTimeInMillis(getIntent().getLongExtra("time", 
				(new GregorianCalendar(0, 0, 0, 13, 0)).getTimeInMillis()));
		
		((TextView)findViewById(R.id.tvBtn1)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn2)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn3)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn4)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn5)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn6)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn7)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn8)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn9)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn0)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtnX)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn00)).setOnClickListener(keyClickListener);
		((TextView)findViewById(R.id.tvBtn30)).setOnClickListener(keyClickListener);
		
	    timeViews = new ArrayList();
	    timeViews.add((TextView)findViewById(R.id.tvH1));
	    timeViews.add((TextView)findViewById(R.id.tvH2));
	    timeViews.add((TextView)findViewById(R.id.tvM1));
	    timeViews.add((TextView)findViewById(R.id.tvM2));
	    timeViews.add((TextView)findViewById(R.id.tvS1));
	    timeViews.add((TextView)findViewById(R.id.tvS2));
	    
	    // Built after timeViews is filled, because refreshDigits reads both.
	    timePicker = new TimeDigitInput(calendar, 0);
	    
	    refreshDigits();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
