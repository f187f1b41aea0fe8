/*
 * Tap handler for AcMain's calendar list that starts AcAddCalendar for a result. It passes the
 * tapped entry's key, label, time and channel list, plus every calendar name and action name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddCalendar;
import ru.talnelor.triggerclockdemo.AcMain;

/**
 * Opens AcAddCalendar to edit the tapped entry of calendarsList.
 */
public final class MainCalendarItemClickListener implements AdapterView.OnItemClickListener {
    private AcMain activity;
    public MainCalendarItemClickListener(AcMain ac) {
        this.activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved first so the result for request code 131 can be applied to this index.
        activity.selectedCalendarIndex = position;
        // position indexes calendarsList directly, so that list must be in the adapter's row
        // order.
        Intent intent = new Intent(activity.getBaseContext(), AcAddCalendar.class);
        // add_edit true and type false are sent as fixed values for every tap.
        intent.putExtra("add_edit", true);
        intent.putExtra("type", false);
        intent.putExtra("id_name", activity.calendarsList.get(position).key);
        intent.putExtra("caption", activity.calendarsList.get(position).label);
        intent.putExtra("time", activity.calendarsList.get(position).time);
        // All calendar names and action names are sent so the editor can list them. ac_ch holds
        // this entry's own channel list.
        intent.putStringArrayListExtra("calendars", SimpleTrigger.extractNames(activity.calendarsList));
        intent.putStringArrayListExtra("actions", RadioStation.extractNames(activity.actionsList));
        intent.putStringArrayListExtra("ac_ch", activity.calendarsList.get(position).actions);
        activity.startActivityForResult(intent, 131);
    }
}
