package cn.renrador.pen.callback;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import cn.renrador.pen.model.RobotDevice;

/**
 * Stand-in for the smart-pen SDK's base activity, which binds the Bluetooth pen service and hands
 * the pen's events to the subclass. There is no pen here: the stand-in service connects as soon
 * as the activity is created, has no connected device (so pen settings go nowhere) and never
 * reports a point, so the pen callbacks are only called by the subclass itself.
 */
public abstract class RenraDorActivity extends Activity {

    private final PenService mPenService = new PenService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onServiceConnected(new ComponentName(RenraDorActivity.this, PenService.class), mPenService);
                }
            }
        });
    }

    public PenService getPenServiceBinder() {
        return mPenService;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    public void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
    }

    public void onPenPointPositionChanged(int deviceType, float x, float y, int pressure, byte state, long time) {
    }

    public void onRemoteOptimalPoint(int deviceType, float x, float y, float width, float speed, int state,
                                     int grayLevel, int offsetX, int offsetY, long time, String source) {
    }

    public abstract void onStateChanged(int state, String connState);

    public abstract void onPenServiceError(String error);

    public abstract void onPageInfo(int x, int y);

    public abstract void onPageNumberAndCategory(long pageNumber, int category);

    public abstract void onD7ReadPoint(int x, int y, byte trace);

    public abstract void onLargeOffLineNoteSyncFinished(String noteKey, String info);

    public abstract void onCheckModuleUpdate();

    public abstract void onCheckModuleUpdateFinish(byte[] version);

    public abstract void onCheckPressureing();

    public abstract void onCheckPressurePen();

    public abstract void onCheckPressureFinish(int pressure);

    public abstract void onSupportPenPressureCheck(boolean support);

    public abstract void onRenraDorState(int state);

    public abstract void onPaperAngle(int angle);

    public abstract void onWidthAndHeight(int width, int height);

    public abstract void onWritingDistanceChange(float length);

    public abstract void requetMemorySizeCallBack(int size);

    /**
     * The pen service binder: no device is ever connected.
     */
    public static class PenService extends Binder {

        public RobotDevice getConnectedDevice() throws RemoteException {
            return null;
        }

        public void changeReportOptimalPoint(boolean report) throws RemoteException {
        }

        public void setPenPointWidth(float width) throws RemoteException {
        }

        public void disconnectDevice() throws RemoteException {
        }
    }
}
