/*
 * Handles a tap on an action row in the main screen. It copies that action's settings into intent
 * extras, along with the keys of every trigger, timer and listener and the names of all actions,
 * then opens the action editor for a result. The tapped index is stored on the activity before
 * launch, and the result arrives under request code 121, so the activity can match the returned
 * data to this entry. Each field is read again from actionsList.get(position) rather than from one
 * local copy.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddAction;
import ru.talnelor.triggerclockdemo.AcMain;

/**
 * Opens AcAddAction to edit the tapped entry of activity.actionsList and passes every field of
 * that entry as an extra.
 */
public final class ActionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Main activity that supplies the lists read here and starts the editor; it is held for the
     * listener's whole lifetime.
     */
    private AcMain activity;
    public ActionItemClickListener(AcMain ac) {
        this.activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before launching so the result can later be applied to this index. position must
        // be a valid index into actionsList, or get() throws.
        activity.selectedActionIndex = position;
        Intent intent = new Intent(activity.getBaseContext(), AcAddAction.class);
        intent.putExtra("add_edit", true);
        intent.putExtra("id_name", activity.actionsList.get(position).key);
        intent.putExtra("caption", activity.actionsList.get(position).label);
        intent.putExtra("caption_on_off", activity.actionsList.get(position).captionOnOff);
        intent.putExtra("id_mess", activity.actionsList.get(position).messageStyle);
        intent.putExtra("music_on_off", activity.actionsList.get(position).musicOnOff);
        intent.putExtra("music_path", activity.actionsList.get(position).musicPath);
        intent.putExtra("music_http", activity.actionsList.get(position).musicHttp);
        intent.putExtra("music_v", activity.actionsList.get(position).musicVolume);
        intent.putExtra("music_time", activity.actionsList.get(position).musicTime);
        intent.putExtra("music_count", activity.actionsList.get(position).musicCount);
        intent.putExtra("music_pause", activity.actionsList.get(position).musicPause);
        intent.putExtra("snooze", activity.actionsList.get(position).snoozeEnabled);
        intent.putExtra("sn_time", activity.actionsList.get(position).snoozeTime);
        intent.putExtra("sn_count", activity.actionsList.get(position).snoozeCount);
        intent.putExtra("disable_tt", activity.actionsList.get(position).disableItems);
        intent.putExtra("vibro_on_off", activity.actionsList.get(position).vibroOnOff);
        // Vibration intervals travel as one string built by getIntervalsString, not as a list.
        intent.putExtra("vibro", activity.actionsList.get(position).getIntervalsString());
        intent.putStringArrayListExtra("apps", activity.actionsList.get(position).apps);
        intent.putExtra("ring_number", activity.actionsList.get(position).ringNumber);
        intent.putExtra("ring_on_off", activity.actionsList.get(position).ringOnOff);
        intent.putExtra("sms_on_off", activity.actionsList.get(position).smsOnOff);
        intent.putExtra("sms_number", activity.actionsList.get(position).smsNumber);
        intent.putExtra("sms_message", activity.actionsList.get(position).smsMessage);
        intent.putExtra("wifi", activity.actionsList.get(position).wifiMode);
        intent.putExtra("network_on_off", activity.actionsList.get(position).networkMode);
        intent.putExtra("ringer_mode", activity.actionsList.get(position).ringerMode);
        // The complete key lists of triggers, timers and listeners go under triggers, timers and
        // listeners. The entry's own chosen keys go separately under tr_ch, ti_ch and li_ch.
        intent.putStringArrayListExtra("triggers", DayScheduleItem.keysOf(activity.triggers));
        intent.putStringArrayListExtra("timers", TimerItem.keysOf(activity.timerTriggers));
        intent.putStringArrayListExtra("listeners", ListenerItem.keysOf(activity.listenersList));
        intent.putStringArrayListExtra("tr_ch", activity.actionsList.get(position).triggerKeys);
        intent.putStringArrayListExtra("ti_ch", activity.actionsList.get(position).timerKeys);
        intent.putStringArrayListExtra("li_ch", activity.actionsList.get(position).listenerKeys);
        // Names of every action, the edited one included.
        intent.putStringArrayListExtra("actions", RadioStation.extractNames(activity.actionsList));
        // This check only logs. A null trigger key list is still sent, as a null extra.
        if (activity.actionsList.get(position).triggerKeys == null) Log.d("AcMain", "null");
        // Request code 121 is handed back with the editor's result, so the activity's result
        // handler must check this same value to apply the data at selectedActionIndex.
        activity.startActivityForResult(intent, 121);
    }
}
