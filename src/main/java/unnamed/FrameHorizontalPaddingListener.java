/*
 * Seek bar listener that turns the bar's value into equal left and right padding for
 * AcPhotoFrame's time view or date view, chosen by frame.selectedTarget.
 */
package unnamed;

import android.widget.SeekBar;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;

/**
 * Writes seek bar progress into the horizontal padding of the selected view. Vertical padding is
 * passed back unchanged, so only left and right move.
 */
public final class FrameHorizontalPaddingListener implements SeekBar.OnSeekBarChangeListener {
    private AcPhotoFrame frame;

    public FrameHorizontalPaddingListener(AcPhotoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only target 0 (time) and target 1 (date) have padding. Any other target leaves both
        // views untouched.
        switch(frame.selectedTarget) {
            case AcPhotoFrame.TARGET_TIME:
                // Stored on the frame as well as applied, so later setPadding calls that pass
                // timeHorizontalPadding keep it; progress 12 gives left 12 and right 12 around the
                // stored vertical value.
                frame.timeHorizontalPadding = progress;
                frame.timeView.setPadding(frame.timeHorizontalPadding, frame.timeVerticalPadding, frame.timeHorizontalPadding, frame.timeVerticalPadding);
                break;
            case AcPhotoFrame.TARGET_DATE:
                frame.dateHorizontalPadding = progress;
                frame.dateView.setPadding(frame.dateHorizontalPadding, frame.dateVerticalPadding, frame.dateHorizontalPadding, frame.dateVerticalPadding);
                break;
        }
    }

    /**
     * Touch start and stop need no work; only progress changes are applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
