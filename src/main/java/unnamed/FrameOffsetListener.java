/*
 * Writes the SeekBar progress into the green channel of the element that frame.selectedTarget
 * names (time, date or background). It then calls frame.applyColor so the new value shows at once.
 * The start and stop tracking callbacks do nothing.
 */
package unnamed;

import android.widget.SeekBar;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;

public final class FrameOffsetListener implements SeekBar.OnSeekBarChangeListener {
    private AcPhotoFrame frame;

    public FrameOffsetListener(AcPhotoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any other target value changes no field, but applyColor still runs.
        switch(frame.selectedTarget) {
            case AcPhotoFrame.TARGET_TIME:
                frame.timeGreen = progress;
                break;
            case AcPhotoFrame.TARGET_DATE:
                frame.dateGreen = progress;
                break;
            case AcPhotoFrame.TARGET_BG_COLOR:
                frame.backgroundGreen = progress;
                break;
        }
        frame.applyColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
