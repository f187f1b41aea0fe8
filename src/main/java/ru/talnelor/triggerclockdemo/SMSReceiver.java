/*
 * Turns an incoming SMS broadcast into a TriggerService start of type 4, carrying the sender and
 * the joined message text. This happens only when a nonzero listeners count is saved in
 * preferences.
 */
package ru.talnelor.triggerclockdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver
{
	private SharedPreferences prefs;
	private String sender;
	private StringBuilder bodyText;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("SMSReceiver", "onReceive() ");
		if (intent == null || intent.getAction() == null) {
			return;
		}

		prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// A zero or missing listeners count means no trigger waits for SMS, so the message is
		// dropped before any parsing.
		if (prefs.getInt("listeners", 0) == 0) return;

		// Each PDU is one part of a possibly multipart message, and createFromPdu decodes them in
		// array order.
		Object[] pduArray = (Object[]) intent.getExtras().get("pdus");
		SmsMessage[] messages = new SmsMessage[pduArray.length];
		for (int i = 0; i < pduArray.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
		}
		Log.d("SMSReceiver", "onReceive() intent.getAction()=" + intent.getAction());
		Log.d("SMSReceiver", "onReceive() messages.length=" + messages.length);


		// The sender is read from the first part only, so an empty pdus array would throw here.
		sender = messages[0].getDisplayOriginatingAddress();
		Log.d("SMSReceiver", "onReceive() sms_from=" + sender);
		bodyText = new StringBuilder();
		// The parts are joined, and the service is started once with the whole text.
		for (int i = 0; i < messages.length; i++) {
			bodyText.append(messages[i].getMessageBody());
			Log.d("SMSReceiver", "onReceive() bodyText.toString()=" + bodyText.toString());
		}

		Intent newIntent = new Intent(context, TriggerService.class);
		newIntent.putExtra("type", 4);
		newIntent.putExtra("code", 0);
		newIntent.putExtra("value1", sender);
		newIntent.putExtra("value2", bodyText.toString());
		context.startService(newIntent);
	}
}
