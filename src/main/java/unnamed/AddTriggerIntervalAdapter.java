/*
 * Builds the rows of the interval editor from the AcAddTriggerInterval screen. Row 0 shows a title
 * with a checkbox bound to intervalNeed, and rows 1 to 3 show a title and a value from itemTitles
 * and itemValues. Clicks on the checkbox go to AddTriggerIntervalCheckListener and clicks on the
 * row container go to AddTriggerIntervalRowClickListener. Both listeners read the checkBox field
 * that is set when row 0 is drawn.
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

import ru.talnelor.triggerclockdemo.AcAddTriggerInterval;
import ru.talnelor.triggerclockdemo.R;

public final class AddTriggerIntervalAdapter extends BaseAdapter {


	private LayoutInflater inflater;

	/**
	 * Replaced each time row 0 is drawn; both row-0 listeners act on the box held here.
	 */
	CheckBox checkBox;
	private Context context;
	
	private View.OnClickListener checkClickListener = new AddTriggerIntervalCheckListener(this);

	AcAddTriggerInterval interval;
	
	public AddTriggerIntervalAdapter(Context context, AcAddTriggerInterval interval) {
		this.context = context;
		this.interval = interval;
		
		//LayoutInflater is used to create the row views from .xml
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return interval.itemValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return interval.itemValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Each handled row inflates a new view; positions past 3 return convertView as given.
		View view = convertView;
		switch(position) {
		case 0:
			view = inflater.inflate(R.layout.item_tv_cb, parent, false);
			((TextView)view.findViewById(R.id.tvMain1)).setText(interval.itemTitles[position]);

			checkBox = ((CheckBox)view.findViewById(R.id.cb1));
			
			checkBox.setChecked(interval.intervalNeed);
			checkBox.setOnClickListener(checkClickListener);
			
			((LinearLayout)view.findViewById(R.id.ll)).setOnClickListener(new AddTriggerIntervalRowClickListener(this));
			break;
		case 1:
		case 2:
		case 3:
			view = inflater.inflate(R.layout.item_tv_tv, parent, false);
			((TextView)view.findViewById(R.id.tv1)).setText(interval.itemTitles[position]);
			((TextView)view.findViewById(R.id.tv2)).setText(interval.itemValues[position]);
			break;
		}
		return view;
	}	
	
	@Override
    public final void notifyDataSetChanged() {
		
		// Only forwards to BaseAdapter; unlike AddTriggerAdapter it recomputes no itemValues
		// before the redraw.
		super.notifyDataSetChanged();
    }
}
