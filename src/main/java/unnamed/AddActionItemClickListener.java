/*
 * Dispatches taps on the rows of the action editor's settings list by position. Most rows copy the
 * activity's current values into its shared extras bundle, build a dialog fragment from that
 * bundle and the list adapter, store the dialog on an activity field and show it. Row 2 starts the
 * music screen for a result instead. Row 5, and any position without a case (3 included), does
 * nothing beyond recording the index. Because every dialog reads the same extras bundle, keys put
 * by an earlier tap stay in it.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import ru.talnelor.triggerclockdemo.AcAddAction;
import ru.talnelor.triggerclockdemo.AcAddActionMusic;

public final class AddActionItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Editor activity whose fields supply the current values and hold each created dialog.
     */
    private AcAddAction action;
    public AddActionItemClickListener(AcAddAction action) {
        this.action = action;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before the switch, so it is updated even for rows that open nothing.
        action.selectedIndex = position;

        switch (position) {
            case 0:
                // Row 0 edits the name held in idNameBuilder and also hands the dialog the
                // activity's actionsList through setOptions.
                action.textDialog = new TextInputDialog(action.idNameBuilder, action.listAdapter);
                action.textDialog.setTitle(action.labels[position]);
                action.textDialog.setOptions(action.actionsList);
                action.textDialog.show(action.getSupportFragmentManager(), "dEditText");
                break;
            case 1:
                // The caption is copied out of captionBuilder as a string, together with its
                // on/off flag and message style.
                action.extras.putString("caption", action.captionBuilder.toString());
                action.extras.putInt("caption_on_off", action.captionOnOff);
                action.extras.putInt("id_mess", action.messageStyle);
                action.messageDialog = new MessageSettingsDialog(action.extras, action.listAdapter);
                action.messageDialog.setTitle(action.labels[position]);
                action.messageDialog.show(action.getSupportFragmentManager(), "dEditTextSp2");
                break;
            case 2:
                Intent intent = new Intent(action.getBaseContext(), AcAddActionMusic.class);
                intent.putExtra("title", action.getSupportActionBar().getTitle().toString());
                intent.putExtra("music_on_off", action.musicOnOff);
                intent.putExtra("music_path", action.musicPath);
                intent.putExtra("music_http", action.musicHttp);
                intent.putExtra("music_v", action.musicVolume);
                intent.putExtra("music_time", action.musicTime);
                intent.putExtra("music_count", action.musicCount);
                intent.putExtra("music_pause", action.musicPause);
                // The row position, 2, doubles as the request code, so the music screen's result
                // returns under code 2.
                action.startActivityForResult(intent, position);
                break;
            case 4:
                // Only snoozeCount is given to the seek bar, under ActionStore.KEY_PROGRESS.
                action.extras.putInt(ActionStore.KEY_PROGRESS, action.snoozeCount);
                action.seekBarDialog = new ActionStore(action.extras, action.listAdapter);
                action.seekBarDialog.setTitle(action.labels[position]);
                action.seekBarDialog.show(action.getSupportFragmentManager(), "dSeekBar");
                break;
            // Row 5 has no handler, and row 3 reaches the default branch.
            case 5:
                break;
            case 6:
                action.extras.putString("vibro", action.vibroIntervals);
                action.extras.putBoolean("vibro_on_off", action.vibroOnOff);
                action.vibroDialog = new VibroSettingsDialog(action.extras, action.listAdapter);
                action.vibroDialog.setTitle(action.labels[position]);
                action.vibroDialog.show(action.getSupportFragmentManager(), "dEditTextTV");
                break;
            case 7:
                // The package manager and the installed application list are fetched on the first
                // tap only and cached on the activity; later taps reuse the same list.
                if (action.packageManager == null) {
                    action.packageManager = action.getPackageManager();
                }
                if (action.installedPackages == null) {
                    action.installedPackages = action.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                }
                if (action.packageNames == null) {
                    action.packageNames = new ArrayList<>();
                }
                // add installed apps
                action.packageNames.clear();
                for (ApplicationInfo info : action.installedPackages) {
                    action.packageNames.add(info.packageName);
                }

                // The dialog receives all installed package names and action.appList, the apps
                // currently chosen.
                action.multiChoiceDialog = new MultiChoiceDialog(action.packageNames, action.appList, action.listAdapter);
                action.multiChoiceDialog.setTitle(action.labels[position]);
                action.multiChoiceDialog.show(action.getSupportFragmentManager(), "dMultiChoiceItems");
                break;
            case 8:
                // Rows 8, 9 and 10 share ActionWifiHolder. "value" carries the current mode and
                // "pos" carries 101, 102 or 103 to tell the settings apart. For example, row 9
                // sends ringerMode with 102.
                action.extras.putInt("value", action.networkMode);
                action.extras.putInt("pos", 101);
                action.wifiHolder = new ActionWifiHolder(action.extras, action.listAdapter);
                action.wifiHolder.setTitle(action.labels[position]);
                action.wifiHolder.show(action.getSupportFragmentManager(), "dSingleChoice");
                break;
            case 9:
                action.extras.putInt("value", action.ringerMode);
                action.extras.putInt("pos", 102);
                action.wifiHolder = new ActionWifiHolder(action.extras, action.listAdapter);
                action.wifiHolder.setTitle(action.labels[position]);
                action.wifiHolder.show(action.getSupportFragmentManager(), "dSingleChoice");
                break;
            case 10:
                action.extras.putInt("value", action.wifiMode);
                action.extras.putInt("pos", 103);
                action.wifiHolder = new ActionWifiHolder(action.extras, action.listAdapter);
                action.wifiHolder.setTitle(action.labels[position]);
                action.wifiHolder.show(action.getSupportFragmentManager(), "dSingleChoice");
                break;
            case 11:
                // The SMS row sends its on/off flag, number and message text.
                action.extras.putInt("sms_on_off", action.smsOnOff);
                action.extras.putString("sms_number", action.smsNumber);
                action.extras.putString("sms_message", action.smsMessage);
                action.smsHolder = new ActionSmsHolder(action.extras, action.listAdapter);
                action.smsHolder.setTitle(action.labels[position]);
                action.smsHolder.show(action.getSupportFragmentManager(), "dSMS");
                break;
            case 12:
                // The call row sends the number and its on/off flag.
                action.extras.putString("ring_number", action.ringNumber);
                action.extras.putInt("ring_on_off", action.ringOnOff);
                action.ringDialog = new RingSettingsDialog(action.extras, action.listAdapter);
                action.ringDialog.setTitle(action.labels[position]);
                action.ringDialog.show(action.getSupportFragmentManager(), "dCall");
                break;
            default:
                break;
        }
    }
}
