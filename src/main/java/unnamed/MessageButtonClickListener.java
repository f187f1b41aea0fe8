/*
 * Routes clicks on the message screen by view id: btnSnooze calls finishWithSnooze, btnExit calls
 * finishWithExit, and any other view is ignored. One instance can serve both buttons.
 */
package unnamed;

import android.view.View;

import ru.talnelor.triggerclockdemo.AcMessage;
import ru.talnelor.triggerclockdemo.R;

public final class MessageButtonClickListener implements View.OnClickListener {
    private AcMessage activity;
    public MessageButtonClickListener(AcMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSnooze:
                activity.finishWithSnooze();
                break;
            case R.id.btnExit:
                activity.finishWithExit();
                break;
            default:
                break;
        }
    }
}
