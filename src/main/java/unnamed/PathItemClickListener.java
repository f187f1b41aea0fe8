/*
 * Forwards a tap on a row of the music path list to the adapter's openEntry, which opens the
 * folder or selects the file at that position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddActionMusicPath;

/** Класс слушателя нажатий на действия списка */
public final class PathItemClickListener implements AdapterView.OnItemClickListener {

    private AcAddActionMusicPath pathActivity;

    // конструктор
    public PathItemClickListener(AcAddActionMusicPath pathActivity) {
        this.pathActivity = pathActivity;
    }

    // слушатель нажатий
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AcAddActionMusicPath.getAdapter(pathActivity).openEntry(position);
    }

}
