/*
 * Routes taps on the listener form to editors. Rows 0, 1, 3 and 4 open a text dialog on the
 * matching activity field, and row 5 opens the action multi-choice dialog. Every dialog gets the
 * activity's adapter, so a save refreshes the rows. A tap on row 2, or on any position outside
 * these cases, falls through the switch and does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddListener;

/**
 * Opens the editor for the tapped row of the listener form. Row positions match the rows drawn by
 * AddListenerAdapter; the type row (2) is only shown.
 */
public final class AddListenerItemClickListener implements
		AdapterView.OnItemClickListener {



	private AcAddListener listener;

	public AddListenerItemClickListener(AcAddListener listener) {
		super();
		this.listener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position){
		
			case 0:
				// All four text rows store their dialog in the same textDialog field, so only the
				// latest one stays referenced.
				listener.textDialog = new TextInputDialog(listener.idName, listener.adapter);
				listener.textDialog.setTitle(listener.itemTitles[position]);
				listener.textDialog.show(listener.getSupportFragmentManager(), "dEditText");
				break;
			case 1:
				listener.textDialog = new TextInputDialog(listener.caption, listener.adapter);
				listener.textDialog.setTitle(listener.itemTitles[position]);
				listener.textDialog.show(listener.getSupportFragmentManager(), "dEditText");
				break;
			case 3:
				// The sender and text filters are edited through the same text dialog as the uid
				// and caption, differing only in the field passed and the title.
				listener.textDialog = new TextInputDialog(listener.senderFilter, listener.adapter);
				listener.textDialog.setTitle(listener.itemTitles[position]);
				listener.textDialog.show(listener.getSupportFragmentManager(), "dEditText");
				break;
			case 4:
				listener.textDialog = new TextInputDialog(listener.textFilter, listener.adapter);
				listener.textDialog.setTitle(listener.itemTitles[position]);
				listener.textDialog.show(listener.getSupportFragmentManager(), "dEditText");
				break;
			case 5:
				// Passes the same checkedActions that the adapter tests for the row 5 warning, so
				// a save there also decides the warning color.
				listener.multiChoiceDialog = new MultiChoiceDialog(listener.actionNames, listener.checkedActions, listener.adapter);
				listener.multiChoiceDialog.setTitle(listener.itemTitles[position]);
				listener.multiChoiceDialog.show(listener.getSupportFragmentManager(), "dMultiChoiceItems");	
				break;
		}
	}
	
	
}
