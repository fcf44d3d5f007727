/*
 * Runs a smart-pen writing board and returns what was written to the activity that launched it.
 * Pen points come in through the pen-service callbacks and are drawn on a PenTrajectoryView. Each
 * stroke the view finishes comes back through onEvent and is stored in playbackTrails. On submit,
 * those strokes are flattened into one JSON list of points, with a zero point after each stroke.
 * The list is returned both as plain text and gzip-compressed, along with a snapshot path and the
 * last device type. Finger writing is switched by the eraser checkbox and by the pen-connection
 * checks, and the seek-bar width is pushed to the pen service whenever it changes.
 */
package com.norvario.education.preview.board;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.callback.RenraDorActivity;
import cn.renrador.pen.model.AllBatteryType;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.views.widget.PenTrajectoryView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvario.education.R;
import com.norvario.education.utils.GzipUtil;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HandwritingBoard extends RenraDorActivity implements View.OnClickListener, PenTrajectoryView.PenTrajectoryInterface {
    private String TAG = "robot";
    /**
     * Nothing in this class assigns it, so it keeps its default 0; that lets every pen point
     * through the draw callbacks and is what getIsRubber returns when the checkbox is off.
     */
    int isRubber;
    /**
     * Device type reported to the view through getDeviceType; checkDeviceConn replaces it when a
     * connected pen's type differs from the view's frame type.
     */
    DeviceType mDeDeviceType=DeviceType.P1;
    private PenTrajectoryView penTrajectoryView;
    /**
     * Note key handed to the view; checkDeviceConn changes it to "tmp_" plus the device type name,
     * for example "tmp_P1".
     */
    String mNoteKey = "tmp";
    /**
     * Pen width in the units shown by the label, which divides by 100: 30 shows "0.3mm". The same
     * value is sent to the pen service, returned by getPenWeight, and scaled for the eraser.
     */
    float mPenWeight = 30;
    int mPenColor = Color.BLACK;
    private int i = 0;
    private Timer timer = new Timer();
    private int k = 0;
    private RoundLinearLayout ll_submit;
    private TextView tv_log;
    private TextView tv_pen_width;

    private View v_color;

    private CheckBox cb_rubber;
    private RoundLinearLayout ll_clean;



    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_writing_board);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView must run before initListener, because initListener uses ll_submit, which
        // initView assigns.
        initView();
        initListener();
        WindowManager manager = getWindowManager();
    }

    private void initView(){
        ll_submit = (RoundLinearLayout)findViewById(R.id.ll_submit);
        penTrajectoryView = (PenTrajectoryView) findViewById(R.id.penTrajectoryView);
        ll_clean = (RoundLinearLayout)findViewById(R.id.ll_clean);
        // The board starts with finger writing off; the checkbox and the connection checks switch
        // it later.
        penTrajectoryView.setIsTouchWrite(false);
        penTrajectoryView.setLoadIgnorePhoto(false);
        penTrajectoryView.setBoardBackgroundColor(Color.parseColor("#FFFFFF"));
        tv_log = (TextView) findViewById(R.id.tv_log);
        // The on-screen back control takes the same path as the hardware back key, so both return
        // a result before finishing.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        cb_rubber = (CheckBox) findViewById(R.id.cb_rubber);
        // When checked, finger writing is turned on and getIsRubber reports an eraser width, so
        // touches erase. When unchecked, finger writing stays on only if no pen is connected. A
        // RemoteException leaves the mode as it was.
        cb_rubber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_rubber.isChecked()) {
                    penTrajectoryView.setIsTouchWrite(true);
                } else {
                    try {
                        if (getPenServiceBinder() == null || getPenServiceBinder().getConnectedDevice() == null) {
                            penTrajectoryView.setIsTouchWrite(true);
                        } else {
                            penTrajectoryView.setIsTouchWrite(false);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        tv_pen_width = (TextView) findViewById(R.id.tv_pen_width);
        tv_pen_width.setText((mPenWeight/100f)+"mm");

        SeekBar sb_pen_width = (SeekBar) findViewById(R.id.sb_pen_width);
        // The seek bar starts at the initial width (30), so the bar and the label agree before the
        // user touches either.
        sb_pen_width.setProgress((int) mPenWeight);
        sb_pen_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change updates the label, the stored width and the pen service together,
                // for example progress 45 gives "0.45mm" and a point width of 45.
                tv_pen_width.setText((progress/100f)+"mm");
                mPenWeight = progress;
                setOptimalPointWidth();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The swatch only displays the current pen colour.
        v_color = findViewById(R.id.v_color);
        v_color.setBackgroundColor(mPenColor);
        v_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ll_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the view and the collected strokes keeps a later submit from
                // sending erased strokes, and it makes the empty check in onClick apply again.
                penTrajectoryView.cleanScreen();
                playbackTrails.clear();
            }
        });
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
    public void onCheckModuleUpdate() {}

    @Override
    public void onCheckModuleUpdateFinish(byte[] bytes) {
    }

    @Override
    public void onCheckPressureing() {
    }

    @Override
    public boolean getIsPressure() {
        return true;
    }

    @Override
    public void onCheckPressurePen() {
    }

    @Override
    public void onCheckPressureFinish(int pressure) {
    }

    @Override
    public void onWritingDistanceChange(float length) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        penTrajectoryView.initDrawArea();
    }

    @Override
    public void onDestroy() {
        // The view is released and the pen disconnected only once, guarded by the null check. Any
        // exception from the disconnect is logged and does not stop destruction.
        super.onDestroy();
        timer.cancel();
        if(penTrajectoryView != null){
            penTrajectoryView.cleanScreen();
            penTrajectoryView.dispose();
            penTrajectoryView = null;
            try {
                getPenServiceBinder().disconnectDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initListener() {
        ll_submit.setOnClickListener(this);
    }

    @Override
    public void onD7ReadPoint(int x, int y, byte trace) {

    }
    private int REQUEST_CODE_PP=12;
    @Override
    public void onClick(View v) {
        // On submit, every point of every stored stroke becomes a JSON object with x, y, width and
        // speed. For example, strokes of 3 and 2 points give 3+1+2+1 = 7 objects, counting the
        // zero points. The reading side uses width 0 to split the list back into strokes.
        if (v.getId()== R.id.ll_submit) {
            // With no finished strokes the user gets a short toast and the activity stays open.
            if (playbackTrails.size() == 0){
                ToastUtils.showShortToast("请先进行书写");
                return;
            }
            try{
                JSONArray jsonArray=new JSONArray();
                for (int i = 0; i < playbackTrails.size(); i++) {
                    for (int j = 0; j < playbackTrails.get(i).getTrails().size(); j++) {
                        JSONObject jsonObject=new JSONObject();
                        // Each trail element is a PointEntity.
                        jsonObject.put("x",playbackTrails.get(i).getTrails().get(j).getX());
                        jsonObject.put("y",playbackTrails.get(i).getTrails().get(j).getY());
                        jsonObject.put("width",playbackTrails.get(i).getTrails().get(j).getWidth());
                        jsonObject.put("speed",playbackTrails.get(i).getTrails().get(j).getSpeed());
                        jsonArray.add(jsonObject);
                    }
                    // A zero point marks the end of a stroke
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("x",0);
                    jsonObject.put("y",0);
                    jsonObject.put("width",0);
                    jsonObject.put("speed",0);
                    jsonArray.add(jsonObject);
                }
                LogUtils.files("笔迹数据2：" + jsonArray.toString());
                // The board snapshot is saved before finishing, and the path it returns is passed
                // back as ppUrl.
                String ppUrl=penTrajectoryView.saveSnapshot();
                 // The launching intent is reused as the result, so its original extras travel
                 // back along with the new ones.
                 Intent intent=getIntent();
                intent.putExtra("compress",GzipUtil.compress(jsonArray.toString()));
                intent.putExtra("ppData",jsonArray.toString());
                // deviceType is the last type seen in onRemoteOptimalPoint, or 0 if no such point
                // arrived.
                intent.putExtra("deviceType",deviceType);
                intent.putExtra("ppUrl",ppUrl);
                 // 12 is passed as the result code, the same value back() uses.
                 setResult(REQUEST_CODE_PP,intent);
                 finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }




        }
    }

    private void initBatteryView(AllBatteryType allBatteryType) {
        Toast.makeText(this, "当前电量："+allBatteryType, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onPenPositionChanged(int type, int x, int y, int pressure, byte endState) {
        super.onPenPositionChanged(type, x, y, pressure, endState);
        if (isRubber == 0) {
            DeviceType deviceType = DeviceType.toDeviceType(type);
            penTrajectoryView.drawDevicePoint(deviceType, x, y, pressure, endState);
            tv_log.setText("type:" + deviceType + "," + "x：" + x + "，y：" + y + "，presure：" + pressure + "，state：" + endState);
        }
    }

    @Override
    public void onPenServiceError(String error){
        // 与笔服务交互时出错
    }

    @Override
    public void onPageInfo(final int x, final int y) {
    }



    @Override
    public void onPageNumberAndCategory(final long pageNumber, final int category) {
    }

    @Override
    public void onPageInfoUpdated(String s) {

    }



    @Override
    public void onPenPointPositionChanged(int type, float x, float y, int pressure, byte endState, long time) {
        super.onPenPointPositionChanged(type, x, y, pressure, endState, time);
        if (isRubber == 0) {
            DeviceType deviceType = DeviceType.toDeviceType(type);
            // Float coordinates are truncated to int before drawing, so 12.9 becomes 12.
            penTrajectoryView.drawDevicePoint(deviceType, (int)x, (int)y, pressure, endState);
            tv_log.setText("onPenPointPositionChanged，type:" + deviceType + "," + "x：" + x + "，y：" + y + "，presure：" + pressure + "，state：" + endState);
        }

    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        checkDeviceConn();
        setOptimalPointWidth();
    }

    /**
     * Turns on optimal-point reporting and turns off finger writing on every path. When a
     * connected pen reports a device type that differs from the view's frame type, it adopts that
     * type and rebuilds the note key. It always ends with initDrawArea, even after a
     * RemoteException or when the binder is null, so the view re-reads the type and key.
     */
    public void checkDeviceConn(){
        if(getPenServiceBinder() != null){
            try {
                getPenServiceBinder().changeReportOptimalPoint(true);
                RobotDevice deviceEntity = getPenServiceBinder().getConnectedDevice();
                if(deviceEntity != null){
                    DeviceType newDeviceType = DeviceType.toDeviceType(deviceEntity.getDeviceVersion());
                    penTrajectoryView.setIsTouchWrite(false);
                    if(penTrajectoryView.getFrameSizeObject().getDeviceType() != newDeviceType){
                        mDeDeviceType = newDeviceType;
                        mNoteKey = "tmp_"+mDeDeviceType.name();
                    }
                }else{
                    penTrajectoryView.setIsTouchWrite(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            penTrajectoryView.setIsTouchWrite(false);
        }
        penTrajectoryView.initDrawArea();
    }

    @Override
    public void onStateChanged(int state, String connState) {
        // Only states 0 and 6 are handled. Both turn off finger writing, and 6 also re-runs the
        // device check; every other state is ignored.
        switch (state) {
            case 0:
                penTrajectoryView.setIsTouchWrite(false);
                break;
            case 6:
                penTrajectoryView.setIsTouchWrite(false);
                checkDeviceConn();
                break;
            default:
                break;
        }

    }

    /**
     * Raw device type from the most recent optimal point; it is 0 until the first one arrives and
     * is sent back on submit.
     */
    private int deviceType;


    /**
     * Does nothing when the pen service is not bound. Called from onServiceConnected and from
     * every seek-bar change, so the service always holds the latest width.
     */
    private void setOptimalPointWidth() {
        if (getPenServiceBinder() != null){
            try {
                getPenServiceBinder().setPenPointWidth(mPenWeight);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoteOptimalPoint(int type, float x, float y, float width, float speed, int state, int grayLevel, int offsetX, int offsetY, long time, String source) {
        super.onRemoteOptimalPoint(type, x, y, width, speed, state, grayLevel, offsetX, offsetY, time, source);
        // Records the type for the submit result, then passes the point, with its width, speed and
        // state, to the view to draw.
        deviceType=type;
        penTrajectoryView.onOutputPoint(type, x, y, width, speed, state);
        tv_log.setText("onRemoteOptimalPoint,deviceType:" + type + "," + "x：" + x + "，y：" + y + "，width：" + width + "，speed：" + speed + "，status：" + state);
        LogUtils.i("onRemoteOptimalPoint,deviceType:" + type + "," + "x：" + x + "，y：" + y + "，width：" + width + "，speed：" + speed + "，status：" + state);

    }



    @Override
    public void requetMemorySizeCallBack(int size){
    }

    @Override
    public void onSupportPenPressureCheck(boolean is) {

    }

    @Override
    public void onRenraDorState(int allRenraDorState) {

    }


    @Override
    public void onPaperAngle(int angle){
    }

    @Override
    public void onWidthAndHeight(int widthEntity, int heightEntity){

    }

    @Override
    public void onTouchOutPoint(float x, float y, int width, byte status,int time) {

    }

    @Override
    public void onLargeOffLineNoteSyncFinished(String s, String s1) {

    }

    @Override
    public boolean onMessage(String s, Object o) {
        return false;
    }

    @Override
    public boolean getUnlimitHorizontal() {
        return false;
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

    /**
     * With the checkbox on, the eraser is five times the pen width, for example 30 gives 150; with
     * it off, this returns isRubber, which is 0 here.
     */
    @Override
    public float getIsRubber() {
        return cb_rubber.isChecked()?mPenWeight * 5:isRubber;
    }

    /**
     * Reports the pen width as the pen-eraser size only while the checkbox is on; otherwise it
     * reports 0.
     */
    @Override
    public float getIsPenRubber() {
        return cb_rubber.isChecked()?mPenWeight :0;
    }


    /**
     * Returns true only for landscape; portrait and any other orientation value give false.
     */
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
                break;
            case ON_TRAILS:
                TrailsEntity trails = (TrailsEntity) o;
                playbackTrails.add(trails);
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
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns result code 12 with ppUrl set to the literal text "ppUrl" and no ppData or compress
     * extras. The returned extras therefore differ from a submit only in content, not in result
     * code.
     */
    private void back() {
        Intent intent = getIntent();
        intent.putExtra("ppUrl", "ppUrl");
        setResult(REQUEST_CODE_PP, intent);
        finish();
    }

    /**
     * Strokes collected since the last clear, in the order the view reported them. The field
     * initialiser runs at construction, so the list exists before any callback can reach onEvent
     * or onClick.
     */
    private List<TrailsEntity> playbackTrails=new ArrayList<>();

}
