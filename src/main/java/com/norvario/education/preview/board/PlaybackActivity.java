/*
 * Replays handwriting passed in the ppData extra on a board that accepts no touch input. onCreate
 * reads the extras and sets up the view. When the view reports BOARD_AREA_COMPLETE, onEvent starts
 * a block and calls TrajectoryView. That method turns the JSON point list into strokes, splitting
 * at zero-width points, and loads them for playback. The back control clears the map in
 * StoredDatas and releases the view before finishing; the hardware back key clears the map and the
 * screen before finishing.
 */
package com.norvario.education.preview.board;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.AllBatteryType;
import cn.renrador.views.widget.PenTrajectoryView;

import com.google.gson.Gson;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.HandwritingBoardBean;
import com.norvario.education.utils.StoredDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackActivity extends BaseActivity implements PenTrajectoryView.PenTrajectoryInterface {
    private String TAG = "robot";
    int isRubber;
    /**
     * Unlike the writing board, this device type is fixed at construction instead of being taken
     * from a connected pen.
     */
    private DeviceType mDeDeviceType = DeviceType.toDeviceType(53);
    @BindView(R.id.penTrajectoryView)
    PenTrajectoryView penTrajectoryView;
    String mNoteKey = "tmp";
    float mPenWeight = 30;
    int mPenColor = Color.BLACK;

    @BindView(R.id.tv_back)
    TextView tv_back;
    private int i = 0;

    Bitmap bitmap;

    private HashMap<String, ArrayList<HandwritingBoardBean>> hashMap;
    private String finshId;
    private String paperPenType;
    private String ppUrl="";
    /**
     * JSON point list in the format the writing board submits; it is read once in onCreate and
     * used only when the board area is ready.
     */
    private String ppData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        ButterKnife.bind(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager manager = getWindowManager();

        // Touch writing stays off because this screen only replays strokes.
        penTrajectoryView.setIsTouchWrite(false);
        penTrajectoryView.setLoadIgnorePhoto(false);
        penTrajectoryView.setBoardBackgroundColor(Color.parseColor("#FFFFFFFF"));
        finshId = getIntent().getStringExtra("finshId");
        paperPenType = getIntent().getStringExtra("paperPenType");
        ppUrl = getIntent().getStringExtra("ppUrl");
        ppData=getIntent().getStringExtra("ppData");
        }

    private void setPaperPen(ArrayList<HandwritingBoardBean> newSetHandwritingBoardBean,int what){
        HashMap<String, HandwritingBoardBean> map=new HashMap<>();
        for (int i = 0; i < newSetHandwritingBoardBean.size(); i++) {
            map.put(i+"",newSetHandwritingBoardBean.get(i));
        }
    }

    /**
     * Holds the rebuilt strokes. Each TrajectoryView call appends to it, and nothing here clears
     * it.
     */
    private List<TrailsEntity> playbackTrails_playback = new ArrayList<>();


    /**
     * Rebuilds the strokes from the JSON point list; a point with width 0 ends a stroke.
     */
    private void  TrajectoryView(String ppData){
        penTrajectoryView.setIsTouchWrite(false);
        // Sets the replay speed handed to the view at 50.0.
        penTrajectoryView.setPlaySpeed(50.0);
        List<Map<String, Object>> buttonList = new ArrayList<Map<String, Object>>();
        // Parsing through the raw ArrayList class leaves every value untyped, so Gson gives JSON
        // numbers as Double. That is why each value goes through toString and parseFloat: width 0
        // arrives as 0.0, becomes "0.0", then 0f.
        List<Map<String, Object>> PPData = new Gson().fromJson(ppData, buttonList.getClass());
        int size1 = PPData.size();
        TrailsEntity trailsEntity = new TrailsEntity();
        for (int k = 0; k < size1; k++) {
            // A zero width closes the current stroke and starts a fresh one. For example, [p1, p2,
            // zero, p3, zero] gives strokes [p1, p2] and [p3]. Points after the last zero are
            // never added to the list.
            if (Float.parseFloat(PPData.get(k).get("width").toString()) == 0) {
                playbackTrails_playback.add(trailsEntity);
                trailsEntity = new TrailsEntity();
            } else {
                PointEntity pointEntity=new PointEntity();
                pointEntity.setX(Float.parseFloat(PPData.get(k).get("x").toString()));
                pointEntity.setY(Float.parseFloat(PPData.get(k).get("y").toString()));
                pointEntity.setWidth(Float.parseFloat(PPData.get(k).get("width").toString()));
                pointEntity.setSpeed(Float.parseFloat(PPData.get(k).get("speed").toString()));
                // The JSON carries no timestamps, so every point gets time 0.
                pointEntity.setTime(0);
                trailsEntity.addTrail(pointEntity);
            }
        }

        // All strokes are handed to the view in one call after parsing finishes.
        penTrajectoryView.loadTrails(playbackTrails_playback,true);

    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View v) {
        if (v.getId()==R.id.tv_back) {
            StoredDatas.cleanHandwritingBoardBeanHashMap();
            if (penTrajectoryView != null) {
                penTrajectoryView.cleanScreen();
                penTrajectoryView.dispose();
                penTrajectoryView = null;

            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The draw area is set up again on every resume, as on the writing board.
        penTrajectoryView.initDrawArea();
    }

    @Override
    public void onDestroy() {
        if (penTrajectoryView != null) {
            penTrajectoryView.dispose();
            penTrajectoryView = null;
        }
        super.onDestroy();
    }

    private void initBatteryView(AllBatteryType allBatteryType) {
        Toast.makeText(this, "当前电量："+allBatteryType, Toast.LENGTH_SHORT).show();
    }


    @Override
    public DeviceType getDeviceType() {
        return mDeDeviceType;
    }

    @Override
    public float getPenWeight() {
        return mPenWeight;
    }

    @Override
    public int getPenColor() {
        return mPenColor;
    }



    @Override
    public long getCurrUserId() {
        return 0;
    }

    @Override
    public boolean getIsHorizontal() {
        return true;
    }



    @Override
    public boolean getIsPressure() {
        return true;
    }


    @Override
    public float getIsRubber() {
        return 0;
    }

    @Override
    public float getIsPenRubber() {
        return mPenWeight;
    }


    public boolean isScreenLanscape(){
        int ori = this.getResources().getConfiguration().orientation;     //获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE)    //横屏
        {
            return true;
        }
        else if(ori == Configuration.ORIENTATION_PORTRAIT) //竖屏
        {
        }
        return false;
    }

    @Override
    public String getNoteKey() {
        return mNoteKey;
    }


    @Override
    public boolean onEvent(PenTrajectoryView.BoardEvent beBoardEvent, Object o) {
        switch (beBoardEvent){
            case BOARD_AREA_COMPLETE:
                penTrajectoryView.beginBlock();
              TrajectoryView(ppData);

                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public String getNewNoteName() {
        return "123";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            StoredDatas.cleanHandwritingBoardBeanHashMap();
            penTrajectoryView.cleanScreen();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

        @Override
    public boolean getUnlimitHorizontal() {
        return false;
    }

    @Override
    public boolean onMessage(String s, Object o) {
        return false;
    }



    @Override
    public void onPageInfoUpdated(String s) {

    }

    private void  getData(){
    }



    @Override
    public void onTouchOutPoint(float x, float y, int width, byte status,int time) {
    }

}
