package cn.renrador.views.adapter;

import android.view.MotionEvent;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.symbol.DeviceType;

/**
 * Like RbtScenePointAdaptor, but it only outputs MotionEvents. The source comes from a
 * DevicePoint, and a leave key turns stroke ends and hover points into CANCEL.
 */
public class ScenePointAdaptor {

    private long mDownTimer = 0;
    private RbtBezierAdapter mBezier;
    /**
     * The callback is required. handlerOutputPoint calls it without a null check, and in() drops
     * all input while it is null.
     */
    public ScenePointAdaptor(OnOutputCallback callback){
        mOutputCallback = callback;
        mDevicePoint = new DevicePoint();
        mBezier = new RbtBezierAdapter();
        mBezier.setOutputCallback(new OnBezierPointCallback());
    }
    private DevicePoint mDevicePoint;
    public void setDeviceType(DeviceType type){
        mDevicePoint.setDeviceType(type);
    }
    public  void setIsHorizontal(boolean isHorizontal) {
        mDevicePoint.setIsHorizontal(isHorizontal);
    }
    public void setPenWidth(float penWidth){
        mBezier.setPenWidth(penWidth);
    }
    public void setPointDelay(float delay){
        mBezier.setPointDelay(delay);
    }
    public void setPointDamping(float damping){
        mBezier.setPointDamping(damping);
    }
    public void setBaseWidth(float baseWidth){
        mBezier.setBaseWidth(baseWidth);
    }
    public void setEndWidth(float endWidth){
        mBezier.setEndWidth(endWidth);
    }
    public void setWidthDecrease(float value){
        mBezier.setWidthDecrease(value);
    }
    /**
     * The gap is fixed at 3, and the result is null after destroy.
     */
    public float[] toSpline(float[] points){
        return mBezier.toSpline(points,3);
    }
    public float[] toPath(float[] points){
        return mBezier.toPath(points);
    }
    public void destroy(){
        mBezier.destroy();
    }
    public void setIsPressure(boolean isPressure){
        mBezier.setPressStatus(isPressure);
    }
    public void setPointRate(int rate){
        mBezier.setPointRate(rate);
    }
    public void setStartBase(float value) {
        mBezier.setStartBase(value);
    }
    public void setIsFilterStart(boolean value) {
        mBezier.setIsFilterStart(value);
    }
    public void setIsFilterFly(boolean value) {
        mBezier.setIsFilterFly(value);
    }
    public void setPointSpeedLow(float value) {
        mBezier.setPointSpeedLow(value);
    }
    public void setStartExtend(float value) {
        mBezier.setStartExtend(value);
    }
    public void setEndExtend(float value) {
        mBezier.setEndExtend(value);
    }
    public void setStartGain(float value) {
        mBezier.setStartGain(value);
    }

    private OnOutputCallback mOutputCallback;
    /**
     * The pressure is an int and is widened to float for the native call. The state byte is passed
     * as the key.
     */
    public void in(float x, float y, int pressure, byte state){
        if (mOutputCallback == null){
            return;
        }
        mBezier.inPoint(x, y, pressure, state);
    }
    /**
     * Only positive timers update the gap time before the point is forwarded.
     */
    public void in(float x, float y,int pressure, byte state, int timer){
        if (timer > 0){
            mBezier.setPointGapTime(timer);
        }
        in(x, y, pressure, state);
    }
    private class OnBezierPointCallback implements RbtBezierAdapter.BezierPointCallback {
        @Override
        public void onOutputPoint(float x, float y, float pressure, float width, int key) {
            // 将点数据转换为绘图事件输出
            if (pressure > 0) {
                // A nonzero mDownTimer means a stroke is open, so later pressed points continue it
                // under the same down time.
                if (mDownTimer > 0) {
                    //移动点
                    handlerOutputPoint(x, y, pressure, width,
                            MotionEvent.ACTION_MOVE, mDownTimer);
                } else {
                    //new downtime
                    mDownTimer = System.currentTimeMillis();
                    //down点
                    handlerOutputPoint(x, y, pressure, width,
                            MotionEvent.ACTION_DOWN, mDownTimer);
                }
            } else {
                // The key is narrowed back to a byte for isLeave. A leave during a stroke cancels
                // it rather than lifting it.
                if (mDownTimer > 0) {
                    //up
                    drawLineEnd(x, y, pressure,
                            DevicePoint.isLeave((byte)key)?
                                    MotionEvent.ACTION_CANCEL: MotionEvent.ACTION_UP);
                } else {
                    //hover 点
                    handlerOutputPoint(x, y, 0, 0,
                            DevicePoint.isLeave((byte)key)? MotionEvent.ACTION_CANCEL: MotionEvent.ACTION_HOVER_MOVE, System.currentTimeMillis());
                }
            }
        }
    }
    /**
     * Sends the final event with the stroke's down time before the reset, so UP and CANCEL pair
     * with their DOWN.
     */
    private void drawLineEnd(float x, float y, float pressure, final int action) {
        handlerOutputPoint(x, y, pressure, 0,action, mDownTimer);
        //reset timer
        mDownTimer = 0;
    }
    private void handlerOutputPoint(float x, float y, float pressure, float width, int action, long downTimer) {
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        MotionEvent event = MotionEvent.obtain(downTimer,
                System.currentTimeMillis(), action, x, y, 0);
        // Requires setDeviceType to have given mDevicePoint a type, unless DevicePoint provides a
        // default.
        event.setSource(mDevicePoint.getDeviceType().getValue());
        mOutputCallback.onOutputPoint(event, pressure, width);
    }
    public interface OnOutputCallback{
        void onOutputPoint(MotionEvent motionEvent, float pressure, float width);
    }
}
