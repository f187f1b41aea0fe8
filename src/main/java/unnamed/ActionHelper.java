/*
 * Serves only as the refresh hook that the snooze dialog calls after Save, turning the stored
 * minute index into the AcMessage screen's snooze state and button label. It reads and writes the
 * activity's public extras and snoozeTime, so it only works once the activity has created its
 * extras and its btnSnooze view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.Calendar;

import ru.talnelor.triggerclockdemo.AcMessage;
import ru.talnelor.triggerclockdemo.R;

/**
 * The adapter that the long-press snooze dialog (ActionWifiHolder, pos 105) refreshes. It has no
 * rows; notifyDataSetChanged takes the chosen minutes from extras "value" into snoozeTime and
 * shows them on the snooze button the way AcMessage.initViews does.
 */
public final class ActionHelper extends BaseAdapter {
    private Context context;
    private AcMessage activity;

    public ActionHelper(Context context, AcMessage acMessage) {
        this.context = context;
        this.activity = acMessage;
    }

    @Override
    public void notifyDataSetChanged() {
        // The dialog's entries are the minutes 0 to 59, so the index is the minute count.
        activity.snoozeTime.set(Calendar.HOUR_OF_DAY, 0);
        // With a value of 15 the button reads the snooze text, a line break, then "+15" and the
        // min2 text.
        activity.snoozeTime.set(Calendar.MINUTE, activity.extras.getInt("value"));
        // Zeroing the hour and seconds leaves snoozeTime holding exactly the chosen minutes.
        activity.snoozeTime.set(Calendar.SECOND, 0);
        ((Button) activity.findViewById(R.id.btnSnooze)).setText(context.getString(R.string.snooze) + "\n+" + activity.snoozeTime.get(Calendar.MINUTE) + " " + context.getString(R.string.min2));
        // Any observers are still told of the change, though with no rows nothing is redrawn.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No rows, so a list bound to this adapter stays empty.
        return 0;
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
        return null;
    }
}
