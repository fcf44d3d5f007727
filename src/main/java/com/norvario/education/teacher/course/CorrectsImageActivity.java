/*
 * Loads the image file named by the path extra into a whiteboard fragment for drawing, then hands
 * the board's picture back through EventBus. onCreate reads three intent extras, and initView adds
 * the fragment and feeds it the image after a delay. Each of two actions wraps the board picture,
 * type and imgPath into an EventBusMsg, posts it and finishes. The tv_sample action does this only
 * while in a classroom with a non-zero classroom id; otherwise it shows a reminder dialog and
 * stays open.
 */
package com.norvario.education.teacher.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynorel.whiteboardlib.fragment.WhiteBoardFragmentForTuYa;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.TeacherLocalControlUtils;

import org.greenrobot.eventbus.EventBus;

public class CorrectsImageActivity extends BaseActivity {

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_notation)
    TextView tvNotation;
    @BindView(R.id.tv_sample)
    TextView tvSample;
    /**
     * path is the only extra used locally. type and imgPath are just passed through in the posted
     * message.
     */
    private String path;
    private String type;
    private WhiteBoardFragmentForTuYa whiteBoardFragment;
    private String imgPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corrects_image);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        type = getIntent().getStringExtra("type");
        imgPath = getIntent().getStringExtra("imgPath");
        initView();
    }

    @Override
    public void initView() {

        whiteBoardFragment = (WhiteBoardFragmentForTuYa) getSupportFragmentManager()
                .findFragmentByTag("scrawl");
        if (whiteBoardFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            whiteBoardFragment = WhiteBoardFragmentForTuYa.newInstanceFroTuYa();
            // The fragment goes into the main container under the tag "scrawl". commit does not run
            // the transaction right away, so the fragment cannot be used in the same call.
            fragmentTransaction.add(R.id.main, whiteBoardFragment, "scrawl").commit();
        }

        // Give the fragment time to attach before loading the photo into it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                whiteBoardFragment.addPhotoByPaths(path);
                // setHideButton runs after the photo is added, inside the same delayed task.
                whiteBoardFragment.setHideButton();
            }
        }, 500);
    }

    /**
     * ButterKnife wires all three ids to this method during the bind call in onCreate.
     */
    @OnClick({R.id.ll_back, R.id.tv_sample, R.id.tv_notation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sample:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    // getWBPic is read when the button is clicked, so the message carries whatever
                    // has been drawn up to then. The notation branch below sends the same fields
                    // with a different code and no classroom check.
                    EventBusMsg msg = new EventBusMsg(4008,
                            whiteBoardFragment.getWBPic(), type,imgPath);
                    EventBus.getDefault().post(msg);
                    finish();
                } else {
                    TeacherLocalControlUtils.showRemindDialog(this);

                }
                break;
            case R.id.tv_notation:
                EventBusMsg msg = new EventBusMsg(4007,
                        whiteBoardFragment.getWBPic(), type,imgPath);
                EventBus.getDefault().post(msg);
                finish();
                break;
        }
    }
}
