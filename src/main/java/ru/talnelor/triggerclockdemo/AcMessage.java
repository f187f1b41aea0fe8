/*
 * Shows an alarm message over the lock screen and reports how it ended. It holds a screen-bright
 * wake lock and reads the alarm's details from the launching intent. It then builds one of two
 * button layouts (styles 0 and 1) or the drawn AcMessageV34 surface (styles 2 and 3). A repeating
 * update task is posted on the shared handler and removed when the user exits or snoozes. Snoozing
 * adds its details to resultIntent, and onStop broadcasts that intent unless in sample mode or
 * dismissed, then releases the wake lock and logs a per-style event.
 */
package ru.talnelor.triggerclockdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import unnamed.ActionHelper;
import unnamed.ClockUpdater;
import unnamed.EventBuilder;
import unnamed.MessageButtonClickListener;
import unnamed.MessageViewUpdater;
import unnamed.SnoozeLongClickListener;
import unnamed.SnoozeReceiver;
import unnamed.TriggerRegistry;

public class AcMessage extends ActionBarActivity
{

    private SharedPreferences prefs;
    public TextView timeView;
    private Button exitButton, snoozeButton;
    private TextView messageText, logView;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public ActionHelper actionHelper;
	public Intent resultIntent;
	public static String activityName;
	public Bundle extras;
	public boolean dismissed = false;
	
	int screenWidth;
	int screenHeight;
	private boolean wifiClose;
    private boolean sampleMode;
    
    private Runnable updateTask;
    public Calendar snoozeTime;
    private long eventTime;
    String caption = "message";
    int messageStyle;
    private int messageType;
    public SimpleDateFormat timeFormat;
    public AcMessageV34 messageView;
    private String idName = "";    
    
    public Handler handler = new Handler();
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
	private BroadcastReceiver receiver = new SnoozeReceiver(this);


