package unnamed;

import android.view.View;
import android.widget.CheckBox;

/**
 * Copies a tapped checkbox's new state into the matching preference. The tag gives the row: 1
 * wifiClose, 2 timerAutoOff, 3 mondayFirst.
 */
final class PreferencesCheckClickListener implements View.OnClickListener {
    private PreferencesAdapter adapter;

    PreferencesCheckClickListener(PreferencesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch(((Integer) v.getTag()).intValue()) {
            case 1:
                adapter.preferences.wifiClose = adapter.checkBox1.isChecked();
                break;
            case 2:
                adapter.preferences.timerAutoOff = ((CheckBox) v).isChecked();
                break;
            case 3:
                adapter.preferences.mondayFirst = ((CheckBox) v).isChecked();
                break;
        }
    }
}
