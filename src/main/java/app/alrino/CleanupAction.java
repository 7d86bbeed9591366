/*
 * Closes the register screen it was built with, then asks the VM to collect garbage.
 */
package app.alrino;

public final class CleanupAction implements Action {

    private RegisterScreen screen;

    CleanupAction(RegisterScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.close();
        System.gc();
    }
}
