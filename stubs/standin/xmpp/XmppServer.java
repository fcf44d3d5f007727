package standin.xmpp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Stand-in for the controller's Openfire: Apache Vysper (a served XMPP server) on port 5222 of the
 * controller's address, domain "xmpp.example", accounts in memory as teacher/register creates them, and the
 * controller's own client (smack) that relays messages to the named users as chat messages.
 *
 * <p>The app connects with security disabled; Vysper offers its login mechanisms only on an encrypted
 * stream, so each new connection of this endpoint starts in Vysper's "encrypted" state: plain login without
 * TLS, as on the controller.
 */
public final class XmppServer {

    public static final String DOMAIN = "xmpp.example";
    public static final int PORT = 5222;
    private static final String RELAY_USER = "controller";

    private final String host;
    private final XMPPServer server;
    private final AccountManagement accounts;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final String relayPassword = UUID.randomUUID().toString();
    private XMPPTCPConnection relay;

    public XmppServer(String host) throws Exception {
        this.host = host;
        MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
        server = new XMPPServer(DOMAIN);
        server.setStorageProviderRegistry(storage);
        server.addEndpoint(new LoopbackEndpoint(host));
        // Vysper needs a key store even when no client asks for TLS: an empty one
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        ByteArrayOutputStream keyStoreBytes = new ByteArrayOutputStream();
        keyStore.store(keyStoreBytes, relayPassword.toCharArray());
        server.setTLSCertificateInfo(new ByteArrayInputStream(keyStoreBytes.toByteArray()), relayPassword);
        server.start();
        register(RELAY_USER, relayPassword);
    }

    /** creates the account, or gives an existing one this password */
    public synchronized void register(String user, String password) throws Exception {
        EntityImpl jid = EntityImpl.parse(user + "@" + DOMAIN);
        if (accounts.verifyAccountExists(jid)) accounts.changePassword(jid, password);
        else accounts.addUser(jid, password);
        passwords.put(user, password);
    }

    /** the accounts created through the controller */
    public List<String> users() {
        List<String> users = new ArrayList<>(passwords.keySet());
        users.remove(RELAY_USER);
        return users;
    }

    /** sends the body as a chat message from the controller to each user */
    public synchronized void send(List<String> users, String body) throws Exception {
        if (relay == null || !relay.isConnected() || !relay.isAuthenticated()) {
            if (relay != null) relay.disconnect();
            relay = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(host).setPort(PORT).setServiceName(DOMAIN)
                .setUsernameAndPassword(RELAY_USER, relayPassword)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setCompressionEnabled(false).setConnectTimeout(5000).build());
            relay.connect();
            relay.login();
        }
        ChatManager chats = ChatManager.getInstanceFor(relay);
        for (String user : users) chats.createChat(user + "@" + DOMAIN).sendMessage(body);
    }

    public void stop() {
        if (relay != null) relay.disconnect();
        server.stop();
    }

    /** Vysper's TCP endpoint, bound to one address only, with plain login on an unencrypted stream */
    private static final class LoopbackEndpoint implements Endpoint {
        private final String host;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        LoopbackEndpoint(String host) {
            this.host = host;
        }

        @Override public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override public void sessionCreated(IoSession session) throws Exception {
                    super.sessionCreated(session);
                    ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.bind(new InetSocketAddress(host, PORT));
        }

        @Override public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
