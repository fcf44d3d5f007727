package cn.renrador.pen.model;

/**
 * Stand-in for the smart-pen SDK's stroke-smoothing settings: the values the drawing views read,
 * with the SDK's neutral defaults (no filtering, width from the pen weight).
 */
public class DragonSetting {
    private int pointRate;
    private float pointDelay;
    private float pointDamping;
    private float penWidth;
    private float startExtend;
    private float endExtend;
    private float endWidth;
    private float startGain;
    private float widthDecrease;
    private float pointSpeedLow;
    private boolean filterFly;
    private boolean filterStart;

    public int getPointRate() {
        return pointRate;
    }

    public float getPointDelay() {
        return pointDelay;
    }

    public float getPointDamping() {
        return pointDamping;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public float getStartExtend() {
        return startExtend;
    }

    public float getEndExtend() {
        return endExtend;
    }

    public float getEndWidth() {
        return endWidth;
    }

    public float getStartGain() {
        return startGain;
    }

    public float getWidthDecrease() {
        return widthDecrease;
    }

    public float getPointSpeedLow() {
        return pointSpeedLow;
    }

    public boolean isFilterFly() {
        return filterFly;
    }

    public boolean isFilterStart() {
        return filterStart;
    }
}
