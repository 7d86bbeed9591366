/*
 * Login screen that draws a pre-rendered background, five Fish, pond particles and a bouncing logo
 * behind a frame of account, password and confirm fields. Three modes share the layout: plain
 * login, register (confirm field shown) and forgot (password hidden). LoginModeAction,
 * RegisterModeAction and ForgotModeAction switch between them through package fields, each ending
 * in resetPositions. update eases positions, render draws, and handleInput and handleKey move
 * selection and route keys. login, register and quickLogin check fields, connect ServerConnection
 * and pass credentials to ChatLog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class LoginScreen
extends BaseScreen {
    public InputField accountField;
    public InputField passwordField;
    public InputField confirmField;
 /**
  * Selected row: 0 account, 1 password, 2 the remember row, or the confirm field in register mode;
  * handleInput wraps it within 0..2.
  */
 private int selectedIndex;
    /**
     * Resting x that update eases all three fields toward, computed once in the constructor.
     */
    private int panelX;
    /**
     * Resting y that scrollY eases toward for the logo; the frame is drawn at targetY + 30.
     */
    private int targetY;
    /**
     * Seeded from the stored oncheck value, where 0 means true, and written back by login.
     */
    boolean rememberMe = false;
    /**
     * registerMode shows, animates and routes keys to the confirm field; forgotMode hides the
     * password field and picks the forgot soft button.
     */
    boolean registerMode = false;
    boolean forgotMode = false;
    private Button loginItem;
    private Button rememberItem;
    private Button registerItem;
    private Button forgotItem;
    public Image background;
    /**
     * Sheet of 12x12 cells read at y 0, 12 and 24 for the remember checkbox: plain, selected and
     * tick.
     */
    private Image checkIcons;
 private Particle[] sprites;
 /**
  * Logo bounce: bounceOffset is added to scrollY when the logo is drawn, and update changes it
  * while bounceSpeed is not negative.
  */
 private int bounceSpeed = 0;
 private int bounceOffset = -40;
    private int bounceDirection = 1;
    private Fish[] fishes = new Fish[5];
    /**
     * Left x that centres the support text, shared by the remember checkbox and its label.
     */
    private int supportX;
    private String versionText = FishWorldMidlet.version;

    /**
     * Restarts the entry animation with the logo at scrollY -50 and the fields parked by
     * resetPositions, and hides and frees the shared popup menu.
     */
    public final void onEnter() {
        LoginScreen.scrollY = -50;
        this.resetPositions();
        super.onEnter();
        GameCanvas.popupMenu.visible = false;
        GameCanvas.popupMenu.busy = false;
        PondScreen.getInstance().clearPond();
        System.gc();
    }

    /**
     * Static, so ExitConfirmAction, OpenForumAction and OpenUpdateLinkAction can call it with no
     * screen instance.
     */
    public static void exitGame() {
        FishWorldMidlet.instance.notifyDestroyed();
    }

    /**
     * Built once: fish, one particle, the background image, fields laid out around footerY,
     * restored credentials and buttons. resetPositions runs after the saved text is set.
     */
    public LoginScreen() {
        PondScreen.getInstance().spawnParticles();
        for (int i = 0; i < this.fishes.length; ++i) {
            this.fishes[i] = new Fish(i + 1, i, (short)0);
            this.fishes[i].timeLeft = 1;
            this.fishes[i].maxHunger = 5;
            this.fishes[i].maxAge = this.fishes[i].age = 0;
            this.fishes[i].resetState();
        }
        this.sprites = new Particle[1];
        this.sprites[0] = new Particle(RandomUtil.nextInt(GameCanvas.screenWidth), RandomUtil.nextInt(GameCanvas.footerY) + 20, Math.abs(RandomUtil.nextInt(2)) % 3);
        Image bottomTile = Assets.instance.bottomTile;
        Image topTile = Assets.instance.topTile;
        Image decorLeft = Assets.instance.decorLeft;
        Image decorCenter = Assets.instance.decorCenter;
        Image decorRight = Assets.instance.decorRight;
        this.checkIcons = Assets.instance.checkIcons;
        // The two strips overlap by 20 px, so the image is 20 px shorter than both tile heights
        // together.
        int bgHeight = bottomTile.getHeight() + topTile.getHeight() - 20;
        // Sized to world width; render shifts it left by half the difference to centre it on
        // screen.
        this.background = Image.createImage(GameCanvas.worldWidth, bgHeight);
        Graphics bgGfx = this.background.getGraphics();
        int totalWidth = 0;
        int segmentWidth = topTile.getWidth();
        int xPos = 0;
        while (xPos < GameCanvas.worldWidth) {
            bgGfx.drawImage(topTile, xPos, 0, 0);
            xPos += segmentWidth;
        }
        // Centres the left and right decorations as a pair: worldWidth 240 with widths 60 and 40
        // gives startX 120 - 50 = 70. startY is where the bottom strip begins.
        int startX = GameCanvas.worldWidth / 2 - (decorLeft.getWidth() + decorRight.getWidth()) / 2;
        int startY = 0 + (topTile.getHeight() - 10);
        bgGfx.drawImage(decorLeft, startX, startY - decorLeft.getHeight() + 10, 0);
        bgGfx.drawImage(decorCenter, startX + decorLeft.getWidth(), startY - decorCenter.getHeight() + 30 - decorRight.getHeight(), 0);
        bgGfx.drawImage(decorRight, startX + decorLeft.getWidth() - 20, startY - decorRight.getHeight() + 10, 0);
        int tileWidth = bottomTile.getWidth();
        // totalWidth is 0, so this outer loop runs once and lays one row of bottom tiles.
        for (int row = 0; row <= totalWidth; ++row) {
            int xOffset = 0;
            while (xOffset < GameCanvas.worldWidth) {
                bgGfx.drawImage(bottomTile, xOffset, startY, 0);
                xOffset += tileWidth;
            }
        }
        this.targetY = GameCanvas.footerY - 70;
        LoginScreen.scrollY = -50;
        // Width is held within 70..99, and subtraction binds before >> 1. At screenWidth 240, 210
        // becomes 99 and panelX = (141 >> 1) + 20 = 90.
        int panelWidth = GameCanvas.screenWidth - 30;
        if (panelWidth < 70) {
            panelWidth = 70;
        }
        if (panelWidth > 99) {
            panelWidth = 99;
        }
        this.panelX = (GameCanvas.screenWidth - panelWidth >> 1) + 20;
        // At 128 wide or less a fixed 80 px panel is used: 128 gives (48 >> 1) + 10 = 34.
        if (GameCanvas.screenWidth <= 128) {
            panelWidth = 80;
            this.panelX = (GameCanvas.screenWidth - panelWidth >> 1) + 10;
        }
        this.accountField = new InputField();
        // Rows stack down from footerY: account above it, password at footerY - 5 and confirm at
        // footerY + 19. The mode actions swap the account and password y.
        this.accountField.y = GameCanvas.footerY - BaseScreen.rowHeight - 10;
        this.accountField.width = panelWidth - 15;
        this.accountField.height = BaseScreen.rowHeight + 2;
        this.accountField.focused = true;
        this.accountField.setMode(3);
        InputField.midlet = FishWorldMidlet.instance;
        InputField.display = GameCanvas.display;
        this.passwordField = new InputField();
        this.passwordField.y = GameCanvas.footerY - 5;
        this.passwordField.width = panelWidth - 15;
        this.passwordField.height = BaseScreen.rowHeight + 2;
        this.passwordField.focused = false;
        this.passwordField.setMode(2);
        this.confirmField = new InputField();
        this.confirmField.y = GameCanvas.footerY + 19;
        this.confirmField.width = panelWidth - 15;
        this.confirmField.height = BaseScreen.rowHeight + 2;
        this.confirmField.focused = false;
        this.confirmField.setMode(2);
        // oncheck 0 means remember; login writes 0 or 1 whenever it passes its empty check.
        int checkState = RandomUtil.readInt("oncheck");
        if (checkState == 0) {
            this.rememberMe = true;
        } else {
            this.rememberMe = false;
        }
        this.accountField.setText(RandomUtil.readString("onac"));
        this.passwordField.setText(RandomUtil.readString("onpass"));
        this.resetPositions();
        this.selectedIndex = 0;
        // forgotItem runs QuickLoginAction; update reassigns focusedButton on every call.
        this.loginItem = new Button("\u0110\u0103ng nh\u1eadp", new LoginAction(this));
        this.rememberItem = new Button("Nh\u1edb", new ToggleRememberAction(this));
        menuButton = new Button("Menu", new ShowMenuAction(this));
        this.registerItem = new Button("\u0110\u0103ng k\u00fd", new RegisterAction(this));
        this.forgotItem = new Button("Qu\u00ean m\u1eadt kh\u1ea9u", new QuickLoginAction(this));
        focusedButton = this.loginItem;
        focusHandle = this.accountField.focusHandle;
 String supportText = "H\u1ed7 tr\u1ee3: 01.23.456.789";
        TextRenderer font = TextRenderer.instance;
        // Centring example: screenWidth 176 and a text 100 px wide give 88 - 50 = 38.
        this.supportX = GameCanvas.screenWidth / 2 - font.measureWidth(supportText) / 2;
    }
 /**
  * Checks, in order, that no field is empty, that every account char passes
  * InputField.isValidChar, and that password equals confirm. The first failure shows a message and
  * returns before connecting. It then calls the four-argument ChatLog.login with version and
  * deviceId, with no wait message or remember storage.
  */
 protected final void register() {
        if (this.accountField.getText().equals("") || this.passwordField.getText().equals("") || this.confirmField.getText().equals("")) {
            GameCanvas.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
            return;
        }
        char c;
        int i;
        char[] chars = this.accountField.getText().toCharArray();
        int length = chars.length;
        for (i = 0; i < length; ++i) {
            c = chars[i];
            if (InputField.isValidChar(c)) continue;
            GameCanvas.showMessage("Tài khoản không được có ký tự đặt biệt");
            return;
        }
        if (!this.passwordField.getText().equals(this.confirmField.getText())) {
            GameCanvas.showMessage("Mật khẩu không chính xác");
            return;
        }
        ServerConnection.getInstance().connect(FishWorldMidlet.serverHost, FishWorldMidlet.serverPort);
        ChatLog.getInstance().setServerId((int)FishWorldMidlet.serverId);
        ChatLog.getInstance().login(this.accountField.getText(), this.passwordField.getText(), FishWorldMidlet.version, FishWorldMidlet.deviceId);
    }

    /**
     * Builds a fresh list on each call: one entry back to login in register or forgot mode,
     * otherwise seven entries. Exit is appended either way, giving 2 or 8 items, opened at index
     * 0.
     */
    protected final void showMenu() {
        Vector<Button> items = new Vector<Button>();
        if (this.registerMode || this.forgotMode) {
            items.addElement(new Button("\u0110\u0103ng nh\u1eadp", new LoginModeAction(this)));
        } else {
            items.addElement(new Button("\u0110\u0103ng k\u00fd", new RegisterModeAction(this)));
            items.addElement(new Button("Qu\u00ean m\u1eadt kh\u1ea9u", new ForgotModeAction(this)));
            items.addElement(new Button("Di\u1ec5n \u0111\u00e0n", new ForumPromptAction(this)));
            items.addElement(new Button("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n", new UpdateMenuAction(this)));
            items.addElement(new Button("X\u00f3a d\u1eef li\u1ec7u", new ClearDataAction(this)));
            items.addElement(new Button("H\u01b0\u1edbng d\u1eabn", new ShowGuideAction(this)));
            items.addElement(new Button("Gi\u1edbi thi\u1ec7u", new ShowAboutAction(this)));
        }
        items.addElement(new Button("Tho\u00e1t", new ExitPromptAction(this)));
        GameCanvas.popupMenu.show(items, 0);
    }

    /**
     * Needs a non-empty account and password, then shows a wait message, connects, sets the server
     * id and sends account, password and version.
     */
    protected final void login() {
        if (this.accountField.getText().length() == 0 || this.passwordField.getText().length() == 0) {
            GameCanvas.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
            return;
        }
        GameCanvas.showWait("Xin ch\u1edd");
        ServerConnection.getInstance().connect(FishWorldMidlet.serverHost, FishWorldMidlet.serverPort);
        ChatLog.getInstance().setServerId((int)FishWorldMidlet.serverId);
        ChatLog.getInstance().login(this.accountField.getText(), this.passwordField.getText(), FishWorldMidlet.version);
        // 0 stores both texts for the constructor to refill next time; 1 stores blanks, so nothing
        // is refilled.
        if (this.rememberMe) {
            RandomUtil.writeInt("oncheck", 0);
            RandomUtil.writeString("onac", GameCanvas.loginScreen.accountField.getText());
            RandomUtil.writeString("onpass", GameCanvas.loginScreen.passwordField.getText());
        } else {
            RandomUtil.writeInt("oncheck", 1);
            RandomUtil.writeString("onac", "");
            RandomUtil.writeString("onpass", "");
        }
    }

 /**
  * One animation step: it halves the gap to each resting place, moves fish and particles, chooses
  * the soft button and steps the bounce and the particle.
  */
 public final void update() {
        int i;
        // Adding 1 before halving closes the last pixel: from -90 toward 90 the x runs 0, 45, 68,
        // 79, 85, 88, 89, 90.
        if (this.accountField.x != this.panelX) {
            int n = this.panelX - this.accountField.x;
            ++n;
            this.accountField.x += n >> 1;
        }
        if (this.passwordField.x != this.panelX) {
            this.passwordField.x += this.panelX - this.passwordField.x >> 1;
        }
        if (this.confirmField.x != this.panelX) {
            this.confirmField.x += this.panelX - this.confirmField.x >> 1;
        }
        for (i = 0; i < this.fishes.length; ++i) {
            this.fishes[i].move();
        }
        this.accountField.update();
        this.passwordField.update();
        if (this.registerMode) {
            this.confirmField.update();
        }
        // From -50 toward 130, scrollY goes 40, 85, 107, 118 and on.
        if (this.targetY != LoginScreen.scrollY) {
            LoginScreen.scrollY += this.targetY - LoginScreen.scrollY >> 1;
        }
        PondScreen.getInstance().updateParticles();
        // Priority is forgot, then register, then the remember row at index 2, else login. The
        // remember label is re-picked from rememberMe on every call.
        if (this.forgotMode) {
            focusedButton = this.forgotItem;
        } else if (this.registerMode) {
            focusedButton = this.registerItem;
        } else if (this.selectedIndex == 2) {
            focusedButton = this.rememberItem;
            if (this.rememberMe) {
                focusedButton.label = "Kh\u00f4ng";
            } else {
                focusedButton.label = "Nh\u1edb";
            }
        } else {
            focusedButton = this.loginItem;
        }
        // From -40 at speed 0 the offset runs -40, -38, -34, -28, -20, -10, 2. Passing 0 flips
        // direction and cuts speed by 4, giving smaller bounces until bounceSpeed drops below 0.
        if (this.bounceSpeed >= 0) {
            this.bounceOffset += this.bounceDirection * this.bounceSpeed;
            this.bounceSpeed += this.bounceDirection << 1;
            if (this.bounceSpeed <= 0) {
                this.bounceDirection = -this.bounceDirection;
            }
            if (this.bounceOffset > 0) {
                this.bounceDirection = -this.bounceDirection;
                this.bounceSpeed -= 4;
            }
        }
        Particle particle = this.sprites[0];
        Particle particle2 = particle;
        // Moves left 1 + speed per call; past -50 it reappears 20 px right of the screen at a
        // random height with speed 0 or 1.
        particle.x -= 1 + particle2.speed;
        if (particle2.x < -50) {
            particle2.x = GameCanvas.screenWidth + 20;
            particle2.y = RandomUtil.nextInt(GameCanvas.footerY) + 20;
            particle2.speed = Math.abs(RandomUtil.nextInt(2)) % 2;
        }
    }

    /**
     * Draws world layers with a centring shift, then the screen-space logo, frame, fields and
     * texts; BaseScreen renders last, on top.
     */
    public final void render(Graphics g) {
        int i;
        // worldWidth 320 and screenWidth 240 shift everything 40 px left.
        g.translate(-(GameCanvas.worldWidth / 2 - GameCanvas.screenWidth / 2), 0);
        g.drawImage(this.background, 0, GameCanvas.screenHeight - this.background.getHeight() - GameCanvas.groundOffset, 0);
        for (i = 0; i < this.fishes.length; ++i) {
            this.fishes[i].draw(g);
        }
        PondScreen.getInstance().paintParticles(g);
        // Subtracting the current translation returns to the screen origin, whatever earlier draws
        // applied.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The frame tracks the sliding account field, and width screenWidth - 2i keeps it centred:
        // at screenWidth 240 and x 90, i is 22 and the width 196.
        i = this.accountField.x - 68;
        if (GameCanvas.screenWidth <= 200) {
            i = this.accountField.x - 48;
        }
        PopupRenderer.drawLogo(g, GameCanvas.logoX, LoginScreen.scrollY + this.bounceOffset);
        PopupRenderer.drawFrame(g, i, this.targetY + 30, GameCanvas.screenWidth - (i << 1), 110);
        if (GameCanvas.screenWidth > 200) {
            this.accountField.x += 12;
            this.passwordField.x += 12;
            this.confirmField.x += 12;
        }
        this.accountField.paint(g);
        // Password hidden in forgot mode, confirm only in register mode.
        if (!this.forgotMode) {
            this.passwordField.paint(g);
        }
        if (this.registerMode) {
            this.confirmField.paint(g);
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.screenWidth > 200) {
            // Wide screens get full labels, narrow screens short ones 35 px left; the confirm
            // label spans two lines.
            TextRenderer.drawText(g, "T\u00e0i kho\u1ea3n", this.accountField.x - 75, this.accountField.y + 4, 0x3A001D, 0);
            if (!this.forgotMode) {
                TextRenderer.drawText(g, "M\u1eadt kh\u1ea9u", this.passwordField.x - 72, this.passwordField.y + 4, 0x3A001D, 0);
            }
            if (this.registerMode) {
                TextRenderer.drawText(g, "Nh\u1eadp l\u1ea1i", this.confirmField.x - 72, this.confirmField.y - 3, 0x3A001D, 0);
                TextRenderer.drawText(g, "M\u1eadt kh\u1ea9u", this.confirmField.x - 72, this.confirmField.y + 11, 0x3A001D, 0);
            }
        } else {
            TextRenderer.drawText(g, "TK:", this.accountField.x - 35, this.accountField.y + 4, 0x3A001D, 0);
            if (!this.forgotMode) {
                TextRenderer.drawText(g, "MK:", this.passwordField.x - 35, this.passwordField.y + 4, 0x3A001D, 0);
            }
            if (this.registerMode) {
                TextRenderer.drawText(g, "NL", this.confirmField.x - 35, this.confirmField.y - 3, 0x3A001D, 0);
                TextRenderer.drawText(g, "MK", this.confirmField.x - 35, this.confirmField.y + 11, 0x3A001D, 0);
            }
        }
        if (GameCanvas.screenWidth > 200) {
            // the fields are drawn 12 to the right; their own place stays where update keeps it
            this.accountField.x -= 12;
            this.passwordField.x -= 12;
            this.confirmField.x -= 12;
        }
        if (!this.registerMode && !this.forgotMode) {
            // Only in plain login mode: the cell at y 12 when row 2 is selected, else y 0, with
            // the y 24 tick over it when rememberMe. Anchor 20 is TOP | LEFT.
            g.drawRegion(this.checkIcons, 0, this.selectedIndex == 2 ? 12 : 0, 12, 12, 0, this.supportX, this.confirmField.y + 11, 20);
            if (this.rememberMe) {
                g.drawRegion(this.checkIcons, 0, 24, 12, 12, 0, this.supportX, this.confirmField.y + 11, 20);
            }
            TextRenderer.drawText(g, "Nh\u1edb th\u00f4ng tin", this.supportX + 15, this.confirmField.y + 10, 0x3A001D, 0);
        }
 String supportText = "H\u1ed7 tr\u1ee3: 01.23.456.789";
        TextRenderer.drawText(g, supportText, this.supportX + 2, this.confirmField.y + 30, 0x3A001D, 0);
        TextRenderer.drawText(g, this.versionText, GameCanvas.screenWidth - 5, 2, 0xFFFFFF, 0, 24);
        super.render(g);
    }

    public final void handleInput() {
        int offsetX;
        if (GameCanvas.pointerPressed) {
            offsetX = 0;
            if (GameCanvas.screenWidth > 200) {
                offsetX = 10;
            }
            // 93x12 remember-row hit box. A first tap selects row 2, and a repeat tap outside
            // register mode toggles remember. Any other tap sets index 1 without moving focus.
            if (GameCanvas.isInside(this.panelX - 30 + offsetX, GameCanvas.footerY + 31, 93, 12)) {
                if (this.registerMode || this.selectedIndex != 2) {
                    this.selectedIndex = 2;
                } else {
                    this.rememberItem.action.execute();
                }
            } else {
                this.selectedIndex = 1;
            }
        }
        // Wraps, so 0 - 1 gives 2 and 2 + 1 gives 0.
        if (GameCanvas.keyStates[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 2;
            }
        } else if (GameCanvas.keyStates[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > 2) {
                this.selectedIndex = 0;
            }
        }
        // Focus follows the index only on these key presses. At index 2 outside register mode no
        // field is focused, handleKey reaches none, and focusHandle keeps its old value.
        if (GameCanvas.keyStates[2] || GameCanvas.keyStates[8]) {
            GameCanvas.playKeySound();
            if (this.selectedIndex == 1) {
                this.accountField.focused = false;
                this.passwordField.focused = true;
                this.confirmField.focused = false;
                focusHandle = this.passwordField.focusHandle;
            } else if (this.selectedIndex == 0) {
                this.accountField.focused = true;
                this.passwordField.focused = false;
                this.confirmField.focused = false;
                focusHandle = this.accountField.focusHandle;
            } else {
                this.accountField.focused = false;
                this.passwordField.focused = false;
                if (this.registerMode) {
                    this.confirmField.focused = true;
                    focusHandle = this.confirmField.focusHandle;
                }
            }
        }
        super.handleInput();
    }

    /**
     * Only the first focused field gets the key, checked as account, password, then confirm in
     * register mode; BaseScreen always gets it afterwards.
     */
    public final void handleKey(int key) {
        if (this.accountField.focused) {
            this.accountField.handleKey(key);
        } else if (this.passwordField.focused) {
            this.passwordField.handleKey(key);
        } else if (this.registerMode && this.confirmField.focused) {
            this.confirmField.handleKey(key);
        }
        super.handleKey(key);
    }

    /**
     * Parks the fields off the left edge; update eases them back to panelX, giving the slide-in on
     * entry and after each mode switch.
     */
    public final void resetPositions() {
        this.accountField.x = -this.panelX;
        this.passwordField.x = -this.panelX;
        this.confirmField.x = -this.panelX;
    }

    /**
     * Called through QuickLoginAction: only the account must be non-empty, and it is sent with
     * deviceId to the two-argument ChatLog.login, with no password or wait message.
     */
    static void quickLogin(LoginScreen screen) {
        if (screen.accountField.getText().equals("")) {
            GameCanvas.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
            return;
        }
        ServerConnection.getInstance().connect(FishWorldMidlet.serverHost, FishWorldMidlet.serverPort);
        ChatLog.getInstance().setServerId((int)FishWorldMidlet.serverId);
        ChatLog.getInstance().login(screen.accountField.getText(), FishWorldMidlet.deviceId);
    }
}
