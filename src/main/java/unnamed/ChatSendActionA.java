/*
 * Sends the chat panel's current input when run; used by tabs that addMessage creates.
 */
package unnamed;

public final class ChatSendActionA
        implements Action {

    private ChatPanel owner;

    ChatSendActionA(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    public final void run() {
        this.owner.sendMessage();
    }
}
