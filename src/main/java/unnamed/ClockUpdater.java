/*
 * Shows the current time in the message screen's time view, then reposts itself on the activity's
 * handler so it runs again 200 ms later.
 */
package unnamed;

import java.util.Date;

import ru.talnelor.triggerclockdemo.AcMessage;

public final class ClockUpdater implements Runnable {
    private AcMessage activity;
    public ClockUpdater(AcMessage acMessage) {
        this.activity = acMessage;
    }

    @Override
    public final void run() {
        activity.timeView.setText(activity.timeFormat.format(new Date(System.currentTimeMillis())));
        activity.handler.postDelayed(this, 200);
    }
}
