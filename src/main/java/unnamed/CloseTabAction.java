/*
 * A tab-menu entry that removes whichever tab is current in the chat panel, which then clamps its
 * selection.
 */
package unnamed;

public final class CloseTabAction
        implements Action {

    private TabMenuAction owner;

    CloseTabAction(TabMenuAction tabMenuAction) {
        this.owner = tabMenuAction;
    }

    public final void run() {
        this.owner.owner.removeTab(this.owner.owner.getTab(this.owner.owner.current));
    }
}