 	@Override
 	protected void onCreate (Bundle savedInstanceState)
 	{
 		super.onCreate (savedInstanceState);
 		
 		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Released in onStop, and only if still held.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AcMessage");
        if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
 		
 		// надо еще экран включить
 		Window window = getWindow();
		// setFlags(flags, mask) with the same value as both arguments turns all four bits on:
		// dismiss keyguard, show when locked, turn screen on and keep it on.
		window.setFlags (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
 			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
 			WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
 			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Read before the style switch because the AcMessageV34 constructor copies screenWidth and
		// screenHeight.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
 		
        // "kk" is hour of day 1–24, so midnight prints as 24:00:00.
        timeFormat = new SimpleDateFormat("kk:mm:ss", Locale.getDefault());

		dismissed = false;
		prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		wifiClose = prefs.getBoolean("wifi", false);
		
 		// Static, and used as the action of the IntentFilter below, so a broadcast whose action is
 		// this class name reaches the snooze receiver.
 		activityName = getClass().getName();
 		// Built once here; finishWithSnooze and onStop add extras to this same object before it is
 		// sent.
 		resultIntent = new Intent(TriggerService.filterAction);
 		idName = getIntent().getStringExtra("id_name");
 		caption = getIntent().getStringExtra("caption");
		sampleMode = getIntent().getBooleanExtra("sample", false);
 		// Defaults to now when "sn_time" is missing. Only its MINUTE field is shown in labels, so
 		// a value at 10:15 shows "+15".
 		snoozeTime = new GregorianCalendar();
 		snoozeTime.setTimeInMillis(getIntent().getLongExtra("sn_time", System.currentTimeMillis()));
 		eventTime = getIntent().getLongExtra("time", System.currentTimeMillis());
 		messageType = getIntent().getIntExtra("type", 0);

		messageStyle = getIntent().getIntExtra("id_mess", 0);
		
		// Caption, snoozeTime and messageStyle must already be set here, since AcMessageV34 reads
		// them in its constructor.
		switch (messageStyle) {
			case 0:
				setContentView(R.layout.ac_message1);
				initViews();
				break;
			case 1:
				setContentView(R.layout.ac_message2);
				initViews();
				break;
			case 2:
			case 3:
				messageView = new AcMessageV34(this);
				setContentView(messageView);
				updateTask = new MessageViewUpdater(this);
        		handler.postDelayed(updateTask, 100);
				break;
		}

		IntentFilter filter = new IntentFilter(activityName);
		// Stays registered until onDestroy unregisters it.
		registerReceiver(receiver, filter);

 	}
 	
 	@SuppressWarnings("deprecation")
	private void initViews() {

		// Must run after setContentView, because the findViewById calls below search the layout
		// just set.
		actionHelper = new ActionHelper(this, this);

        clickListener = new MessageButtonClickListener(this);
        longClickListener = new SnoozeLongClickListener(this);
        updateTask = new ClockUpdater(this);

        exitButton = (Button) findViewById(R.id.btnExit);
        exitButton.setOnClickListener (clickListener);
        snoozeButton = (Button) findViewById(R.id.btnSnooze);
        snoozeButton.setOnClickListener (clickListener);
        snoozeButton.setOnLongClickListener(longClickListener);
        // Two-line label, for example snooze text, newline, then "+15" and the minutes word.
        snoozeButton.setText(getString(R.string.snooze) + "\n+" + snoozeTime.get(Calendar.MINUTE) + " " + getString(R.string.min2));
        timeView = (TextView) findViewById(R.id.tvPhotoTime);
        messageText = (TextView) findViewById(R.id.tvMessage);
		messageText.setText(caption);
        logView = (TextView) findViewById(R.id.tvLog);
        // findViewById returns null when the chosen layout has no tvLog view.
        if (logView!=null) logView.setText(idName);
        handler.postDelayed (updateTask, 100);
		}

	
	public final void finishWithExit(){
        // Drops pending runs of the update task so it does not fire after finish.
        handler.removeCallbacks(updateTask);
		// Leaving dismissed false lets onStop still broadcast resultIntent.
		dismissed = false;	
		finish();
	}
	
	public final void finishWithSnooze() {
		handler.removeCallbacks(updateTask);
		// Only snooze extras go in here; onStop adds wifi, id_name and type and does the send.
		resultIntent.putExtra("snooze", true);
  		resultIntent.putExtra("sn_time", snoozeTime.getTimeInMillis());
  		resultIntent.putExtra("caption", caption);
  		resultIntent.putExtra("time", eventTime);
		dismissed = false;	 
		finish();	
	}

	@Override
	public void onBackPressed() {
		// Back counts as not dismissed, so onStop still broadcasts the result.
		dismissed = false;
	   super.onBackPressed();
	}

	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();		
	}
	
    @Override
 	protected void onResume() {
	    // Reposts the update task on every resume with a 100 ms delay.
	    handler.postDelayed (updateTask, 100);
 		super.onResume();
 	}
 
    @Override
 	protected void onStart() {
 		super.onStart();
 		// Paired with activityStop() at the end of onStop.
 		TriggerRegistry.getInstance(this).activityStart(this);
 	}
 
 	@Override
 	protected void onStop(){
 		// Sample mode never broadcasts; otherwise the intent carries the snooze extras only if
 		// finishWithSnooze ran first.
 		if (!sampleMode && !dismissed) {
 			resultIntent.putExtra("wifi", wifiClose);
 			resultIntent.putExtra("id_name", idName);
 			resultIntent.putExtra("type", messageType);
 			sendBroadcast(resultIntent);
		}
        if (wakeLock.isHeld()) {
        	wakeLock.release();
        }
        final TriggerRegistry registry = TriggerRegistry.getInstance(this);
        // One analytics event per style; tap styles are 0 and 1, swipe styles 2 and 3.
        switch (messageStyle) {
			case 0:
				registry.send(EventBuilder.createEvent("AcMessage", "Style", "Message tap 1", null).build());
				break;
			case 1:
				registry.send(EventBuilder.createEvent("AcMessage", "Style", "Message tap 2", null).build());
				break;
			case 2:
				registry.send(EventBuilder.createEvent("AcMessage", "Style", "Message swype 1", null).build());
				break;
			case 3:
				registry.send(EventBuilder.createEvent("AcMessage", "Style", "Message swype 2", null).build());
				break;
		}
        // Closes the pairing begun by activityStart in onStart.
        TriggerRegistry.getInstance(this).activityStop();
        
        super.onStop();
 	}

}
