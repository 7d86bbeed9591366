/*
 * Asks the chat log for mini game 2, and the constructor argument is not stored.
 */
package unnamed;

public final class SelectOptionTwoAction implements Action {
    SelectOptionTwoAction(final TwoOptionMenuAction twoOptionMenuAction) {
    }

    @Override
    public final void execute() {
        ChatLog.getInstance().requestMiniGame(2);
    }
}
