package cn.renrador.pen.Aliyun;

public interface TrailEventListener {

    void onSendMessage(String msg);

    void onTrailConnectState(boolean isConnect);

    void onTrailConnectionLost();

    void onTrailDisconnected();
}
