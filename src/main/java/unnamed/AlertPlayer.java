/*
 * Wraps one MediaPlayer that play creates and stop releases; every play first stops the previous
 * one, so at most one player exists. The stream type is read from the "myPrefs" preferences each
 * time play runs, so a preference change applies to the next play rather than the current one.
 * Playback loops until stop is called. The volume lives in a field, so it carries over to later
 * players, and getDuration and isPlaying read whichever player is current.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a music file or an internet stream on the audio stream that the "music_vt" preference
 * picks. The preference index follows the music_stream_type_a array: alarm, music, ring,
 * notification, system, voice call.
 */
public final class AlertPlayer {

    /**
     * Index order must match the preference indices: 0 gives STREAM_ALARM, 1 STREAM_MUSIC, and so
     * on.
     */
    private static final int[] STREAM_TYPES = new int[] {
            AudioManager.STREAM_ALARM,
            AudioManager.STREAM_MUSIC,
            AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_VOICE_CALL };

    private Context context;
    private MediaPlayer player;
    /**
     * Player volume, 0.0 to 1.0
     */
    private float volume = 1.0f;

    public AlertPlayer(Context context) {
        this.context = context;
    }

    private int getStreamType() {
        int index = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("music_vt", 0);
        // Any stored index outside the table falls back to the alarm stream; 7, for example, gives
        // STREAM_ALARM.
        if (index < 0 || index >= STREAM_TYPES.length)
            index = 0;
        return STREAM_TYPES[index];
    }

    /**
     * Starts playing a file path or an URL, after stopping what played before. A file is
     * prepared at once, so getDuration is known on return; a stream starts when it is ready.
     */
    public final void play(String source) {
        stop();
        // A null source leaves nothing playing, since the earlier player was already stopped.
        if (source == null)
            return;
        player = new MediaPlayer();
        // The stream type has to be set before prepare, so it comes right after creation.
        player.setAudioStreamType(getStreamType());
        player.setLooping(true);
        player.setVolume(volume, volume);
        try {
            player.setDataSource(source);
            // Internet sources are prepared asynchronously so buffering does not block the calling
            // thread; any other string is opened as a file and prepared before returning.
            if (source.startsWith("http://") || source.startsWith("https://")) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } else {
                player.prepare();
                player.start();
            }
        } catch (IOException e) {
            // A failed source or bad state releases the player, so isPlaying then returns false
            // and getDuration returns 0.
            e.printStackTrace();
            stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stop();
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                // stop can throw in some player states; catching it lets release still run and the
                // field be cleared.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Duration of the current file in seconds, 0 when nothing is loaded or the length is unknown
     */
    public final int getDuration() {
        if (player == null)
            return 0;
        int duration = player.getDuration();
        // Integer division truncates: 185000 ms gives 185 and 1999 ms gives 1, while a stream
        // reporting -1 gives 0.
        return duration > 0 ? duration / 1000 : 0;
    }

    /**
     * Volume in percent, 0 to 100, for the preview; applies at once to what is playing
     */
    public final void setVolume(int percent) {
        // For example, 50 gives 0.5 for both channels.
        volume = percent / 100f;
        if (player != null)
            player.setVolume(volume, volume);
    }
}
