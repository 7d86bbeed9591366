package app.alrino;

public final class ClearDataAction implements Action
{
    ClearDataAction(final LoginScreen loginScreen) {
    }
    
    public final void perform() {
        DataManager.getInstance();
        DataManager.clearData();
    }
}
