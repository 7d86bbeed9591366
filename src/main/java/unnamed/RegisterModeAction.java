/*
 * Switches the screen to register mode: it sets registerMode, clears forgotMode and gives the
 * account field focus and the focus handle. It moves the account field back up if forgot mode had
 * swapped it down, then calls resetPositions so the fields, now with the confirm field, slide in.
 */
package unnamed;

public final class RegisterModeAction
implements Action {
    private LoginScreen screen;

    RegisterModeAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        int passwordY;
        this.screen.registerMode = true;
        this.screen.forgotMode = false;
        this.screen.confirmField.focused = false;
        this.screen.passwordField.focused = false;
        this.screen.accountField.focused = true;
        this.screen.focusHandle = this.screen.accountField.focusHandle;
        // keep the account field above the password field
        if (this.screen.accountField.y > this.screen.passwordField.y) {
            passwordY = this.screen.passwordField.y;
            this.screen.passwordField.y = this.screen.accountField.y;
            this.screen.accountField.y = passwordY;
        }
        this.screen.resetPositions();
    }
}
