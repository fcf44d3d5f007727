package cn.renrador.views.sp;

/**
 * 可绘制的笔点
 */
public interface RendablePoint {

    float getX();

    float getY();

    int getAction();

    int getPressure();

    int getPointType();

    long getTimeStamp();
}
