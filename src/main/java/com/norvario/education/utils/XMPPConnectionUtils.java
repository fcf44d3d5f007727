/*
 * Builds a Smack TCP connection to a chat server from the host, port and credentials the caller
 * passes in. It then connects and logs in on an IO thread and delivers the result on the Android
 * main thread. On success it installs a presence listener and adds the given teacher ID to the
 * roster; on a login error it waits five seconds and reports reconnectionFailed. Connection
 * events, presence changes and incoming chat text all reach the caller through the
 * OpenFireConnectionListener it supplied. The shared instance from getInstance holds the current
 * connection and the two subscriptions, which destroy disconnects and disposes.
 */
package com.norvario.education.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/*******************************************************************************
 * 操作openfire链接类，
 * 业务：Android端初始化一个跟openfire的长连接
 *******************************************************************************/
public class XMPPConnectionUtils {

    private static String TAG = "XMPPConnectionService";
    /**
     * Configuration built by the latest getXMPPConnection call; it is rebuilt on every call.
     */
    private XMPPTCPConnectionConfiguration configBuilder;
    /**
     * Current connection; null before the first getXMPPConnection call and after destroy.
     * isConnection, getXMPPConnection and destroy all read it.
     */
    private XMPPTCPConnection xmppConnection;
    /**
     * Disposed by destroy, so a login still in flight no longer reaches the observer below.
     */
    private Disposable connectionDisposable;//登录订阅
    /**
     * Pending five-second failure report; a new login error disposes the previous timer first, so
     * only the latest one can fire.
     */
    private Disposable connectionFailSubscribe;
    /**
     * Created lazily by getInstance; every caller of getInstance shares this object and its
     * connection state.
     */
    public static XMPPConnectionUtils mXMPPConnectionUtils;

    /**
     * The first call creates the instance; later calls return the same object.
     */
    public static XMPPConnectionUtils getInstance() {
        if (mXMPPConnectionUtils == null) {
            mXMPPConnectionUtils = new XMPPConnectionUtils();
        }
        return mXMPPConnectionUtils;
    }

