/*
 * Clock loop for AcMessage's drawn view, run on activity.handler.
 */
package unnamed;

import java.util.Date;

import ru.talnelor.triggerclockdemo.AcMessage;

/**
 * Like ClockUpdater, for the drawn message styles 2 and 3: writes the time into the view's
 * timeLabel, which DrawThread paints, and re-posts itself every 200 ms until removed from
 * activity.handler.
 */
public final class MessageViewUpdater implements Runnable {
    private AcMessage activity;
    public MessageViewUpdater(AcMessage acMessage) {
        this.activity = acMessage;
    }

    @Override
    public final void run() {
        // Only a string is stored here and the view is not invalidated, so the new text appears
        // when the view is next painted.
        activity.messageView.timeLabel = activity.timeFormat.format(new Date(System.currentTimeMillis()));
        activity.handler.postDelayed(this, 200);
    }
}
