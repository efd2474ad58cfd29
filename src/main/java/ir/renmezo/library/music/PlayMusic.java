/*
 * Links one DataModelMusic's views to ServicePlayMusic through broadcasts. The constructor
 * registers a receiver for three actions. ini shows the cover or the gif, starts or signals the
 * service with the path and resume position, and wires the controls. PlayStart sets the duration,
 * shows the controls and starts a one-second ticker that advances current_duration locally. Stop
 * and complete cancel the ticker, and complete also rewinds to zero. Seeks are broadcast only
 * while the service runs and play is true. unregister undoes the constructor's registration, and
 * Android throws IllegalArgumentException if it is called twice.
 */
package ir.renmezo.library.music;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import ir.renmezo.R;
import ir.renmezo.library.Base;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PlayMusic {

    /**
     * Null until ini runs. setTimer returns early while it is null, so a PlayStart that arrives
     * before ini does not start the ticker.
     */
    private Timer timer;
    private DataModelMusic music;
    private Activity activity;
    /**
     * One receiver serves all three actions and switches on the action string.
     */
    private BroadcastReceiver playStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case "ir.renmezo.PlayStart":
                        // In PlayStart the resume_position extra fills the duration and the seek
                        // bar maximum, while the shown position comes from the model.
                        music.getLbl_music_duration().setText(formatDuration(intent.getIntExtra("resume_position", 0)));
                        music.setDuration(intent.getIntExtra("resume_position", 0));
                        music.getSeekBar().setMax(intent.getIntExtra("resume_position", 0));
                        music.getLbl_music_current_duration().setText(formatDuration(music.getCurrent_duration()));
                        music.getSeekBar().setProgress(music.getCurrent_duration());
                        music.getSeekBar().setVisibility(View.VISIBLE);
                        music.getImg_play().setVisibility(View.VISIBLE);
                        // Only the forward button is null-checked, and rewind is shown along with
                        // it, so the two are set together or not at all.
                        if (music.getForwardButton() != null) {
                            music.getRewindButton().setVisibility(View.VISIBLE);
                            music.getForwardButton().setVisibility(View.VISIBLE);
                        }


                        music.setPlay(true);
                        setTimer(true);
                        music.getImg_play().setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_pause, null));
                        break;
                    case "ir.renmezo.PlayStop":
                    case "ir.renmezo.PlayCompete":
                        // Stop and complete share this branch. Only completion rewinds to 0, so a
                        // stop keeps the position that the next play sends as resume_position.
                        if (Objects.equals(action, "ir.renmezo.PlayCompete")) {
                            music.getLbl_music_current_duration().setText(formatDuration(0));
                            music.setCurrent_duration(0);
                            music.getSeekBar().setProgress(0);
                        }
                        music.getImg_play().setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_play, null));
                        setTimer(false);
                        break;
                }
            }
        }
    };

    /**
     * Registers right away, so every instance needs a matching unregister call.
     */
    public PlayMusic(Activity mActivity, DataModelMusic machineVoice) {
        this.activity = mActivity;
        this.music = machineVoice;

        activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayStart"));
        activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayStop"));
        activity.registerReceiver(playStart, new IntentFilter("ir.renmezo.PlayCompete"));

    }

    /**
     * Called when the screen's views are destroyed: stops the ticker and the playback broadcasts.
     */
    public void unregister() {
        setTimer(false);
        activity.unregisterReceiver(playStart);
    }

    /**
     * Scans the running services and matches on the fully qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the Destroy broadcast only when the service is found running.
     */
    public void deleteService() {
        if (isMyServiceRunning(ServicePlayMusic.class)) {
            activity.sendBroadcast(new Intent("ir.renmezo.Destroy"));
        }
    }

    /**
     * Creates the timer before anything can call setTimer, and wires the listeners last. With a
     * cover bitmap, the thumbnail shows and the gif hides. With no bitmap but a gif view, the gif
     * shows instead. With neither, the thumbnail's visibility is left as it is.
     */
    public void ini() {

        Bitmap img_thumhile_music = Base.coverPicture(music.getPath(), activity);

        timer = new Timer();

        if (music.getImg_default() != null)
            music.getImg_default().setVisibility(View.GONE);

        if (img_thumhile_music != null) {
            music.getThumhile().setVisibility(View.VISIBLE);
            if (music.getGif_view() != null)
                music.getGif_view().setVisibility(View.GONE);


            music.getThumhile().setImageBitmap(img_thumhile_music);
        } else if (music.getGif_view() != null) {
            music.getThumhile().setVisibility(View.GONE);
            if (music.getGif_view() != null)
                music.getGif_view().setVisibility(View.VISIBLE);
        }

        // A running service gets a PlayAudio broadcast, and otherwise the service is started. Both
        // carry the model's position and path, so playback resumes where the model says.
        if (isMyServiceRunning(ServicePlayMusic.class)) {
            Intent intent1 = new Intent("ir.renmezo.PlayAudio");
            intent1.putExtra("resume_position", music.getCurrent_duration());
            intent1.putExtra("path", music.getPath());
            activity.sendBroadcast(intent1);
        } else {
            Intent intent = new Intent(activity, ServicePlayMusic.class);
            intent.putExtra("resume_position", music.getCurrent_duration());
            intent.putExtra("path", music.getPath());
            activity.startService(intent);
        }


        onclick();
    }

    private void onclick() {


        // Repeats ini's start-or-signal step with the current position.
        music.getImg_play().setOnClickListener(view -> {
            if (isMyServiceRunning(ServicePlayMusic.class)) {
                Intent intent1 = new Intent("ir.renmezo.PlayAudio");
                intent1.putExtra("resume_position", music.getCurrent_duration());
                intent1.putExtra("path", music.getPath());
                activity.sendBroadcast(intent1);
            } else {
                Intent intent = new Intent(activity, ServicePlayMusic.class);
                intent.putExtra("resume_position", music.getCurrent_duration());
                intent.putExtra("path", music.getPath());
                activity.startService(intent);
            }

        });

        music.getForwardButton().setOnClickListener(view -> {
            if (isMyServiceRunning(ServicePlayMusic.class) && music.isPlay()) {
                // For example, at 10000 of 60000 the position moves to 15000. At 58000, 63000 is
                // not below 60000, so it moves to 59990.
                if (music.getCurrent_duration() + 5000 < music.getDuration())
                    music.setCurrent_duration(music.getCurrent_duration() + 5000);
                else
                    music.setCurrent_duration(music.getDuration() - 10);
                Intent intent = new Intent("ir.renmezo.SeekBar");
                intent.putExtra("path", music.getPath());
                intent.putExtra("resume_position", music.getCurrent_duration());
                activity.sendBroadcast(intent);

            }
        });

        music.getRewindButton().setOnClickListener(view -> {
            if (isMyServiceRunning(ServicePlayMusic.class) && music.isPlay()) {
                // For example, 9000 moves to 4000, and 3000 clamps to 0.
                if (music.getCurrent_duration() - 5000 > 0)
                    music.setCurrent_duration(music.getCurrent_duration() - 5000);
                else
                    music.setCurrent_duration(0);


                Intent intent = new Intent("ir.renmezo.SeekBar");
                intent.putExtra("resume_position", music.getCurrent_duration());
                intent.putExtra("path", music.getPath());

                activity.sendBroadcast(intent);
            }
        });

        music.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ticker's setProgress also calls onProgressChanged, but with fromUser false.
                // Skipping that case avoids sending a seek broadcast every second.
                if (fromUser) {

                    if (isMyServiceRunning(ServicePlayMusic.class) && music.isPlay()) {
                        music.setCurrent_duration(progress);

                        Intent intent = new Intent("ir.renmezo.SeekBar");
                        intent.putExtra("resume_position", music.getCurrent_duration());
                        intent.putExtra("path", music.getPath());
                        activity.sendBroadcast(intent);

                    }
                    else
                    {
                        // When not playing, the seek only stores the position, and the next play
                        // tap sends it as resume_position.
                        music.setCurrent_duration(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * true starts a task on a new Timer that repeats every 1000 ms on the UI thread. false cancels
     * and purges the timer. A cancelled Timer cannot take new tasks, which is why true always
     * builds a fresh one.
     */
    private void setTimer(boolean b) {
        // A one-element array lets the UI lambda change the captured value.
        int[] time_past = {music.getCurrent_duration()};
        if (timer == null)
            return;
        if (b) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        // This picks up a seek made between ticks. For example, at 4000 the tick
                        // shows 00:04 and stores 5000, but after a seek to 20000 the next tick
                        // shows 00:20 and stores 21000.
                        if (music.getCurrent_duration() != time_past[0])
                            time_past[0] = music.getCurrent_duration();
                        music.getSeekBar().setProgress(music.getCurrent_duration());
                        music.getLbl_music_current_duration().setText(formatDuration(music.getCurrent_duration()));
                        time_past[0] += 1000;
                        music.setCurrent_duration(time_past[0]);
                    });
                }
            }, 0, 1000);
        }
        else
        {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Truncates to whole seconds and does not cap the minutes. For example, 125400 gives 125 s,
     * which is "02:05", and 3725000 gives "62:05".
     */
    public String formatDuration
            (long ms) {
        int time = (int) (ms / 1000);
        int minutes = time / 60;
        int seconds = time % 60;

        return String.format(Locale.ENGLISH, "%02d", minutes)
                + ":" + String.format(Locale.ENGLISH, "%02d", seconds);
    }
}
