/*
 * Keeps one MediaPlayer and the path it was loaded from as shared state. Start commands and the
 * PlayAudio broadcast both end in play(), which releases the old player before building the next.
 * The receiver registered in onCreate handles the other actions against the current player.
 * Results go back only as broadcasts, since onBind returns null.
 */
package ir.renmezo.library.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import ir.renmezo.library.StaticFinal;

/**
 * Plays one audio file with MediaPlayer for the message board and the music screens. It is
 * started with extras "path" and "resume_position" (ms) and then driven by broadcasts:
 * PlayAudio (play that path from resume_position, or pause it when it is the one playing),
 * SeekBar (move to resume_position), StopAudio (pause) and Destroy (stop the service). It
 * answers with PlayStart ("resume_position" = length in ms), PlayStop and PlayCompete.
 */
public class ServicePlayMusic extends Service implements MediaPlayer.OnCompletionListener {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_POSITION = "resume_position";

    private MediaPlayer media_player;
    /**
     * Set just before preparing in play() and cleared by releasePlayer(), so outside play() it is
     * non-null exactly while media_player is.
     */
    private String path;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action would make the switch throw NullPointerException, so
            // it is dropped here.
            if (intent.getAction() == null)
                return;
            switch (intent.getAction()) {
                case StaticFinal.Broadcast_PLAY_AUDIO:
                    playAudio(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_POSITION, 0));
                    break;
                case StaticFinal.Broadcast_SEEK_BAR:
                    // A seek naming another path, or arriving with no player, is dropped, so one
                    // screen's seek bar cannot move another track.
                    if (media_player != null && isSamePath(intent.getStringExtra(EXTRA_PATH)))
                        media_player.seekTo(intent.getIntExtra(EXTRA_POSITION, 0));
                    break;
                case StaticFinal.Broadcast_STOP_AUDIO:
                    if (media_player != null && media_player.isPlaying())
                        media_player.pause();
                    // PlayStop is sent even when nothing was playing, so listeners reset either
                    // way.
                    sendBroadcast(new Intent(StaticFinal.Broadcast_PLAY_STOP));
                    break;
                case StaticFinal.Broadcast_DESTROY:
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StaticFinal.Broadcast_PLAY_AUDIO);
        filter.addAction(StaticFinal.Broadcast_SEEK_BAR);
        filter.addAction(StaticFinal.Broadcast_STOP_AUDIO);
        filter.addAction(StaticFinal.Broadcast_DESTROY);
        // RECEIVER_NOT_EXPORTED, which exists from TIRAMISU on, keeps broadcasts from other apps
        // out of this receiver; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without a path only keeps the service alive for later broadcasts;
        // START_NOT_STICKY keeps the system from restarting it with a null intent after killing
        // it.
        if (intent != null && intent.getStringExtra(EXTRA_PATH) != null)
            play(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_POSITION, 0));
        return START_NOT_STICKY;
    }

    /**
     * The track that is playing is paused; the same track paused (or finished) goes on from
     * position; any other track starts from position.
     */
    private void playAudio(String new_path, int position) {
        if (new_path == null)
            return;
        if (media_player != null && isSamePath(new_path)) {
            if (media_player.isPlaying()) {
                media_player.pause();
                sendBroadcast(new Intent(StaticFinal.Broadcast_PLAY_STOP));
            } else {
                // Position is used here as given, so 0 replays a finished or paused track from the
                // start.
                media_player.seekTo(position);
                media_player.start();
                sendPlayStart();
            }
        } else {
            play(new_path, position);
        }
    }

    private void play(String new_path, int position) {
        releasePlayer();
        path = new_path;
        media_player = new MediaPlayer();
        try {
            media_player.setDataSource(new_path);
            media_player.prepare();
            media_player.setOnCompletionListener(this);
            // Positions of 0 or less, or at or past the end, are ignored: 5000 on a 3000 ms track
            // starts at 0.
            if (position > 0 && position < media_player.getDuration())
                media_player.seekTo(position);
            media_player.start();
            sendPlayStart();
        } catch (Exception e) {
            // Any failure in loading or preparing drops the half-built player and reports
            // PlayStop, so the caller leaves its playing state.
            e.printStackTrace();
            releasePlayer();
            sendBroadcast(new Intent(StaticFinal.Broadcast_PLAY_STOP));
        }
    }

    private void sendPlayStart() {
        Intent intent = new Intent(StaticFinal.Broadcast_PLAY_START);
        intent.putExtra(EXTRA_POSITION, media_player.getDuration());
        sendBroadcast(intent);
    }

    private boolean isSamePath(String other_path) {
        return path != null && path.equals(other_path);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is kept after completion, so a later PlayAudio for the same path takes the
        // resume branch of playAudio.
        sendBroadcast(new Intent(StaticFinal.Broadcast_PLAY_COMPLETE));
    }

    private void releasePlayer() {
        if (media_player != null) {
            try {
                // isPlaying() can throw IllegalStateException in some player states; catching it
                // lets release() still run.
                if (media_player.isPlaying())
                    media_player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            media_player.release();
            media_player = null;
        }
        path = null;
    }

    @Override
    public void onDestroy() {
        // Read before releasePlayer, after which it can no longer be known, so PlayStop goes out
        // only if a track was cut off.
        boolean playing = false;
        try {
            playing = media_player != null && media_player.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        releasePlayer();
        unregisterReceiver(receiver);
        if (playing)
            sendBroadcast(new Intent(StaticFinal.Broadcast_PLAY_STOP));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
