/*
 * Turns Bluetooth adapter broadcasts into EventBus messages that carry the new state constant.
 * Power changes (ACTION_STATE_CHANGED) and connection changes (ACTION_CONNECTION_STATE_CHANGED)
 * are each read from their own extra. Each of the four known states for an action is reposted on
 * the default bus as an EventBusMsg, and any other state or action posts nothing. Power states (10
 * to 13) and connection states (0 to 3) do not overlap, so the single posted value still tells
 * subscribers which kind of change happened.
 */
package com.norvario.education.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvario.education.entity.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 主动发起蓝牙开关的广播
 * 广播会经历以下过程：
 * STATE_OFF -> STATE_TURNING_ON -> STATE_ON ->STATE_TURNING_OFF-> STATE_OFF
 *                                  STATE_DISCONNECTED -> STATE_CONNECTING  ->STATE_CONNECTED -> STATE_DISCONNECTING -> STATE_DISCONNECTED
 */

public class BlueToothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Assumes the intent carries an action, since equals is called on it.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra defaults to 0, which matches none of the power states (10 to 13), so
            // nothing is posted.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON: //开启中
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_TURNING_ON));
                    break;
                case BluetoothAdapter.STATE_ON: //已开启
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_ON));
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF: //关闭中
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_TURNING_OFF));
                    break;
                case BluetoothAdapter.STATE_OFF: //已关闭
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_OFF));
                    break;
                default:
                    break;
            }
        } else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // Here the default 0 equals BluetoothAdapter.STATE_DISCONNECTED, so an intent without
            // this extra is posted as disconnected.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_CONNECTING: //连接中
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_CONNECTING));
                    break;
                case BluetoothAdapter.STATE_CONNECTED: //已连接
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_CONNECTED));
                    break;
                case BluetoothAdapter.STATE_DISCONNECTING: //断开连接中
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_DISCONNECTING));
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED: //已经断开连接
                    EventBus.getDefault().post(new EventBusMsg(BluetoothAdapter.STATE_DISCONNECTED));
                    break;
                default:
                    break;
            }
        }
    }
}
