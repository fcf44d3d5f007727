// Stand-in for JiaoZiVideoPlayer 6's JZVideoPlayer as the app's modified copy has it (not served): a
// VideoView that plays the URL given to setUp, with a thumbnail, a start button, a seek bar of the
// position in percent (dragging seeks) and a background picture; one player plays at a time. There is
// no full-screen mode.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public abstract class JZVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static int FULLSCREEN_ORIENTATION;
    public static int NORMAL_ORIENTATION;
    /** Set once the user starts a video and cleared when the user pauses it: rows may then start by themselves. */
    public static boolean isPlaying;
    /** Whether dragging the seek bar may move the position. */
    public static boolean progressState;

    private static WeakReference<JZVideoPlayer> current = new WeakReference<>(null);

    public SeekBar progressBar;
    public ImageView thumbImageView;
    public ImageView startButton;
    public ImageView fullscreenButton;
    public ImageView background;

    protected final VideoView videoView;
    protected String url;
    protected int currentState = CURRENT_STATE_NORMAL;
    private boolean tracking;
    private OnClickBottomListener onClickBottomListener;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                int duration = videoView.getDuration();
                if (!tracking && duration > 0) {
                    progressBar.setProgress((int) (videoView.getCurrentPosition() * 100L / duration));
                }
                postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setVisibility(GONE);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        progressBar.setOnSeekBarChangeListener(this);
        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClicked();
            }
        };
        startButton.setOnClickListener(start);
        thumbImageView.setOnClickListener(start);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (currentState == CURRENT_STATE_PREPARING) {
                    videoView.start();
                    setState(CURRENT_STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(CURRENT_STATE_AUTO_COMPLETE);
                progressBar.setProgress(100);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(CURRENT_STATE_ERROR);
                return true;
            }
        });
    }

    public void setUp(String url, int screen, Object... objects) {
        if (this == current.get()) {
            release();
        }
        this.url = url;
        progressBar.setProgress(0);
        setState(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Lets the seek bar be dragged. */
    public void setProgressBar() {
        progressBar.setEnabled(true);
    }

    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public static void releaseAllVideos() {
        JZVideoPlayer player = current.get();
        if (player != null) {
            player.release();
        }
    }

    public static void goOnPlayOnPause() {
        JZVideoPlayer player = current.get();
        if (player != null && player.currentState == CURRENT_STATE_PLAYING) {
            player.videoView.pause();
            player.setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Tells whether a full-screen player took the back press; this player has no full screen. */
    public static boolean backPress() {
        return false;
    }

    private void onStartClicked() {
        if (url == null || url.isEmpty()) {
            return;
        }
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                videoView.pause();
                isPlaying = false;
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                videoView.start();
                isPlaying = true;
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                if (onClickBottomListener != null) {
                    onClickBottomListener.onStartVideoClick();
                }
                startVideo();
                break;
        }
    }

    private void startVideo() {
        JZVideoPlayer playing = current.get();
        if (playing != null && playing != this) {
            playing.release();
        }
        current = new WeakReference<>(this);
        isPlaying = true;
        setState(CURRENT_STATE_PREPARING);
        videoView.setVideoURI(Uri.parse(url));
    }

    private void release() {
        videoView.stopPlayback();
        setState(CURRENT_STATE_NORMAL);
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
    }

    protected void setState(int state) {
        currentState = state;
        boolean showing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE || state == CURRENT_STATE_PREPARING;
        thumbImageView.setVisibility(showing ? GONE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        removeCallbacks(progressTicker);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressTicker);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        int duration = videoView.getDuration();
        if (progressState && duration > 0 && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            videoView.seekTo((int) (seekBar.getProgress() * (long) duration / 100));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressTicker);
        super.onDetachedFromWindow();
    }

    public interface OnClickBottomListener {
        void onStartVideoClick();
    }
}
