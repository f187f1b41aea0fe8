/*
 * On a long press of snooze, makes sure the activity's extras exist, shows the single-choice
 * dialog tagged with pos 105 and built with the activity's actionHelper, and broadcasts
 * TriggerService.filterAction with sn_counter set to true.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcMessage;
import ru.talnelor.triggerclockdemo.R;
import ru.talnelor.triggerclockdemo.TriggerService;

public final class SnoozeLongClickListener implements View.OnLongClickListener {
    private AcMessage activity;
    public SnoozeLongClickListener(AcMessage acMessage) {
        this.activity = acMessage;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The dialog is built from extras, so a null bundle is replaced before "pos" is written.
        if (activity.extras == null) activity.extras = new Bundle();
        activity.extras.putInt("pos", 105);
        ActionWifiHolder dialog = new ActionWifiHolder(activity.extras, activity.actionHelper);
        dialog.setTitle(activity.getString(R.string.snooze));
        dialog.show(activity.getSupportFragmentManager(), "dSingleChoice");

        Intent intent = new Intent(TriggerService.filterAction);
        intent.putExtra("sn_counter", true);
        activity.sendBroadcast(intent);
        // The long click is consumed, so the button's click does not also snooze and close.
        return true;
    }
}