    //配置资源获取链接属性
    public void getXMPPConnection(final String username, final String password, final String ip, final int port, final String teacherID,
                                  final OpenFireConnectionListener connectionListener) {
        // Exceptions while building the configuration or subscribing are only printed. Connect and
        // login errors go to onError instead, because they happen inside the observable on the IO
        // thread.
        try {
            //如果已存在配置对象，则先置空
            if (configBuilder != null) {
                configBuilder = null;
            }
            //配置链接属性
            XMPPTCPConnectionConfiguration.Builder xmppConnectionConfig = XMPPTCPConnectionConfiguration
                    .builder()
                    .setHost(ip)
                    .setConnectTimeout(5000)
                    .setServiceName("xmpp.example")
                    .setPort(port)
                    .setUsernameAndPassword(username, password)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            // Compression is off; build fixes host, port, service name, timeout and credentials
            // into an immutable configuration.
            configBuilder = xmppConnectionConfig.setCompressionEnabled(false).build();
            // Each call stores a new connection object here, and the login block and the other
            // methods read it from this field.
            xmppConnection = new XMPPTCPConnection(configBuilder);
            // The listener is registered before connect(), so the connected callback fires for
            // this very connect and installs the chat message listener.
            addConnectionListener(xmppConnection, connectionListener);

            //登录
            Observable
                    .create(new ObservableOnSubscribe<XMPPTCPConnection>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<XMPPTCPConnection> emitter) {
                            // Runs on an IO thread because connect and login block on the network;
                            // login must follow connect, since it needs the open socket.
                            try {
                                xmppConnection.connect();
                                xmppConnection.login();
                                // Emits the same object that is held in xmppConnection. onComplete
                                // is never emitted, so the stream ends only through onError or
                                // disposal.
                                emitter.onNext(xmppConnection);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any connect or login exception ends the stream here and triggers
                                // the delayed failure report in onError.
                                emitter.onError(e);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<XMPPTCPConnection>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Kept so destroy can dispose this subscription.
                            connectionDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull final XMPPTCPConnection tcpConnection) {
                            // The state is checked again on the main thread, because the link can
                            // drop between login and delivery; if it has dropped, nothing is set
                            // up.
                            if (tcpConnection.isConnected()) {
                                // Presence handling is attached only after a successful login.
                                addStateListener(tcpConnection, connectionListener);
                                //获取Roster类
                                Roster rosterIT = Roster.getInstanceFor(xmppConnection);
                                //订阅请求需手动处理
                                rosterIT.setSubscriptionMode(Roster.SubscriptionMode.manual);
                                // The teacher is added with a JID formed by appending
                                // "@xmpp.example" to teacherID, named teacherID and placed in the
                                // Friends group. A failure is only printed, and the success log is
                                // then skipped.
                                try {
                                    //添加好友
                                    rosterIT.createEntry(teacherID + "@xmpp.example", teacherID, new String[]{"Friends"});
                                    LogUtils.file("添加老师成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Failure is logged at once, but the caller is told only after the
                            // timer below.
                            LogUtils.file(TAG + " XMPP XMPPException" + e.toString());
                            // Cancels any earlier pending report so that two close failures do not
                            // both notify.
                            if (connectionFailSubscribe != null && !connectionFailSubscribe.isDisposed()) {
                                connectionFailSubscribe.dispose();
                            }
                            // After 5 seconds, on the main thread, the caller gets
                            // reconnectionFailed. No new login is attempted here, so any retry is
                            // left to the caller.
                            connectionFailSubscribe = Observable.timer(5, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) {
                                            // With a null listener, the failure is only logged.
                                            if (connectionListener != null) {
                                                connectionListener.reconnectionFailed();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only while a connection object exists and Smack reports it connected; false after
     * destroy.
     */
    public boolean isConnection() {
        return xmppConnection != null && xmppConnection.isConnected();
    }

    /**
     * Returns null before the first getXMPPConnection call and after destroy.
     */
    public XMPPConnection getXMPPConnection() {
        return xmppConnection;
    }

    /**
     * 连接状态监听，并在连接后接收聊天消息
     */
    private void addConnectionListener(XMPPTCPConnection tcpConnection, final OpenFireConnectionListener connectionListener) {
        try {
            // Bridges Smack connection events to the caller's listener; every branch logs the
            // event and skips the callback when the listener is null.
            tcpConnection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connected(XMPPConnection connection) {
                    LogUtils.file("connected");
                    if (connectionListener != null) {
                        connectionListener.connected();
                    }
                    //接收聊天消息并交给监听处理
                    ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
                        @Override
                        public void chatCreated(Chat chat, boolean createdLocally) {
                            // Every chat, created locally or by the other side, gets a message
                            // listener, so messages from any contact reach onLocalControl.
                            chat.addMessageListener(new ChatMessageListener() {
                                @Override
                                public void processMessage(Chat chat, Message message) {
                                    // Messages without a body, such as state notifications, give
                                    // null here.
                                    String receiveMsg = message.getBody();
                                    // Null or empty bodies are dropped, so onLocalControl only
                                    // ever receives text.
                                    if (StringUtil.isNotEmpty(receiveMsg)) {
                                        if (connectionListener != null) {
                                            connectionListener.onLocalControl(receiveMsg);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }

                // Ignored; a successful login is reported through onNext in getXMPPConnection
                // instead.
                @Override
                public void authenticated(XMPPConnection connection, boolean resumed) {
                }

                @Override
                public void connectionClosed() {
                    LogUtils.file("connectionClosed");
                    if (connectionListener != null) {
                        connectionListener.connectionClosed();
                    }
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    LogUtils.file("connectionClosedOnError:" + e.getMessage());
                    if (connectionListener != null) {
                        connectionListener.connectionClosedOnError(e);
                    }
                }

                // The countdown before a reconnect attempt is not passed on.
                @Override
                public void reconnectingIn(int seconds) {
                }

                @Override
                public void reconnectionFailed(Exception e) {
                    LogUtils.file("reconnectionFailed");
                    if (connectionListener != null) {
                        connectionListener.reconnectionFailed();
                    }
                }

                @Override
                public void reconnectionSuccessful() {
                    LogUtils.file("reconnectionSuccessful");
                    if (connectionListener != null) {
                        connectionListener.reconnectionSuccessful();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听好友订阅请求与在线状态
     *
     * @param xmppConnection
     * @param connectionListener
     */
    public void addStateListener(XMPPConnection xmppConnection, final OpenFireConnectionListener connectionListener) {
        try {
            // Smack runs async stanza listeners on its own threads, so onStateChange is not called
            // on the Android main thread.
            xmppConnection.addAsyncStanzaListener(new StanzaListener() {
                @Override
                public void processPacket(Stanza packet) {
                    // The filter below already limits stanzas to Presence; this check also guards
                    // the cast.
                    if (packet instanceof Presence) {
                        Presence presence = (Presence) packet;
                        final String from = presence.getFrom();
                        // Part before '@'; with the example above, userName is "t01". It is used
                        // as the roster name and in onStateChange.
                        String userName = presence.getFrom().split("@")[0];
                        //处理订阅请求
                        if (presence.getType().equals(Presence.Type.subscribe)) {
                            LogUtils.file(TAG + " Teacher 请求添加好友" + from);
                            //同意对方订阅
                            Presence newp = new Presence(Presence.Type.subscribed);
                            newp.setTo(from);
                            try {
                                // If the connection is gone, the reply is lost and only printed,
                                // but the roster step below still runs.
                                xmppConnection.sendStanza(newp);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                            try {
                                Roster rosterIT = Roster.getInstanceFor(xmppConnection);
                                // Switches the roster from the manual mode set after login to
                                // accept_all, so Smack approves later subscription requests on its
                                // own.
                                rosterIT.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
                                rosterIT.createEntry(from, userName, new String[]{"Friends"});
                                LogUtils.file("默认添加对方为好友");
                            } catch (Exception e) {
                                LogUtils.file("SmackException:" + e.toString());
                                e.printStackTrace();
                            }
                        } else if (presence.getType().equals(Presence.Type.subscribed)) {
                            // Subscribed, unsubscribe and unsubscribed are only logged; the caller
                            // is not told.
                            LogUtils.file(TAG + " Teacher 同意订阅" + from);
                        } else if (presence.getType().equals(Presence.Type.unsubscribe)) {
                            LogUtils.file(TAG + " Teacher 取消订阅" + from);
                        } else if (presence.getType().equals(Presence.Type.unsubscribed)) {
                            LogUtils.file(TAG + " Teacher 拒绝订阅" + from);
                        } else if (presence.getType().equals(Presence.Type.unavailable)) {
                            // Only unavailable and available reach the caller, as plain strings;
                            // other presence types are ignored.
                            if (connectionListener != null) {
                                connectionListener.onStateChange(userName, "unavailable");
                            }
                        } else if (presence.getType().equals(Presence.Type.available)) {
                            if (connectionListener != null) {
                                connectionListener.onStateChange(userName, "available");
                            }
                        }
                    }
                }
            }, new AndFilter(new StanzaTypeFilter(Presence.class)));
        } catch (Exception e) {
            // Registration errors are only printed, and then no presence updates arrive.
            e.printStackTrace();
        }
    }

    /**
     * 断开连接并释放订阅
     */
    public void destroy() {
        try {

            // With no connection object, nothing is done, and both subscriptions are left as they
            // are.
            if (xmppConnection != null) {
                if (xmppConnection.isConnected()) {
                    // Disconnects only a live connection; a dropped one is just released.
                    xmppConnection.disconnect();
                }
                // After this, isConnection returns false and getXMPPConnection returns null.
                xmppConnection = null;
                // Stops a login result still in flight from reaching the observer.
                if (connectionDisposable != null && !connectionDisposable.isDisposed()) {
                    connectionDisposable.dispose();
                }
                // Cancels a pending five-second failure report, so the caller gets no
                // reconnectionFailed after destroy.
                if (connectionFailSubscribe != null && !connectionFailSubscribe.isDisposed()) {
                    connectionFailSubscribe.dispose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single callback surface for the caller. Each method is invoked only when the listener
     * given to getXMPPConnection is not null.
     */
    public interface OpenFireConnectionListener {

        void connected();

        void connectionClosed();

        void connectionClosedOnError(Exception e);

        void reconnectionSuccessful();

        /**
         * Called both when Smack reports a failed reconnection and five seconds after a failed
         * first login.
         */
        void reconnectionFailed();

        /**
         * 好友在线状态变化
         * available / unavailable
         *
         * @param userName
         * @param state
         */
        void onStateChange(String userName, String state);

        /**
         * 收到聊天消息
         *
         * @param receiveMsg
         */
        void onLocalControl(String receiveMsg);
    }
}
