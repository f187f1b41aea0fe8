/*
 * Shows AcMain.actionsList as rows with each entry's label and key. The rows are striped with two
 * colors read from resources when the adapter is created.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;

public final class StationListAdapter extends BaseAdapter {
    private int[] colors;
    private AcMain activity;
    private Context context;
    private LayoutInflater inflater;

    public StationListAdapter(Context context, AcMain activity) {
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colors = new int[] { this.context.getResources().getColor(R.color.list_item1), this.context.getResources().getColor(R.color.list_item2) };
    }

    @Override
    public int getCount() {
        // Count is read live from activity.actionsList, so the list must be notified after that list
        // changes.
        return activity.actionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.actionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled row views are kept, and all three settings below are written on every call, so
        // no stale text or color remains.
        if(view == null) {
            view = inflater.inflate(R.layout.item_in_list_action, parent, false);
        }
        // Every entry of actionsList must be a RadioStation, or this cast fails.
        RadioStation station = (RadioStation) getItem(position);
        ((TextView) view.findViewById(R.id.tvMain1)).setText(station.label);
        ((TextView) view.findViewById(R.id.tvMusic)).setText(station.key);
        // Stripes alternate by position: 0 and 2 get list_item1, and 1 and 3 get list_item2.
        view.setBackgroundColor(colors[position % colors.length]);
        return view;
    }
}
