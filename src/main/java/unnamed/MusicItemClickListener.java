/*
 * Routes taps on the music options list of AcAddActionMusic. The tapped index goes into
 * selectedIndex first, because the option adapter's notifyDataSetChanged uses it to choose the row
 * to refresh. Rows 0, 2, 4 and 5 put their current values into activity.extras and open dialogs
 * that take those extras and the list adapter. Rows 1 and 3 start other screens for a result, and
 * rows 1 and 2 also send an analytics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ru.talnelor.triggerclockdemo.AcAddActionMusic;
import ru.talnelor.triggerclockdemo.AcAddActionMusicPath;
import ru.talnelor.triggerclockdemo.AcTime;

/** Класс слушателя нажатий на действия списка */
public final class MusicItemClickListener implements AdapterView.OnItemClickListener {

    private AcAddActionMusic activity;

    // конструктор
    public MusicItemClickListener(AcAddActionMusic activity) {
        this.activity = activity;
    }

    // слушатель нажатий
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent;
        activity.selectedIndex = position;
        switch (position) {
            case 0:
                // диалог музыки
                activity.extras.putInt("value", activity.musicOnOff);
                activity.extras.putInt("pos", 104);
                ActionWifiHolder musicDialog = new ActionWifiHolder(activity.extras,
                        activity.listAdapter);
                musicDialog.setTitle(activity.labels[position]);
                musicDialog.show(activity.getSupportFragmentManager(), "dSingleChoice");
                break;
            case 1:
                // аналитика
                activity.registry.send(EventBuilder.createEvent(
                        "AcAddActionMusic", "On item click",
                        "Music file", null).build());
                // путь к файлу
                intent = new Intent(activity.getBaseContext(),
                        AcAddActionMusicPath.class);
                // The file picker gets the current path and volume; request code 1 equals this
                // row's index.
                intent.putExtra("music_path", activity.musicPath);
                intent.putExtra("music_v", activity.musicVolume);
                activity.startActivityForResult(intent, 1);
                break;
            case 2:
                // аналитика
                activity.registry.send(EventBuilder.createEvent(
                        "AcAddActionMusic", "On item click",
                        "Music internet", null).build());
                // путь к http
                activity.extras.putString("music_http", activity.musicHttp);
                // The address and volume go into the shared extras under the keys the option
                // adapter reads back for row 2; the dialog is kept on the activity in httpDialog.
                activity.extras.putInt("music_v", activity.musicVolume);
                activity.httpDialog = new HttpMusicDialog(activity.extras,
                        activity.listAdapter);
                activity.httpDialog.setTitle(activity.labels[position]);
                activity.httpDialog.show(activity.getSupportFragmentManager(),
                        "dMusicHttp");
                break;
            case 3:
                // диалог интервала
                intent = new Intent(activity.getBaseContext(), AcTime.class);
                intent.putExtra("title", activity.getSupportActionBar().getTitle().toString());
                intent.putExtra("time", activity.musicDuration.getTimeInMillis());
                // The request code is the row index, 3, and the picker starts from the current
                // duration in milliseconds.
                activity.startActivityForResult(intent, position);
                break;
            case 4:
                // диалог
                activity.extras.putInt(ActionStore.KEY_PROGRESS,
                        activity.musicCount);
                // Rows 4 and 5 share the seek bar dialog and its progress key; selectedIndex tells
                // the adapter whether the result is the count or the pause.
                activity.seekBarDialog = new ActionStore(activity.extras,
                        activity.listAdapter);
                activity.seekBarDialog.setTitle(activity.labels[position]);
                activity.seekBarDialog.show(activity.getSupportFragmentManager(),
                        "dSeekBar");
                break;
            case 5:
                // диалог
                activity.extras.putInt(ActionStore.KEY_PROGRESS,
                        activity.musicPause);
                activity.seekBarDialog = new ActionStore(activity.extras,
                        activity.listAdapter);
                activity.seekBarDialog.setTitle(activity.labels[position]);
                activity.seekBarDialog.show(activity.getSupportFragmentManager(),
                        "dSeekBar");
                break;
        }
    }

}
