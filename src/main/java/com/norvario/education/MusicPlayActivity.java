package com.norvario.education;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvario.education.base.BaseActivity;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays the audio it is given ("musicUrl": a local file or a URL) through MediaPlayer, with
 * play/pause, a seek bar and the time played of the whole.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler();
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvTime;
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                tvTime.setText(format(mediaPlayer.getCurrentPosition()) + "/" + format(mediaPlayer.getDuration()));
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivPlay.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                seekBar.setMax(mp.getDuration());
                mp.start();
                ivPlay.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivPlay.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("musicUrl"));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            showToast("音频无法播放");
        }
        handler.post(progress);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_play && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                ivPlay.setImageResource(android.R.drawable.ic_media_play);
            } else {
                mediaPlayer.start();
                ivPlay.setImageResource(android.R.drawable.ic_media_pause);
            }
        }
    }

    private static String format(int ms) {
        return String.format(Locale.CHINA, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progress);
        mediaPlayer.release();
        super.onDestroy();
    }
}
