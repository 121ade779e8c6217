// Stand-in for Autobahn Android's WebSocketConnection (de.tavendo.autobahn): hands the connection on to
// Java-WebSocket's client (org.java_websocket) and delivers the handler's callbacks on the main looper.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection implements WebSocket {
    private volatile WebSocketClient client;

    @Override
    public void connect(String wsUri, final ConnectionHandler handler) throws WebSocketException {
        WebSocketClient old = client;
        if (old != null && old.isOpen()) throw new WebSocketException("already connected");
        if (old != null) old.close();
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI", e);
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client = new WebSocketClient(uri) {
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onTextMessage(message);
                    }
                });
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBinaryMessage(payload);
                    }
                });
            }

            @Override
            public void onClose(int code, final String reason, boolean remote) {
                final int mapped = !opened ? ConnectionHandler.CLOSE_CANNOT_CONNECT
                        : code == CloseFrame.NORMAL ? ConnectionHandler.CLOSE_NORMAL
                        : code == CloseFrame.PROTOCOL_ERROR ? ConnectionHandler.CLOSE_PROTOCOL_ERROR
                        : ConnectionHandler.CLOSE_CONNECTION_LOST;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose(mapped, reason);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows and reports it.
            }
        };
        client.connect();
    }

    @Override
    public void disconnect() {
        WebSocketClient c = client;
        if (c != null) c.close();
    }

    @Override
    public boolean isConnected() {
        WebSocketClient c = client;
        return c != null && c.isOpen();
    }

    /** Sent when connected; dropped otherwise. */
    @Override
    public void sendTextMessage(String payload) {
        WebSocketClient c = client;
        if (c != null && c.isOpen()) c.send(payload);
    }

    @Override
    public void sendBinaryMessage(byte[] payload) {
        WebSocketClient c = client;
        if (c != null && c.isOpen()) c.send(payload);
    }
}
