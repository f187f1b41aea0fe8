/*
 * Supplies option rows for the photo frame settings, and mode picks their source: 1 shows
 * frame.menuTitles, 2 shows frame.positionNames, and 3 shows the current moment formatted with
 * each time or date pattern. Callers set mode, count and, for mode 3, the target through the
 * setters, then refresh the list.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;

import ru.talnelor.triggerclockdemo.AcPhotoFrame;
import ru.talnelor.triggerclockdemo.R;

public final class FrameOptionAdapter extends BaseAdapter {
    private AcPhotoFrame frame;
    private int mode;
    private int count;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Chooses between time and date patterns in mode 3; any other value leaves mode 3 rows blank.
     */
    private int formatTarget;

    public FrameOptionAdapter(AcPhotoFrame frame, Context context) {
        this.frame = frame;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Leaves formatTarget as it was, so an earlier sub choice still applies in mode 3.
     */
    public void setModeAndCount(int aMode, int aCount) {
        mode = aMode;
        count = aCount;
    }

    public void setModeCountAndSub(int aMode, int aSub, int aCount) {
        mode = aMode;
        count = aCount;
        formatTarget = aSub;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and position indexes the active mode's array
        // directly, so count must not exceed that array's length.
        View view = inflater.inflate(R.layout.item_tv, parent, false);
        // A mode other than 1, 2 or 3 returns the inflated row with no text set.
        switch(mode) {
            case 1:
                ((TextView) view.findViewById(R.id.tvItem1)).setText(frame.menuTitles[position]);
                break;
            case 2:
                ((TextView) view.findViewById(R.id.tvItem1)).setText(frame.positionNames[position]);
                break;
            case 3:
                switch(formatTarget) {
                    // Each call formats with the clock at that moment, so a pattern such as
                    // "HH:mm" shows the hour and minute at the time the row is built.
                    case AcPhotoFrame.TARGET_TIME:
                        ((TextView) view.findViewById(R.id.tvItem1)).setText(DateFormat.format(frame.timeFormats[position], new Date(System.currentTimeMillis())));
                        break;
                    case AcPhotoFrame.TARGET_DATE:
                        ((TextView) view.findViewById(R.id.tvItem1)).setText(DateFormat.format(frame.dateFormats[position], new Date(System.currentTimeMillis())));
                        break;
                }
                break;
        }
        return view;
    }
}
