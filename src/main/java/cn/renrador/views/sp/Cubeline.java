package cn.renrador.views.sp;

import java.util.LinkedList;
import java.util.List;

/**
 * 使用3次样条曲线来平滑优化笔点
 */
public class Cubeline {
	
	private enum PosField {
		X, Y, P
	}
	
	private LinkedList<SPoint> mCachePoints;//点的缓冲队列
	private final int MAX_BUFFER_SIZE;//控制队列长度
	private List<SPoint> mPointsForResult;//生成插值点的列表
	
	public Cubeline(){
		this(6);
	}
		
	public Cubeline(int max_buffer_size) {
		MAX_BUFFER_SIZE = max_buffer_size;
		mCachePoints = new LinkedList<SPoint>();
		mPointsForResult = new LinkedList<SPoint>();
	}

	/**
	 * Each call returns the same list, cleared and refilled, so callers must consume it before the
	 * next call or reset. Until three points are buffered the input point itself is returned, not
	 * a copy.
	 */
	public List<SPoint> addPoint(SPoint p) {
		mPointsForResult.clear();
		mCachePoints.add(SPoint.obtain(p));//仅拷贝支持的属性
		// remove points when the buffer size is beyond MAX_BUFFER_SIZE.
		while (mCachePoints.size() > MAX_BUFFER_SIZE)
			mCachePoints.removeFirst();

		// A natural cubic spline needs at least three points here; with two, cofnum is 1 and the
		// segment count gives no interior equations.
		if (mCachePoints.size() > 2) {
			// caculate the Y field
			calcNaturalCubic(PosField.Y, 0);

			// caculate the X field
			calcNaturalCubic(PosField.X, 0);

			// caculate interpolation points
			int last = mCachePoints.size();
			// Only the segment from the second-to-last point to the newest one is emitted, since
			// later points would still reshape it.
			SPoint pre = mCachePoints.get(last - 2);
			SPoint cur = mCachePoints.get(last-1);

			// insert some interpolation points according current stroke size
			int counter = caculateStepCount(pre, cur);
			generateInsertPoint(pre, counter);
		} else {
			mPointsForResult.add(p);
		}
		return mPointsForResult;
	}

	/**
	 * 计算插值数
	 * @param pre 开始点
	 * @param cur 终点
	 * @return 直线上的插值数目
	 */
	private int caculateStepCount(SPoint pre, SPoint cur){
		int dx = (int)Math.abs(pre.x - cur.x);
		int dy = (int)Math.abs(pre.y - cur.y);
		
		// Roughly one interpolated point per 10 units of distance, rounded down. For example
		// dx=30, dy=40 gives ceil(50)+1=51, so 5 steps. Distances under 9 give 0.
		return ((int)(Math.ceil(Math.sqrt(dx*dx + dy*dy)) + 1) )/ 10;	}
	
	/**
	 * 生成插值点
	 * @param pre 开始点
	 * @param counter 插值数
	 */
	private void generateInsertPoint(SPoint pre, int counter) {
		// With counter 0 the step is infinite and t becomes NaN, so the loop body never runs and
		// only pre is emitted.
		float step = 1.0f / counter;
		mPointsForResult.add(pre);
		
		for (int i=1; i<= counter; ++i) {
			float t_count = i * step;
			double t = t_count;
			float x = pre.evalX(t);
			float y = pre.evalY(t);
			// Pressure moves linearly towards the newest buffered point as t_count runs from 0 to
			// 1.
			int p =(int)(pre.presure + (mCachePoints.getLast().presure - pre.presure) * t_count);
			// Points whose curve evaluates to NaN are dropped rather than emitted.
			if (Float.isNaN(x) || Float.isNaN(y))
				continue;

			SPoint sp = SPoint.obtain(x, y, SPoint.ACTION_MOVE, pre.pointType, p);
			mPointsForResult.add(sp);
		}
	}

	/**
	 * 清空队列
	 */
	public void reset(){
		// Only the point buffer is cleared; the result list from the last call stays until the
		// next addPoint.
		mCachePoints.clear();
	}

	/**
	 * 根据x/y设置获取值
	 * @param idx point index
	 * @param pf point field
	 * @return PosField value
	 */
	private float getPosFieldValue(int idx, PosField pf){
		if(pf == PosField.X){
			return mCachePoints.get(idx).x;
		}else if(pf == PosField.Y){
			return mCachePoints.get(idx).y;
		}else {
			return mCachePoints.get(idx).presure;
		}
	}

	/**
	 * 通用的3次样条曲线算法实现
	 */
	private void calcNaturalCubic(PosField pf, int offset) {
		int length = mCachePoints.size();
		// 最后一个点的下标
		int cofnum = length - 1;
		// 三对角方程组的消元系数与右端项
		double[] rhs = new double[cofnum + 1];
		double[] cp2 = new double[cofnum + 1];
		// 结果
		double[] result = new double[cofnum + 1];

		// 初始点和得到数据
		cp2[0] = 0.5;
		for (int i = 1; i < cofnum; i++)
			cp2[i] = 1.0 / (4.0 - cp2[i - 1]);
		// The last row uses 2 instead of 4 because of the natural end condition. The first row's
		// 0.5 is the matching start condition.
		cp2[cofnum] = 1.0 / (2.0 - cp2[cofnum - 1]);

		float a, b;
		a = getPosFieldValue(0,pf);
		b = getPosFieldValue(1,pf);
		rhs[0] = 3.0f * (b - a) * cp2[0];
		for (int i = 1; i < cofnum; i++) {
			a = getPosFieldValue(i - 1,pf);
			b = getPosFieldValue(i + 1,pf);
			rhs[i] = (3.0f * (b - a) - rhs[i - 1]) * cp2[i];
		}
		a = getPosFieldValue(cofnum - 1,pf);
		b = getPosFieldValue(cofnum,pf);
		rhs[cofnum] = (3.0f * (b - a) - rhs[cofnum - 1]) * cp2[cofnum];

		// 得到结果反向
		result[cofnum] = rhs[cofnum];
		for (int i = cofnum - 1; i >= 0; i--) {
			result[i] = rhs[i] - cp2[i] * result[i + 1];
		}

		// Coefficients are written into the starting point of each segment, so the last buffered
		// point never gets a curve. Pressure is never fitted, because setCubic is only called for
		// X and Y.
		for (int i = offset; i < cofnum; i++) {
			// points
			a = getPosFieldValue(i,pf);
			b = getPosFieldValue(i+1,pf);		

			// params of cubic
			double a1 = a;
			double b1 = result[i];
			double c1 = 3.0f * (b - a) - 2 * b1 - result[i + 1];
			double d1 = 2.0f * (a - b) + b1 + result[i + 1];

			// apply params into last point
			SPoint sp = mCachePoints.get(i);
			
			if(pf == PosField.X)
				sp.setCubicX(a1, b1, c1, d1);
			else if(pf == PosField.Y)
				sp.setCubicY(a1, b1, c1, d1);
		}

	}

}
