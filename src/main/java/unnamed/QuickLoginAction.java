/*
 * Action of the screen's forgotItem soft button; it runs LoginScreen.quickLogin, which needs only
 * the account text.
 */
package unnamed;

public final class QuickLoginAction
implements Action {
    private LoginScreen screen;

    QuickLoginAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        LoginScreen.quickLogin(this.screen);
    }
}
