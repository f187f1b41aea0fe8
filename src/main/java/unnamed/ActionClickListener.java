/*
 * Handles clicks in the action list. Each of the three buttons opens a multi-choice dialog over
 * one list and its chosen channels, with a matching title, and shows it under the view id as its
 * tag. The snooze row opens the time screen for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ru.talnelor.triggerclockdemo.AcTime;
import ru.talnelor.triggerclockdemo.R;

/** Слушатель нажатий в списке действия */
final class ActionClickListener implements View.OnClickListener {

    private ActionListAdapter owner;

    // конструктор
    ActionClickListener(ActionListAdapter owner) {
        this.owner = owner;
    }

    // слушатель нажатий
    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnTrigger:
                // The adapter is handed to the dialog through self(), because this would mean the
                // listener here; the dialog is kept in owner.dialog.
                owner.dialog = new MultiChoiceDialog(owner.activity.triggersList,
                        owner.activity.trChannels, owner.self());
                owner.dialog.setTitle(owner.context.getString(R.string.triggers));
                owner.dialog.show(owner.activity.getSupportFragmentManager(), String.valueOf(v.getId()));
                break;
            case R.id.btnTimer:
                owner.dialog = new MultiChoiceDialog(owner.activity.timersList,
                        owner.activity.tiChannels, owner.self());
                owner.dialog.setTitle(owner.context.getString(R.string.timers));
                owner.dialog.show(owner.activity.getSupportFragmentManager(), String.valueOf(v.getId()));
                break;
            case R.id.btnListener:
                owner.dialog = new MultiChoiceDialog(owner.activity.listenersList,
                        owner.activity.liChannels, owner.self());
                owner.dialog.setTitle(owner.context.getString(R.string.listeners));
                owner.dialog.show(owner.activity.getSupportFragmentManager(), String.valueOf(v.getId()));
                break;
            case R.id.ll1:
                // Row 3 is the snooze row; the same index is stored in selectedIndex and passed as
                // the request code.
                owner.activity.selectedIndex = 3;
                intent = new Intent(owner.context, AcTime.class);
                // The screen gets the action bar title and the current snooze time in milliseconds
                // as extras.
                intent.putExtra("title", owner.activity.getSupportActionBar().getTitle()
                        .toString());
                intent.putExtra("time", owner.activity.snoozeTime.getTimeInMillis());
                owner.activity.startActivityForResult(intent,
                        owner.activity.selectedIndex);
                break;
        }
    }

}
