package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * Info panel about one player, drawn over the screen that was current when show(User) ran: the
 * avatar in its frame, then "label: value" rows. This base shows another player (the owner of a
 * visited pond); FriendInfoScreen shows a friend or ranking entry the same way, PlayerInfoScreen
 * the player's own, fuller data. The rows are read from the player object on every paint, so
 * changes that arrive while the panel is open show at once.
 */
public class ProfileScreen extends Screen {
    private static ProfileScreen instance;

    /** The player shown. */
    protected User user;
    /** The screen the panel was opened over; it keeps updating and is painted underneath. */
    protected Screen backdrop;
    private int rowY;

    static {
        Static.regClass(34);
        cinitclone();
    }

    public static ProfileScreen getInstance() {
        if (instance == null) {
            instance = new ProfileScreen();
        }
        return instance;
    }

    protected ProfileScreen() {
        this.centerCommand = new MenuItem("Đóng", new ProfileCloseAction(this));
    }

    /**
     * Shows the panel for this player over the current screen.
     */
    public void show(User player) {
        this.user = player;
        // Reopening over itself (e.g. after the warehouse) keeps the original backdrop.
        if (Game.currentScreen != this) {
            this.backdrop = Game.currentScreen;
        }
        this.width = Game.screenWidth - 20;
        if (this.width > 220) {
            this.width = 220;
        }
        this.height = Game.screenHeight - Game.softKeyHeight - 20;
        this.left = (Game.screenWidth - this.width) / 2;
        this.top = 10;
        super.show();
    }

    /**
     * Returns to the screen the panel was opened over.
     */
    public void close() {
        this.backdrop.show();
    }

    public void update() {
        this.backdrop.update();
    }

    public void paint(Graphics g) {
        this.backdrop.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        BubblePainter.drawPanel(g, this.left, this.top + 15, this.width, this.height - 15);
        String title = this.getTitle();
        int titleWidth = TextUtil.font.stringWidth(title) + 20;
        if (titleWidth < 100) {
            titleWidth = 100;
        }
        BubblePainter.drawFrame(g, this.left + this.width / 2 - titleWidth / 2, this.top, titleWidth, 17, 10871552, 4679168, 1, 0);
        TextUtil.drawText(g, title, this.left + this.width / 2, this.top + 2, 3801118, 1);

        int avatarX = this.left + 12;
        int avatarY = this.top + 28;
        BubblePainter.drawAvatarFrame(g, avatarX, avatarY);
        this.user.drawAvatar(g, avatarX + (48 - this.user.avatarWidth) / 2, avatarY + (48 - this.user.avatarHeight) / 2);
        TextUtil.drawText(g, this.user.name, avatarX + 58, avatarY + 4, 16776960, 7603204, 4);
        TextUtil.drawText(g, this.user.levelText, avatarX + 58, avatarY + 8 + Screen.lineHeight, 16777215, 7603204, 4);

        this.rowY = avatarY + 58;
        this.paintRows(g);
        super.paint(g);
    }

    /** Title of the panel. */
    protected String getTitle() {
        return "Thông tin";
    }

    /** The rows under the avatar; the base shows what the server sends about any player. */
    protected void paintRows(Graphics g) {
        this.drawRow(g, "Gold", String.valueOf(this.user.balance[0]));
        this.drawRow(g, "Dina", String.valueOf(this.user.balance[1]));
        this.drawRow(g, "Điểm", String.valueOf(this.user.experience));
        this.drawRow(g, "Giới tính", genderName(this.user.gender));
        this.drawRow(g, "Trực tuyến", this.user.online ? "Có" : "Không");
        this.drawRow(g, "Trạng thái", this.user.status);
    }

    /** Draws one "label: value" row and moves down a line. */
    protected final void drawRow(Graphics g, String label, String value) {
        String text = label + ": ";
        int x = this.left + 14;
        TextUtil.drawText(g, text, x, this.rowY, 16116498, 0, 4);
        TextUtil.drawText(g, value == null ? "" : value, x + TextUtil.font.stringWidth(text), this.rowY, 16777215, 0, 4);
        this.rowY += Screen.lineHeight + 4;
    }

    /** The wire gender byte: 0 male ("Nam"), otherwise female ("Nữ"). */
    static String genderName(int gender) {
        return gender == 0 ? "Nam" : "Nữ";
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}
