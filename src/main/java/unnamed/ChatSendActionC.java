/*
 * Sends the chat panel's current input when run; used by tabs that openTab creates.
 */
package unnamed;

public final class ChatSendActionC
        implements Action {

    private ChatPanel owner;

    ChatSendActionC(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    public final void run() {
        this.owner.sendMessage();
    }
}
