package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.alrino.main.Game;

/**
 * The modal box of Game: a message (OK closes), a confirmation (Có runs the action, Không
 * closes), a notice (OK closes, then runs the action), a wait box (no keys; closed by
 * Game.hideLoading) or a titled menu of MenuItem whose entries close the box themselves. A box
 * shown while a menu box is open stacks over it, so closing it returns to the menu; any other box
 * is replaced.
 */
public final class DialogBox extends BaseScreen {

    public static final int MESSAGE = 0;
    public static final int CONFIRM = 1;
    public static final int NOTICE = 2;
    public static final int WAIT = 3;
    public static final int MENU = 4;

    public boolean open;
    public int kind;
    /** The menu box this one was stacked over, or null. */
    public DialogBox below;
    /** Run by Có of a confirmation and after OK of a notice. */
    Action action;
    private String[] lines;
    private Vector items;
    private int selected;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;

    /**
     * Opens the box as `kind` with the wrapped text. okLabel names the OK key of a message or
     * notice; items are the entries of a menu.
     */
    public final void set(int kind, String text, Action action, String okLabel, Vector items) {
        this.kind = kind;
        this.action = action;
        this.items = items;
        this.selected = 0;
        this.lines = TextUtil.font.wrap(text, Game.dialogWidth - 16);
        this.leftCommand = null;
        this.centerCommand = null;
        this.rightCommand = null;
        switch (kind) {
            case MESSAGE:
                this.centerCommand = new MenuItem(okLabel, new DialogBoxAction(this, DialogBoxAction.CLOSE));
                break;
            case NOTICE:
                this.centerCommand = new MenuItem(okLabel, new DialogBoxAction(this, DialogBoxAction.CLOSE_AND_RUN));
                break;
            case CONFIRM:
                this.centerCommand = new MenuItem("Có", action);
                this.rightCommand = new MenuItem("Không", new DialogBoxAction(this, DialogBoxAction.CLOSE));
                break;
            case MENU:
                this.centerCommand = new MenuItem("Chọn", new DialogBoxAction(this, DialogBoxAction.CHOOSE));
                break;
        }
        int textH = this.lines.length * TextUtil.font.getHeight();
        int rows = items == null ? 0 : items.size();
        this.boxWidth = Game.dialogWidth;
        this.boxHeight = textH + rows * rowHeight() + 20;
        int room = Game.screenHeight - Game.softKeyHeight;
        if (this.boxHeight > room - 4) {
            this.boxHeight = room - 4;
        }
        this.boxX = (Game.screenWidth - this.boxWidth) / 2;
        this.boxY = (room - this.boxHeight) / 2;
        this.open = true;
    }

    /** Closes this box; a box stacked over a menu box gives the place back to it. */
    public final void close() {
        this.open = false;
        if (this.below != null) {
            if (Game.dialog == this) {
                Game.dialog = this.below;
            }
            this.below = null;
        }
    }

    /** Runs the selected entry of a menu box. */
    final void choose() {
        if (this.items != null && this.selected < this.items.size()) {
            MenuItem item = (MenuItem) this.items.elementAt(this.selected);
            if (item.action != null) {
                item.action.run();
            }
        }
    }

    private int rowHeight() {
        return Screen.lineHeight + 6;
    }

    private int rowTop(int i) {
        return this.boxY + 10 + this.lines.length * TextUtil.font.getHeight() + i * rowHeight();
    }

    /**
     * Menu boxes move the selection with up/down and choose a tapped entry; the soft keys work as
     * on any screen. The box is modal: key presses it does not use are dropped.
     */
    public final void handleInput() {
        if (this.kind == MENU && this.items != null && this.items.size() > 0) {
            int count = this.items.size();
            if (Game.keys[2]) {
                Game.keys[2] = false;
                this.selected = this.selected > 0 ? this.selected - 1 : count - 1;
            } else if (Game.keys[8]) {
                Game.keys[8] = false;
                this.selected = this.selected < count - 1 ? this.selected + 1 : 0;
            }
            if (Game.pointerPressed) {
                for (int i = 0; i < count; ++i) {
                    if (Game.isPointerIn(this.boxX + 8, rowTop(i), this.boxWidth - 16, rowHeight())) {
                        Game.pointerPressed = false;
                        this.selected = i;
                        choose();
                        Game.resetKeys();
                        return;
                    }
                }
            }
        }
        super.handleInput();
        Game.resetKeys();
    }

    /** Draws the box (and a menu box under it first) with its own soft-key bar. */
    public final void paint(Graphics g) {
        if (this.below != null && this.below.open) {
            this.below.paint(g);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        BubblePainter.drawPanel(g, this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        g.setClip(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        int textY = this.boxY + 10;
        for (int i = 0; i < this.lines.length; ++i) {
            TextUtil.drawText(g, this.lines[i], Game.centerX, textY, 0x3a001d, 17);
            textY += TextUtil.font.getHeight();
        }
        if (this.kind == MENU && this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                MenuItem item = (MenuItem) this.items.elementAt(i);
                BubblePainter.drawButton(g, i == this.selected, this.boxX + 8, rowTop(i), this.boxWidth - 16, rowHeight(),
                        this.boxX + 16, item.label);
                g.setClip(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
                item.paint(g, this.boxX + 8, rowTop(i));
            }
        }
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        BubblePainter.drawSoftKeys(g, this.leftCommand, this.centerCommand, this.rightCommand);
    }
}
