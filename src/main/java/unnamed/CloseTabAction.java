package unnamed;

/**
 * Removes the panel's current tab.
 */
public final class CloseTabAction
        implements Action {

    private TabMenuAction owner;

    CloseTabAction(TabMenuAction tabMenuAction) {
        this.owner = tabMenuAction;
    }

    public final void run() {
        TabMenuAction menu;
        TabMenuAction menu1;
        TabMenuAction menu2;
        (menu = this.owner).owner.removeTab((menu1 = this.owner).owner.getTab((menu2 = this.owner).owner.current));
    }
}
