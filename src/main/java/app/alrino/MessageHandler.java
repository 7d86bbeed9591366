package app.alrino;

/**
 * Receives what the Session reads: each framed message, a failed connect and a dropped connection.
 */
public interface MessageHandler {
    void onMessage(Message message);

    void showConnectError();

    void onConnectionLost();
}
