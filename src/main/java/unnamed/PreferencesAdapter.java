/*
 * Builds the preferences rows from AcPreferences.menuTitles and menuValues, with the layout chosen
 * by position. Positions 0 and 4 to 7 get plain title and value rows. Positions 1 to 3 also get a
 * checkbox, bound to wifiClose, timerAutoOff and mondayFirst. The adapter keeps the checkboxes and
 * the row 4 value text in fields so the package's click listeners can change them. When notified,
 * it refreshes row 0 from preferences.extras.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcPreferences;
import ru.talnelor.triggerclockdemo.R;

public final class PreferencesAdapter extends BaseAdapter {
    AcPreferences preferences;
    /**
     * Assigned only when row 4 is built; PreferencesItemClickListener writes the new listener mode
     * into it directly.
     */
    TextView valueText;

    /**
     * Each field holds the view most recently built for its row, and PreferencesRowClickListener
     * toggles these fields.
     */
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    private LinearLayout row1Layout;
    private LinearLayout row2Layout;
    private LinearLayout row3Layout;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both listeners are shared by every row and tell rows apart by the Integer tag set in
     * getView.
     */
    private View.OnClickListener checkClickListener = new PreferencesCheckClickListener(this);
    private View.OnClickListener rowClickListener = new PreferencesRowClickListener(this);

    public PreferencesAdapter(Context context, AcPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows menuValues, while getView builds only positions 0 to 7; any higher
        // position returns convertView unchanged.
        return preferences.menuValues.length;
    }

    @Override
    public Object getItem(int position) {
        return preferences.menuValues[position].toString();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused for handled positions; each inflates its own layout below.
        View view = convertView;
        switch(position) {
            case 0:
                view = inflater.inflate(R.layout.item_to_ac_add_action, parent, false);
                ((TextView) view.findViewById(R.id.tvMain1)).setText(preferences.menuTitles[position]);
                ((TextView) view.findViewById(R.id.tvMain2)).setText(preferences.menuValues[position]);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_ll_tv_tv_cb, parent, false);
                ((TextView) view.findViewById(R.id.tv1)).setText(preferences.menuTitles[position]);
                ((TextView) view.findViewById(R.id.tv2)).setText(preferences.menuValues[position]);
                checkBox1 = (CheckBox) view.findViewById(R.id.cb1);
                checkBox1.setOnClickListener(checkClickListener);
                // The checkbox starts from the stored preference, and tag 1 tells the listeners
                // which preference it maps to.
                checkBox1.setChecked(preferences.wifiClose);
                checkBox1.setTag(position);
                row1Layout = (LinearLayout) view.findViewById(R.id.ll1);
                row1Layout.setOnClickListener(rowClickListener);
                // The whole row carries the same tag, so a tap anywhere on it toggles the same
                // setting through PreferencesRowClickListener.
                row1Layout.setTag(position);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_ll_tv_tv_cb, parent, false);
                ((TextView) view.findViewById(R.id.tv1)).setText(preferences.menuTitles[position]);
                ((TextView) view.findViewById(R.id.tv2)).setText(preferences.menuValues[position]);
                checkBox2 = (CheckBox) view.findViewById(R.id.cb1);
                checkBox2.setOnClickListener(checkClickListener);
                checkBox2.setChecked(preferences.timerAutoOff);
                checkBox2.setTag(position);
                row2Layout = (LinearLayout) view.findViewById(R.id.ll1);
                row2Layout.setOnClickListener(rowClickListener);
                row2Layout.setTag(position);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_ll_tv_tv_cb, parent, false);
                ((TextView) view.findViewById(R.id.tv1)).setText(preferences.menuTitles[position]);
                ((TextView) view.findViewById(R.id.tv2)).setText(preferences.menuValues[position]);
                checkBox3 = (CheckBox) view.findViewById(R.id.cb1);
                checkBox3.setOnClickListener(checkClickListener);
                checkBox3.setChecked(preferences.mondayFirst);
                checkBox3.setTag(position);
                row3Layout = (LinearLayout) view.findViewById(R.id.ll1);
                row3Layout.setOnClickListener(rowClickListener);
                row3Layout.setTag(position);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_to_ac_add_action, parent, false);
                ((TextView) view.findViewById(R.id.tvMain1)).setText(preferences.menuTitles[position]);
                // Kept in a field so a tap on row 4 can change the shown mode without rebuilding
                // the list.
                valueText = (TextView) view.findViewById(R.id.tvMain2);
                valueText.setText(preferences.menuValues[position]);
                break;
            case 5:
            case 6:
            case 7:
                view = inflater.inflate(R.layout.item_to_ac_add_action, parent, false);
                ((TextView) view.findViewById(R.id.tvMain1)).setText(preferences.menuTitles[position]);
                ((TextView) view.findViewById(R.id.tvMain2)).setText(preferences.menuValues[position]);
                break;
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // PreferencesItemClickListener sets clickedPosition before opening its dialog; only
        // position 0 refreshes from extras.
        switch(preferences.clickedPosition) {
            case 0:
                // Reads the choice stored under "value" and maps it to a label, so musicType 1
                // shows musicStreamTypes[1]; the value must be a valid index into that array.
                preferences.musicType = preferences.extras.getInt("value");
                preferences.menuValues[preferences.clickedPosition] = preferences.musicStreamTypes[preferences.musicType];
                break;
        }
        // The base call runs last so the list redraws with the updated menuValues.
        super.notifyDataSetChanged();
    }
}
