package com.norvario.education.preview.board;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.norvario.education.R;
import com.norvario.education.utils.GzipUtil;

import cn.renrador.views.widget.PenTrajectoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 52: strokes written on the smart-pen board come back as the pen data and picture of the
 * board, and the playback screen replays the pen data.
 */
@RunWith(RobolectricTestRunner.class)
public class HandwritingBoardTest {

    /** what the board's drawing layer holds, as drawn into a fresh picture */
    private static String drawn(PenTrajectoryView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawAreaWidth(), view.getDrawAreaHeight(), Bitmap.Config.ARGB_8888);
        view.mPenDrawSimplifyView.onRecordDraw(new Canvas(bitmap), 1);
        return shadowOf(bitmap).getDescription();
    }

    @Test
    public void penStrokesAreHandedBackAndReplayed() {
        HandwritingBoard board = Robolectric.buildActivity(HandwritingBoard.class,
                new Intent(RuntimeEnvironment.getApplication(), HandwritingBoard.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        board.findViewById(R.id.ll_submit).performClick();
        assertFalse(board.isFinishing());

        // the pen service hands over the points of a stroke written with a P1 pen (type 53)
        board.onRemoteOptimalPoint(53, 1000, 1000, 30, 0.2f, 0x11, 0, 0, 0, 0, "pen");
        board.onRemoteOptimalPoint(53, 2000, 1500, 30, 0.4f, 0x11, 0, 0, 0, 0, "pen");
        board.onRemoteOptimalPoint(53, 3000, 2500, 0, 0, 0x10, 0, 0, 0, 0, "pen");
        // with no pen connected, the finger writes once the eraser is switched off again
        board.findViewById(R.id.cb_rubber).performClick();
        board.findViewById(R.id.cb_rubber).performClick();
        View area = ((PenTrajectoryView) board.findViewById(R.id.penTrajectoryView)).getDrawAreaView();
        long down = SystemClock.uptimeMillis();
        float[][] touch = {{20, 20}, {60, 40}, {90, 70}};
        for (int i = 0; i < touch.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == touch.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            area.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, touch[i][0], touch[i][1], 0));
        }

        board.findViewById(R.id.ll_submit).performClick();
        ShadowActivity shadow = shadowOf(board);
        assertTrue(board.isFinishing());
        assertEquals(12, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(53, result.getIntExtra("deviceType", 0));
        assertTrue(new File(result.getStringExtra("ppUrl")).isFile());
        String ppData = result.getStringExtra("ppData");
        assertEquals(ppData, GzipUtil.unCompress(result.getByteArrayExtra("compress")));
        JSONArray points = JSONArray.parseArray(ppData);
        // pen stroke: two points and the zero point; finger stroke: two points and the zero point
        assertEquals(6, points.size());
        assertEquals(2000f, points.getJSONObject(1).getFloatValue("x"), 0f);
        assertEquals(1500f, points.getJSONObject(1).getFloatValue("y"), 0f);
        assertEquals(30f, points.getJSONObject(1).getFloatValue("width"), 0f);
        assertEquals(0f, points.getJSONObject(2).getFloatValue("width"), 0f);
        assertEquals(0f, points.getJSONObject(5).getFloatValue("width"), 0f);

        // replay, opened as the answer-picture screen opens it
        Intent replay = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("ppData", ppData).putExtra("value", 53);
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class, replay).setup().get();
        PenTrajectoryView view = playback.findViewById(R.id.penTrajectoryView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // one path per stroke: the pen stroke and the finger stroke
        StandInHosts.waitFor("both strokes of the replay", () -> drawn(view).split("\nPath ").length == 3);
        // the back key leaves the replay
        playback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(playback.isFinishing());
    }
}
