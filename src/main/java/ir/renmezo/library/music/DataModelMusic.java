/*
 * Holds the state and the views of one audio player that PlayMusic drives: positions in
 * milliseconds, the file path, a playing flag, and the controls it shows, hides and updates.
 * PlayMusic reads and writes current_duration from its ticker, its buttons, its seek bar and its
 * broadcast receiver. img_play, forwardButton, rewindButton and seekBar are used without a null
 * check once ini runs, so they must be set before then. PlayMusic checks img_default, gif_view
 * and, in its receiver, forwardButton for null.
 */
package ir.renmezo.library.music;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lal.adhish.gifprogressbar.GifView;

public class DataModelMusic {
    /**
     * Playback position in ms. It is advanced by 1000 on each tick of PlayMusic's timer, set by
     * seeking, forward and rewind, reset to 0 on completion, and sent to the service as
     * resume_position.
     */
    private  int current_duration ;
    /**
     * Track length in ms, taken from the PlayStart broadcast. Forward clamps the position to
     * duration - 10.
     */
    private  int duration;
    private String path;

    private ImageView img_play ;
    private ImageView rewindButton ;
    private ImageView forwardButton ;
    private ImageView img_default;


    private SeekBar seekBar ;
    private TextView lbl_music_duration;
    private TextView lbl_music_current_duration;

    private TextView lbl_music_album;
    private GifView gif_view;
    private RelativeLayout ri_video;
    private ImageView thumhile;
    /**
     * Set to true on PlayStart. Forward, rewind and a user seek send a seek broadcast only while
     * this is true.
     */
    private boolean play;

    private int position = -1;

    public int getCurrent_duration() {
        return current_duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public ImageView getImg_play() {
        return img_play;
    }

    public ImageView getRewindButton() {
        return rewindButton;
    }

    public ImageView getForwardButton() {
        return forwardButton;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getLbl_music_duration() {
        return lbl_music_duration;
    }

    public TextView getLbl_music_current_duration() {
        return lbl_music_current_duration;
    }

    public TextView getLbl_music_album() {
        return lbl_music_album;
    }

    public GifView getGif_view() {
        return gif_view;
    }

    public RelativeLayout getRi_video() {
        return ri_video;
    }

    public ImageView getThumhile() {
        return thumhile;
    }

    public boolean isPlay() {
        return play;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getImg_default() {
        return img_default;
    }

    public void setCurrent_duration(int current_duration) {
        this.current_duration = current_duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImg_play(ImageView img_play) {
        this.img_play = img_play;
    }

    public void setRewindButton(ImageView rewindButton) {
        this.rewindButton = rewindButton;
    }

    public void setForwardButton(ImageView forwardButton) {
        this.forwardButton = forwardButton;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setLbl_music_duration(TextView lbl_music_duration) {
        this.lbl_music_duration = lbl_music_duration;
    }

    public void setLbl_music_current_duration(TextView lbl_music_current_duration) {
        this.lbl_music_current_duration = lbl_music_current_duration;
    }

    public void setLbl_music_album(TextView lbl_music_album) {
        this.lbl_music_album = lbl_music_album;
    }

    public void setGif_view(GifView gif_view) {
        this.gif_view = gif_view;
    }

    public void setRi_video(RelativeLayout ri_video) {
        this.ri_video = ri_video;
    }

    public void setThumhile(ImageView thumhile) {
        this.thumhile = thumhile;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImg_default(ImageView img_default) {
        this.img_default = img_default;
    }
}
