/*
 * Accept handler of the exit confirmation box; running it ends the application through
 * LoginScreen.exitApp.
 */
package app.alrino;

public final class ExitConfirmAction implements Action
{
    private ExitAction owner;
    
    ExitConfirmAction(final ExitAction owner) {
        this.owner = owner;
    }
    
    public final void run() {
        LoginScreen.exitApp();
    }
}
