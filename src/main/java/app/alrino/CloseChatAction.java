/*
 * Cancels chat entry: it empties the shared chat field and clears the sending flag.
 */
package app.alrino;

public final class CloseChatAction implements Action {

    private ChatInput panel;

    CloseChatAction(ChatInput panel) {
        this.panel = panel;
    }

    public final void run() {
        this.panel.popup.setText("");
        this.panel.sending = false;
    }
}
