/*
 * Asks the chat log for mini game 1, and the constructor argument is not stored.
 */
package unnamed;

public final class SelectOptionOneAction implements Action {
    SelectOptionOneAction(final TwoOptionMenuAction twoOptionMenuAction) {
    }

    @Override
    public final void execute() {
        ChatLog.getInstance().requestMiniGame(1);
    }
}
