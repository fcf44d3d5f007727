/*
 * Keeps one Paho MQTT connection to a device broker and passes the text of each incoming message
 * to a TrailEventListener. init builds the broker URL, client id and signed password from the
 * product key, device name and secret. It then connects synchronously, subscribes to the device's
 * redirect topic and reports the result through onTrailConnectState. The connectionLost callback
 * notifies the listener and rebuilds the connection along the same path. shutdown unsubscribes,
 * disconnects and closes, while dispose only closes the client and drops the reference. Set the
 * listener before init if it should receive the first connection state.
 */
package cn.renrador.pen.Aliyun;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQClient implements MqttCallback {
    private static final String TAG = "MQClient";


    private static final String TAG_NOTICE = "notice";
    private static final String TAG_P2P = "p2p";

    private MqttClient mMQClient;
    /**
     * Millisecond time read at each connect; the same value goes into both the client id and the
     * signed content, so both must come from this one reading.
     */
    private long mSession;
    protected long mUserId = 100190l;
    private String mGroupId;
    /**
     * Topics from the last subscribe, kept so shutdown can unsubscribe them; this stays null until
     * the first subscribe.
     */
    private String[] mTopicFilters = null;

    private boolean isSubscribe = true;

    private final String ONS_MQTT_BROKER_URL = ".iot-as-mqtt.cn-shanghai.aliyuncs.com:1883";
    private TrailEventListener onTrailEventListener = null;

    private String deviceName;
    private String deviceSecret;
    private String productKey;

    public MQClient(String deviceName, String deviceSecret, String productKey) {
        this.deviceName = deviceName;
        this.deviceSecret = deviceSecret;
        this.productKey = productKey;
    }

    /**
     * Leaves the device name, secret and product key null, so initMqttClient would concatenate
     * them as the text null.
     */
    public MQClient() {

    }

    public void setOnTrailEventListener(TrailEventListener onTrailEventListener) {
        this.onTrailEventListener = onTrailEventListener;
    }

    public void dispose() {
        if (null != mMQClient) {
            try {
                mMQClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Clearing the reference also stops connectionLost from reconnecting, because it only
            // rebuilds a client that is not null.
            mMQClient = null;
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        //连接丢失后，在这里面进行重连
        if (onTrailEventListener != null) {
            onTrailEventListener.onTrailConnectionLost();
        }
        if (null != mMQClient && (!mMQClient.isConnected())) {
            // Rebuilds through initMqttClient, which closes the old client, reconnects with a
            // fresh timestamp and subscribes again.
            initMqttClient();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        //将收到的消息转给监听器
        if (null != message && onTrailEventListener != null) {
            // Listener exceptions are printed here so they do not propagate back into the Paho
            // callback; the topic argument is not used.
            try {
                String msg = message.toString();
                onTrailEventListener.onSendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void init() {
        initMqttClient();
    }

    private void initMqttClient() {
        // An already connected client returns here without reporting any state to the listener.
        if (null != mMQClient && mMQClient.isConnected()) {
            return;
        }
        if (null != mMQClient) {
            try {
                mMQClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        mSession = System.currentTimeMillis();
        // Example: device name d at time 1499940213000 gives the client id
        // d|securemode=3,signmethod=hmacsha1,timestamp=1499940213000|.
        String clientId = deviceName + "|securemode=3,signmethod=hmacsha1,timestamp=" + mSession + "|";
        MemoryPersistence memoryPersistence = new MemoryPersistence();
        String serverURL = "tcp://" + productKey + ONS_MQTT_BROKER_URL;
        try {
            mMQClient = new MqttClient(serverURL, clientId, memoryPersistence);
            // The signed text uses the plain device name as the clientId value, not the full
            // client id built above.
            String content = "clientId" + deviceName + "deviceName" + deviceName + "productKey" + productKey + "timestamp" + mSession;
            String password = MacSignature.macSignature(content, deviceSecret);
            String userName = deviceName + "&" + productKey;
            MqttConnectOptions connOpts = new MqttConnectOptions();
            connOpts.setUserName(userName);
            connOpts.setServerURIs(new String[]{serverURL});
            connOpts.setPassword(password.toCharArray());
            // A clean session drops subscriptions on the broker side, which is why subscribeMsg
            // runs after every connect; keepalive is 30 seconds.
            connOpts.setCleanSession(true);
            connOpts.setKeepAliveInterval(30);
            // Registered before connect so that connectionLost and messageArrived are wired up
            // before any traffic arrives.
            mMQClient.setCallback(this);
            mMQClient.connect(connOpts);
            if (isSubscribe) {
                subscribeMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures above are only printed, so the state is read back from the client, and a failed
        // connect reports false.
        boolean isConncet = isConnected();
        if (onTrailEventListener != null) {
            onTrailEventListener.onTrailConnectState(isConncet);
        }
    }

    public boolean isConnected() {
        if (mMQClient != null) {
            return mMQClient.isConnected();
        }
        return false;
    }

    public long getSession() {
        return mSession;
    }

    public void setSession(long session) {
        this.mSession = session;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void shutdown() {
        if (mMQClient != null && mMQClient.isConnected()) {
            try {
                if (mTopicFilters != null) {
                    mMQClient.unsubscribe(mTopicFilters);
                }
                // Paho refuses to close a client that is still connected, so disconnect has to
                // come first.
                mMQClient.disconnect();
                mMQClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // mMQClient is not cleared, but a closed client reports not connected, so
        // onTrailDisconnected fires; it also fires when no connection ever existed.
        boolean isConncet = isConnected();
        if (!isConncet && onTrailEventListener != null) {
            onTrailEventListener.onTrailDisconnected();
        }
    }

    private void subscribeMsg() {
        mTopicFilters = new String[]
                {
                        productKey + "/" + deviceName + "/redirect/sub"
                };
        try {
            // A failed subscribe is only printed and leaves the connection up without the topic.
            mMQClient.subscribe(mTopicFilters);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

}
