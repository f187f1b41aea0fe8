/*
 * Turns taps on the time keypad into changes to activity.timePicker, then redraws the digit colors
 * and values. Digit keys go through timePicker.inputDigit. Two shortcut keys fill digits 2 and 3,
 * and the erase key steps back one place.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcTime;
import ru.talnelor.triggerclockdemo.R;

public final class TimeKeypadListener implements View.OnClickListener {
    private AcTime activity;

    public TimeKeypadListener(AcTime activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tvBtn00:
                // The 00 and 30 keys write digits 2 and 3 and set position to 4, so after typing 0
                // and 7 the 30 key gives 0, 7, 3, 0.
                activity.timePicker.digits[2] = 0;
                activity.timePicker.digits[3] = 0;
                activity.timePicker.position = 4;
                break;
            case R.id.tvBtn30:
                activity.timePicker.digits[2] = 3;
                activity.timePicker.digits[3] = 0;
                activity.timePicker.position = 4;
                break;
            case R.id.tvBtn1:
                activity.timePicker.inputDigit(1);
                break;
            case R.id.tvBtn2:
                activity.timePicker.inputDigit(2);
                break;
            case R.id.tvBtn3:
                activity.timePicker.inputDigit(3);
                break;
            case R.id.tvBtn4:
                activity.timePicker.inputDigit(4);
                break;
            case R.id.tvBtn5:
                activity.timePicker.inputDigit(5);
                break;
            case R.id.tvBtn6:
                activity.timePicker.inputDigit(6);
                break;
            case R.id.tvBtn7:
                activity.timePicker.inputDigit(7);
                break;
            case R.id.tvBtn8:
                activity.timePicker.inputDigit(8);
                break;
            case R.id.tvBtn9:
                activity.timePicker.inputDigit(9);
                break;
            case R.id.tvBtn0:
                activity.timePicker.inputDigit(0);
                break;
            case R.id.tvBtnX:
                // position stops at 0, so erasing at the start recolors the first view again. Only
                // the view at the new position is greyed; its value in digits is left as it was.
                if (activity.timePicker.position > 0) {
                    activity.timePicker.position--;
                }
                ((TextView) activity.timeViews.get(activity.timePicker.position)).setTextColor(activity.getResources().getColor(R.color.dialog_time_tv_not_active));
                break;
        }
        // Both refreshes run after every tap, including ids not in the switch, with colors
        // refreshed before digits.
        activity.refreshColors();
        activity.refreshDigits();
    }
}
