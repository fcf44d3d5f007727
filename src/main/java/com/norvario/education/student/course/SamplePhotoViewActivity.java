/*
 * Full-screen viewer for one sample answer image. onCreate reads the image path and the source
 * name from the launching intent, loads the image into a zoomable PhotoView and labels it with its
 * source. The left and right buttons rotate the image in 90-degree steps, and tapping the photo or
 * the back area closes the screen.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;

public class SamplePhotoViewActivity extends BaseActivity{

    @BindView(R.id.turn_left)
    ImageView turnLeft;
    @BindView(R.id.turn_right)
    ImageView turnRight;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Angle in degrees that the last rotate click applied. Both rotate buttons share it.
     */
    private int CurrentAngle=0;
    private String path,fromName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentAngle=0;
        setContentView(R.layout.activity_sample_photo);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        fromName = getIntent().getStringExtra("fromName");
        initData();
    }

    private void initData() {
        Glide.with(this).load(path).into(mPhotoView);
        tvName.setText("答案范例来源:"+fromName);
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @OnClick({R.id.turn_left, R.id.turn_right, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.turn_left:
                if(!isFastClick()){
                    return;
                }
                // Steps the stored angle, then applies it. Starting from 0, the first left click
                // sets -90, and the second sets -180.
                CurrentAngle-=90;
                mPhotoView.setRotationTo(CurrentAngle);
                break;
            case R.id.turn_right:
                if(!isFastClick()){
                    return;
                }
                CurrentAngle+=90;
                mPhotoView.setRotationTo(CurrentAngle);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
    /**
     * Static, so every instance shares it and it lasts across openings of this screen.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Returns true only if at least 500 ms passed since the previous call. Every call, even a
     * rejected one, moves lastClickTime forward, so clicks at 1000, 1300 and 1700 ms give true,
     * false, false, because each gap is measured from the last attempt.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

}
