package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

/**
 * The personal-info form ("Thông tin cá nhân"): full name, status, e-mail and gender, in the order
 * the profile answer (-53) returns them. The fields are shown in the shared form dialog
 * (OptionMenu) over the current screen. The gender field is filled from the "Nam"/"Nữ" menu
 * (GenderMenuAction), "Cập nhật" asks for confirmation and sends the profile (ConfirmAction), "Đóng"
 * closes the form (CleanupAction).
 */
public final class RegisterScreen {
    private static RegisterScreen instance;
    private static String[] labels;

    private InputField[] fields;
    /** The on-screen form; ConfirmAction closes it after sending. */
    OptionMenu dialog;

    static {
        Static.regClass(42);
        cinitclone();
    }

    public static RegisterScreen getInstance() {
        if (instance == null) {
            instance = new RegisterScreen();
        }
        return instance;
    }

    /** The form's input fields: 0 full name, 1 status, 2 e-mail, 3 gender. */
    public static InputField[] getFields(RegisterScreen screen) {
        return screen.fields;
    }

    /**
     * Opens the form filled with the player's current data.
     */
    public final void show() {
        User player = AlriNoMidlet.player;
        this.fields = new InputField[4];
        for (int i = 0; i < 4; ++i) {
            this.fields[i] = new InputField();
        }
        this.fields[0].setText(player.fullName == null ? "" : player.fullName);
        this.fields[1].setText(player.status == null ? "" : player.status);
        this.fields[2].setText(player.email == null ? "" : player.email);
        this.fields[3].setText(ProfileScreen.genderName(player.gender));
        // The gender is chosen from a menu rather than typed: its centre key opens that menu.
        this.fields[3].command = new MenuItem("Chọn", new GenderMenuAction(this));
        this.dialog = OptionMenu.getInstance();
        this.dialog.init(this.fields, labels, new MenuItem("Cập nhật", new ProfileSubmitAction(this)),
                new MenuItem("Đóng", new CleanupAction(this)), "Thông tin cá nhân");
        this.dialog.setParentScreen(Game.currentScreen);
    }

    /**
     * Closes the form and drops its fields.
     */
    public final void close() {
        this.dialog.dispose();
        this.fields = null;
    }

    public static void cinitclone() {
        labels = new String[]{"Họ tên:", "Trạng thái:", "Email:", "Giới tính:"};
    }

    public static void clears() {
        instance = null;
        labels = null;
    }
}
