package com.norvario.education;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {

    @Test
    public void musicPlaysTheGivenFileAndPauses() {
        String url = "file:///sdcard/示例课堂/answer.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayActivity.class).putExtra("musicUrl", url);
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TextView time = activity.findViewById(R.id.tv_time);
        assertEquals(65000, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
        assertEquals("00:02/01:05", time.getText().toString());

        activity.findViewById(R.id.iv_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02/01:05", time.getText().toString());
    }

    @Test
    public void videoPlaysTheGivenUrlUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoUrl", "http://127.0.0.1:8080/file/lesson.mp4")
                .putExtra("videoName", "第一课.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("http://127.0.0.1:8080/file/lesson.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("第一课.mp4", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
