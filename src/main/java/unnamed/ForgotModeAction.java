/*
 * Puts the login screen into forgot mode, where render hides the password field. It moves focus
 * and the focus handle to the account field and swaps the account and password rows if needed.
 * registerMode is left as it was.
 */
package unnamed;

public final class ForgotModeAction
implements Action {
    private LoginScreen screen;

    ForgotModeAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        int passwordY;
        this.screen.forgotMode = true;
        this.screen.confirmField.focused = false;
        this.screen.passwordField.focused = false;
        this.screen.accountField.focused = true;
        this.screen.focusHandle = this.screen.accountField.focusHandle;
        // move the account field down into the password field's row
        if (this.screen.accountField.y < this.screen.passwordField.y) {
            passwordY = this.screen.passwordField.y;
            this.screen.passwordField.y = this.screen.accountField.y;
            this.screen.accountField.y = passwordY;
        }
        // Parks the fields left of the screen so update slides them back in to panelX in the new
        // layout.
        this.screen.resetPositions();
    }
}
