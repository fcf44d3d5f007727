package com.cynorel.whiteboardlib.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.bean.SketchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 29, the drawing side: a student's board, added as a child fragment the way the student's
 * whiteboard tab adds it, gets the teacher's picture, is drawn on, erased, undone and cleared, and
 * is handed in as a picture file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteBoardFragmentTest {

    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    /** Hosts the board in its own view, as StudentWhiteBoardFragment does. */
    public static class BoardTab extends Fragment implements WhiteBoardFragment.SendTeacherBtnCallback {
        WhiteBoardFragment whiteBoardFragment;
        File handedIn;
        int handedInNum = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout flMain = new FrameLayout(getContext());
            flMain.setId(android.R.id.content);
            whiteBoardFragment = WhiteBoardFragment.newInstance(this);
            getChildFragmentManager().beginTransaction().add(android.R.id.content, whiteBoardFragment, "wb").commit();
            return flMain;
        }

        @Override
        public void onSendBtnClick(File file, int num) {
            handedIn = file;
            handedInNum = num;
        }

        @Override
        public void lookMyAnswer() {
        }

        @Override
        public void lookExample() {
        }

        @Override
        public void examplePush(File file, int num) {
        }

        @Override
        public void lockExampleList() {
        }

        @Override
        public void leaderCorrect() {
        }
    }

    private static void stroke(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void studentDrawsOnTheTeachersPictureAndHandsItIn() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        BoardTab tab = new BoardTab();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WhiteBoardFragment board = tab.whiteBoardFragment;
        View root = board.getView();
        View sketch = root.findViewById(R.id.sketch_view);
        assertTrue(sketch.getWidth() > 0);

        // the teacher's push: the picture becomes the board, the student may hand in
        File picture = File.createTempFile("push", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        board.addPhotoNoByPath(picture.getPath());
        board.setFrom("来自：王老师");
        board.openSendTeacher();
        board.closeAdd();
        SketchData data = board.getSketchData();
        assertNotNull(data.photoRecord);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_send_teacher).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_my_answer).getVisibility());

        stroke(sketch, 10, 10, 40, 30, 80, 60);
        stroke(sketch, 100, 20, 120, 90);
        assertEquals(2, data.strokeRecordList.size());
        assertNull(data.strokeRecordList.get(0).paint.getXfermode());

        root.findViewById(R.id.tv_eraser).performClick();
        stroke(sketch, 30, 20, 60, 50);
        assertEquals(3, data.strokeRecordList.size());
        assertTrue(data.strokeRecordList.get(2).paint.getXfermode() instanceof PorterDuffXfermode);

        root.findViewById(R.id.tv_undo).performClick();
        assertEquals(2, data.strokeRecordList.size());
        root.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, data.strokeRecordList.size());
        assertNotNull(data.photoRecord);

        root.findViewById(R.id.tv_pen).performClick();
        stroke(sketch, 10, 10, 50, 50);
        root.findViewById(R.id.tv_send_teacher).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog == WhiteBoardFragment.dialogSendTeacher && dialog.isShowing());
        assertNull(tab.handedIn);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tab.handedInNum);
        assertTrue(tab.handedIn.isFile() && tab.handedIn.length() > 0);

        // after handing in, the board is closed for writing
        board.closeSendTeacher("studentPush");
        board.closeBai();
        stroke(sketch, 10, 10, 50, 50);
        assertEquals(1, data.strokeRecordList.size());
        assertEquals(View.GONE, root.findViewById(R.id.tv_send_teacher).getVisibility());
    }
}
