/*
 * Handles one queued trigger event on its own thread. It takes the oldest pending intent, resets
 * the per-event state on TriggerService and reads the item key, type, time and snooze count from
 * the intent. It then calls a helper chosen by type before checking currentItems. Each item is
 * passed through per-item helpers, and the combined actions are then run once; a snooze event
 * reapplies only message, music and snooze. Work needing the handler thread, such as the call,
 * music, vibration and logging, goes through handler messages, and the next event starts through
 * message 401 when nothing holds this one open.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.TriggerService;

public final class TriggerQueueThread extends Thread {
    private TriggerService service;

    TriggerQueueThread(TriggerService service) {
        this.service = service;
    }

    public final void run() {
        // Polled under objLock. An empty queue yields null, which ends the run.
        synchronized(this.service.objLock) {
            this.service.triggerIntent = (Intent) this.service.pendingEvents.pollFirst();
        }

        // The labelled block lets a listener event with no match jump past the item handling
        // straight to the final queue check.
        dispatch:
        if (this.service.triggerIntent == null) {
            this.service.queueRunning = false;
        } else {
            // Per-event state is reset so the previous event's state does not carry over. A
            // missing time extra defaults to now.
            this.service.currentItems = new ArrayList();
            this.service.lastEventTime = this.service.triggerIntent.getLongExtra("time", System.currentTimeMillis());
            this.service.hasMusic = false;
            this.service.messageShown = false;
            this.service.triggersChanged = false;
            this.service.timersChanged = false;
            this.service.calendarsChanged = false;
            this.service.listenersChanged = false;
            this.service.airplaneCommand = 0;
            this.service.wifiCommand = 0;
            this.service.ringerCommand = 0;
            // sn_counter restores the count carried by a snooze alarm; a first firing has no such
            // extra and starts at 0, so a snooze set by message 402 continues the count.
            this.service.snoozeCounter = this.service.triggerIntent.getIntExtra("sn_counter", 0);
            // The intent's action holds the item key; message 402 puts the same key back as the
            // action of the snooze alarm.
            this.service.itemKey = this.service.triggerIntent.getAction();
            // A missing type reads as 0; type 2 and unknown types match no case and go straight to
            // the item count check.
            this.service.triggerType = this.service.triggerIntent.getIntExtra("type", 0);
            switch(this.service.triggerType) {
                case 0:
                    TriggerService.scheduleAlarm(this.service);
                    break;
                case 1:
                    TriggerService.resetTimer(this.service);
                    break;
                case 3:
                    TriggerService.disableItem(this.service);
                    break;
                case 4:
                    TriggerService.matchIncomingItems(this.service);
                    // For listener events, a null currentItem after matching skips all item
                    // handling.
                    if (this.service.currentItem == null) {
                        Log.d("TriggerService", "run2() pt = null");
                        break dispatch;
                    }
            }

            if (this.service.currentItems.size() == 0) {
                // With no items and no message or music pending, the queue continues or ends here.
                // Otherwise queueRunning stays true.
                if (!this.service.messageShown && !this.service.hasMusic) {
                    synchronized(this.service.objLock) {
                        if (!this.service.pendingEvents.isEmpty()) {
                            this.service.handler.sendEmptyMessage(401);
                        } else {
                            this.service.queueRunning = false;
                        }

                        return;
                    }
                }

                return;
            }

            // Logs the item type through codes 800 to 803 on the handler thread; types without a
            // case are not logged.
            switch(this.service.triggerType) {
                case 0:
                    this.service.handler.sendEmptyMessage(800);
                    break;
                case 1:
                    this.service.handler.sendEmptyMessage(801);
                    break;
                case 3:
                    this.service.handler.sendEmptyMessage(802);
                    break;
                case 4:
                    this.service.handler.sendEmptyMessage(803);
            }

            // The snooze path reapplies only message, music and snooze settings.
            if (this.service.triggerIntent.getBooleanExtra("snooze", false)) {
                // Each item passes through the same helpers in the same order, and the combined
                // result is acted on once after the loop.
                for (RadioStation config : (ArrayList<RadioStation>) this.service.currentItems) {
                    TriggerService.prepareMessage(this.service, config);
                    TriggerService.queueMusic(this.service, config);
                    this.service.applySnooze(config);
                }

                TriggerService.notifyMessageShown(this.service);
                TriggerService.startMusic(this.service);
                // Message 400 makes the handler start polling, after which TimerTick ends the
                // alert and may request another snooze.
                if (this.service.messageShown || this.service.hasMusic) {
                    this.service.handler.sendEmptyMessage(400);
                }
            } else {
                // A full event runs every per-item helper for each item, in this order, before any
                // combined action is taken.
                for (RadioStation config : (ArrayList<RadioStation>) this.service.currentItems) {
                    TriggerService.queueAirplaneCommand(this.service, config);
                    TriggerService.queueSms(this.service, config);
                    TriggerService.queueCall(this.service, config);
                    TriggerService.queueWifiCommand(this.service, config);
                    TriggerService.prepareMessage(this.service, config);
                    TriggerService.queueMusic(this.service, config);
                    this.service.applySnooze(config);
                    TriggerService.switchTriggers(this.service, config);
                    TriggerService.switchTimers(this.service, config);
                    TriggerService.switchListeners(this.service, config);
                    TriggerService.queueLaunchPackages(this.service, config);
                    TriggerService.queueRingerCommand(this.service, config);
                    TriggerService.queueVibration(this.service, config);
                }

                // These calls run once per event, after every item has passed through the loop.
                TriggerService.applyAirplaneCommand(this.service);
                TriggerService.sendQueuedSms(this.service);
                // The call itself starts on the handler thread through 303, which also clears
                // callIntent.
                if (this.service.callIntent != null) {
                    this.service.handler.sendEmptyMessage(303);
                }

                TriggerService.notifyMessageShown(this.service);
                TriggerService.applyWifiCommand(this.service);
                TriggerService.startMusic(this.service);
                // Starts playback and polling only when a message or music came from this event.
                if (this.service.messageShown || this.service.hasMusic) {
                    this.service.handler.sendEmptyMessage(400);
                }

                TriggerService.startLaunchers(this.service);
                TriggerService.applyRingerMode(this.service);
                // vibrating is read after the loop; 301 starts the vibration on the handler
                // thread.
                if (this.service.vibrating) {
                    this.service.handler.sendEmptyMessage(301);
                }

                // Each changed item type is broadcast once per event, however many items switched
                // it, and its flag is cleared right after.
                if (this.service.triggersChanged) {
                    this.service.sendTypeBroadcast(0);
                    this.service.triggersChanged = false;
                }

                if (this.service.timersChanged) {
                    this.service.sendTypeBroadcast(1);
                    this.service.timersChanged = false;
                }

                if (this.service.calendarsChanged) {
                    this.service.sendTypeBroadcast(3);
                    this.service.calendarsChanged = false;
                }

                if (this.service.listenersChanged) {
                    this.service.sendTypeBroadcast(4);
                    this.service.listenersChanged = false;
                }
            }
        }

        // The queue advances only when no message or music holds this event open. Otherwise
        // queueRunning stays true.
        if (!this.service.messageShown && !this.service.hasMusic) {
            // This check also runs after a listener event with no match, because the labelled
            // block falls through to here.
            synchronized(this.service.objLock) {
                if (!this.service.pendingEvents.isEmpty()) {
                    this.service.handler.sendEmptyMessage(401);
                } else {
                    this.service.queueRunning = false;
                }
            }
        }

    }
}
