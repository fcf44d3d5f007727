package cn.renrador.views.adapter;

import cn.renrador.views.sp.Cubeline;
import cn.renrador.views.sp.SPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔迹点整理：每输入一点输出上一点（预测一点的延迟），末点由 getLinesAndPredict 输出。
 * 结果数组 [0] 为已用长度，其后每点 4 个值：x、y、宽度、速度（与上一点的距离）。
 * toTrailsAndPredict 的宽度随压力（0~1023）变化，toLinesAndPredict 为固定笔宽。
 */
public class PenDrawAdaptor {
    private static final float MAX_PRESSURE = 1023f;

    private static float sPenWidth;
    private static float[] sPending;
    private static float sLastX, sLastY;

    public static void initPoints(float x, float y, float penWidth, int pressure) {
        sPenWidth = penWidth;
        sLastX = x;
        sLastY = y;
        sPending = new float[]{x, y, pressureWidth(pressure), 0};
    }

    public static float[] toTrailsAndPredict(float x, float y, int pressure) {
        return next(x, y, pressureWidth(pressure));
    }

    public static float[] toLinesAndPredict(float x, float y, int pressure) {
        return next(x, y, pressure > 0 ? sPenWidth : 0);
    }

    public static float[] getLinesAndPredict() {
        float[] pending = sPending;
        sPending = null;
        return pending == null ? new float[]{1} : output(pending);
    }

    /**
     * 用三次样条平滑一串 x、y 坐标
     */
    public static float[] toSpline(float[] points) {
        Cubeline cubeline = new Cubeline();
        List<Float> result = new ArrayList<>();
        for (int i = 0; i + 1 < points.length; i += 2) {
            for (SPoint p : cubeline.addPoint(new SPoint(points[i], points[i + 1], SPoint.ACTION_MOVE, 0, 0))) {
                result.add(p.x);
                result.add(p.y);
            }
        }
        float[] spline = new float[result.size()];
        for (int i = 0; i < spline.length; i++) {
            spline[i] = result.get(i);
        }
        return spline;
    }

    private static float pressureWidth(int pressure) {
        return sPenWidth * pressure / MAX_PRESSURE;
    }

    private static float[] next(float x, float y, float width) {
        float speed = (float) Math.hypot(x - sLastX, y - sLastY);
        sLastX = x;
        sLastY = y;
        float[] current = {x, y, width, speed};
        float[] out = sPending != null ? sPending : current;
        sPending = current;
        return output(out);
    }

    private static float[] output(float[] point) {
        return new float[]{5, point[0], point[1], point[2], point[3]};
    }
}
