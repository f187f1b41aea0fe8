/*
 * Clock loop for AcPhotoFrame's time and date views, run on frame.handler.
 */
package unnamed;

import java.util.Date;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;

/**
 * Writes the time and date in the frame's current formats and re-posts itself every 200 ms. The
 * loop stops only when this runnable is removed from frame.handler.
 */
public final class FrameClockTicker implements Runnable {
    private AcPhotoFrame frame;

    public FrameClockTicker(AcPhotoFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // The formats are read from the frame on every run, so a format picked in the settings
        // list shows within 200 ms.
        Date date = new Date(System.currentTimeMillis());
        frame.timeView.setText(frame.timeFormat.format(date));
        frame.dateView.setText(frame.dateFormat.format(date));
        frame.handler.postDelayed(this, 200);
    }
}
