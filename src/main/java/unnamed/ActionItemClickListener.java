package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddAction;
import ru.talnelor.triggerclockdemo.AcMain;

/**
 * Opens AcAddAction to edit the tapped entry of activity.radioStations and passes every field of
 * that entry as an extra.
 */
public final class ActionItemClickListener implements AdapterView.OnItemClickListener {
    private AcMain activity;
    public ActionItemClickListener(AcMain ac) {
        this.activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before launching so the result can later be applied to this index. position must
        // be a valid index into radioStations, or get() throws.
        activity.selectedRadioIndex = position;
        // The Intent is built from the base context, but startActivityForResult goes through the
        // activity so the result returns to AcMain.
        Intent intent = new Intent(activity.getBaseContext(), AcAddAction.class);
        intent.putExtra("add_edit", true);
        // The editor reads these extras by key string, so each key must stay paired with the field
        // it carries now, even where the two names differ.
        intent.putExtra("id_name", activity.radioStations.get(position).key);
        intent.putExtra("caption", activity.radioStations.get(position).label);
        intent.putExtra("caption_on_off", activity.radioStations.get(position).captionOnOff);
        intent.putExtra("id_mess", activity.radioStations.get(position).messageStyle);
        intent.putExtra("music_on_off", activity.radioStations.get(position).musicOnOff);
        intent.putExtra("music_path", activity.radioStations.get(position).musicPath);
        intent.putExtra("music_http", activity.radioStations.get(position).musicHttp);
        intent.putExtra("music_v", activity.radioStations.get(position).musicVolume);
        intent.putExtra("music_time", activity.radioStations.get(position).musicTime);
        intent.putExtra("music_count", activity.radioStations.get(position).musicCount);
        intent.putExtra("music_pause", activity.radioStations.get(position).musicPause);
        intent.putExtra("snooze", activity.radioStations.get(position).snoozeEnabled);
        intent.putExtra("sn_time", activity.radioStations.get(position).snoozeTime);
        intent.putExtra("sn_count", activity.radioStations.get(position).snoozeCount);
        intent.putExtra("disable_tt", activity.radioStations.get(position).disableItems);
        intent.putExtra("vibro_on_off", activity.radioStations.get(position).vibroOnOff);
        intent.putExtra("vibro", activity.radioStations.get(position).getIntervalsString());
        intent.putStringArrayListExtra("apps", activity.radioStations.get(position).apps);
        intent.putExtra("ring_number", activity.radioStations.get(position).ringNumber);
        intent.putExtra("ring_on_off", activity.radioStations.get(position).ringOnOff);
        intent.putExtra("sms_on_off", activity.radioStations.get(position).smsOnOff);
        intent.putExtra("sms_number", activity.radioStations.get(position).smsNumber);
        intent.putExtra("sms_message", activity.radioStations.get(position).smsMessage);
        intent.putExtra("wifi", activity.radioStations.get(position).wifiMode);
        intent.putExtra("network_on_off", activity.radioStations.get(position).networkMode);
        intent.putExtra("ringer_mode", activity.radioStations.get(position).ringerMode);
        // Full key lists of triggers, timers and listeners travel alongside this entry's own
        // selections in tr_ch, ti_ch and li_ch.
        intent.putStringArrayListExtra("triggers", DayScheduleItem.keysOf(activity.triggers));
        intent.putStringArrayListExtra("timers", TimerItem.keysOf(activity.timerTriggers));
        intent.putStringArrayListExtra("listeners", ListenerItem.keysOf(activity.listenersList));
        intent.putStringArrayListExtra("tr_ch", activity.radioStations.get(position).triggerKeys);
        intent.putStringArrayListExtra("ti_ch", activity.radioStations.get(position).timerKeys);
        intent.putStringArrayListExtra("li_ch", activity.radioStations.get(position).listenerKeys);
        intent.putStringArrayListExtra("actions", RadioStation.extractNames(activity.radioStations));
        // This check only logs. A null trigger key list is still sent, as a null extra.
        if (activity.radioStations.get(position).triggerKeys == null) Log.d("AcMain", "null");
        // Request code 121 is handed back to AcMain's onActivityResult, so both sides must change
        // together.
        activity.startActivityForResult(intent, 121);
    }
}
