/*
 * Sends the chat panel's current input when run; used by tabs that addUnreadMessage creates.
 */
package unnamed;

public final class ChatSendActionB
        implements Action {

    private ChatPanel owner;

    ChatSendActionB(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    public final void run() {
        this.owner.sendMessage();
    }
}
