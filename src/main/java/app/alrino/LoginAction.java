/*
 * Center command of the login form; running it hands the entered credentials to
 * LoginScreen.tryLogin.
 */
package app.alrino;

public final class LoginAction implements Action
{
    private LoginScreen screen;
    
    LoginAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.tryLogin();
    }
}
