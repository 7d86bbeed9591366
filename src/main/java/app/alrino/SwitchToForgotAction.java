/*
 * Menu entry that puts the login screen into forgot-password mode. It sets the flag, focuses only
 * the username field and gives that field's command to the right soft key, swaps the username
 * field down if needed, then sends all fields off-screen to slide back in.
 */
package app.alrino;

public final class SwitchToForgotAction implements Action
{
    private LoginScreen screen;
    
    SwitchToForgotAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.forgotMode = true;
        this.screen.confirmField.focused = false;
        this.screen.passField.focused = false;
        this.screen.userField.focused = true;
        this.screen.rightCommand = this.screen.userField.command;
        // the username field takes the password field's row
        if (this.screen.userField.y < this.screen.passField.y) {
            final int passY = this.screen.passField.y;
            this.screen.passField.y = this.screen.userField.y;
            this.screen.userField.y = passY;
        }
        this.screen.resetFieldPositions();
    }
}
