/*
 * Center command in forgot-password mode; running it sends the password request through
 * LoginScreen.requestPassword.
 */
package app.alrino;

public final class QuickLoginAction implements Action
{
    private LoginScreen screen;
    
    QuickLoginAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        LoginScreen.requestPassword(this.screen);
    }
}
