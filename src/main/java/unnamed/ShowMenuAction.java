/*
 * Action of the Menu soft button; it opens the login screen's popup menu via showMenu.
 */
package unnamed;

public final class ShowMenuAction
implements Action {
    private LoginScreen screen;

    ShowMenuAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        this.screen.showMenu();
    }
}
