package cn.renrador.views.sp;

import android.graphics.PointF;

/**
 * 笔点。
 */
public class SPoint extends PointF implements RendablePoint {
	// touch actions.
	public static final int ACTION_DOWN = 0;
	/**
	 * Action codes are not in numeric order. HOVER is 3 and comes from the 0x10 byte in
	 * map2Action.
	 */
	public static final int ACTION_HOVER = 3;
	public static final int ACTION_MOVE = 1;
	public static final int ACTION_UP = 2;

	private Cubic cubicX;
	private Cubic cubicY;

	public int action;// 笔点动作
	public int presure; // 笔点压力
	public int pointType;// 笔点类型

	private long timeStamp;//产生时间

	public SPoint(float x, float y, byte action, int ptype, int presure) {
		this.x = x;
		this.y = y;
		this.action = map2Action(action);
		this.pointType = ptype;
		this.presure = presure;
		timeStamp = System.currentTimeMillis();
		cubicX = new Cubic();
		cubicY = new Cubic();
	}

    public SPoint(float x, float y, int action, int ptype, int presure) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.pointType = ptype;
        this.presure = presure;
        timeStamp = System.currentTimeMillis();
        cubicX = new Cubic();
        cubicY = new Cubic();
    }
	
	/**
	 * 从全局笔点池中获取一个实例，有则直接返回，无则新生成一个
	 * @param a 属性来源点
	 * @return 笔点
	 */	
	public static SPoint obtain(SPoint a) {
        // This takes the head of the pool under sPoolSync, as recycleUnchecked pushes under the
        // lock. Only x, y, action, type, pressure and the timestamp are set, so a reused point
        // keeps its old curve coefficients.
        synchronized (sPoolSync) {
            if (sPool != null) {
                SPoint m = sPool;
                sPool = m.next;
                m.next = null;
                // Clearing the flag lets this instance be recycled again once the caller is done.
                m.flags = 0; // clear in-use flag
                m.x = a.x;
                m.y = a.y;
                m.action = a.action;
                m.pointType = a.pointType;
                m.presure = a.presure;
                m.timeStamp = System.currentTimeMillis();
                sPoolSize--;
                return m;
            }
        }

        return new SPoint(a.x, a.y, a.action, a.pointType, a.presure);
    }
	/**
	 * 从全局笔点池中获取一个实例，有则直接返回，无则新生成一个
	 * @param x 笔点x
	 * @param y 笔点y
	 * @param action 笔点动作
	 * @param pointType 笔点类型
	 * @param presure 笔点压力
	 * @return 笔点
	 */	
	public static SPoint obtain(float x, float y, byte action, int pointType, int presure) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                SPoint m = sPool;
                sPool = m.next;
                m.next = null;
                m.flags = 0; // clear in-use flag
                m.x = x;
                m.y = y;
                m.action = map2Action(action);
                m.pointType = pointType;
                m.presure = presure;
                m.timeStamp = System.currentTimeMillis();
                sPoolSize--;
                return m;
            }
        }

        return new SPoint(x, y, action, pointType, presure);
    }

    public static SPoint obtain(float x, float y, int action, int pointType, int presure) {
        synchronized (sPoolSync) {
            if (sPool != null) {
                SPoint m = sPool;
                sPool = m.next;
                m.next = null;
                m.flags = 0; // clear in-use flag
                m.x = x;
                m.y = y;
                m.action = action;
                m.pointType = pointType;
                m.presure = presure;
                m.timeStamp = System.currentTimeMillis();
                sPoolSize--;
                return m;
            }
        }

        return new SPoint(x, y, action, pointType, presure);
    }
	/**
	 * 获取InUse状态
	 * @return 互斥状态
	 */
    private boolean isInUse() {
        return ((flags & FLAG_IN_USE) == FLAG_IN_USE);
    }
	/**
	 * 笔点回收至全局笔点池
	 */
    public void recycle() {
        // A point already in the pool has FLAG_IN_USE set, so a second recycle is ignored and the
        // pool list cannot hold it twice.
        if (isInUse()) {
            return;
        }

        recycleUnchecked();
    }
	/**
	 * 笔点回收：仅用于内部调用至全局笔点池
	 */
    private void recycleUnchecked() {
        // Mark the point as in use so that recycling it again is ignored.
        flags = FLAG_IN_USE;

        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
	
	/**
	 * 置X方向曲线公式参数<br>
	 * Ax = a, Bx = b, Cx = c, Dx = d (t = [0, 1])
	 */
	public void setCubicX(double a, double b, double c, double d) {
		cubicX.set(a, b, c, d);
	}

	/**
	 * 置Y方向曲线公式参数<br>
	 * Ay = a, By = b, Cy = c, Dy = d (t = [0, 1])
	 */
	public void setCubicY(double a, double b, double c, double d) {
		cubicY.set(a, b, c, d);
	}

	/**
	 * 获取曲线中的X坐标
	 * @param t 曲线参数:(t = [0, 1])
	 * @return t时刻X坐标
	 */
	public float evalX(double t) {
		return cubicX.eval(t);
	}

	/**
	 * 获取曲线中的Y坐标
	 * @param t 曲线参数:(t = [0, 1])
	 * @return t时刻Y坐标
	 */
	public float evalY(double t) {
		return cubicY.eval(t);
	}

	/**
	 * 获取笔点事件
	 * @return 笔点事件码
	 */	
	@Override
	public int getAction() {
		return action;
	}

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public int getPressure() {
        return presure;
    }

    @Override
    public int getPointType() {
        return pointType;
    }

    @Override
    public long getTimeStamp() {
		return timeStamp;
	}
	
    @Override
	public String toString() {
		return "SPoint{" + super.toString() + ",action=" + action + ", presure=" + presure +
				"}";
	}

	/**
	 * Only 0x10 and 0x11 are recognised; every other byte, including 0, becomes ACTION_UP.
	 */
	private static int map2Action(byte a) {
		switch (a) {
		case (byte) 0x10:
			return ACTION_HOVER;
		case (byte) 0x11:
			return ACTION_MOVE;
		default:
			return ACTION_UP;
		}
	}

	/**
	 * 释放全局笔点池内容
	 */
	public void release() {
        // This is an instance method but it empties the shared static pool. Pooled points are
        // simply dropped for garbage collection.
        synchronized (sPoolSync) {
            sPoolSize = 0;
            sPool = null;
        }
    }
	
	/**
	 * This bit marks a point that is sitting in the pool, despite the name "in use".
	 */
	private static final int FLAG_IN_USE = 1 << 0;

	private static final int MAX_POOL_SIZE = 200;
	
	private SPoint next;
	private int flags;

	private static final Object sPoolSync = new Object();
	private static SPoint sPool;
	private static int sPoolSize = 0;
}
