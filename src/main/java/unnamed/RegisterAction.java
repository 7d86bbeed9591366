/*
 * Action of the register soft button; it delegates to LoginScreen.register, which validates all
 * three fields first.
 */
package unnamed;

public final class RegisterAction
implements Action {
    private LoginScreen screen;

    RegisterAction(LoginScreen loginscreen) {
        this.screen = loginscreen;
    }

    public final void execute() {
        this.screen.register();
    }
}
