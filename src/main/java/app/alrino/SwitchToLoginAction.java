/*
 * Returns the login screen to plain login mode from register or forgot mode: it clears both flags,
 * focuses only the username field and gives its command to the right soft key, then replays the
 * slide-in.
 */
package app.alrino;

public final class SwitchToLoginAction implements Action
{
    private LoginScreen screen;
    
    SwitchToLoginAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.registerMode = false;
        this.screen.forgotMode = false;
        this.screen.confirmField.focused = false;
        this.screen.passField.focused = false;
        this.screen.userField.focused = true;
        this.screen.rightCommand = this.screen.userField.command;
        // Undoes the row swap made by forgot mode, so the username is again above the password.
        if (this.screen.userField.y > this.screen.passField.y) {
            final int passY = this.screen.passField.y;
            this.screen.passField.y = this.screen.userField.y;
            this.screen.userField.y = passY;
        }
        this.screen.resetFieldPositions();
    }
}
