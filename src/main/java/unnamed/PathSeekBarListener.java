/*
 * Carries volume changes from the seek bar into the activity's volume field and the adapter's
 * preview player.
 */
package unnamed;

import android.widget.SeekBar;

import ru.talnelor.triggerclockdemo.AcAddActionMusicPath;

/** Слушатель полосы прокрутки в AcAddActionMusicPath (громкость) */
public final class PathSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private AcAddActionMusicPath pathActivity;

    // конструктор
    public PathSeekBarListener(AcAddActionMusicPath pathActivity) {
        this.pathActivity = pathActivity;
    }

    // слушатель изменений
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        // Only changes made by the user count; progress set from code leaves the volume and the
        // player untouched.
        if (fromUser) {
            pathActivity.volume = progress;
            AcAddActionMusicPath.getAdapter(pathActivity).player.setVolume(progress);
        }
    }

    /**
     * Touch start and stop need no handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

}
