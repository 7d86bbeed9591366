/*
 * Soft-key action for MessageScreen that returns to the screen shown before the message opened.
 */
package app.alrino;

public final class MessageCloseAction implements Action {
    private MessageScreen owner;

    MessageCloseAction(MessageScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.close();
    }
}
