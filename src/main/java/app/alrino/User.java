package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * A player: the one logged in (AlriNoMidlet.player, -3), the pond owner being visited
 * (Navigator.partner), friends, search and ranking rows (-6, -30, -32, -35, -52) and the seats of
 * a mini-game table. id is -1 for an empty seat.
 */
public final class User extends InventoryItem {
    /** Cleared when a pond starts loading (-7). */
    public static boolean tankReady;
    public int level;
    public String levelText = "";
    /** Second text of the row: the level, Gold or Dina of a ranking, a match score ("k/n"). */
    public String rankText = "";
    /** Gold (0) and Dina (1). */
    public int[] balance = new int[2];
    /** Avatar index, 0-based (the avatar's catalogue id is avatar + 1). */
    public int avatar;
    public int experience;
    public String fullName = "";
    public String status = "";
    public String email = "";
    public byte gender;
    public boolean online;
    public boolean isFriend;
    /** 1: friend requests are declined at once (saved setting "addFriendStatus"). */
    public int blockFriendRequests;
    /** Size of the avatar box drawAvatar draws. */
    public int avatarWidth = 48;
    public int avatarHeight = 48;
    /** Table seat: ready to play; host of the table; still in the running round. */
    public boolean ready;
    public boolean isOwner;
    public boolean enabled;
    public int bet;
    /** Last match result: the amount won (negative when lost), its text and currency (0 Gold). */
    public int amount;
    public String amountText = "";
    public int currency;
    /** Currency index of a -21 match result. */
    public byte resultCurrency;
    /** Frames the level text stays highlighted after a level-up. */
    private int levelUpTicks;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public static void cinitclone() {
        tankReady = false;
    }

    public static void clears() {
        tankReady = false;
    }

    public User() {
    }

    /**
     * Called once the login data (-3) is in.
     */
    public final void init() {
        this.refreshStats();
        this.reloadAvatar();
    }

    public final void addCurrency(int amount, int index) {
        this.balance[index] += amount;
    }

    public final void subtractCurrency(int amount, int index) {
        this.balance[index] -= amount;
    }

    public final int getBalance(int index) {
        return this.balance[index];
    }

    public final void setBalance(int value, int index) {
        this.balance[index] = value;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Experience is counted from 0; level n is reached at 40 * n * (n - 1) (level 2 at 80, 5 at
     * 800, 10 at 3600).
     */
    public static int levelExperience(int level) {
        return 40 * level * (level - 1);
    }

    /**
     * Raises the level while the experience reaches the next one; true when it rose.
     */
    public final boolean checkLevelUp() {
        boolean raised = false;
        while (this.experience >= levelExperience(this.level + 1)) {
            this.level++;
            raised = true;
        }
        if (raised) {
            this.levelUpTicks = 60;
        }
        return raised;
    }

    /**
     * Brings the level texts up to the level.
     */
    public final void refreshStats() {
        this.levelText = "Lv " + this.level;
        this.rankText = " " + this.level;
    }

    /**
     * Once per frame: counts down the level-up highlight.
     */
    public final void tick() {
        if (this.levelUpTicks > 0) {
            this.levelUpTicks--;
        }
    }

    /**
     * Sizes the avatar box for the avatar picture after the avatar changed: the 48 px frame, or
     * the picture plus a 4 px border when that is larger.
     */
    public final void reloadAvatar() {
        Sprite sheet = GameAssets.instance.avatarSprite;
        this.avatarWidth = 48;
        this.avatarHeight = 48;
        if (sheet != null) {
            if (sheet.frameWidth + 8 > this.avatarWidth) {
                this.avatarWidth = sheet.frameWidth + 8;
            }
            if (sheet.frameHeight + 8 > this.avatarHeight) {
                this.avatarHeight = sheet.frameHeight + 8;
            }
        }
    }

    /**
     * Whether the avatar sheet has a frame for this avatar: one frame per avatar catalogue row.
     */
    private boolean hasAvatarFrame() {
        return this.avatar >= 0 && this.avatar < DataManager.getInstance().getAvatars().size();
    }

    /**
     * The avatar box of the pond screen with its top-left corner at (x, y): frame, picture and the
     * level text at the bottom (yellow for a while after a level-up).
     */
    public final void drawAvatar(Graphics g, int x, int y) {
        BubblePainter.drawAvatarFrame(g, x, y);
        Sprite sheet = GameAssets.instance.avatarSprite;
        if (sheet != null && this.hasAvatarFrame()) {
            sheet.drawFrame(this.avatar, x + (this.avatarWidth - sheet.frameWidth) / 2, y + (this.avatarHeight - sheet.frameHeight) / 2, 0, g);
        }
        TextUtil.drawText(g, this.levelText, x + this.avatarWidth / 2, y + this.avatarHeight - 2, this.levelUpTicks > 0 ? 0xffff00 : 0xffffff, 0, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * A table seat at (x, y): the name (green when ready) and the second text (level or match
     * score) below it.
     */
    public final void draw(Graphics g, int x, int y) {
        if (this.name != null) {
            TextUtil.drawText(g, this.name, x, y, this.ready ? 0x00ff00 : 0xffffff, 0, Graphics.LEFT | Graphics.TOP);
        }
        if (this.rankText != null) {
            TextUtil.drawText(g, this.rankText, x, y + 16, 0xffff00, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * List row (friends, search results, rankings, invitations): the avatar picture, the name
     * (green when online) with the row's value at the right end, the level text below.
     */
    public final void paint(Graphics g, int x, int y, int width, int height, boolean selected) {
        int textX = x + 5;
        Sprite sheet = GameAssets.instance.avatarSprite;
        if (sheet != null && this.hasAvatarFrame() && sheet.frameHeight <= height) {
            sheet.drawFrame(this.avatar, x + 2, y + (height - sheet.frameHeight) / 2, 0, g);
            textX = x + sheet.frameWidth + 6;
        }
        int nameColor = this.online ? 0x00ff00 : 0xffffff;
        if (selected) {
            nameColor = 0xffff00;
        }
        int lineY = y + height / 2 - 16;
        if (this.name != null) {
            TextUtil.drawText(g, this.name, textX, lineY, nameColor, 7603204, Graphics.LEFT | Graphics.TOP);
        }
        if (this.rankText != null) {
            TextUtil.drawText(g, this.rankText, x + width - 5, lineY, 0xffff00, 7603204, Graphics.RIGHT | Graphics.TOP);
        }
        if (this.levelText != null) {
            TextUtil.drawText(g, this.levelText, textX, lineY + 16, 0xffffff, Graphics.LEFT | Graphics.TOP);
        }
    }
}
