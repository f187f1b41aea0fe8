/*
 * Runs service work on the handler's thread, chosen by message code. The codes show the message
 * screen, start and stop alert music and vibration, place a queued call, start polling and launch
 * the next queue thread. They also schedule a snooze alarm and log actions. TriggerQueueThread,
 * TimerTick and AlarmReceiver send these codes, and every case reads or writes fields on the
 * shared TriggerService. The snooze case sends the next alarm back to TriggerService with the
 * event's extras, so the queue thread later sees it as a snooze event.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.talnelor.triggerclockdemo.AcMessage;
import ru.talnelor.triggerclockdemo.TriggerService;

public final class ServiceHandler extends Handler {
    private TriggerService service;
    /**
     * Holds only the most recent dismiss broadcast; each 101 replaces it.
     */
    private Intent broadcastIntent = null;

    public ServiceHandler(TriggerService service) {
        this.service = service;
    }

    /**
     * No case runs another case's work, and an unknown code does nothing.
     */
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 100:
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity
                // context.
                this.service.messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.service.getApplication().startActivity(this.service.messageIntent);
                return;

            // Broadcasts an intent whose action is AcMessage.activityName; TimerTick sends this
            // code when a play cycle ends with a message shown, so any receiver registered for
            // that action learns the cycle ended.
            case 101:
                this.broadcastIntent = new Intent(AcMessage.activityName);
                this.service.sendBroadcast(this.broadcastIntent);
                return;

            // A null player means nothing has played yet, so there is nothing to stop.
            case 201:
                if (this.service.alertPlayer != null) {
                    this.service.alertPlayer.stop();
                }
                return;

            // The player is created lazily and kept in alertPlayer, so a later 201 can stop the
            // same instance.
            case 202:
                if (this.service.alertPlayer == null) {
                    this.service.alertPlayer = new AlertPlayer(this.service.getApplicationContext());
                }

                this.service.alertPlayer.play(this.service.musicSource);
                return;

            case 301:
                TriggerService.playVibration(this.service);
                return;

            case 302:
                TriggerService.cancelVibration(this.service);
                return;

            // callIntent is cleared after starting so the next event begins without a pending
            // call; TriggerQueueThread sends 303 only when it is non-null.
            case 303:
                this.service.startActivity(this.service.callIntent);
                this.service.callIntent = null;
                return;

            // When musicTime is 0, the player's duration becomes the play period. alertPlayer must
            // already exist here unless musicOnOff is 2. For musicOnOff 2, a zero musicTime means no
            // polling is started.
            case 400:
                if (this.service.musicTime == 0 && this.service.musicOnOff != 2) {
                    this.service.musicTime = this.service.alertPlayer.getDuration();
                }

                if (this.service.musicOnOff == 2 && this.service.musicTime == 0) {
                    return;
                } else {
                    this.service.startPolling();
                }
                return;
            // queueRunning is set before the thread starts; the thread clears it when it finds no
            // event, or sends 401 again when more events wait.
            case 401:
                this.service.queueRunning = true;
                (new TriggerQueueThread(this.service)).start();
                return;
            // snoozeCounter counts the snoozes of this event; its new value travels as the
            // sn_counter extra, and TriggerQueueThread reads it back when the snooze fires. For
            // example, the first snooze sends 1.
            case 402:
                ++this.service.snoozeCounter;
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(this.service.lastEventTime);
                // Adds the hour, minute and second fields of snoozeTime to lastEventTime as an
                // offset. For example, 00:05:30 after 12:00:00 gives 12:05:30. Zero fields are
                // skipped.
                if (this.service.snoozeTime.get(Calendar.SECOND) > 0) {
                    calendar.add(Calendar.SECOND, this.service.snoozeTime.get(Calendar.SECOND));
                }

                if (this.service.snoozeTime.get(Calendar.MINUTE) > 0) {
                    calendar.add(Calendar.MINUTE, this.service.snoozeTime.get(Calendar.MINUTE));
                }

                if (this.service.snoozeTime.get(Calendar.HOUR_OF_DAY) > 0) {
                    calendar.add(Calendar.HOUR_OF_DAY, this.service.snoozeTime.get(Calendar.HOUR_OF_DAY));
                }

                // The old triggerIntent is copied into a fresh intent aimed at TriggerService, so
                // the snooze arrives as a service start carrying the original extras plus the
                // snooze ones.
                Intent event = this.service.triggerIntent;
                this.service.triggerIntent = new Intent(this.service.getApplicationContext(), TriggerService.class);
                // The event's extras go along, so a listener's snooze matches the same SMS again.
                this.service.triggerIntent.putExtras(event);
                // The action is the item key, which TriggerQueueThread reads back as itemKey; type
                // and time restore triggerType and lastEventTime there.
                this.service.triggerIntent.setAction(this.service.itemKey);
                this.service.triggerIntent.putExtra("snooze", true);
                this.service.triggerIntent.putExtra("sn_counter", this.service.snoozeCounter);
                this.service.triggerIntent.putExtra("type", this.service.triggerType);
                this.service.triggerIntent.putExtra("time", calendar.getTimeInMillis());
                // The request code is triggerType and the action is itemKey. A matching
                // PendingIntent is reused, and FLAG_UPDATE_CURRENT replaces its extras
                // with these.
                PendingIntent pendingIntent = PendingIntent.getService(this.service.getApplicationContext(), this.service.triggerType, this.service.triggerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The AlarmManager is fetched once and cached on the service.
                if (this.service.alarmManager == null) {
                    this.service.alarmManager = (AlarmManager)this.service.getSystemService(Context.ALARM_SERVICE);
                }

                // RTC_WAKEUP counts in wall-clock time and wakes the device if it is asleep.
                this.service.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                // Marks the stored item with state 2 and broadcasts its type. Timers (as their fire
                // time) and calendar items also store the snooze time. Other types are not stored.
                switch(this.service.triggerType) {
                    // Day schedule items keep their own stored time; only the state changes.
                    case 0:
                        DayScheduleItem trigger = this.service.itemDatabase.getTrigger(this.service.itemKey);
                        trigger.state = 2;
                        this.service.itemDatabase.updateTrigger(this.service.itemKey, trigger);
                        this.service.sendTypeBroadcast(0);
                        return;
                    // fireTime moves to the snooze time; for example, an event at 12:00:00 with a
                    // snooze of 00:05:00 stores 12:05:00.
                    case 1:
                        TimerItem timer = this.service.itemDatabase.getTimer(this.service.itemKey);
                        timer.state = 2;
                        timer.fireTime = calendar.getTimeInMillis();
                        this.service.itemDatabase.updateTimer(this.service.itemKey, timer);
                        this.service.sendTypeBroadcast(1);
                        return;
                    // Calendar items record the snooze time in time, so the stored entry shows
                    // when it rings again.
                    case 3:
                        SimpleTrigger calendarItem = this.service.itemDatabase.getCalendar(this.service.itemKey);
                        calendarItem.state = 2;
                        calendarItem.time = calendar.getTimeInMillis();
                        this.service.itemDatabase.updateCalendar(this.service.itemKey, calendarItem);
                        this.service.sendTypeBroadcast(3);
                        return;
                    // Listener events (type 4) and other types keep only the alarm; nothing stored
                    // is changed or broadcast.
                    default:
                        return;
                }
            // Codes 800 to 803 record which item type fired, and 901 to 912 each record one kind
            // of action, all under the Actions category.
            case 800:
                TriggerService.logEvent(this.service, "Actions", "It is Trigger");
                return;
            case 801:
                TriggerService.logEvent(this.service, "Actions", "It is Timer");
                return;
            case 802:
                TriggerService.logEvent(this.service, "Actions", "It is Calendar");
                return;
            case 803:
                TriggerService.logEvent(this.service, "Actions", "It is Listener");
                return;
            case 901:
                TriggerService.logEvent(this.service, "Actions", "Switch triggers");
                return;
            case 902:
                TriggerService.logEvent(this.service, "Actions", "Switch timers");
                return;
            case 903:
                TriggerService.logEvent(this.service, "Actions", "Switch listeners");
                return;
            case 904:
                TriggerService.logEvent(this.service, "Actions", "Vibro");
                return;
            case 905:
                TriggerService.logEvent(this.service, "Actions", "Apps");
                return;
            case 906:
                TriggerService.logEvent(this.service, "Actions", "Network");
                return;
            case 907:
                TriggerService.logEvent(this.service, "Actions", "Ringer");
                return;
            case 908:
                TriggerService.logEvent(this.service, "Actions", "Wi-Fi");
                return;
            case 909:
                TriggerService.logEvent(this.service, "Actions", "Send SMS");
                return;
            case 910:
                TriggerService.logEvent(this.service, "Actions", "Call");
                return;
            case 911:
                TriggerService.logEvent(this.service, "Actions", "Music file");
                return;
            // 912 has no return and falls into the empty default, which ends the method the same
            // way.
            case 912:
                TriggerService.logEvent(this.service, "Actions", "Music internet");
            default:
        }
    }
}
