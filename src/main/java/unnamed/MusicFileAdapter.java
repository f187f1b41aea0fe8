/*
 * Backs a file browser for picking an alarm sound. It keeps a current folder and lists its
 * readable, non-hidden subfolders and the files whose names end in one of the listed media
 * extensions, folders first, then files. Tapping a folder re-lists and redraws through navigateTo;
 * tapping a file makes it the selection without leaving the folder. selectedFile starts as the
 * activity's musicFile and is what getSelectedPath reports. The player, playingPosition and
 * playingIcon are shared with the icon click listener, which uses them to play one file at a time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.talnelor.triggerclockdemo.AcAddActionMusicPath;
import ru.talnelor.triggerclockdemo.R;

public final class MusicFileAdapter extends BaseAdapter {

    public File currentDir;
    String[] fileNames;
    private File selectedFile;
    private Context context;
    private AcAddActionMusicPath activity;
    public AlertPlayer player;
    private LayoutInflater inflater;
    private int[] rowColors;
    ImageView playingIcon;
    /**
     * Row whose file is playing, or -1 for none; getView draws the play icon on this row.
     */
    int playingPosition = -1;

    // конструктор
    public MusicFileAdapter(Context context,
                            AcAddActionMusicPath activity) {
        this.context = context;
        this.activity = activity;
        selectedFile = this.activity.musicFile;
        player = new AlertPlayer(this.context);
        // инфлейтер
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // текущая папка
        try {
            currentDir = selectedFile.getCanonicalFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A saved file, or one no longer there, opens its parent folder; a saved folder is opened
        // directly.
        if (!currentDir.isDirectory() && selectedFile.getParentFile() != null) {
            currentDir = selectedFile.getParentFile();
        }
        // The subtitle shows the selected file's name, even when the listing opens in the file's
        // parent folder.
        this.activity.getSupportActionBar().setSubtitle(selectedFile.getName());
        // список файлов
        fileNames = currentDir.list();
        loadEntries();
        // массив цветов
        rowColors = new int[] {
                this.context.getResources().getColor(R.color.list_item1),
                this.context.getResources().getColor(R.color.list_item2) };
    }

    /** Перейти в папку */
    private void navigateTo(File nextDir) {
        currentDir = nextDir;
        try {
            activity.pathText
                    .setText(currentDir.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileNames = currentDir.list();
        loadEntries();
        notifyDataSetChanged();
    }

    /** Обновить список файлов */
    private void loadEntries() {
        // filesS gathers the names that are kept; directories and files later split them so that
        // folders come first.
        List<String> filesS = new ArrayList<>();
        List<String> directories = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // a folder that is gone or may not be listed shows empty
        if (fileNames == null) fileNames = new String[0];
        // добавляем музыкальные файлы в список
        for (int i = 0; i < fileNames.length; i++) {
            File item = new File(currentDir, fileNames[i]);
            // Entries that cannot be read or are hidden are dropped whatever their type. The
            // extension test is case-sensitive, so a name ending in .MP3 is left out.
            if (item.canRead() && !item.isHidden()) {
                if (item.isFile()) {
                    if (item.getName().endsWith(".mp3")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".wav")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".mp4")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".ogg")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".m4a")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".aac")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".flac")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".3gp")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".3ga")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".mid")) {
                        filesS.add(fileNames[i]);
                    } else if (item.getName().endsWith(".mkv")) {
                        filesS.add(fileNames[i]);
                    }
                } else if (item.isDirectory()) {
                    filesS.add(fileNames[i]);
                }
            }
        }
        // сортировка списка файлов по первой букве
        fileNames = filesS.toArray(new String[filesS.size()]);
        // Gnome sort on the first character only: after a swap it steps back one place, otherwise
        // forward. Characters compare by code, so capitals come before lower case, and "song.mp3",
        // "Alarm", "beep.wav" become Alarm, beep.wav, song.mp3. Names that share a first character
        // keep their listing order.
        int k = 0;
        while (k < fileNames.length - 1) {
            if (fileNames[k].charAt(0) > fileNames[k + 1].charAt(0)) {
                String temp = fileNames[k];
                fileNames[k] = fileNames[k + 1];
                fileNames[k + 1] = temp;
                if (k > 0) {
                    k--;
                }
                continue;
            }
            k++;
        }
        // распределяем файлы и папки
        for (int i = 0; i < fileNames.length; i++) {
            // isFile decides the group, and anything else the filter kept is a folder; each group
            // keeps the sorted order.
            if (new File(currentDir, fileNames[i]).isFile()) {
                files.add(fileNames[i]);
            } else {
                directories.add(fileNames[i]);
            }
        }
        // новый массив имен; добавляем папки
        fileNames = new String[files.size() + directories.size()];
        // Folders fill indexes 0 to directories.size()-1 and files follow, so three folders and
        // two files put the folders at 0 to 2 and the files at 3 and 4.
        for (int i = 0; i < directories.size(); i++) {
            fileNames[i] = directories.get(i);
        }
        // добавляем файлы
        int i = 0;
        for (int j = directories.size(); j < directories.size()
                + files.size(); j++) {
            fileNames[j] = files.get(i);
            i++;
        }
    }

    /** Перейти на уровень вверх */
    public final void upOneLevel() {
        // At a root, which has no parent, the folder stays the same and only a debug line is
        // logged.
        if (currentDir.getParent() != null) {
            navigateTo(currentDir.getParentFile());
        } else {
            Log.d("AcAddActionMusicPathAd", "upOneLevel() null");
        }
    }

    /** Открыть или перейти */
    public final void openEntry(int position) {
        // currentDir briefly holds the tapped entry itself; the file branch moves it back to the
        // parent.
        currentDir = new File(currentDir, fileNames[position].toString());
        // если файл
        if (currentDir.isFile()) {
            activity.getSupportActionBar().setSubtitle(currentDir.getName());
            try {
                // A tapped file becomes the selection; the list is not reloaded because the folder
                // stays the same.
                selectedFile = currentDir.getCanonicalFile();
                currentDir = currentDir.getParentFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // если папка
        } else {
            try {
                activity.pathText
                        .setText(currentDir.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            navigateTo(currentDir);
        }
    }

    /** Получить выбранный файл */
    public final String getSelectedPath() {
        // Path of the last file tapped, or of the activity's musicFile if no file has been tapped.
        return selectedFile.getPath();
    }

    /**
     * Created once and shared by all rows; it finds the row from the icon's tag.
     */
    private View.OnClickListener iconClickListener = new MusicFileClickListener(this);

    @Override
    public int getCount() {
        return fileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // инфлейтер
        if (v == null) {
            // Recycled row views are reused, so the text, icon, tag and background are set again
            // for each position.
            v = inflater.inflate(
                    R.layout.item_to_ac_action_music,
                    parent, false);
        }
        // tv
        ((TextView) v.findViewById(R.id.tvMusic))
                .setText(fileNames[position]);
        // icon
        ImageView iv = ((ImageView) v.findViewById(R.id.ivMusic));
        // The position tag lets MusicFileClickListener map the icon back to fileNames.
        iv.setTag(position);
        try {
            if (new File(currentDir.getCanonicalFile(),
                    fileNames[position]).isFile()) {
                if (position == playingPosition)
                    iv.setImageResource(R.drawable.ic_list_file_play);
                else
                    iv.setImageResource(R.drawable.ic_list_file);
            } else
                iv.setImageResource(R.drawable.ic_list_dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The row background below alternates the two colours: even positions get list_item1, odd
        // ones list_item2.
        iv.setOnClickListener(iconClickListener);
        // row
        v.setBackgroundColor(rowColors[position % rowColors.length]);
        return v;
    }

}
