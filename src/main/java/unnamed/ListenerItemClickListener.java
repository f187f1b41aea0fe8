/*
 * Handles a tap on a listener row in the main screen. It stores the index in
 * selectedListenerIndex, copies that listener's key, label, code, enabled flag, values and
 * parameters into extras, and adds the keys of all listeners, the names of all actions and the
 * listener's own chosen actions under ac_ch. It then starts AcAddListener with request code 141,
 * which the result handler uses to recognise this edit.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddListener;
import ru.talnelor.triggerclockdemo.AcMain;

public final class ListenerItemClickListener implements AdapterView.OnItemClickListener {
    private AcMain activity;
    public ListenerItemClickListener(AcMain ac) {
        this.activity = ac;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedListenerIndex = position;
        Intent intent = new Intent(activity.getBaseContext(), AcAddListener.class);
        intent.putExtra("add_edit", true);
        intent.putExtra("id_name", activity.listenersList.get(position).key);
        intent.putExtra("caption", activity.listenersList.get(position).label);
        intent.putExtra("code", activity.listenersList.get(position).code);
        intent.putExtra("enable", activity.listenersList.get(position).enabled);
        intent.putExtra("value1", activity.listenersList.get(position).value1);
        intent.putExtra("value2", activity.listenersList.get(position).value2);
        intent.putExtra("param1", activity.listenersList.get(position).param1);
        intent.putExtra("param2", activity.listenersList.get(position).param2);
        intent.putStringArrayListExtra("listeners", ListenerItem.keysOf(activity.listenersList));
        intent.putStringArrayListExtra("actions", RadioStation.extractNames(activity.actionsList));
        intent.putStringArrayListExtra("ac_ch", activity.listenersList.get(position).actions);
        activity.startActivityForResult(intent, 141);
    }
}
