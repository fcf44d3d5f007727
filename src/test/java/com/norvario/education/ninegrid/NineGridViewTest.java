package com.norvario.education.ninegrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.preview.ui.PicPreviewActivity;
import com.norvario.education.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NineGridViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static ArrayList<ImageInfo> pictures(int count) {
        ArrayList<ImageInfo> pictures = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl("http://127.0.0.1:8080/upload/answer/" + i + ".png");
            info.setThumbnailUrl(info.getBigImageUrl());
            info.setName("学生" + i);
            pictures.add(info);
        }
        return pictures;
    }

    private NineGridView laidOut(NineGridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void onePictureAloneFourInTwoColumnsNineInThree() {
        NineGridView one = new NineGridView(activity);
        one.setAdapter(new NineGridViewClickAdapter(activity, pictures(1)));
        laidOut(one);
        assertEquals(1, one.getChildCount());
        assertTrue(one.getChildAt(0).getWidth() > 150);

        NineGridView four = new NineGridView(activity);
        four.setAdapter(new NineGridViewClickAdapter(activity, pictures(4)));
        laidOut(four);
        assertEquals(4, four.getChildCount());
        assertEquals(2, four.getColumnCount());
        assertEquals(2, four.getRowCount());
        assertEquals(four.getChildAt(0).getLeft(), four.getChildAt(2).getLeft());
        assertTrue(four.getChildAt(2).getTop() > four.getChildAt(1).getTop());

        NineGridView nine = new NineGridView(activity);
        nine.setAdapter(new NineGridViewClickAdapter(activity, pictures(10)));
        laidOut(nine);
        assertEquals(9, nine.getChildCount());
        assertEquals(3, nine.getColumnCount());
        assertEquals(nine.getChildAt(0).getLeft(), nine.getChildAt(3).getLeft());
        assertTrue(nine.getChildAt(8).getBottom() <= nine.getMeasuredHeight());
    }

    @Test
    public void studentGridReportsTheTappedPicturesBigUrl() {
        NineGridViewStu grid = new NineGridViewStu(activity);
        final String[] tapped = new String[1];
        grid.setUrls(pictures(3));
        grid.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
            @Override
            public void onNineListener(View view, int position, String imgUrl) {
                tapped[0] = position + " " + imgUrl;
            }
        });
        grid.getChildAt(1).performClick();
        assertEquals("1 http://127.0.0.1:8080/upload/answer/1.png", tapped[0]);
    }
}
