/*
 * Shows an inline audio player: it inflates a layout with a play/pause image, a seek bar and
 * elapsed and total time labels, and drives one MediaPlayer behind them. startAudio must come
 * first; it prepares the source asynchronously, and the prepared callback sets mIsPrepared.
 * playOrPause then toggles playback and posts runnable on handler. Every 100 ms runnable redraws
 * the icon, labels and seek bar from the player, until an error, release or quit removes the
 * handler's callbacks. The public static which is one string shared by every instance.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PagerAudioView extends LinearLayout {
    /**
     * Its background serves as the play/pause icon and is switched by every method that changes or
     * reflects playback.
     */
    public ImageView tv_paper_title;
    /**
     * Source currently loaded; startAudio compares the next url against it to decide whether to
     * keep the existing player.
     */
    private String musicUrl;
    public SeekBar seekBar;
    public TextView totalTime;
    public TextView startTime;
    private MediaPlayer mediaPlayer;
    /**
     * True once the player's source is prepared; until then play and the polling loop wait.
     */
    private boolean mIsPrepared;
    /**
     * Formats millisecond positions as minutes and seconds. With UTC set, 125000 ms shows as 02:05
     * whatever the device zone. Only minutes within the hour appear, so 3725000 ms also shows as
     * 02:05.
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    {
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private int flag = 0;
    public static String which = "";
    /**
     * Bound to the looper of the constructing thread, and runnable runs there and touches views,
     * so the view must be built on the main thread.
     */
    public Handler handler = new Handler();

    public PagerAudioView(Context context) {
        super(context);
        initializeView(context);
    }

    public PagerAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PagerAudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    /**
     * Inflates with this layout as the attached root, so the found views are children of this
     * LinearLayout; all three constructors end here.
     */
    private void initializeView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.pager_audio_view_layout, this);

        tv_paper_title = (ImageView) mView.findViewById(R.id.tv_paper_title);
        seekBar = (SeekBar) mView.findViewById(R.id.seekBar);
        totalTime = (TextView) mView.findViewById(R.id.totalTime);
        startTime = (TextView) mView.findViewById(R.id.start_time);
    }

    /**
     * Loads the source with prepareAsync(), off the main thread, and sets the seek bar and labels
     * once it is prepared. The same url again keeps the player it has. An IOException, or a source
     * that fails to load, drops the player and the UI is not updated. Throws NullPointerException
     * if url is null.
     */
    public void startAudio(String url) {
        try {
            // Same url: a live player is left untouched, so nothing is re-prepared and mIsPrepared
            // keeps its value; only a player dropped by an earlier error is rebuilt.
            if (url.equals(musicUrl)) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(url);
                    mIsPrepared = false;
                    mediaPlayer.prepareAsync();
                }
            } else {
                // New url: the old player is stopped and released before a new one is built, so
                // only one player is held at a time.
                musicUrl = url;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(musicUrl);
                mIsPrepared = false;
                mediaPlayer.prepareAsync();
            }
            // The player's events arrive on this thread after this call returns, so the listeners
            // set here are in place when preparing ends.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsPrepared = true;
                    // The seek bar is scaled in milliseconds: max becomes the duration, so
                    // progress equals the play position.
                    seekBar.setProgress(mp.getCurrentPosition());
                    seekBar.setMax(mp.getDuration());
                    totalTime.setText(time.format(mp.getDuration()));
                    startTime.setText(time.format(mp.getCurrentPosition()));
                }
            });
            // A source that fails to load drops the player, as a failed prepare did.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After preparation, returning false leaves the error unhandled, which makes
                    // MediaPlayer call the completion listener and so show the pause icon.
                    if (mIsPrepared) {
                        return false;
                    }
                    // Removing every handler callback stops runnable before it could read the
                    // released player.
                    handler.removeCallbacksAndMessages(null);
                    mp.release();
                    mediaPlayer = null;
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            handler.removeCallbacksAndMessages(null);
            // The player here is the one just assigned in the try block before setDataSource, so
            // it is non-null even when setDataSource threw.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses only a playing player; the polling loop keeps running and picks up the paused state
     * on its next pass.
     */
    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackgroundResource(R.mipmap.icon_pause_green);
        }
    }

    /**
     * Acts only while playback is running; a paused or never-started player is neither stopped nor
     * released here.
     */
    public void release() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            mediaPlayer = null;
            tv_paper_title.setBackgroundResource(R.mipmap.icon_pause_green);
        }
    }

    /**
     * Polling loop: each pass re-posts itself 100 ms later, so it keeps running until the
     * handler's callbacks are removed.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // A player still preparing is not read; the loop looks again in 100 ms.
            if (!mIsPrepared) {
                handler.postDelayed(runnable, 100);
                return;
            }

            if (mediaPlayer.isPlaying()) {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
            } else {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
            }

            totalTime.setText(time.format(mediaPlayer.getDuration()) + "");
            startTime.setText(time.format(mediaPlayer.getCurrentPosition()) + "");
            // Setting progress from code fires onProgressChanged with fromUser false, so it does
            // not seek; only a drag by the user reaches seekTo.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            // A fresh listener replaces the old one on every pass; each reads the current
            // mediaPlayer field when it fires.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && mIsPrepared) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            handler.postDelayed(runnable, 100);
        }
    };

    /**
     * Starts the polling loop and toggles playback. Does nothing until the player startAudio
     * created is prepared.
     */
    public void playOrPause() {
        if (mediaPlayer == null || !mIsPrepared) {
            return;
        }
        handler.post(runnable);
        flag++;
        // flag counts calls and stays below 1000: the call that would bring it to 1000 sets it to
        // 2 instead.
        if (flag >= 1000) {
            flag = 2;
        }
        // which becomes "pause" on every call, whether this call pauses or starts playback.
        which = "pause";
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            mediaPlayer.start();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    /**
     * Shows the icon for the state the player is in, without changing playback. Does nothing until
     * the player is prepared.
     */
    public void changePlay() {
        if (mediaPlayer == null || !mIsPrepared) {
            return;
        }
        // The icon pairing here is the reverse of the one in playOrPause and the polling loop: a
        // playing player gets icon_pause_green.
        if (mediaPlayer.isPlaying()) {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_pause_green));
        } else {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_play_green));
        }
    }

    /**
     * Unlike release(), this stops the loop and releases the player whether or not it is playing,
     * and the field still holds the released player afterwards.
     */
    public void quit() {
        if (mediaPlayer != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
