/*
 * Deletes one character from the chat field. If that leaves the field empty, it also clears the
 * sending flag.
 */
package app.alrino;

public final class DeleteChatAction implements Action {

    private ChatInput panel;

    DeleteChatAction(ChatInput panel) {
        this.panel = panel;
    }

    public final void run() {
        this.panel.popup.deleteChar();
        if (this.panel.popup.getText().equals("")) {
            this.panel.sending = false;
        }
    }
}
