/*
 * Toggles the checkbox of a tapped checkbox row and copies its new state into the matching
 * preference, so a tap on the row's text acts like a tap on its box.
 */
package unnamed;

import android.view.View;

final class PreferencesRowClickListener implements View.OnClickListener {
    private PreferencesAdapter adapter;

    PreferencesRowClickListener(PreferencesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position set by PreferencesAdapter, and the checkBox fields must
        // already hold views from getView; other tags do nothing.
        switch(((Integer) v.getTag()).intValue()) {
            case 1:
                adapter.checkBox1.setChecked(!adapter.checkBox1.isChecked());
                adapter.preferences.wifiClose = adapter.checkBox1.isChecked();
                break;
            case 2:
                adapter.checkBox2.setChecked(!adapter.checkBox2.isChecked());
                adapter.preferences.timerAutoOff = adapter.checkBox2.isChecked();
                break;
            case 3:
                adapter.checkBox3.setChecked(!adapter.checkBox3.isChecked());
                adapter.preferences.mondayFirst = adapter.checkBox3.isChecked();
                break;
        }
    }
}
