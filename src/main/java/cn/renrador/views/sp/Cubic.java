package cn.renrador.views.sp;

/**
 * 三次曲线 a + b*t + c*t^2 + d*t^3，t = [0, 1]
 */
public class Cubic {
    private double a, b, c, d;

    public void set(double a, double b, double c, double d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public float eval(double t) {
        return (float) (((d * t + c) * t + b) * t + a);
    }
}
