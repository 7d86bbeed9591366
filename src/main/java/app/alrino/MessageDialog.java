/*
 * Wraps the text and resets the field each time show is called, and rebuilds the left and centre
 * items then. show must run before paintSoftKeys, because lines stays null until then. Painting
 * draws a panel, the centred text lines, the field and then the soft keys through BaseScreen.
 * onKey passes keys to the field, and handleInput updates the field before BaseScreen fires the
 * items.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

/**
 * Prompt with wrapped text and an 80-pixel input field. Left closes, the centre (fire) key runs
 * the OK action, and the right key is the field's own command.
 */
public final class MessageDialog extends BaseScreen {

    private String[] lines;
    public InputField popup;
    private Action okAction;
    private Action closeAction;

    public MessageDialog() {
        this.popup = new InputField();
        this.popup.focused = true;
        // The right item is the field's own command object, so its label and action come from
        // InputField.
        this.rightCommand = this.popup.command;
    }

    public final void show(String text, Action ok, int inputType) {
        this.popup.setText("");
        this.popup.setInputMode(inputType);
        this.lines = TextUtil.font.wrap(text, Game.screenWidth - 40);
        this.okAction = ok;
        this.closeAction = new CloseDialogAction(this);
        this.leftCommand = new MenuItem("Đóng", this.closeAction);
        this.centerCommand = new MenuItem("OK", this.okAction);
        // The field is centred horizontally and sits 48 pixels above the screen bottom.
        this.popup.x = Game.centerX - 40;
        this.popup.y = Game.screenHeight - 48;
        this.popup.width = 80;
        this.popup.height = Screen.lineHeight + 2;
    }

    public final void paintSoftKeys(Graphics g) {
        BubblePainter.drawPanel(g, Game.centerX - 55, Game.screenHeight - 87, 120, 69);
        int contentH = 15;
        // Shifts the block up by half the line count times the font height, so that it centres on
        // its base line. Example with 4 lines and font height 12: the first line sits 85 + 24
        // pixels above the bottom, and each is then drawn 15 pixels lower.
        int textY = Game.screenHeight - 35 - 50 - (this.lines.length >> 1) * TextUtil.font.getHeight();
        int i = 0;
        while (i < this.lines.length) {
            TextUtil.drawText(g, this.lines[i], Game.centerX, textY + contentH, 0xffff00, 3);
            textY += TextUtil.font.getHeight();
            ++i;
        }
        // Sets y again on every paint, to the same value show gives it.
        this.popup.y = Game.screenHeight - 48;
        this.popup.paint(g);
        super.paintSoftKeys(g);
    }

    @Override
    public final void onKey(int keyCode) {
        this.popup.keyPressed(keyCode);
        super.onKey(keyCode);
    }

    @Override
    public final void handleInput() {
        this.popup.update();
        super.handleInput();
    }
}
