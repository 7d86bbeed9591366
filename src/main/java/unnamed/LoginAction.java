/*
 * Action of the login soft button; it calls LoginScreen.login, which checks the fields first.
 */
package unnamed;

public final class LoginAction
implements Action {
    private LoginScreen screen;

    LoginAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        this.screen.login();
    }
}
