package cn.renrador.views.adapter;

/**
 * Java wrapper over a native smoothing engine. Every call passes self_ptr, the handle returned by
 * getBezier, and is skipped once destroy has zeroed it.
 */
public class RbtBezierAdapter {
    static {
        // The library must load before getBezier runs in the constructor, so a missing library
        // fails when the class is first used, not when a point is fed in.
        System.loadLibrary("RbtBezierAdapter");
    }

    private long self_ptr;
    private BezierPointCallback mOutputCallback;
    private robotPointCallBack callBack;

    public RbtBezierAdapter() {
        // A native handle is created per instance and holds native memory until destroy is called.
        self_ptr = getBezier();
    }

    public void setOutputCallback(BezierPointCallback mOutputCallback) {
        this.mOutputCallback = mOutputCallback;
    }

    public void robotPointCallBack(robotPointCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Idempotent: the handle is freed at most once, and later calls to any method become no-ops
     * instead of passing a freed pointer.
     */
    public void destroy() {
        if (self_ptr != 0) {
            destroyBezier(self_ptr);
        }
        // Zeroing the handle is the guard every wrapper checks, so it must stay after the native
        // free.
        self_ptr = 0;
    }

    public void setStartGain(float value) {
        if (self_ptr != 0) {
            setStartGain(self_ptr, value);
        }
    }

    public void setStartBase(float value) {
        if (self_ptr != 0) {
            setStartBase(self_ptr, value);
        }
    }

    public void setIsFilterStart(boolean value) {
        if (self_ptr != 0) {
            setIsFilterStart(self_ptr, value);
        }
    }

    public void setIsFilterFly(boolean value) {
        if (self_ptr != 0) {
            setIsFilterFly(self_ptr, value);
        }
    }

    public void setPointSpeedLow(float value) {
        if (self_ptr != 0) {
            setPointSpeedLow(self_ptr, value);
        }
    }

    /**
     * Points are pushed in, and smoothed output arrives later through onPointCallBack, possibly
     * several or none per input point.
     */
    public void inPoint(float x, float y, float pressure, int state) {
        if (self_ptr != 0l) {
            inPoint(self_ptr, x, y, pressure, state);
        }
    }

    /**
     * Returns null, not an empty array, after destroy, so callers must handle null.
     */
    public float[] toSpline(float[] points, int gap) {
        if (self_ptr != 0l) {
            return toSpline(self_ptr, points, gap);
        }
        return null;
    }

    public float[] toPath(float[] points) {
        if (self_ptr != 0l) {
            return toPath(self_ptr, points);
        }
        return null;
    }

    public float[] toTrailsPath(float[] points) {
        if (self_ptr != 0l) {
            return toTrailsPath(self_ptr, points);
        }
        return null;
    }

    public void setPressStatus(boolean isPressure) {
        if (self_ptr != 0l) {
            setPressStatus(self_ptr, isPressure);
        }
    }

    public void setIsSpline(boolean isSpline) {
        if (self_ptr != 0l) {
            setIsSpline(self_ptr, isSpline);
        }
    }

    public void setPointGapTime(int gap) {
        if (self_ptr != 0l) {
            setPointGapTime(self_ptr, gap);
        }
    }

    public void setPointRate(int rate) {
        if (self_ptr != 0l) {
            setPointRate(self_ptr, rate);
        }
    }

    public void setPointSpeedLimit(float limit) {
        if (self_ptr != 0l) {
            setPointSpeedLimit(self_ptr, limit);
        }
    }

    public void setStartExtend(float value) {
        if (self_ptr != 0l) {
            setStartExtend(self_ptr, value);
        }
    }

    public void setEndExtend(float value) {
        if (self_ptr != 0l) {
            setEndExtend(self_ptr, value);
        }
    }

    public void setPenWidth(float value) {
        if (self_ptr != 0l) {
            setPenWidth(self_ptr, value);
        }
    }

    public void setPointDelay(float delay) {
        if (self_ptr != 0l) {
            setPointDelay(self_ptr, delay);
        }
    }

    public void setPointDamping(float damping) {
        if (self_ptr != 0l) {
            setPointDamping(self_ptr, damping);
        }
    }

    public void setBaseWidth(float baseWidth) {
        if (self_ptr != 0l) {
            setBaseWidth(self_ptr, baseWidth);
        }
    }

    public void setEndWidth(float endWidth) {
        if (self_ptr != 0l) {
            setEndWidth(self_ptr, endWidth);
        }
    }

    public void setWidthDecrease(float widthDecrease) {
        if (self_ptr != 0l) {
            setWidthDecrease(self_ptr, widthDecrease);
        }
    }

    /**
     * Invoked by the native side by name and signature, so renaming it or changing its parameters
     * breaks dispatch. Both listeners receive the same point, the output callback first. The
     * return value is always 0.
     */
    private int onPointCallBack(float x, float y, float pressure, float width,
                                int state) {
        if (mOutputCallback != null) {
            mOutputCallback.onOutputPoint(x, y, pressure, width, state);
        }
        // 机器点数据回调
        if (callBack != null) {
            callBack.outPoint(x, y, pressure, width, state);
        }
        return 0;
    }

    private native long getBezier();

    private native void destroyBezier(long point);

    private native void setPointDelay(long point, float delay);

    private native void setPointDamping(long point, float damping);

    private native void setBaseWidth(long point, float baseWidth);

    private native void setEndWidth(long point, float endWidth);

    private native void setPenWidth(long point, float penWidth);

    private native void setWidthDecrease(long point, float widthDecrease);

    private native void setPressStatus(long point, boolean isPressure);

    private native void setIsSpline(long point, boolean isSpline);

    private native void setPointGapTime(long point, int gap);

    private native void setPointRate(long point, int rate);

    private native void setPointSpeedLow(long point, float speedLow);

    private native void setPointSpeedLimit(long point, float speedLimit);

    private native void setStartExtend(long point, float startExtend);

    private native void setEndExtend(long point, float endExtend);

    private native void setStartGain(long point, float startGain);

    private native void setStartBase(long point, float startBase);

    private native void setIsFilterStart(long point, boolean isFilterStart);

    private native void setIsFilterFly(long point, boolean isFilterFly);

    private native void inPoint(long point, float x, float y, float pressure, int key);

    private native float[] toSpline(long point, float[] points, int width);

    private native float[] toPath(long point, float[] points);

    private native float[] toTrailsPath(long point, float[] points);

    public interface BezierPointCallback {
        void onOutputPoint(float x, float y, float pressure, float width, int key);
    }

    public interface robotPointCallBack {
        void outPoint(float x, float y, float pressure, float width, int key);
    }
}
