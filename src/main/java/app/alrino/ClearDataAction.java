/*
 * Menu action that gets the DataManager instance, then clears stored data through the static
 * clearData.
 */
package app.alrino;

public final class ClearDataAction implements Action
{
    ClearDataAction(final LoginScreen loginScreen) {
    }
    
    public final void run() {
        DataManager.getInstance();
        DataManager.clearData();
    }
}
