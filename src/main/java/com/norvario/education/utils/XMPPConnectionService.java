package com.norvario.education.utils;

import android.os.Handler;
import android.os.Looper;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/*******************************************************************************
 * 老师端openfire链接类，
 * 业务：初始化一个跟openfire的长连接，接受学生的好友订阅并上报学生在线状态
 *******************************************************************************/
public class XMPPConnectionService {

    private static String TAG = "XMPPConnectionService";
    private static XMPPConnectionService mXMPPConnectionService;
    private XMPPTCPConnection xmppConnection;
    private OnStateChange onStateChange;
    private onRecieveStudentScreen onRecieveStudentScreen;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static XMPPConnectionService getInstance() {
        if (mXMPPConnectionService == null) {
            mXMPPConnectionService = new XMPPConnectionService();
        }
        return mXMPPConnectionService;
    }

    /**
     * 创建链接并在后台连接、登录；调用方拿到链接后添加的ConnectionListener能收到connected回调
     *
     * @param addFriend 登录后是否添加好友friendId
     */
    public XMPPTCPConnection getConnection(String username, String password, String ip, int port,
                                           final boolean addFriend, final String friendId) {
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setHost(ip)
                .setPort(port)
                .setConnectTimeout(5000)
                .setServiceName("xmpp.example")
                .setUsernameAndPassword(username, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setCompressionEnabled(false)
                .build();
        final XMPPTCPConnection connection = new XMPPTCPConnection(config);
        xmppConnection = connection;
        addStateListener(connection);
        ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat chat, Message message) {
                        String body = message.getBody();
                        if (onRecieveStudentScreen != null && StringUtil.isNotEmpty(body)
                                && "sendPicToTea".equals(JsonUtil.getStrByName(body, "type"))) {
                            final String imgUrl = JsonUtil.getStrByName(body, "imgUrl");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onRecieveStudentScreen.onRecieveStudentScreen(imgUrl);
                                }
                            });
                        }
                    }
                });
            }
        });
        // 等调用方添加完监听后再开始连接
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connect(connection, addFriend, friendId);
            }
        });
        return connection;
    }

    private void connect(final XMPPTCPConnection connection, final boolean addFriend, final String friendId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    connection.connect();
                    connection.login();
                    if (addFriend) {
                        Roster.getInstanceFor(connection).createEntry(friendId + "@xmpp.example", friendId, new String[]{"Friends"});
                    }
                } catch (Exception e) {
                    LogUtils.file(TAG + " XMPP XMPPException" + e.toString());
                    // 连接失败：5秒后仍是当前链接则重试
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (connection == xmppConnection && !connection.isAuthenticated()) {
                                connect(connection, addFriend, friendId);
                            }
                        }
                    }, 5000);
                }
            }
        }).start();
    }

    /**
     * 监听学生好友订阅请求与在线状态
     */
    public void TeacherListenerState(OnStateChange onStateChange) {
        this.onStateChange = onStateChange;
    }

    public void teacherGetFileListener(onRecieveStudentScreen onRecieveStudentScreen) {
        this.onRecieveStudentScreen = onRecieveStudentScreen;
    }

    private void addStateListener(final XMPPConnection connection) {
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza packet) {
                Presence presence = (Presence) packet;
                final String from = presence.getFrom();
                final String userName = from.split("@")[0];
                if (presence.getType().equals(Presence.Type.subscribe)) {
                    LogUtils.file(TAG + " 学生请求添加好友" + from);
                    Presence subscribed = new Presence(Presence.Type.subscribed);
                    subscribed.setTo(from);
                    try {
                        connection.sendStanza(subscribed);
                        Roster roster = Roster.getInstanceFor(connection);
                        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                        roster.createEntry(from, userName, new String[]{"Friends"});
                    } catch (Exception e) {
                        LogUtils.file("SmackException:" + e.toString());
                    }
                } else if (presence.getType().equals(Presence.Type.available)
                        || presence.getType().equals(Presence.Type.unavailable)) {
                    final String state = presence.getType().equals(Presence.Type.available) ? "available" : "unavailable";
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStateChange != null) {
                                onStateChange.onStateChange(userName, state);
                            }
                        }
                    });
                }
            }
        }, new StanzaTypeFilter(Presence.class));
    }

    public interface OnStateChange {
        /**
         * @param userName 学生账号
         * @param state    available 上线 / unavailable 下线
         */
        void onStateChange(String userName, String state);
    }

    public interface onRecieveStudentScreen {
        void onRecieveStudentScreen(String data);
    }
}
