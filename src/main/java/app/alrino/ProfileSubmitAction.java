package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

/**
 * "Cập nhật" of the personal-info form: asks for confirmation; yes (ConfirmAction) sends the full
 * name, the status and the gender (0 "Nam", 1 "Nữ").
 */
public final class ProfileSubmitAction implements Action {
    private final RegisterScreen screen;

    ProfileSubmitAction(RegisterScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        InputField[] fields = RegisterScreen.getFields(this.screen);
        AlriNoMidlet.gender = "Nữ".equals(fields[3].getText()) ? 1 : 0;
        Game.showConfirm("Bạn có muốn cập nhật thông tin cá nhân không?",
                new ConfirmAction(this.screen, fields[0].getText(), fields[1].getText()));
    }
}
