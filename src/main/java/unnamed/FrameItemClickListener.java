/*
 * Runs AcPhotoFrame's settings list as a three-level menu keyed by frame.panelMode. A level-1 tap
 * stores the row as frame.selectedTarget, then either opens the background colour panel or
 * switches the list to the setting rows. A level-2 tap opens one editing panel or switches the
 * list to the format rows. A level-3 tap applies a format to the selected target. The frame's
 * fields carry all state between taps, so the target chosen at level 1 is what levels 2 and 3 act
 * on.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;

/**
 * Clicks in the frame's settings list, by panelMode: 1 picks the target (time, date or
 * background), 2 opens the chosen setting for it, 3 applies the chosen format. The list is hidden
 * when a panel opens or a format is picked.
 */
public final class FrameItemClickListener implements AdapterView.OnItemClickListener {
    private AcPhotoFrame frame;

    public FrameItemClickListener(AcPhotoFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(frame.panelMode) {
            case 1:
                // Rows follow menuTitles: time, date, background colour.
                frame.selectedTarget = position;
                // The position is stored unchecked, so the row order must match the TARGET_
                // constants: the background row must equal TARGET_BG_COLOR to reach this branch.
                if (frame.selectedTarget == AcPhotoFrame.TARGET_BG_COLOR) {
                    frame.settingsPanel.setVisibility(View.INVISIBLE);
                    frame.showBgColorPanel();
                } else {
                    frame.showPositionMenu();
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
                break;
            case 2:
                // Rows follow positionNames: position, align, font size, font colour, format.
                switch(position) {
                    case 0:
                        frame.settingsPanel.setVisibility(View.INVISIBLE);
                        frame.showPositionPanel();
                        break;
                    case 1:
                        frame.settingsPanel.setVisibility(View.INVISIBLE);
                        // Align and font size set activePanel before their panel is shown, while
                        // the position and colour branches do not set it here.
                        frame.activePanel = AcPhotoFrame.PANEL_ALIGN;
                        frame.showAlignPanel();
                        break;
                    case 2:
                        frame.settingsPanel.setVisibility(View.INVISIBLE);
                        frame.activePanel = AcPhotoFrame.PANEL_SIZE;
                        frame.showFontSizePanel();
                        break;
                    case 3:
                        frame.settingsPanel.setVisibility(View.INVISIBLE);
                        frame.showColorPanel();
                        break;
                    case 4:
                        // The list stays visible here, because the format rows are shown in it
                        // instead of in a separate panel.
                        frame.showFormatMenu();
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        break;
                }
                break;
            case 3:
                // The index is what onDestroy stores, and the clock ticker picks up the new
                // format on its next run.
                switch(frame.selectedTarget) {
                    case AcPhotoFrame.TARGET_TIME:
                        // position must lie inside timeFormats: row 2 selects timeFormats[2], and
                        // a row past the array's end throws.
                        frame.timeFormatIndex = position;
                        frame.timeFormat = new SimpleDateFormat(frame.timeFormats[frame.timeFormatIndex], Locale.getDefault());
                        break;
                    case AcPhotoFrame.TARGET_DATE:
                        frame.dateFormatIndex = position;
                        frame.dateFormat = new SimpleDateFormat(frame.dateFormats[frame.dateFormatIndex], Locale.getDefault());
                        break;
                }
                // Hidden for every target, including background, where no format changes;
                // panelOpen is cleared only at this level.
                frame.settingsPanel.setVisibility(View.INVISIBLE);
                frame.panelOpen = false;
                break;
        }
    }
}
