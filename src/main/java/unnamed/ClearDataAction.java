/*
 * Menu action from the login screen's popup menu that calls FriendData.clear and then
 * FriendData.save.
 */
package unnamed;

public final class ClearDataAction
implements Action {
    ClearDataAction(LoginScreen loginscreen) {
    }

    public final void execute() {
        FriendData.clear();
        FriendData.save();
    }
}
