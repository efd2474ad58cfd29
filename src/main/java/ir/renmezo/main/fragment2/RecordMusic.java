/*
 * Records microphone audio into a file and returns to the page that opened the recorder. When
 * microphone permission is granted, tapping the recorder icon toggles between startRecordVoice and
 * stopRecording, swapping the animated gif, the icon and its colour. While flag_record is set, a
 * Timer updates the elapsed-time label once a second. The file name is kept in
 * MainActivity2.name_music, which is cleared on entry and by the back arrow. Save and back both go
 * through back(), which stops any active recording first; onDestroyView stops one as well.
 */
package ir.renmezo.main.fragment2;

import static android.widget.Toast.LENGTH_LONG;
import static ir.renmezo.library.Base.getTimeNow;
import static ir.renmezo.library.Base.setDirection;
import static ir.renmezo.library.Base.setHome;
import static ir.renmezo.main.MainActivity2.activity;
import static ir.renmezo.main.MainActivity2.fragment_page;
import static ir.renmezo.main.MainActivity2.interfaceBack;
import static ir.renmezo.main.MainActivity2.name_music;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import ir.renmezo.R;
import ir.renmezo.library.Base;
import ir.renmezo.library.DownloadTask;
import ir.renmezo.library.FilePath;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.PermissionClass;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.fragment2.Massage.AddMassageMusicFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddMusicFragment;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import lal.adhish.gifprogressbar.GifView;

