/*
 * A tab-menu entry that leaves the chat panel for its parent screen through goBack.
 */
package unnamed;

public final class CloseChatAction
        implements Action {

    private TabMenuAction owner;

    CloseChatAction(TabMenuAction tabMenuAction) {
        this.owner = tabMenuAction;
    }

    public final void run() {
        this.owner.owner.goBack();
    }
}
