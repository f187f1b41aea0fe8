/*
 * Ends an active alert when its broadcast arrives: it stops polling, music and vibration, then
 * either schedules a snooze or closes the event. It then broadcasts the item type and lets the
 * service continue its queue. Every value it reads or changes lives on the TriggerService passed
 * to the constructor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import ru.talnelor.triggerclockdemo.TriggerService;

public final class AlarmReceiver extends BroadcastReceiver {
    private TriggerService service;

    public AlarmReceiver(TriggerService service) {
        this.service = service;
    }

    /**
     * The first three calls run for every intent, so the alert stops even when everything after
     * them is skipped; message 201 stops alertPlayer on the handler thread.
     */
    public final void onReceive(Context context, Intent intent) {
        this.service.stopPolling();
        this.service.handler.sendEmptyMessage(201);
        TriggerService.cancelVibration(this.service);
        // A true sn_counter flag skips the snooze, close, broadcast and queue steps, so only the
        // alert stop above takes effect.
        if (!intent.getBooleanExtra("sn_counter", false)) {
            SimpleTrigger calendarItem;
            if (intent.getBooleanExtra("snooze", false)) {
                // An sn_time of 0 keeps the current snoozeTime as the snooze offset.
                if (intent.getLongExtra("sn_time", 0L) != 0L) {
                    this.service.snoozeTime.setTimeInMillis(intent.getLongExtra("sn_time", 0L));
                }

                this.service.handler.sendEmptyMessage(402);
            } else {
                // Dismissing resets the snooze count, so a later firing of this event counts
                // snoozes from zero again.
                this.service.snoozeCounter = 0;
                if (intent.getBooleanExtra("wifi", false)) {
                    if (this.service.wifiManager == null) {
                        this.service.wifiManager = (WifiManager)this.service.getSystemService(Context.WIFI_SERVICE);
                    }

                    this.service.wifiManager.setWifiEnabled(false);
                }

                if (this.service.triggerType == 3) {
                    calendarItem = this.service.itemDatabase.getCalendar(intent.getStringExtra("id_name"));
                    calendarItem.state = 0;
                    this.service.itemDatabase.updateCalendar(intent.getStringExtra("id_name"), calendarItem);
                }
            }

            this.service.sendTypeBroadcast(this.service.triggerType);
            this.service.processQueue();
        }

    }
}
