/*
 * Center command in register mode; running it checks and sends the form through
 * LoginScreen.tryRegister.
 */
package app.alrino;

public final class TryRegisterAction implements Action
{
    private LoginScreen screen;
    
    TryRegisterAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    public final void run() {
        this.screen.tryRegister();
    }
}