public class RecordMusic extends Fragment implements
        FindPage.InterfaceBack,
        View.OnClickListener {

    //region Variable
    private final int RECORD_MUSIC = 20;
    private View view;

    private ImageView img_sound_recorder;
    private Button btn_save;

    private TextView lbl_toolbar, lbl_second;
    private ImageView img_back, img_help, img_gif;
    private GifView gif_memory;

    private TransitionFragment transitionFragment;

    /**
     * Non-null only from startRecordVoice until stopRecording or a failed prepare; together with
     * flag_record it marks an active recording.
     */
    private MediaRecorder recorder = null;
    private boolean flag_record = false;

    /**
     * Set once, either by startRecordVoice or from a picked file in onActivityResult, and then
     * reused, so later recordings on this screen write to the same file.
     */
    private String path;

    private Base base;


    public static MediaPlayer mediaPlayer;
    public static int position;

    /**
     * Shared static timer that drives the elapsed-time label; stopRecording and a failed prepare
     * cancel it.
     */
    public static Timer timer_record;
    //endregion

    //region Function
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record_music, container, false);
        cast();
        ini();
        iniAction();
        click();
        return view;
    }

    private void cast() {
        img_sound_recorder = view.findViewById(R.id.img_sound_recorder);
        btn_save = view.findViewById(R.id.btn_save);

        lbl_second = view.findViewById(R.id.lbl_second);

        lbl_toolbar = view.findViewById(R.id.lbl_toolbar_back);
        img_back = view.findViewById(R.id.img_back);
        img_help = view.findViewById(R.id.img_help_toolbar);

        gif_memory = view.findViewById(R.id.gif_memory);
        img_gif = view.findViewById(R.id.img_gif);
    }

    private void ini() {
        transitionFragment = new TransitionFragment(getContext());
        // Clearing the name on entry keeps an earlier recording's name from being returned to the
        // caller.
        name_music = null;

        base = new Base(activity);
    }

    private void iniAction() {
        lbl_toolbar.setText(getResources().getString(R.string.lbl_record));

        gif_memory.setImageResource(R.drawable.gif3);

        setHome(view, activity);
        setDirection(view.findViewById(R.id.ri_main));

        // The help icon is hidden, and onClick has no case for it, so the listener attached in
        // click() has no effect.
        img_help.setVisibility(View.GONE);

    }

    private void click() {
        // Routes MainActivity2's shared back handling to back() on this screen.
        interfaceBack = this;

        img_sound_recorder.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        img_back.setOnClickListener(this);

        img_help.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 20, the returned Uri is turned into a file path, so the next recording
        // writes there instead of to a new file.
        switch (requestCode) {
            case RECORD_MUSIC:
                if (data != null) {
                    path = FilePath.getPath(getContext(), data.getData());
                }

                break;
        }
    }
    //endregion

    @Override
    public void back() {
        // Stops any active recording so the recorder is released before leaving.
        if (recorder != null && flag_record)
            stopRecording();

        // return to the page that opened the recorder
        switch (fragment_page) {
            // Any other fragment_page value leaves this screen showing.
            case 50:
                transitionFragment.goNextPageRTL(new AddMassageMusicFragment());
                break;

            case 110:
                transitionFragment.goNextPageRTL(new MemoriesAddMusicFragment());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_sound_recorder:
                PermissionClass pc = new PermissionClass(getContext(), activity);
                // Without permission it is only requested and no recording starts; the user has to
                // tap again after granting it.
                if (pc.checkPermissionMicrophone()) {
                    if (recorder != null && flag_record) {
                        stopRecording();
                        gif_memory.setVisibility(View.GONE);
                        img_gif.setVisibility(View.VISIBLE);
                        img_sound_recorder.setImageResource(R.drawable.ic_point);
                        // After stopping, the button shows a red dot on a white background, ready
                        // for the next recording.
                        img_sound_recorder.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.lbl_count_white, null));
                        img_sound_recorder.setColorFilter(ContextCompat.getColor(activity, R.color.red), PorterDuff.Mode.SRC_IN);
                    } else {
                        startRecordVoice();
                        gif_memory.setVisibility(View.VISIBLE);
                        img_gif.setVisibility(View.GONE);

                        img_sound_recorder.setImageResource(R.drawable.ic_stop);
                        img_sound_recorder.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    pc.requestPermissionMicrophone();
                }
                break;


            // Save keeps name_music, while the back arrow clears it first, so the caller gets no
            // recording name.
            case R.id.btn_save:
                back();
                break;

            case R.id.img_back:
                name_music = null;
                back();
                break;


        }
    }



    //region Function
    private void startRecordVoice() {
        // With no path yet, a name is taken from getTimeNow and the file is created under external
        // storage in the app folder as NS_<name>.mp3 before recording.
        if (path == null || path.equals("")) {
            name_music = getTimeNow();
            path = String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getActivity().getResources().getString(R.string.app_name2) + "/NS_" + name_music + ".mp3");
            DownloadTask.createFile(path, getContext());
        }

        // MediaRecorder requires the audio source before the output format, and the output file
        // and encoder after the format but before prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(path);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        gif_memory.setVisibility(View.VISIBLE);

        flag_record = true;
        if (mediaPlayer != null)
            stopRecording();

        timer_record = new Timer();
        // A one-element array lets the anonymous TimerTask change the counter, since captured
        // locals must be effectively final.
        final long[] time = new long[1];
        timer_record.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the label update is posted to the UI
                // thread; the first tick shows zero and each later tick shows one more second.
                activity.runOnUiThread(() -> {
                    try {
                        if (flag_record) {
                            lbl_second.setText(base.formatDuration(time[0]));
                            time[0] += 1000;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }
        }, 0, 1000);


        // If prepare fails, the recorder and timer are torn down and the flag is cleared, so no
        // recording is left half-started.
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("7777777", e.toString());
            recorder.release();
            recorder = null;
            timer_record.cancel();
            flag_record = false;
            return;
        }
        recorder.start();
    }

    private void stopRecording() {
        try {
            // The finally block releases the recorder and cancels the timer even when stop throws,
            // as it can when too little audio was captured; the outer catch swallows that
            // exception.
            try {
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
                timer_record.purge();
                timer_record.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared and the toast is shown even if stopping failed.
        flag_record = false;

        Toast.makeText(getContext(), getResources().getString(R.string.Toast_end_record_voic), LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // Destroying the view while recording stops the recording so the microphone is released.
        if (recorder != null && flag_record)
            stopRecording();
        super.onDestroyView();
    }
    //endregion
}
