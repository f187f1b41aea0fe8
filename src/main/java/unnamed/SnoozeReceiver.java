/*
 * On any broadcast it receives, ignoring the intent's contents, it marks the message screen
 * dismissed, sets snooze to true in its result intent and finishes the activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.talnelor.triggerclockdemo.AcMessage;

public final class SnoozeReceiver extends BroadcastReceiver {
    private AcMessage activity;
    public SnoozeReceiver(AcMessage acMessage) {
        this.activity = acMessage;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.dismissed = true;
        activity.resultIntent.putExtra("snooze", true);
        activity.finish();
    }
}
