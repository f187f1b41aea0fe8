/*
 * Starts and stops previews when a file icon in the music list is tapped; folder icons do nothing.
 * One file plays at a time: a new tap stops the current sound and resets its icon, and tapping the
 * playing row again only stops it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import ru.talnelor.triggerclockdemo.R;

/** Слушатель нажатий на иконки файлов в списке музыки */
final class MusicFileClickListener implements View.OnClickListener {

    private MusicFileAdapter owner;

    // конструктор
    MusicFileClickListener(MusicFileAdapter owner) {
        this.owner = owner;
    }

    // слушатель нажатий
    @Override
    public final void onClick(View v) {
        // The row index comes from the tag set in getView.
        int position = (Integer) v.getTag();
        File newPlaying = new File(owner.currentDir, owner.fileNames[position]);
        // если аудио файл
        if (newPlaying.isFile()) {
            try {
                if (owner.player.isPlaying()) {
                    owner.player.stop();
                    if (owner.playingIcon != null)
                        owner.playingIcon.setImageResource(R.drawable.ic_list_file);
                    // если было проигрывание
                    if (position == owner.playingPosition) return;
                }
                // активируем нажатие
                owner.player.play(newPlaying.getCanonicalPath());
                // playingIcon and playingPosition change only after the canonical path resolves
                // and play returns.
                owner.playingIcon = (ImageView) v;
                owner.playingIcon
                        .setImageResource(R.drawable.ic_list_file_play);
                owner.playingPosition = position;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
