/*
 * Sets the text size of the time or date view from the SeekBar progress, writing both the frame's
 * stored field and the view itself so the kept and shown values match.
 */
package unnamed;

import android.widget.SeekBar;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;

public final class FrameTextSizeListener implements SeekBar.OnSeekBarChangeListener {
    private AcPhotoFrame frame;

    public FrameTextSizeListener(AcPhotoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only time and date are handled, so the bar changes nothing while the background target
        // is selected. TextView.setTextSize(float) reads the value in sp, so progress 20 gives
        // 20sp text.
        switch(frame.selectedTarget) {
            case AcPhotoFrame.TARGET_TIME:
                frame.timeTextSize = progress;
                frame.timeView.setTextSize(frame.timeTextSize);
                break;
            case AcPhotoFrame.TARGET_DATE:
                frame.dateTextSize = progress;
                frame.dateView.setTextSize(frame.dateTextSize);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
