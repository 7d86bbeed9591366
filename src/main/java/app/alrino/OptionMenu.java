/*
 * Singleton modal menu of labelled input buttons, drawn as a titled box over a parent screen. init
 * lays the buttons out in a centred column, focuses the first one and makes its command the centre
 * command. setParentScreen must be called after init and before update or paint run, because both
 * delegate to the parent. Focus moves with keys 8 and 2, wrapping at either end, or with a tap.
 * selectButton moves focus from the first focused button to the chosen one and copies that
 * button's command into centerCommand. dispose shows the parent again and drops the references.
 */
package app.alrino;

import app.alrino.main.Game;
import javax.microedition.lcdui.Graphics;

public final class OptionMenu extends Screen {
    private static OptionMenu instance;
    private Screen parentScreen;
    private String title;
    private InputField[] buttons;
    private String[] labels;
    private int selectedIndex = 0;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static OptionMenu getInstance() {
        if (instance == null) {
            instance = new OptionMenu();
        }
        return instance;
    }

    /**
     * The box is 25px plus 45px per button, so 3 buttons give 160. Its width is 160, or 100 on
     * screens 128 pixels wide or less.
     */
    public final void init(InputField[] buttons, String[] labels, MenuItem rightCmd, MenuItem leftCmd, String title) {
        rightCommand = rightCmd;
        leftCommand = leftCmd;
        this.title = title;
        this.labels = labels;
        height = 25 + (buttons.length * 45);
        width = 160;
        if (Game.screenWidth <= 128) {
            width = 100;
        }
        this.buttons = buttons;
        selectedIndex = 0;

        // stack the buttons vertically around the screen centre
        int i = 0;
        while (i < this.buttons.length) {
            this.buttons[i].width = width - 30;
            this.buttons[i].height = Screen.lineHeight + 2;
            // Buttons sit in 45px slots starting 30px below the box top. With centerY 160 and
            // height 160 they land at y 110, 155 and 200, leaving room for each label drawn 15px
            // above.
            this.buttons[i].y = (Game.centerY - (height / 2)) + 30 + (i * 45);
            this.buttons[i].x = Game.centerX - (this.buttons[i].width / 2);
            i++;
        }
        // buttons must hold at least one element; an empty array throws here.
        this.buttons[0].focused = true;
        centerCommand = this.buttons[0].command;
    }

    public final void update() {
        int i = 0;
        while (i < buttons.length) {
            buttons[i].update();
            i++;
        }
        parentScreen.update();
    }

    /**
     * Only the first focused button receives the key, and the base class then handles it as well.
     */
    public final void onKey(int keyCode) {
        int i = 0;
        while (i < buttons.length) {
            if (buttons[i].focused) {
                buttons[i].keyPressed(keyCode);
                break;
            }
            i++;
        }
        super.onKey(keyCode);
    }

    public final void handleInput() {
        if (Game.pointerPressed) {
            // A tapped button becomes the selected one, with its command as the centre command,
            // as with the keys.
            for (int i = 0; i < buttons.length; i++) {
                if (Game.isPointerIn(buttons[i].x, buttons[i].y, buttons[i].width, buttons[i].height)) {
                    selectedIndex = i;
                    selectButton();
                    break;
                }
            }
        }
        // Key flags are cleared as they are read, so each press moves focus one step. Going
        // forward from the last button wraps to 0, and going back from 0 wraps to the last.
        if (Game.keys[8]) {
            Game.keys[8] = false;
            selectedIndex++;
            if (selectedIndex >= buttons.length) {
                selectedIndex = 0;
            }
            selectButton();
        } else if (Game.keys[2]) {
            Game.keys[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = buttons.length - 1;
            }
            selectButton();
        }
        super.handleInput();
    }

    /**
     * Clears only the first focused button found, then focuses the one at selectedIndex.
     */
    private void selectButton() {
        int i = 0;
        while (i < buttons.length) {
            if (buttons[i].focused) {
                buttons[i].focused = false;
                break;
            }
            i++;
        }
        buttons[selectedIndex].focused = true;
        centerCommand = buttons[selectedIndex].command;
    }

    public final void paint(Graphics g) {
        parentScreen.paint(g);
        // The titled box is centred and drawn one pixel larger on every side than width by height.
        BubblePainter.drawHeader(g, (Game.centerX - (width / 2)) - 1, ((Game.screenHeight / 2) - (height / 2)) - 1, width + 2, height + 2, title);
        int i = 0;
        while (i < buttons.length) {
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            // Each label is drawn 15px above its button, inside the gap the 45px slot leaves.
            TextUtil.drawText(g, labels[i], buttons[i].x, buttons[i].y - 15, 16777215, 4);
            buttons[i].paint(g);
            i++;
        }
        super.paint(g);
    }

    public final void setParentScreen(Screen screen) {
        parentScreen = screen;
        super.show();
    }

    /**
     * Once buttons and parentScreen are null, update, onKey and paint would throw until init and
     * setParentScreen run again.
     */
    public final void dispose() {
        parentScreen.show();
        buttons = null;
        labels = null;
        rightCommand = null;
        parentScreen = null;
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }
}
