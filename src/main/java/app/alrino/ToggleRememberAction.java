/*
 * Flips the login screen's remember flag; tryLogin reads it on the next login to save or blank the
 * stored credentials.
 */
package app.alrino;

public final class ToggleRememberAction implements Action
{
    private LoginScreen screen;
    
    ToggleRememberAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        if (this.screen.rememberLogin) {
            this.screen.rememberLogin = false;
        }
        else {
            this.screen.rememberLogin = true;
        }
    }
}
