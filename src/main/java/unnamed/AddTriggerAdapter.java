/*
 * Builds the row views of the trigger editor from the AcAddTrigger screen it is given, reading
 * titles from itemTitles and values from itemValues and picking a layout for each position from 0
 * to 5. Before each redraw, notifyDataSetChanged rewrites the values of rows 0, 1, 3 and 4 from
 * the screen's name, caption, chosen actions and week-day list. Row 4 colors the day labels by
 * weekDays. Row 5 keeps its checkbox in a package field that AddTriggerCheckListener reads, and
 * its container opens the interval editor through AddTriggerIntervalClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.AcAddTrigger;
import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;

public final class AddTriggerAdapter extends BaseAdapter {


	private LayoutInflater inflater;

	/**
	 * Replaced each time row 5 is drawn; AddTriggerCheckListener reads the state of this box on
	 * click.
	 */
	CheckBox checkBox;
	private Context context;
	/**
	 * Resolved once in the constructor and used to mark the actions value when no action is
	 * chosen.
	 */
	private int warningColor;

	/**
	 * Rebuilt each time row 4 is drawn and holds the labels d0 to d6 in that order.
	 */
	private TextView weekDayViews[];
	
	/**
	 * One listener shared by every row-5 checkbox; it holds this adapter and reads its checkBox
	 * field.
	 */
	private View.OnClickListener checkClickListener = new AddTriggerCheckListener(this);

	AcAddTrigger trigger;
	
	public AddTriggerAdapter(Context context, AcAddTrigger trigger) {
		this.context = context;
		this.trigger = trigger;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		warningColor = this.trigger.getResources().getColor(R.color.item_warning);
	}

	@Override
	public final int getCount() {
		// The row count follows itemValues, while getView builds only rows 0 to 5.
		return trigger.itemValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return trigger.itemValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Each handled case inflates a new view; a position outside 0 to 5 returns convertView
		// unchanged.
		View view = convertView;
		switch(position) {
		case 0:
		case 1:
		case 2:
			
			view = inflater.inflate(R.layout.item_tv_tv, parent, false);
			((TextView)view.findViewById(R.id.tv1)).setText(trigger.itemTitles[position]);
			((TextView)view.findViewById(R.id.tv2)).setText(trigger.itemValues[position]);
			break;
		
		case 3:
			view = inflater.inflate(R.layout.item_tv_tv, parent, false);
			((TextView)view.findViewById(R.id.tv1)).setText(trigger.itemTitles[position]);
			((TextView)view.findViewById(R.id.tv2)).setText(trigger.itemValues[position]);
			// An empty action set leaves this row's value text in warningColor.
			if (trigger.checkedActions.isEmpty())	// warning color
				((TextView)view.findViewById(R.id.tv2)).setTextColor(warningColor);
			break;
		case 4:			
			// The two layouts differ only in which weekday comes first; d0 to d6 are read the same
			// way from either.
			if (!trigger.mondayFirst)	//week starts on sunday
				view = inflater.inflate(R.layout.item_week_sunday, parent, false);
			else	//week starts on monday
				view = inflater.inflate(R.layout.item_week_monday, parent, false);
			
			weekDayViews = new TextView[]{
				(TextView)view.findViewById(R.id.d0),
				(TextView)view.findViewById(R.id.d1),
				(TextView)view.findViewById(R.id.d2),
				(TextView)view.findViewById(R.id.d3),
				(TextView)view.findViewById(R.id.d4),
				(TextView)view.findViewById(R.id.d5),
				(TextView)view.findViewById(R.id.d6)
				};
			
			// The loop runs over weekDays, so more than seven entries would overrun weekDayViews;
			// selected days use text2, the others gray.
			for (int i = 0; i < trigger.weekDays.length; i++) {
				weekDayViews[i].setTextColor(trigger.weekDays[i] ? trigger.getResources().getColor(R.color.text2) : Color.GRAY);
			}
			break;
		case 5:
			view = inflater.inflate(R.layout.item_ll_tv_tv_cb, parent, false);
			((LinearLayout)view.findViewById(R.id.ll1)).setOnClickListener(new AddTriggerIntervalClickListener(this));
			((TextView)view.findViewById(R.id.tv1)).setText(trigger.itemTitles[position]);
			((TextView)view.findViewById(R.id.tv2)).setText(trigger.itemValues[position]);
			checkBox = ((CheckBox)view.findViewById(R.id.cb1));
			
			checkBox.setChecked(trigger.intervalNeed);
			checkBox.setOnClickListener(checkClickListener);
			break; 
		}
		return view;
	}	
	
	@SuppressWarnings("unchecked")
	@Override
    public final void notifyDataSetChanged() {
		
		// Rows 0 and 1 show edits to idName and caption only after this copy; row 2's value is not
		// refreshed here.
		trigger.itemValues[0] = trigger.idName.toString();

		trigger.itemValues[1] = trigger.caption.toString();

		//update AC to switch
		trigger.itemValues[3] = 
			trigger.checkedActions.isEmpty() ? 
					trigger.getString(R.string.empty) : 
						AcMain.listToString(trigger.checkedActions);

		// Week days are rebuilt only when timerType is false; otherwise row 4's value keeps its
		// old text.
		if (!trigger.timerType){
			int i = 0;
			// Copies weekDayList into weekDays in order; a list longer than weekDays would throw.
			for(boolean bool : (ArrayList<Boolean>) trigger.weekDayList){
				trigger.weekDays[i] = bool;
				i++;
			}
			boolean check = false;
			for(i = 0; i < trigger.weekDays.length; i++){
				if(trigger.weekDays[i]){
					check = true;
				}
			}
			// no day selected means every day
			if(!check){
				trigger.weekDays = new boolean[]{true,true,true,true,true,true,true};
			}
			trigger.itemValues[4] = DayScheduleItem.daysToString(trigger.weekDays);
		}
		// Called last so the list redraws with the updated itemValues.
		super.notifyDataSetChanged();
    }
}
