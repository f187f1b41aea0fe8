/*
 * Copies checkbox toggles from the action list into the activity: the snooze box sets
 * snoozeEnabled and recolours the snooze value text, and the other box only sets disableTt.
 */
package unnamed;

import android.widget.CompoundButton;

import ru.talnelor.triggerclockdemo.R;

/** Слушатель переключения флажков в списке действия */
final class ActionCheckListener implements CompoundButton.OnCheckedChangeListener {

    private ActionListAdapter owner;

    // конструктор
    ActionCheckListener(ActionListAdapter owner) {
        this.owner = owner;
    }

    // слушатель переключений
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb1:
                owner.activity.snoozeEnabled = isChecked;
                // valueText is the row-3 text view that the adapter bound last, so its colour
                // changes at once, before any redraw.
                if (!owner.activity.snoozeEnabled) owner.valueText.setTextColor(owner.offColor);
                else owner.valueText.setTextColor(owner.textColor);
                break;
            case R.id.cbDisableTT:
                owner.activity.disableTt = isChecked;
                break;
        }
    }

}
