/*
 * Sends the chat field's text to the listener, then clears the field and the sending flag. A send
 * within 2000 ms of the last one, or with no listener, is dropped and leaves the field as it is.
 * lastSendTime changes only when a send goes through, and empty text is still sent.
 */
package app.alrino;

public final class SendChatAction implements Action {

    private ChatInput panel;

    SendChatAction(ChatInput panel) {
        this.panel = panel;
    }

    public final void run() {
        long now = System.currentTimeMillis();
        if (now - this.panel.lastSendTime < 2000) return;
        if (this.panel.listener == null) return;
        this.panel.listener.onText(this.panel.popup.getText());
        this.panel.popup.setText("");
        this.panel.sending = false;
        this.panel.lastSendTime = now;
    }
}
