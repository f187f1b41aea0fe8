/*
 * Builds the rows of the action-editing list from the activity's parallel labels and values arrays
 * and folds edited settings back into them. getView picks a layout by fixed row index: plain label
 * and value rows, a snooze row with a checkbox and a clickable area, and a row of trigger, timer
 * and optional listener buttons with a disable checkbox. A second pass greys the value text of
 * options that are off. Clicks and toggles go to the two listener objects, which reach back
 * through this adapter's package fields. notifyDataSetChanged reads activity.extras for the row in
 * activity.selectedIndex, so both must be set before it is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcAddAction;
import ru.talnelor.triggerclockdemo.R;

// класс
public final class ActionListAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listener can fetch strings and build intents with it.
     */
    Context context;
    private LayoutInflater inflater;

    int offColor;
    int textColor;

    /**
     * Each listener is created once and shared by the rows that use it; it gets this adapter so it
     * can reach the activity and the views stored below.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new ActionCheckListener(this);
    private View.OnClickListener clickListener = new ActionClickListener(this);

    /**
     * Holds whichever checkbox was bound last, row 3's or row 5's.
     */
    private CheckBox disableCheckBox;
    MultiChoiceDialog dialog;
    private Button triggerButton;
    private Button timerButton;
    private Button listenerButton;
    /**
     * Snooze value text from the latest row-3 view, recoloured by the check listener.
     */
    TextView valueText;

    AcAddAction activity;

    // конструктор
    public ActionListAdapter(Context context, AcAddAction activity) {
        this.context = context;
        this.activity = activity;
        // инфлейтер и цвета
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both colours are resolved once here, not for each row.
        offColor = this.activity.getResources().getColor(R.color.item_off);
        textColor = this.activity.getResources().getColor(R.color.text2);
    }

    @Override
    public int getCount() {
        // The row count follows labels; values must be at least as long, because getView reads
        // both at the same index.
        return activity.labels.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter itself, for listener code where this would mean the listener.
     */
    public final ActionListAdapter self() {
        return this;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // For rows 0 to 12 a fresh view is inflated on each call and the recycled one in v is
        // ignored, so the stored fields and listeners point at the view just bound.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                v = inflater.inflate(R.layout.item_tv_tv, parent, false);
                ((TextView) v.findViewById(R.id.tv1))
                        .setText(activity.labels[position]);
                ((TextView) v.findViewById(R.id.tv2))
                        .setText(activity.values[position]);
                break;
            case 3:
                v = inflater.inflate(R.layout.item_ll_tv_tv_cb, parent, false);
                ((TextView) v.findViewById(R.id.tv1))
                        .setText(activity.labels[position]);
                // Kept in a field so the check listener can recolour it when snooze is toggled.
                valueText = (TextView) v.findViewById(R.id.tv2);
                valueText.setText(activity.values[position]);
                disableCheckBox = (CheckBox) v.findViewById(R.id.cb1);
                disableCheckBox.setChecked(activity.snoozeEnabled);
                // The listener is attached after setChecked on a fresh checkbox, so binding does
                // not write back to snoozeEnabled. A tap on the row area below opens the snooze
                // time screen.
                disableCheckBox.setOnCheckedChangeListener(checkListener);
                ((LinearLayout) v.findViewById(R.id.ll1))
                        .setOnClickListener(clickListener);
                break;
            case 5:
                v = inflater.inflate(R.layout.item_to_ac_add_trigger_timer,
                        parent, false);
                triggerButton = (Button) v.findViewById(R.id.btnTrigger);
                timerButton = (Button) v.findViewById(R.id.btnTimer);
                triggerButton.setOnClickListener(clickListener);
                timerButton.setOnClickListener(clickListener);
                // Button captions show the number of chosen channels: with two entries in
                // trChannels, the trigger label is followed by " (2)".
                triggerButton.setText(context.getString(R.string.trigger) + " ("
                        + activity.trChannels.size() + ")");
                timerButton.setText(context.getString(R.string.timer) + " ("
                        + activity.tiChannels.size() + ")");
                // The listener button is set up and shown only when listenerMode is exactly 1.
                if (activity.listenerMode == 1) {
                    listenerButton = (Button) v
                            .findViewById(R.id.btnListener);
                    listenerButton.setOnClickListener(clickListener);
                    listenerButton.setText(context.getString(R.string.listener)
                            + " (" + activity.liChannels.size() + ")");
                    listenerButton.setVisibility(View.VISIBLE);
                }
                // Reuses the disableCheckBox field, so after this row is bound the field no longer
                // refers to row 3's checkbox.
                disableCheckBox = (CheckBox) v.findViewById(R.id.cbDisableTT);
                disableCheckBox.setChecked(activity.disableTt);
                disableCheckBox.setOnCheckedChangeListener(checkListener);
                break;
        }
        // инактивируем элементы
        switch (position) {
            // This pass only lowers the value colour; rows that do not match keep the layout's
            // colour, and rows 0, 4 and 5 are never greyed.
            case 1:
                if (activity.captionOnOff == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 2:
                if (activity.musicOnOff == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 3:
                // Row 3 keeps its value view in valueText, so it is recoloured through that field.
                if (!activity.snoozeEnabled)
                    valueText.setTextColor(offColor);
                break;
            case 6:
                if (!activity.vibroOnOff)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 7:
                if (activity.appList.size() == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 8:
                if (activity.networkMode == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 9:
                if (activity.ringerMode == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 10:
                if (activity.wifiMode == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 11:
                if (activity.smsOnOff == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
            case 12:
                if (activity.ringOnOff == 0)
                    ((TextView) v.findViewById(R.id.tv2))
                            .setTextColor(offColor);
                break;
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the row named by selectedIndex is refreshed, with its new settings read from
        // activity.extras; rows 3 and 5 have no case here.
        switch (activity.selectedIndex) {
            case 0:
                // Row 0 is rebuilt from idNameBuilder, not from extras.
                activity.values[activity.selectedIndex] = activity.idNameBuilder
                        .toString();
                break;
            case 1:
                // Clears the caption builder and refills it from the "caption" extra before
                // getCaptionText rebuilds the row text.
                activity.captionBuilder.delete(0,
                        activity.captionBuilder.length());
                activity.captionBuilder.append(activity.extras
                        .getString("caption"));
                activity.captionOnOff = activity.extras
                        .getInt("caption_on_off");
                activity.messageStyle = activity.extras.getInt("id_mess");
                activity.values[activity.selectedIndex] = activity
                        .getCaptionText();
                break;
            case 4:
                // Falls back to 3 when the extras hold no progress value; the count is shown as
                // plain digits, so 5 becomes "5".
                activity.snoozeCount = activity.extras.getInt(ActionStore.KEY_PROGRESS,
                        3);
                activity.values[activity.selectedIndex] = String
                        .valueOf(activity.snoozeCount);
                break;
            case 6:
                activity.vibroIntervals = activity.extras.getString("vibro");
                activity.vibroOnOff = activity.extras.getBoolean("vibro_on_off");
                activity.values[activity.selectedIndex] = activity
                        .getVibroText();
                break;
            case 7:
                activity.values[activity.selectedIndex] = activity
                        .getAppsText();
                break;
            case 8:
                // Rows 8 to 10 all read the same "value" key, so the extras must hold the edited
                // row's value before this call.
                activity.networkMode = activity.extras.getInt("value");
                activity.values[activity.selectedIndex] = activity
                        .getNetworkText();
                break;
            case 9:
                activity.ringerMode = activity.extras.getInt("value");
                activity.values[activity.selectedIndex] = activity
                        .getRingerModeText();
                break;
            case 10:
                activity.wifiMode = activity.extras.getInt("value");
                activity.values[activity.selectedIndex] = activity
                        .getWifiText();
                break;
            case 11:
                activity.smsOnOff = activity.extras.getInt("sms_on_off");
                activity.smsNumber = activity.extras.getString("sms_number");
                activity.smsMessage = activity.extras.getString("sms_message");
                activity.values[activity.selectedIndex] = activity
                        .getSmsText();
                break;
            case 12:
                activity.ringOnOff = activity.extras.getInt("ring_on_off");
                activity.ringNumber = activity.extras.getString("ring_number");
                activity.values[activity.selectedIndex] = activity
                        .getRingText();
                break;
        }
        // Fields and values are updated before super, so the redraw that follows reads the new
        // text and colours.
        super.notifyDataSetChanged();
    }

}
