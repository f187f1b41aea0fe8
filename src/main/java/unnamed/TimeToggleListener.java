/*
 * Arms or disarms a timer when its icon is tapped, treating any state above 0 as running, then
 * flips the stored state, saves it and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import ru.talnelor.triggerclockdemo.R;

final class TimeToggleListener implements View.OnClickListener {

    private TimerListAdapter owner;

    // конструктор
    TimeToggleListener(TimerListAdapter owner) {
        this.owner = owner;
    }

    // слушатель нажатий
    @Override
    public final void onClick(View v) {
        // The icon stays unclickable while the tap is handled and is made clickable again on each
        // way out.
        v.setClickable(false);
        // The tag holds the timer's index in activity.timerTriggers.
        int i = (Integer) v.getTag();
        // если запущено
        if (owner.activity.timerTriggers.get(i).state > 0) {
            // отключаем таймер
            owner.disarmTimer(i);
            ((ImageView) v).setImageResource(R.drawable.ic_time_off);
            // если не запущено
        } else {
            // если заблокировано
            if (owner.activity.locked) {
                // While locked, the activity handles the tap and the timer and its state stay
                // unchanged.
                owner.activity.handleLocked();
                v.setClickable(true);
                return;
            }
            // Until the activity is ready, a tap on a stopped timer is ignored.
            if (!owner.activity.ready) {
                v.setClickable(true);
                return;
            }
            // запускаем тикер
            owner.startTicker();
            // включаем таймер
            owner.armTimer(i);
            ((ImageView) v).setImageResource(R.drawable.ic_time_on);
        }
        // пишем изменения в сторадж
        owner.activity.timerTriggers.get(i).state = owner.activity.timerTriggers.get(i).state > 0 ? 0 : 1;
        // The state is flipped only after disarmTimer or armTimer, so those calls still see the
        // old value: a running timer becomes 0 and a stopped one becomes 1, then it is saved under
        // the timer's key.
        owner.activity.storage.updateTimer(owner.activity.timerTriggers
                .get(i).key, owner.activity.timerTriggers.get(i));
        // уведомляем адаптер
        owner.notifyDataSetChanged();
        v.setClickable(true);
    }

}
