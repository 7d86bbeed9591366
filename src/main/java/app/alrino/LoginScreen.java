/*
 * Drives the sign-in screen, where one object holds three input fields and a mode (login, register
 * or forgot password) that the small Action classes in this package switch and read. The
 * constructor paints a fixed backdrop image, creates the fish and one cloud, lays out the fields
 * and restores remembered credentials. The overridden update, paint, handleInput and onKey hooks
 * then animate the fields and logo, pick the center soft-key command from mode and selection, and
 * route typed keys to the focused field. tryLogin, tryRegister and requestPassword each connect
 * the Session and send the partner id before making their own FoodManager request.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen
{
    public InputField userField;
    public InputField passField;
    /**
     * Repeated password; it is updated and painted only in register mode, and onKey only types
     * into it in that mode.
     */
    public InputField confirmField;
    /**
     * Keyboard selection: 0 is the username field, 1 the password field, and 2 the remember
     * checkbox, or the confirm field in register mode; handleInput wraps it within 0..2.
     */
    private int selectedIndex;
    /**
     * Resting x shared by all three fields; update eases them toward it, and resetFieldPositions
     * moves them to its negative.
     */
    private int fieldX;
    /**
     * Resting y for logoY, set to centerY - 70; paint also places the backing panel 30 below it.
     */
    private int targetOffsetY;
    /**
     * Whether tryLogin saves the credentials; the constructor loads it from the "oncheck" record,
     * where 0 means on.
     */
    boolean rememberLogin = false;
    /**
     * Logo bounce: swayOffset is added to logoY when painting, swayPhase is the step size and
     * swayDirection its sign; update runs the bounce until swayPhase goes negative.
     */
    private int swayPhase = 0;
    private int swayOffset;
    private int swayDirection = 1;
    /**
     * Mode flags set together by the Switch*Action classes; when both are consulted, forgot mode
     * wins in update's choice of center command.
     */
    boolean registerMode = false;
    boolean forgotMode;
    /**
     * Candidates for centerCommand; update chooses one of loginItem, rememberItem, registerItem or
     * forgotItem each call.
     */
    private MenuItem loginItem;
    private MenuItem rememberItem;
    private MenuItem registerItem;
    private MenuItem forgotItem;
    /**
     * Backdrop of water, rocks and sand, worldWidth wide, built once in the constructor; paint
     * draws it bottom-aligned above the soft keys.
     */
    public Image backImg;
    /**
     * Checkbox strip of 12x12 cells read by paint: row 0 plain frame, row 1 selected frame, row 2
     * tick overlay.
     */
    private Image iconSheet;
    private Cloud[] clouds;
    private Fish[] fishes;
    /**
     * Left x that centers the support text line; paint also places the remember checkbox there.
     */
    private int supportX;
    private String version;
    // top of the logo; the constructor and show() start it at -50 and update() slides it down
    static int logoY;
    
    public LoginScreen() {
        this.registerMode = false;
        this.forgotMode = false;
        this.swayOffset = -40;
        this.fishes = new Fish[5];
        this.version = AlriNoMidlet.version;
        Navigator.getInstance().spawnParticles();
        for (int i = 0; i < this.fishes.length; ++i) {
            this.fishes[i] = new Fish(i + 1, i, (short)0);
            this.fishes[i].life = 1;
            this.fishes[i].maxLife = 5;
            this.fishes[i].age = 0;
            this.fishes[i].matureAge = 0;
            this.fishes[i].refreshBody();
        }
        (this.clouds = new Cloud[1])[0] = new Cloud(RandomUtil.nextInt(Game.screenWidth), RandomUtil.nextInt(Game.centerY) + 20, Math.abs(RandomUtil.nextInt(2)) % 3);
        final Image sand = GameAssets.instance.sandImage;
        final Image tile = GameAssets.instance.waterImage;
        final Image rock_left = GameAssets.instance.rockLeftImage;
        final Image rock_right = GameAssets.instance.rockRightImage;
        final Image rock_small = GameAssets.instance.rockSmallImage;
        this.iconSheet = GameAssets.instance.checkboxImage;
        // The sand row starts 10 above the water's bottom edge, so the image is waterH + sandH -
        // 20 tall and the layers overlap.
        final int h = sand.getHeight() + tile.getHeight() - 20;
        this.backImg = Image.createImage(Game.worldWidth, h);
        final Graphics g = this.backImg.getGraphics();
        int x = 0;
        final int tileW = tile.getWidth();
        final int tileH = 0;
        // Tiles water across the whole world width; the last tile may run past the image edge.
        while (x < Game.worldWidth) {
            g.drawImage(tile, x, 0, 0);
            x += tileW;
        }
        final int rockY = 0 + (tile.getHeight() - 10);
        // Centers the combined width of the left and small rocks; the right rock sits just right
        // of the left one and the small rock overlaps their join by 20.
        final int rockX = Game.worldWidth / 2 - (rock_left.getWidth() + rock_small.getWidth()) / 2;
        g.drawImage(rock_left, rockX, rockY - rock_left.getHeight() + 10, 0);
        g.drawImage(rock_right, rockX + rock_left.getWidth(), rockY - rock_right.getHeight() + 30 - rock_small.getHeight(), 0);
        g.drawImage(rock_small, rockX + rock_left.getWidth() - 20, rockY - rock_small.getHeight() + 10, 0);
        final int tileW2 = sand.getWidth();
        // Lays one row of sand tiles across the world width at rockY, over the bottom of the
        // water.
        for (int y2 = tileH; y2 <= 0; ++y2) {
            for (int x2 = 0; x2 < Game.worldWidth; x2 += tileW2) {
                g.drawImage(sand, x2, rockY, 0);
            }
        }
        this.targetOffsetY = Game.centerY - 70;
        LoginScreen.logoY = -50;
        // Field width clamps screenWidth - 30 into 70..99; for a 176-wide screen fw = 99 and
        // fieldX = ((176 - 99) >> 1) + 20 = 58.
        int fw = Game.screenWidth - 30;
        if (fw < 70) {
            fw = 70;
        }
        if (fw > 99) {
            fw = 99;
        }
        this.fieldX = (Game.screenWidth - fw >> 1) + 20;
        // Narrow screens use width 80 instead; at 128 wide, fieldX = ((128 - 80) >> 1) + 10 = 34.
        if (Game.screenWidth <= 128) {
            fw = 80;
            this.fieldX = (Game.screenWidth - 80 >> 1) + 10;
        }
        (this.userField = new InputField()).y = Game.centerY - Screen.lineHeight - 10;
        this.userField.width = fw - 15;
        this.userField.height = Screen.lineHeight + 2;
        this.userField.focused = true;
        this.userField.setInputMode(InputField.MODE_ACCOUNT);
        // Static references shared by every InputField.
        InputField.midlet = AlriNoMidlet.instance;
        InputField.canvas = Game.canvas;
        (this.passField = new InputField()).y = Game.centerY - 5;
        this.passField.width = fw - 15;
        this.passField.height = Screen.lineHeight + 2;
        this.passField.focused = false;
        this.passField.setInputMode(InputField.MODE_PASSWORD);
        (this.confirmField = new InputField()).y = Game.centerY + 19;
        this.confirmField.width = fw - 15;
        this.confirmField.height = Screen.lineHeight + 2;
        this.confirmField.focused = false;
        this.confirmField.setInputMode(InputField.MODE_PASSWORD);
        // Any stored value other than 0 leaves remembering off.
        if (RandomUtil.loadInt("oncheck") == 0) {
            this.rememberLogin = true;
        }
        else {
            this.rememberLogin = false;
        }
        // Restores the saved account and password; tryLogin blanks both records when remembering
        // is off.
        this.userField.setText(RandomUtil.loadString("onac"));
        this.passField.setText(RandomUtil.loadString("onpass"));
        // Starts the fields off-screen to the left so update slides them in.
        this.resetFieldPositions();
        this.selectedIndex = 0;
        this.loginItem = new MenuItem("\u0110\u0103ng nh\u1eadp", new LoginAction(this));
        this.rememberItem = new MenuItem("Nh\u1edb", new ToggleRememberAction(this));
        this.leftCommand = new MenuItem("Menu", new ShowMenuAction(this));
        this.registerItem = new MenuItem("\u0110\u0103ng k\u00fd", new TryRegisterAction(this));
        this.forgotItem = new MenuItem("Qu\u00ean m\u1eadt kh\u1ea9u", new QuickLoginAction(this));
        // With the username field focused, the right soft key carries that field's own command.
        this.centerCommand = this.loginItem;
        this.rightCommand = this.userField.command;
        // Centers the support line using the shared font's measured width.
        this.supportX = Game.screenWidth / 2 - TextUtil.font.stringWidth("H\u1ed7 tr\u1ee3: 01.23.456.789") / 2;
    }
    
    /**
     * Registration needs all three fields filled, every username character accepted by
     * InputField.isAllowedChar, and the password equal to its confirmation; each failed check
     * shows a message and returns before any network call. Only when all pass does it connect,
     * send the partner id and send the register request with the version and client info.
     */
    protected final void tryRegister() {
        if (!this.userField.getText().equals("") && !this.passField.getText().equals("") && !this.confirmField.getText().equals("")) {
            final char[] charArray;
            for (int length = (charArray = this.userField.getText().toCharArray()).length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                if (!InputField.isAllowedChar(c)) {
                    Game.showMessage("T\u00e0i kho\u1ea3n kh\u00f4ng \u0111\u01b0\u1ee3c c\u00f3 k\u00fd t\u1ef1 \u0111\u1eb7t bi\u1ec7t");
                    return;
                }
            }
            if (!this.passField.getText().equals(this.confirmField.getText())) {
                Game.showMessage("M\u1eadt kh\u1ea9u kh\u00f4ng ch\u00ednh x\u00e1c");
                return;
            }
            Session.getInstance().connect(AlriNoMidlet.serverHost, AlriNoMidlet.serverPort);
            FoodManager.getInstance().sendPartnerId((int)AlriNoMidlet.partnerId);
            FoodManager.getInstance().register(this.userField.getText(), this.passField.getText(), AlriNoMidlet.version, AlriNoMidlet.clientInfo);
        }
        else {
            Game.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
        }
    }
    
    /**
     * Builds the popup menu from the mode: register or forgot mode offers only a return to login,
     * while login mode offers seven entries. The exit entry is appended in every mode, so it is
     * last, and the popup opens at index 0.
     */
    protected final void showMenu() {
        final Vector menuItems = new Vector();
        if (this.registerMode || this.forgotMode) {
            menuItems.addElement(new MenuItem("\u0110\u0103ng nh\u1eadp", new SwitchToLoginAction(this)));
        }
        else {
            menuItems.addElement(new MenuItem("\u0110\u0103ng k\u00fd", new SwitchToRegisterAction(this)));
            menuItems.addElement(new MenuItem("Qu\u00ean m\u1eadt kh\u1ea9u", new SwitchToForgotAction(this)));
            menuItems.addElement(new MenuItem("Di\u1ec5n \u0111\u00e0n", new ForumConfirmAction(this)));
            menuItems.addElement(new MenuItem("C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n", new UpdateConfirmAction(this)));
            menuItems.addElement(new MenuItem("X\u00f3a d\u1eef li\u1ec7u", new ClearDataAction(this)));
            menuItems.addElement(new MenuItem("H\u01b0\u1edbng d\u1eabn", new GuideAction(this)));
            menuItems.addElement(new MenuItem("Gi\u1edbi thi\u1ec7u", new AboutAction(this)));
        }
        menuItems.addElement(new MenuItem("Tho\u00e1t", new ExitAction(this)));
        Game.popupMenu.open(menuItems, 0);
    }
    
    /**
     * Needs both fields non-empty; it then shows a wait box, connects, sends the partner id and
     * sends the login with the version. The remember choice is saved right after the request is
     * sent, before any reply is handled.
     */
    protected final void tryLogin() {
        if (this.userField.getText().length() == 0 || this.passField.getText().length() == 0) {
            Game.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
            return;
        }
        Game.showWait("Xin ch\u1edd");
        Session.getInstance().connect(AlriNoMidlet.serverHost, AlriNoMidlet.serverPort);
        FoodManager.getInstance().sendPartnerId((int)AlriNoMidlet.partnerId);
        FoodManager.getInstance().login(this.userField.getText(), this.passField.getText(), AlriNoMidlet.version);
        // "oncheck" is stored as 0 when the credentials should be remembered
        if (this.rememberLogin) {
            RandomUtil.saveInt("oncheck", 0);
            RandomUtil.saveString("onac", Game.loginScreen.userField.getText());
            RandomUtil.saveString("onpass", Game.loginScreen.passField.getText());
            return;
        }
        // Not remembering stores 1 and blanks the saved account and password, so the next
        // constructor restores empty fields.
        RandomUtil.saveInt("oncheck", 1);
        RandomUtil.saveString("onac", "");
        RandomUtil.saveString("onpass", "");
    }
    
    @Override
    public final void update() {
        // Each field moves half its remaining gap per call; the +1 rounds the username field's
        // half-step up, so from -58 toward 58 it goes 0, 29, 44, 51, 55, 57, 58.
        if (this.userField.x != this.fieldX) {
            this.userField.x += (this.fieldX - this.userField.x + 1 >> 1);
        }
        if (this.passField.x != this.fieldX) {
            this.passField.x += (this.fieldX - this.passField.x >> 1);
        }
        if (this.confirmField.x != this.fieldX) {
            this.confirmField.x += (this.fieldX - this.confirmField.x >> 1);
        }
        for (int i = 0; i < this.fishes.length; ++i) {
            this.fishes[i].move();
        }
        this.userField.update();
        this.passField.update();
        // The confirm field animates only in register mode, matching when it is painted.
        if (this.registerMode) {
            this.confirmField.update();
        }
        // The logo eases the same way, halving its gap from -50 toward targetOffsetY.
        if (this.targetOffsetY != LoginScreen.logoY) {
            LoginScreen.logoY += (this.targetOffsetY - LoginScreen.logoY >> 1);
        }
        Navigator.getInstance().updateParticles();
        // Forgot mode takes the center key first, then register mode; in login mode the checkbox
        // selection shows rememberItem, whose label flips with rememberLogin, and otherwise
        // loginItem.
        if (this.forgotMode) {
            this.centerCommand = this.forgotItem;
        }
        else if (this.registerMode) {
            this.centerCommand = this.registerItem;
        }
        else if (this.selectedIndex == 2) {
            this.centerCommand = this.rememberItem;
            if (this.rememberLogin) {
                this.centerCommand.label = "Kh\u00f4ng";
            }
            else {
                this.centerCommand.label = "Nh\u1edb";
            }
        }
        else {
            this.centerCommand = this.loginItem;
        }
        // Damped bounce from -40: the step grows by 2 while the offset climbs (-40, -38, -34, -28,
        // -20, -10, 2), and passing 0 flips direction and cuts the step by 4, so it rebounds (-8,
        // -16, -22, -26, -28). A step of 0 turns it down again, and once swayPhase is negative
        // this block stops and the offset stays put.
        if (this.swayPhase >= 0) {
            this.swayOffset += this.swayDirection * this.swayPhase;
            this.swayPhase += this.swayDirection << 1;
            if (this.swayPhase <= 0) {
                this.swayDirection = -this.swayDirection;
            }
            if (this.swayOffset > 0) {
                this.swayDirection = -this.swayDirection;
                this.swayPhase -= 4;
            }
        }
        // The cloud drifts left speed + 1 per call; past x = -50 it re-enters at screenWidth + 20
        // with a new random height and a speed of 0 or 1.
        final Cloud cloud = this.clouds[0];
        cloud.x -= cloud.speed + 1;
        if (cloud.x < -50) {
            cloud.x = Game.screenWidth + 20;
            cloud.y = RandomUtil.nextInt(Game.centerY) + 20;
            cloud.speed = Math.abs(RandomUtil.nextInt(2)) % 2;
        }
    }
    
    @Override
    public final void paint(final Graphics g) {
        // Shifts drawing left by half the gap between world and screen width, so the middle of the
        // backdrop shows; for a world 240 wide and a screen 176 wide that is -32.
        g.translate(-(Game.worldWidth / 2 - Game.screenWidth / 2), 0);
        g.drawImage(this.backImg, 0, Game.screenHeight - this.backImg.getHeight() - Game.softKeyHeight, 0);
        for (int i = 0; i < this.fishes.length; ++i) {
            this.fishes[i].draw(g);
        }
        Navigator.getInstance().drawParticles(g);
        // Cancels whatever translation is current, so the panel, fields and text use screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // The panel extends 68 left of the username field (48 on screens up to 200 wide), and its
        // width, screenWidth - 2 * bubbleX, leaves the same margin on the right.
        int bubbleX = this.userField.x - 68;
        if (Game.screenWidth <= 200) {
            bubbleX = this.userField.x - 48;
        }
        BubblePainter.drawIcon(g, Game.centerX, LoginScreen.logoY + this.swayOffset);
        BubblePainter.drawPanel(g, bubbleX, this.targetOffsetY + 30, Game.screenWidth - (bubbleX << 1), 110);
        // Wide screens draw the fields 12 further right to make room for the full labels drawn
        // left of them.
        if (Game.screenWidth > 200) {
            this.userField.x += 12;
            this.passField.x += 12;
            this.confirmField.x += 12;
        }
        this.userField.paint(g);
        // Forgot mode hides the password field, leaving only the username.
        if (!this.forgotMode) {
            this.passField.paint(g);
        }
        if (this.registerMode) {
            this.confirmField.paint(g);
        }
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Wide screens label the fields with full words; narrow ones use short labels 35 left of
        // each field.
        if (Game.screenWidth > 200) {
            TextUtil.drawText(g, "T\u00e0i kho\u1ea3n", this.userField.x - 50 - 25, this.userField.y + 4, 3801117, 0);
            if (!this.forgotMode) {
                TextUtil.drawText(g, "M\u1eadt kh\u1ea9u", this.passField.x - 50 - 22, this.passField.y + 4, 3801117, 0);
            }
            if (this.registerMode) {
                TextUtil.drawText(g, "Nh\u1eadp l\u1ea1i", this.confirmField.x - 50 - 22, this.confirmField.y - 3, 3801117, 0);
                TextUtil.drawText(g, "M\u1eadt kh\u1ea9u", this.confirmField.x - 50 - 22, this.confirmField.y + 11, 3801117, 0);
            }
        }
        else {
            TextUtil.drawText(g, "TK:", this.userField.x - 35, this.userField.y + 4, 3801117, 0);
            if (!this.forgotMode) {
                TextUtil.drawText(g, "MK:", this.passField.x - 35, this.passField.y + 4, 3801117, 0);
            }
            if (this.registerMode) {
                TextUtil.drawText(g, "NL", this.confirmField.x - 35, this.confirmField.y - 3, 3801117, 0);
                TextUtil.drawText(g, "MK", this.confirmField.x - 35, this.confirmField.y + 11, 3801117, 0);
            }
        }
        if (Game.screenWidth > 200) {
            // the fields are drawn 12 to the right; their own place stays where update keeps it
            this.userField.x -= 12;
            this.passField.x -= 12;
            this.confirmField.x -= 12;
        }
        if (!this.registerMode && !this.forgotMode) {
            // remember-me checkbox: highlighted frame when selected, tick overlay when enabled
            g.drawRegion(this.iconSheet, 0, (this.selectedIndex == 2 ? 1 : 0) * 12, 12, 12, 0, this.supportX, this.confirmField.y + 11, 20);
            if (this.rememberLogin) {
                g.drawRegion(this.iconSheet, 0, 24, 12, 12, 0, this.supportX, this.confirmField.y + 11, 20);
            }
            TextUtil.drawText(g, "Nh\u1edb th\u00f4ng tin", this.supportX + 15, this.confirmField.y + 10, 3801117, 0);
        }
        // The support line and the version, in white at the top right, are drawn in every mode.
        TextUtil.drawText(g, "H\u1ed7 tr\u1ee3: 01.23.456.789", this.supportX + 2, this.confirmField.y + 30, 3801117, 0);
        TextUtil.drawText(g, this.version, Game.screenWidth - 5, 2, 16777215, 0, 24);
        // The base painting runs last, over everything drawn above.
        super.paint(g);
    }
    
    @Override
    public final void handleInput() {
        // A tap in the 93x12 box at the checkbox row (10 further right on wide screens) selects
        // index 2; in login mode a tap when it is already selected toggles remembering through
        // rememberItem's action. A tap anywhere else selects index 1.
        if (Game.pointerPressed) {
            int bonus = 0;
            if (Game.screenWidth > 200) {
                bonus = 10;
            }
            if (Game.isPointerIn(this.fieldX - 30 + bonus, Game.centerY + 31, 93, 12)) {
                if (this.registerMode) {
                    this.selectedIndex = 2;
                }
                else if (this.selectedIndex == 2) {
                    this.rememberItem.action.run();
                }
                else {
                    this.selectedIndex = 2;
                }
            }
            else {
                this.selectedIndex = 1;
            }
        }
        // keys[2] steps the selection back and keys[8] steps it forward, wrapping from 0 to 2 and
        // from 2 to 0.
        if (Game.keys[2]) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 2;
            }
        }
        else if (Game.keys[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > 2) {
                this.selectedIndex = 0;
            }
        }
        // After a key step, focus moves to the field for the new index and the right soft key
        // takes that field's command; at index 2 outside register mode no field is focused and the
        // right command is left as it was.
        if (Game.keys[2] || Game.keys[8]) {
            Game.resetKeys();
            if (this.selectedIndex == 1) {
                this.userField.focused = false;
                this.passField.focused = true;
                this.confirmField.focused = false;
                this.rightCommand = this.passField.command;
            }
            else if (this.selectedIndex == 0) {
                this.userField.focused = true;
                this.passField.focused = false;
                this.confirmField.focused = false;
                this.rightCommand = this.userField.command;
            }
            else {
                this.userField.focused = false;
                this.passField.focused = false;
                if (this.registerMode) {
                    this.confirmField.focused = true;
                    this.rightCommand = this.confirmField.command;
                }
            }
        }
        super.handleInput();
    }
    
    /**
     * Only the first focused field in the order username, password, confirm gets the key, and
     * confirm only in register mode; the base handler then sees every key.
     */
    @Override
    public final void onKey(final int key) {
        if (this.userField.focused) {
            this.userField.keyPressed(key);
        }
        else if (this.passField.focused) {
            this.passField.keyPressed(key);
        }
        else if (this.registerMode && this.confirmField.focused) {
            this.confirmField.keyPressed(key);
        }
        super.onKey(key);
    }
    
    /**
     * The forgot-password request needs only the username; it connects, sends the partner id and
     * asks for the password with the client info.
     */
    static void requestPassword(final LoginScreen loginScreen) {
        if (loginScreen.userField.getText().equals("")) {
            Game.showMessage("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin");
            return;
        }
        Session.getInstance().connect(AlriNoMidlet.serverHost, AlriNoMidlet.serverPort);
        FoodManager.getInstance().sendPartnerId((int)AlriNoMidlet.partnerId);
        FoodManager.getInstance().requestPassword(loginScreen.userField.getText(), AlriNoMidlet.clientInfo);
    }
    
    public static void exitApp() {
        // Tells the MIDP platform the MIDlet has ended.
        AlriNoMidlet.instance.notifyDestroyed();
    }
    
    @Override
    public final void show() {
        // Resetting the logo and fields replays the slide-in each time the screen is shown; the
        // popup is then hidden, particles are cleared and a garbage collection is requested.
        LoginScreen.logoY = -50;
        this.resetFieldPositions();
        super.show();
        Game.popupMenu.visible = false;
        Game.popupMenu.keepOpen = false;
        Navigator.getInstance().clearAll();
        System.gc();
    }
    
    // moves the fields off-screen so they slide back in
    public final void resetFieldPositions() {
        // Each field starts as far left of 0 as fieldX is right of it, for example -58 for a
        // fieldX of 58.
        this.userField.x = -this.fieldX;
        this.passField.x = -this.fieldX;
        this.confirmField.x = -this.fieldX;
    }
}
