/*
 * Handles taps on preference rows by position. Position 0 opens a single-choice dialog for the
 * music stream type, and 4 cycles the listener mode. Position 5 opens the about dialog, and 6 and
 * 7 log an analytics event and open a market page. Positions 1 to 3 do nothing here; the checkbox
 * and row listeners set in PreferencesAdapter handle them.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcPreferences;

public final class PreferencesItemClickListener implements AdapterView.OnItemClickListener {
    private AcPreferences preferences;

    public PreferencesItemClickListener(AcPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored first so PreferencesAdapter.notifyDataSetChanged knows which row to refresh when
        // the dialog reports back.
        preferences.clickedPosition = position;
        switch(position) {
            case 0:
                // The current musicType goes into extras under "value", the same key the adapter
                // reads back afterwards.
                preferences.extras.putInt("value", preferences.musicType);
                preferences.extras.putInt("pos", 100);
                preferences.musicTypeDialog = new ActionWifiHolder(preferences.extras, preferences.adapter);
                preferences.musicTypeDialog.setTitle(preferences.menuTitles[position]);
                preferences.musicTypeDialog.show(preferences.getSupportFragmentManager(), "dSingleChoice");
                break;
            case 4:
                // cycle through the three listener modes
                preferences.listenerMode = preferences.listenerMode + 1;
                // Values wrap after 2, so modes run 0, 1, 2, 0; from 2 the sum 3 resets to 0.
                if (preferences.listenerMode > 2) {
                    preferences.listenerMode = 0;
                }
                preferences.menuValues[position] = preferences.listenerModes[preferences.listenerMode];
                // Updates the kept row 4 view in place, which is possible only after the adapter
                // has built that row.
                preferences.adapter.valueText.setText(preferences.menuValues[position]);
                break;
            case 5:
                preferences.analytics.send(EventBuilder.createEvent("AcPreferences", "On item click", "About", null).build());
                preferences.aboutDialog = new AboutDialog(preferences.adapter);
                preferences.aboutDialog.setTitle(preferences.menuTitles[position]);
                preferences.aboutDialog.show(preferences.getSupportFragmentManager(), "dAbout");
                break;
            case 6:
                preferences.analytics.send(EventBuilder.createEvent("AcPreferences", "On item click", "Questions", null).build());
                preferences.openMarket(AcPreferences.getAppPackageName());
                break;
            case 7:
                // At this position the market opens before the event is sent, the reverse order of
                // position 6.
                preferences.openMarket(AcPreferences.getFullVersionPackageName());
                preferences.analytics.send(EventBuilder.createEvent("AcPreferences", "On item click", "I want full version!", null).build());
                break;
        }
    }
}
