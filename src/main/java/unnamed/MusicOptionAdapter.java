/*
 * Draws the option rows of the music action screen from the activity's labels and values and
 * writes dialog results back into them. Value text turns grey for options that the current music
 * mode leaves unused. The file row shows the warning colour when the chosen path is not an
 * existing file. notifyDataSetChanged copies the extras for the row named by selectedIndex into
 * activity fields before the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import ru.talnelor.triggerclockdemo.AcAddActionMusic;
import ru.talnelor.triggerclockdemo.R;

// класс
public final class MusicOptionAdapter extends BaseAdapter {

    private int offColor;
    private int warningColor;

    private Context context;
    private LayoutInflater inflater;

    private AcAddActionMusic activity;

    // конструктор
    public MusicOptionAdapter(Context context,
                              AcAddActionMusic activity) {
        this.context = context;
        this.activity = activity;
        // инфлейтер и цвета
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        offColor = this.activity.getResources().getColor(R.color.item_off);
        warningColor = this.activity.getResources().getColor(R.color.item_warning);
    }

    @Override
    public int getCount() {
        // The row count follows values, while getView also reads labels at each index.
        return activity.values.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated each time; the recycled view passed in is not used.
        v = inflater.inflate(R.layout.item_to_ac_add_action, parent,
                false);
        ((TextView) v.findViewById(R.id.tvMain1)).setText(activity.labels[position]);
        ((TextView) v.findViewById(R.id.tvMain2)).setText(activity.values[position]);
        switch (position) {
            case 0:
                if (activity.musicOnOff == 0) {
                    ((TextView) v.findViewById(R.id.tvMain2))
                            .setTextColor(offColor);
                }
                break;
            case 1:
                // Mode 1 enables the file row: any other mode greys it, and under mode 1 a path
                // that is missing or is a folder shows the warning colour.
                if (activity.musicOnOff != 1) {
                    ((TextView) v.findViewById(R.id.tvMain2))
                            .setTextColor(offColor);
                } else if (!(new File(activity.musicPath).isFile())) {
                    ((TextView) v.findViewById(R.id.tvMain2))
                            .setTextColor(warningColor);
                }
                break;
            case 2:
                // The web address row is greyed for modes 0 and 1, so only modes 2 and higher
                // leave it in the normal colour.
                if (activity.musicOnOff < 2) {
                    ((TextView) v.findViewById(R.id.tvMain2))
                            .setTextColor(offColor);
                }
                break;
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows 1 and 3 have no case here, and their values are left as they are.
        switch (activity.selectedIndex) {
            case 0:
                activity.musicOnOff = activity.extras.getInt("value");
                activity.values[activity.selectedIndex] = activity
                        .getMusicModeText();
                break;
            case 2:
                activity.musicHttp = activity.extras.getString("music_http");
                activity.musicVolume = activity.extras.getInt("music_v");
                activity.values[activity.selectedIndex] = activity.musicHttp;
                break;
            case 4:
                // Defaults apply when the key is absent: 3 for the count and 1 for the pause.
                activity.musicCount = activity.extras.getInt(ActionStore.KEY_PROGRESS,
                        3);
                activity.values[activity.selectedIndex] = activity.getCountText();
                break;
            case 5:
                activity.musicPause = activity.extras.getInt(ActionStore.KEY_PROGRESS,
                        1);
                activity.values[activity.selectedIndex] = activity.getPauseText();
                break;
        }
        super.notifyDataSetChanged();
    }

}
