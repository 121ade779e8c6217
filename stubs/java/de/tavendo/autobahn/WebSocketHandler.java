// Stand-in for Autobahn Android's WebSocketHandler (de.tavendo.autobahn): a connection handler that does nothing
// until overridden.
package de.tavendo.autobahn;

public class WebSocketHandler implements WebSocket.ConnectionHandler {
    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(int code, String reason) {
    }

    @Override
    public void onTextMessage(String payload) {
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
    }
}
