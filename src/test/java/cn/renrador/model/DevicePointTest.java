package cn.renrador.model;

import android.widget.ImageView;

import cn.renrador.model.symbol.DeviceType;
import cn.renrador.views.utils.FrameSizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Pen points are scaled from the device's writing area to the board window by device type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DevicePointTest {

    private static DevicePoint point(DeviceType type, boolean horizontal, float x, float y, int windowWidth, int windowHeight) {
        DevicePoint point = new DevicePoint();
        point.setDeviceType(type);
        point.setIsHorizontal(horizontal);
        point.setWindowWidth(windowWidth);
        point.setWindowHeight(windowHeight);
        point.setOriginalX(x);
        point.setOriginalY(y);
        return point;
    }

    @Test
    public void pointsScaleByDeviceTypeAndOrientation() {
        assertSame(DeviceType.P1, DeviceType.toDeviceType(53));
        assertSame(DeviceType.TOUCH, DeviceType.toDeviceType(999));

        DevicePoint p1 = point(DeviceType.P1, true, 10500, 7400, 1050, 740);
        assertEquals(525f, p1.getWindowX(), 0.01f);
        assertEquals(370f, p1.getWindowY(), 0.01f);
        assertEquals(1.5f, p1.getWindowPenWidth(30), 0.001f);

        DevicePoint a4 = point(DeviceType.T9A, true, 10500, 7400, 1050, 740);
        assertEquals(10500f * 1050 / 29700, a4.getWindowX(), 0.01f);

        // written upright: the device area turns a quarter, its y runs across the window
        DevicePoint upright = point(DeviceType.P1, false, 0, 14800, 740, 1050);
        assertEquals(740f, upright.getWindowX(), 0.01f);
        assertEquals(1050f, upright.getWindowY(), 0.01f);
        DevicePoint back = new DevicePoint(DeviceType.P1, false, 200, 300, 740, 1050);
        assertEquals(200f, point(DeviceType.P1, false, back.getOriginalX(), back.getOriginalY(), 740, 1050).getWindowX(), 0.01f);
        assertEquals(300f, point(DeviceType.P1, false, back.getOriginalX(), back.getOriginalY(), 740, 1050).getWindowY(), 0.01f);

        FrameSizeUtil frame = new FrameSizeUtil();
        frame.setDeviceType(DeviceType.P1);
        frame.setIsHorizontal(true);
        frame.frameWidth = 1000;
        frame.frameHeight = 1000;
        frame.initWindowSize(ImageView.ScaleType.FIT_CENTER);
        assertEquals(1000, frame.windowWidth);
        assertEquals(704, frame.windowHeight);
        assertEquals(1000f / 21000, frame.getWindowScale(), 1e-6f);

        assertTrue(DevicePoint.isRoute((byte) 0x11));
        assertFalse(DevicePoint.isRoute((byte) 0x10));
        assertTrue(DevicePoint.isLeave((byte) 0));
        assertTrue(DevicePoint.isErasePen((byte) 0x21));
        assertFalse(DevicePoint.isErasePen((byte) 0x11));
    }
}
