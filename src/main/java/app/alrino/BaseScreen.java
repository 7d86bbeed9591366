package app.alrino;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

/**
 * Base for screens with up to three soft keys. A key with no item or no action is skipped.
 */
public abstract class BaseScreen {

    MenuItem leftSoftKey;
    MenuItem rightSoftKey;
    MenuItem centerSoftKey;

    public void paintSoftKeys(Graphics g) {
        // Resets translation and clip so the labels draw in screen coordinates, whatever the
        // subclass left set.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        int y = Game.screenHeight - Game.softKeyBarHeight;
        if (this.leftSoftKey != null) {
            TextUtil.drawText(g, this.leftSoftKey.label, 5, y, 0x3a001e, 4);
        }
        if (this.rightSoftKey != null) {
            // rightSoftKey is drawn centred and centerSoftKey at the right edge.
            TextUtil.drawText(g, this.rightSoftKey.label, Game.centerX, y, 0x3a001e, 1);
        }
        if (this.centerSoftKey != null) {
            TextUtil.drawText(g, this.centerSoftKey.label, Game.screenWidth - 5, y, 0x3a001e, 8);
        }
    }

    public void onKey(int key) {
    }

    public void handleInput() {
        int i;
        if (Game.pointerPressed) {
            i = 0;
            while (i < 3) {
                // Each area is hit-tested as a 40x22 box. The press is consumed after the scan
                // even when no area was hit.
                if (Game.isPointerIn(Screen.softKeyAreas[i].x, Screen.softKeyAreas[i].y, 40, 22)) {
                    switch (i) {
                        case 0: {
                            if (this.leftSoftKey == null || this.leftSoftKey.action == null) break;
                            this.leftSoftKey.action.run();
                            break;
                        }
                        case 1: {
                            if (this.rightSoftKey == null || this.rightSoftKey.action == null) break;
                            this.rightSoftKey.action.run();
                            break;
                        }
                        case 2: {
                            if (this.centerSoftKey == null || this.centerSoftKey.action == null) break;
                            this.centerSoftKey.action.run();
                        }
                    }
                }
                ++i;
            }
            Game.pointerPressed = false;
        }
        // Each flag is cleared before its action runs, so one press fires only once. Key 5 runs
        // the right item, 12 the left and 13 the centre.
        if (Game.keyPressed[5]) {
            Game.keyPressed[5] = false;
            if (this.rightSoftKey != null && this.rightSoftKey.action != null) {
                this.rightSoftKey.action.run();
            }
        }
        if (Game.keyPressed[12]) {
            Game.keyPressed[12] = false;
            if (this.leftSoftKey != null && this.leftSoftKey.action != null) {
                this.leftSoftKey.action.run();
            }
        }
        if (Game.keyPressed[13]) {
            Game.keyPressed[13] = false;
            if (this.centerSoftKey != null && this.centerSoftKey.action != null) {
                this.centerSoftKey.action.run();
            }
        }
    }
}
