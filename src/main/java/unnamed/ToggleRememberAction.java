/*
 * Flips rememberMe; login reads it to decide whether the account and password are stored or
 * blanked.
 */
package unnamed;

public final class ToggleRememberAction
implements Action {
    private LoginScreen screen;

    ToggleRememberAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        if (this.screen.rememberMe) {
            this.screen.rememberMe = false;
        } else {
            this.screen.rememberMe = true;
        }
    }
}
