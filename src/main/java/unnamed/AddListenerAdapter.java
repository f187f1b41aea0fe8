/*
 * Adapter for the listener form on AcAddListener, working like the calendar form's adapter. Rows
 * come from the activity's itemTitles and itemValues. notifyDataSetChanged copies the activity's
 * idName, caption, sender filter, text filter and action summary into itemValues before the list
 * redraws. Row 2 keeps whatever string the activity placed there, and row 5 turns the warning
 * color when no action is checked. The editing dialogs call that refresh after a save.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcAddListener;
import ru.talnelor.triggerclockdemo.R;

/**
 * Builds the listener form: uid, caption, type, sender filter, text filter and actions, one
 * item_tv_tv row each.
 */
public final class AddListenerAdapter extends BaseAdapter {


	private LayoutInflater inflater;

	private Context context;
	private int warningColor;

	/**
	 * The owning activity, whose public arrays and fields hold all the row data.
	 */
	AcAddListener listener;
	
	public AddListenerAdapter(Context context, AcAddListener listener) {
		this.context = context;
		this.listener = listener;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here and reused for every row that needs the warning.
		warningColor = this.listener.getResources().getColor(R.color.item_warning);
	}

	@Override
	public final int getCount() {
		return listener.itemValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return listener.itemValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call instead of reusing convertView, so no row carries
		// over the warning color from another position.
		View view = inflater.inflate(R.layout.item_tv_tv, parent, false);
		((TextView)view.findViewById(R.id.tv1)).setText(listener.itemTitles[position]);
		((TextView)view.findViewById(R.id.tv2)).setText(listener.itemValues[position]);
		// A listener with no action does nothing when it matches.
		if (position == 5 && listener.checkedActions.isEmpty())	// warning color
			((TextView)view.findViewById(R.id.tv2)).setTextColor(warningColor);
		return view;
	}	
	
	@Override
    public final void notifyDataSetChanged() {
		
		// Refreshes the display strings from the form state before the list redraws. The type
		// row (2) is not edited here.
		listener.itemValues[0] = listener.idName.toString();

		listener.itemValues[1] = listener.caption.toString();

		// The filters are copied as text, so an empty filter shows as an empty value row.
		listener.itemValues[3] = listener.senderFilter.toString();

		listener.itemValues[4] = listener.textFilter.toString();

		// Recomputed on each refresh, so unchecking every action also brings back the warning
		// color on row 5.
		listener.itemValues[5] = listener.getActionsText();

		super.notifyDataSetChanged();
    }
}
