package cn.renrador.views.adapter;

import android.view.MotionEvent;

/**
 * Feeds raw pen points into a smoothing adapter and passes the smoothed points on either raw or as
 * MotionEvents. Which one depends on the constructor used, since each sets only one of the two
 * callbacks.
 */
public class RbtScenePointAdaptor {

    /**
     * Down time of the stroke in progress, where 0 means no stroke. It is shared by every event of
     * a stroke, as MotionEvent expects.
     */
    private long mDownTimer = 0;
    private RbtBezierAdapter mBezier;
    private OnEventCallback mOutEventCallback;

    public RbtScenePointAdaptor(OnOutputCallback callback) {
        mOutputCallback = callback;
        mBezier = new RbtBezierAdapter();
        mBezier.setOutputCallback(new OnBezierPointCallback());
    }

    public RbtScenePointAdaptor(OnEventCallback callback) {
        mOutEventCallback = callback;
        mBezier = new RbtBezierAdapter();
        mBezier.setOutputCallback(new OnBezierPointCallback());
    }

    public void setPenWidth(float penWidth) {
        mBezier.setPenWidth(penWidth);
    }

    /**
     * Used directly as the MotionEvent source, so it must hold a valid InputDevice source value.
     */
    private int deviceType;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsSpline(boolean isSpline) {
        mBezier.setIsSpline(isSpline);
    }


    public void setPointDelay(float delay) {
        mBezier.setPointDelay(delay);
    }

    public void setPointDamping(float damping) {
        mBezier.setPointDamping(damping);
    }

    public void setBaseWidth(float baseWidth) {
        mBezier.setBaseWidth(baseWidth);
    }

    public void setEndWidth(float endWidth) {
        mBezier.setEndWidth(endWidth);
    }

    public void setEndExtend(float value) {
        mBezier.setEndExtend(value);
    }

    public void setStartExtend(float value) {
        mBezier.setStartExtend(value);
    }

    public void setStartGain(float value) {
        mBezier.setStartGain(value);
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

    public void setWidthDecrease(float value) {
        mBezier.setWidthDecrease(value);
    }

    public float[] toSpline(float[] points) {
        // The gap is fixed at 3 here, and the result is null once destroyed.
        return mBezier.toSpline(points, 3);
    }

    public float[] toPath(float[] points) {
        return mBezier.toPath(points);
    }

    public void destroy() {
        mBezier.destroy();
    }

    public void setIsPressure(boolean isPressure) {
        mBezier.setPressStatus(isPressure);
    }

    public void setPointRate(int rate) {
        mBezier.setPointRate(rate);
    }

    private OnOutputCallback mOutputCallback;

    /**
     * Points are dropped while no callback is set, so nothing reaches the native engine.
     */
    public void in(float x, float y, int pressure, byte state) {
        if (mOutputCallback == null && mOutEventCallback == null) {
            return;
        }
        mBezier.inPoint(x, y, pressure, state);
    }

    /**
     * A timer of 0 or less keeps the previously set gap time.
     */
    public void in(float x, float y, int pressure, byte state, int timer) {
        if (timer > 0) {
            mBezier.setPointGapTime(timer);
        }
        in(x, y, pressure, state);
    }

    private class OnBezierPointCallback implements RbtBezierAdapter.BezierPointCallback {
        @Override
        public void onOutputPoint(float x, float y, float pressure, float width, int key) {
            // 输出点数据
            if (mOutputCallback != null) {
                mOutputCallback.onOutputPoint(x, y, pressure, width, key);
            }
            if (mOutEventCallback != null) {
                // 输出绘图事件event
                changeEventData(x, y, pressure, width, key);
            }
        }
    }

    /**
     * Converts the smoothed stream into a gesture. The first pressed point starts a DOWN, later
     * pressed points give MOVE, and the first zero-pressure point ends it with UP. Zero-pressure
     * points outside a stroke go out as CANCEL, not HOVER_MOVE.
     */
    private void changeEventData(float x, float y, float pressure,
                                 final float width, int key) {
        if (pressure > 0) {
            if (mDownTimer > 0) {
                //移动点
                handlerOutputPoint(x, y, pressure, width, MotionEvent.ACTION_MOVE,
                        mDownTimer);
            } else {
                //new downtime
                mDownTimer = System.currentTimeMillis();
                //down点
                handlerOutputPoint(x, y, pressure, width, MotionEvent.ACTION_DOWN,
                        mDownTimer);
            }
        } else {
            // Pressure of 0 or below ends the stroke. The UP event is sent with width 0.
            if (mDownTimer > 0) {
                //up
                drawLineEnd(x, y, pressure, MotionEvent.ACTION_UP);
            } else {
                //hover点
                handlerOutputPoint(x, y, 0, 0, MotionEvent.ACTION_CANCEL, System.currentTimeMillis
                        ());
            }
        }
    }

    private void drawLineEnd(float x, float y, float pressure, final int action) {
        handlerOutputPoint(x, y, pressure, 0, action, mDownTimer);
        //reset timer
        mDownTimer = 0;
    }

    private void handlerOutputPoint(float x, float y, float pressure, float width, int action,
                                    long downTimer) {
        // Negative coordinates are clamped to 0; there is no upper bound.
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        // Metadata 0. Ownership of the obtained event passes to the callback, which should recycle
        // it.
        MotionEvent event = MotionEvent.obtain(downTimer,
                System.currentTimeMillis(), action, x, y, 0);
        event.setSource(deviceType);
        mOutEventCallback.onEventCallback(event, pressure, width);
    }

    public interface OnOutputCallback {
        void onOutputPoint(float x, float y, float pressure, float width, int key);
    }

    public interface OnEventCallback {
        void onEventCallback(MotionEvent motionEvent, float pressure, float width);
    }
}
