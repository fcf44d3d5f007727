package com.norvario.education;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvario.education.base.BaseActivity;

/**
 * Plays the video it is given ("videoUrl": a local file or a URL) with play, pause and seek
 * controls, under its name ("videoName").
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String videoName = getIntent().getStringExtra("videoName");
        ((TextView) findViewById(R.id.tv_title)).setText(videoName == null ? "" : videoName);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        if (videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
