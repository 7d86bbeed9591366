/*
 * Holds up to three soft-key menu items, then draws them and fires them. paintSoftKeys resets the
 * Graphics translation and clip to the whole screen and then draws each item's label along the
 * bottom strip, so subclasses can call it after painting with their own offsets. handleInput
 * checks a pointer press against three touch areas taken from Screen.softKeyAreas, and three key
 * flags in Game.keys, and runs the matching item's action. Subclasses override onKey and
 * handleInput and call up to these methods.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

public abstract class BaseScreen {

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;

    public void paintSoftKeys(Graphics g) {
        // Undoes any translate left over from a subclass's paint, so the labels land at absolute
        // screen positions.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Labels are drawn at the top of the soft-key strip, which is softKeyHeight tall.
        int y = Game.screenHeight - Game.softKeyHeight;
        if (this.leftCommand != null) {
            TextUtil.drawText(g, this.leftCommand.label, 5, y, 0x3a001e, Graphics.LEFT);
        }
        if (this.centerCommand != null) {
            TextUtil.drawText(g, this.centerCommand.label, Game.centerX, y, 0x3a001e, Graphics.HCENTER);
        }
        if (this.rightCommand != null) {
            TextUtil.drawText(g, this.rightCommand.label, Game.screenWidth - 5, y, 0x3a001e, Graphics.RIGHT);
        }
    }

    public void onKey(int key) {
    }

    public void handleInput() {
        int i;
        if (Game.pointerPressed) {
            i = 0;
            // Index 0 maps to the left item, 1 to the centre and 2 to the right. Each area is
            // tested as 40 by 22 pixels from its x and y. Areas are tested one after another, so
            // if two overlap a single press runs both actions.
            while (i < 3) {
                if (Game.isPointerIn(Screen.softKeyAreas[i].x, Screen.softKeyAreas[i].y, 40, 22)) {
                    switch (i) {
                        case 0: {
                            if (this.leftCommand == null || this.leftCommand.action == null) break;
                            this.leftCommand.action.run();
                            break;
                        }
                        case 1: {
                            if (this.centerCommand == null || this.centerCommand.action == null) break;
                            this.centerCommand.action.run();
                            break;
                        }
                        case 2: {
                            if (this.rightCommand == null || this.rightCommand.action == null) break;
                            this.rightCommand.action.run();
                        }
                    }
                }
                ++i;
            }
            // The press is consumed here whether or not it hit an area. A subclass that reads
            // pointerPressed must do so before calling this method.
            Game.pointerPressed = false;
        }
        // Each flag is cleared before its action runs, so one press fires only once. Key 5 runs
        // the centre item, 12 the left and 13 the right.
        if (Game.keys[5]) {
            Game.keys[5] = false;
            if (this.centerCommand != null && this.centerCommand.action != null) {
                this.centerCommand.action.run();
            }
        }
        if (Game.keys[12]) {
            Game.keys[12] = false;
            if (this.leftCommand != null && this.leftCommand.action != null) {
                this.leftCommand.action.run();
            }
        }
        if (Game.keys[13]) {
            Game.keys[13] = false;
            if (this.rightCommand != null && this.rightCommand.action != null) {
                this.rightCommand.action.run();
            }
        }
    }
}
