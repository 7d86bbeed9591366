/*
 * Dismisses a message screen, which reshows the screen that was current when its message was set.
 */
package unnamed;

public final class MessageCloseAction implements Action {
    private MessageScreen screen;
    MessageCloseAction(MessageScreen s) { screen = s; }
    public void execute() {
        screen.dismiss();
    }
}
