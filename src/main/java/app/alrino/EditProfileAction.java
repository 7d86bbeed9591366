package app.alrino;

/**
 * "Sửa thông tin" of the own info panel: opens the personal-info form over it.
 */
public final class EditProfileAction implements Action {
    EditProfileAction(PlayerInfoMenuAction owner) {
    }

    public final void run() {
        RegisterScreen.getInstance().show();
    }
}
