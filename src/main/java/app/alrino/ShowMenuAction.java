/*
 * Left soft-key action of the login screen; running it opens the popup that LoginScreen.showMenu
 * builds.
 */
package app.alrino;

public final class ShowMenuAction implements Action
{
    private LoginScreen screen;
    
    ShowMenuAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.showMenu();
    }
}
