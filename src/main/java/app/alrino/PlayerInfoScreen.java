package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * The player's own info panel (tap on the own avatar in the pond). Its "Menu" edits the personal
 * info (RegisterScreen) or changes the avatar: the panel closes, the warehouse opens on the avatar
 * tab (isAvatarMode), and leaving the warehouse shows this panel again.
 */
public final class PlayerInfoScreen extends ProfileScreen {
    private static PlayerInfoScreen instance;

    /** Set while the warehouse is open for an avatar change started here. */
    public boolean isAvatarMode;
    /** Asks the mini-game table to reopen this panel when it prepares its next round. */
    public boolean reloadPending;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static PlayerInfoScreen getInstance() {
        if (instance == null) {
            instance = new PlayerInfoScreen();
        }
        return instance;
    }

    private PlayerInfoScreen() {
        this.leftCommand = new MenuItem("Menu", new PlayerInfoMenuAction(this));
    }

    public final void show(User player) {
        this.isAvatarMode = false;
        this.reloadPending = false;
        super.show(player);
    }

    protected final String getTitle() {
        return "Thông tin cá nhân";
    }

    protected final void paintRows(Graphics g) {
        this.drawRow(g, "Họ tên", this.user.fullName);
        this.drawRow(g, "Kinh nghiệm", String.valueOf(this.user.experience));
        this.drawRow(g, "Gold", String.valueOf(this.user.balance[0]));
        this.drawRow(g, "Dina", String.valueOf(this.user.balance[1]));
        this.drawRow(g, "Giới tính", genderName(this.user.gender));
        this.drawRow(g, "Email", this.user.email);
        this.drawRow(g, "Trạng thái", this.user.status);
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}
