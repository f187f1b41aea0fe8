/*
 * Follows SMS listeners from AcMain's listener tab, through the AcAddListener editor, to
 * SMSReceiver and TriggerService. The listeners value in "myPrefs" decides whether the tab appears
 * and whether an incoming SMS starts the service. storeListener writes the sample listener
 * straight into TriggerDatabase, pdu builds raw SMS data for the receiver, and runService runs the
 * service and waits for its queue thread so that any AcMessage it starts can be read.
 */
package ru.talnelor.triggerclockdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ListenerItem;
import unnamed.TriggerDatabase;

/** SMS listeners: the tab, switching on, the editor, and an incoming SMS running the actions. */
@RunWith(RobolectricTestRunner.class)
public class SmsListenersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * 0 gives four tabs and makes the receiver start no service; 1 adds the fifth, listeners tab.
	 */
	private void setListenersPref(int value) {
		app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putInt("listeners", value).commit();
	}

	private AcMain startMain(int listenersPref) {
		setListenersPref(listenersPref);
		return Robolectric.buildActivity(AcMain.class).setup().get();
	}

	@Test
	public void listenersTabAndIconSwitchesListenerOnAndOff() {
		assertEquals(4, ((TabHost) startMain(0).findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		AcMain main = startMain(1);
		assertEquals(5, ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		ListView lv = (ListView) main.findViewById(R.id.lvListeners);

		// the sample listener has no actions: it stays off, and its icon takes the next tap
		View icon = lv.getAdapter().getView(0, null, lv).findViewById(R.id.ivMain);
		icon.performClick();
		assertEquals(main.getString(R.string.err_list_actions_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.storage.getListener("id_name_listener").enabled);
		assertTrue(icon.isClickable());

		// An action added to the in-memory list entry is enough for the next tap to switch the
		// listener on in storage, and a further tap switches it off.
		main.listenersList.get(0).actions.add("id_name_action");
		icon.performClick();
		assertEquals(1, main.storage.getListener("id_name_listener").enabled);
		icon.performClick();
		assertEquals(0, main.storage.getListener("id_name_listener").enabled);
	}

	/**
	 * Pending fragment transactions run so the dialog the click shows exists; the cast relies on
	 * lv's context being the hosting activity.
	 */
	private static AlertDialog openRow(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		((FragmentActivity) lv.getContext()).getSupportFragmentManager().executePendingTransactions();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The looper idles after confirming so work posted by the dialog reaches the editor's list.
	 */
	private static void typeAndSave(ListView lv, int pos, String text) {
		AlertDialog d = openRow(lv, pos);
		((EditText) d.findViewById(R.id.et1)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Rows are rebuilt through the adapter, so the tv2 texts reflect edits already applied.
	 */
	private static ArrayList<String> rowValues(ListView lv) {
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			values.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv2)).getText().toString());
		return values;
	}

	/**
	 * The request leaves through sent so the caller can return the editor's result on the same
	 * intent; 141 is the listener request code.
	 */
	private AcAddListener openEditor(AcMain main, ShadowActivity.IntentForResult[] sent) {
		ListView lv = (ListView) main.findViewById(R.id.lvListeners);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		sent[0] = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(141, sent[0].requestCode);
		return Robolectric.buildActivity(AcAddListener.class, sent[0].intent).setup().get();
	}

	@Test
	public void rowOpensEditorOkSavesCancelKeeps() {
		AcMain main = startMain(1);
		ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
		AcAddListener ed = openEditor(main, sent);
		ListView lv = (ListView) ed.findViewById(R.id.lvAdd);
		// Row order: key, label, type fixed at SMS, sender filter, text filter, actions.
		assertEquals(Arrays.asList("id_name_listener", main.getString(R.string.listener), "SMS", "", "",
				ed.getString(R.string.empty)), rowValues(lv));

		typeAndSave(lv, 0, "sms1");
		typeAndSave(lv, 1, "Wake");
		typeAndSave(lv, 3, "916");
		typeAndSave(lv, 4, "wake");
		AlertDialog d = openRow(lv, 5);
		// Checking the first entry of the action list and confirming links id_name_action.
		d.getListView().performItemClick(d.getListView().getAdapter().getView(0, null, d.getListView()), 0, 0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("sms1", "Wake", "SMS", "916", "wake", "id_name_action"), rowValues(lv));

		ed.findViewById(R.id.btnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ed).getResultCode());
		// Renaming to sms1 must replace the old key rather than add a second listener, with code
		// and enabled saved as 0.
		shadowOf(main).receiveResult(sent[0].intent, Activity.RESULT_OK, shadowOf(ed).getResultIntent());
		assertNull(main.storage.getListener("id_name_listener"));
		ListenerItem saved = main.storage.getListener("sms1");
		assertEquals(Arrays.asList("Wake", 0, 0, "916", "wake", Arrays.asList("id_name_action")),
				Arrays.asList(saved.label, saved.code, saved.enabled, saved.value1, saved.value2, saved.actions));

		ed = openEditor(main, sent);
		// Cancel after an edit keeps the stored sender filter 916.
		typeAndSave((ListView) ed.findViewById(R.id.lvAdd), 3, "000");
		ed.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ed).getResultCode());
		shadowOf(main).receiveResult(sent[0].intent, Activity.RESULT_CANCELED, shadowOf(ed).getResultIntent());
		assertEquals("916", main.storage.getListener("sms1").value1);
	}

	/** A GSM SMS-DELIVER PDU: no SMSC, international sender, 7-bit text. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// d holds the sender digits; its count, not a byte count, goes in the length byte.
		String d = from.substring(1);
		o.write(0);
		o.write(4);
		o.write(d.length());
		o.write(0x91);
		// Two digits per byte, the second in the high nibble; an odd last digit gets 15 above it,
		// so 79161234567 gives 0x97 first and 0xF7 last.
		for (int i = 0; i < d.length(); i += 2)
			o.write((i + 1 < d.length() ? d.charAt(i + 1) - '0' : 15) << 4 | d.charAt(i) - '0');
		o.write(0);
		o.write(0);
		o.write(new byte[] { 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		// The length byte counts characters, not packed bytes.
		o.write(text.length());
		int acc = 0, bits = 0;
		// Each character adds 7 bits above those still pending and every full byte leaves low end
		// first: for "up", 'u' waits, then 0x75 is written and the 6 leftover bits flush as 0x38.
		for (char c : text.toCharArray()) {
			acc |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, acc >>= 8)
				o.write(acc & 0xFF);
		}
		if (bits > 0) o.write(acc);
		return o.toByteArray();
	}

	/** Stores the sample listener with the given state and filters, linked to the first action. */
	private ListenerItem storeListener(int enabled, String value1, String value2) {
		TriggerDatabase db = new TriggerDatabase(app);
		ListenerItem l = (ListenerItem) db.loadListeners().get(0);
		// The first stored listener is edited and saved under its own key, so every call
		// overwrites one record; the returned item holds the key and label the service should
		// send.
		db.loadActions();
		l.actions.clear();
		l.actions.add("id_name_action");
		l.enabled = enabled;
		l.value1 = value1;
		l.value2 = value2;
		db.updateListener(l.key, l);
		db.close();
		return l;
	}

	/**
	 * The last service runService built, destroyed at the start of the next call.
	 */
	private ServiceController<TriggerService> service;

	/** Runs the service with the intent (the last one ends); the started AcMessage, or null when no action ran. */
	private Intent runService(Intent intent) throws InterruptedException {
		if (service != null) service.destroy();
		ServiceController<TriggerService> c = service = Robolectric.buildService(TriggerService.class, intent).create().startCommand(0, 1);
		// The first idle lets the service start its queue thread before the thread list is read,
		// the join waits for that thread's work, and the second idle delivers what it posted to
		// the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("TriggerQueueThread")) t.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Null means the run started no activity, which the filter test reads as the listener not
		// running.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void incomingSmsStartsServiceOnceWithWholeTextAndRunsMatchingListener() throws Exception {
		setListenersPref(1);
		ListenerItem l = storeListener(1, "916", "wake");
		// Two PDUs from one sender: the receiver must start TriggerService once, with type 4, the
		// sender as value1 and both parts joined as value2.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu("+79161234567", "Please wake"), pdu("+79161234567", " up") });
		new SMSReceiver().onReceive(app, sms);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TriggerService.class.getName(), started.getComponent().getClassName());
		assertEquals(Arrays.asList(4, "+79161234567", "Please wake up"), Arrays.asList(started.getIntExtra("type", -1),
				started.getStringExtra("value1"), started.getStringExtra("value2")));
		assertNull(shadowOf(app).getNextStartedService());

		Intent shown = runService(started);
		assertEquals(AcMessage.class.getName(), shown.getComponent().getClassName());
		assertEquals(Arrays.asList(l.key, l.label, 4), Arrays.asList(shown.getStringExtra("id_name"),
				shown.getStringExtra("caption"), shown.getIntExtra("type", -1)));

		// Snooze: its alarm runs the listener again on the same SMS
		ActivityController<AcMessage> m = Robolectric.buildActivity(AcMessage.class, shown).setup();
		m.get().findViewById(R.id.btnSnooze).performClick();
		m.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The snoozed alarm's saved intent is run as a fresh service start and must reach the same
		// listener.
		Intent snoozed = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(l.key, runService(snoozed).getStringExtra("id_name"));

		setListenersPref(0);
		new SMSReceiver().onReceive(app, sms);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void listenerRunsOnlyWhenOnAndItsFiltersAreContained() throws Exception {
		// state, sender filter, text filter, runs? — against sender +79161234567, text "Please wake up"
		Object[][] cases = {
			{ 1, "", "", true }, { 0, "", "", false },
			{ 1, "916", "", true }, { 1, "917", "", false }, { 1, "wake", "", false },
			{ 1, "", "wake", true }, { 1, "", "sleep", false }, { 1, "", "916", false },
			{ 1, "916", "wake", true }, { 1, "916", "sleep", false }, { 1, "917", "wake", false },
			{ 0, "916", "wake", false } };
		// Each case overwrites the listener and sends TriggerService the SMS intent directly,
		// skipping the receiver; a filter must appear inside its own field only, an empty filter
		// always passes, and an off listener never runs.
		for (Object[] k : cases) {
			storeListener((Integer) k[0], (String) k[1], (String) k[2]);
			Intent sms = new Intent(app, TriggerService.class).putExtra("type", 4).putExtra("code", 0)
					.putExtra("value1", "+79161234567").putExtra("value2", "Please wake up");
			assertEquals(Arrays.toString(k), k[3], runService(sms) != null);
		}
	}
}
