/*
 * Adapter that shows AcMain.listenersList as rows with a label, a type name, a key and an on/off
 * icon. Counts and items are read from the activity's list on every call, so after that list
 * changes the owner calls notifyDataSetChanged and the rows follow. Each row's icon carries its
 * position as a tag and shares one ToggleClickListener, built with this adapter, which uses that
 * tag to find the item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talnelor.triggerclockdemo.AcMain;
import ru.talnelor.triggerclockdemo.R;

/**
 * A view adapter that feeds the list with the listener items of the parent
 * activity
 */
public final class ListenerListAdapter extends BaseAdapter {

	/**
	 * Application context
	 */
	private Context context;

	/**
	 * Parent activity
	 */
	 AcMain activity;

	/**
	 * Inflater for list items
	 */
	private LayoutInflater inflater;

	/**
	 * Colors used for alternating rows
	 */
	private int[] colors;

	/**
	 * Listener for the toggle icon
	 */
	private android.view.View.OnClickListener clickListener = new ToggleClickListener(
			this);

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            The application context
	 * @param activity
	 *            The parent activity
	 */
	public ListenerListAdapter(Context context, AcMain activity) {
		this.context = context;
		this.activity = activity;

		// Taken from the context passed in, not from the activity.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Two row colours, picked by position parity in getView.
		colors = new int[] {
				this.context.getResources().getColor(R.color.list_item1),
				this.context.getResources().getColor(R.color.list_item2) };

	}

	@Override
	public final int getCount() {
		// No copy is held; the activity's list is the only data source.
		return activity.listenersList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.listenersList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so it changes whenever the list is reordered.
		return position;
	}

	/**
	 * Builds a complete row on every call: item.enabled chooses the icon and the position chooses
	 * the background colour.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so a fresh row is inflated on every call.
		View v = inflater.inflate(R.layout.item_in_list_trigger, parent, false);

		// item.code must be a valid index into activity.listenerTypeNames, or building the row
		// throws.
		ListenerItem item = activity.listenersList
				.get(position);

		// Action item title
		((TextView) v.findViewById(R.id.tvMain1)).setText(item.label);

		((TextView) v.findViewById(R.id.tvMain2))
				.setText(activity.listenerTypeNames[item.code]);

		((TextView) v.findViewById(R.id.tvMain3))
				.setText(item.key);

		// Set the image toggle tag
		ImageView imgToggle = ((ImageView) v.findViewById(R.id.ivMain));
		// ToggleClickListener casts this tag back to Integer and uses it as the listenersList
		// index. It must stay an Integer matching the row's position.
		imgToggle.setTag(Integer.valueOf(position));

		// Set the image resource state
		switch (item.enabled) {
		// States other than 0 and 1 keep the layout's default image.
		case 0:
			imgToggle.setImageResource(R.drawable.ic_listener_off);
			break;

		case 1:
			imgToggle.setImageResource(R.drawable.ic_listener_on);
			break;
		}

		// One shared listener serves every row and tells them apart only by the tag.
		imgToggle.setOnClickListener(clickListener);

		// Position 0 gets list_item1, position 1 gets list_item2, and position 2 gets list_item1
		// again.
		v.setBackgroundColor(colors[position % colors.length]);

		return v;

	}

}
