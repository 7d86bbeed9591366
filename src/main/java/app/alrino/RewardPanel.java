/*
 * Singleton panel that shows a scrollable list of reward rows, with a summary of bonus items,
 * gold, money and experience beneath it, over the screen it was opened from. open stores the data,
 * sizes the panel to the screen, caps the list height, opens the bubble, shows itself and
 * configures the shared scroller. paint draws the back screen, then the visible rows, then resets
 * the translation and draws the summary in the space under the list. The built-in close button,
 * like any command that calls dispose, returns to the back screen.
 */
package app.alrino;

import app.alrino.main.Game;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RewardPanel extends Screen {
    private static RewardPanel instance;
    private MenuItem closeButton = new MenuItem("Đóng", new RewardCloseListener(this));
    private Screen backScreen;
    private Vector rows;
    private int gold;
    private int money;
    private int experience;
    private Vector bonuses;
    private int listHeight;

    static {
        Static.regClass(18);
        cinitclone();
    }

    public static RewardPanel getInstance() {
        if (instance == null) {
            instance = new RewardPanel();
        }
        return instance;
    }

    public final void open(String title, Vector rewardRows, Vector bonusItems, int gold, int money, int experience, MenuItem leftCmd, MenuItem rightCmd) {
        selectedRow = 0;
        leftCommand = leftCmd;
        centerCommand = closeButton;
        rightCommand = rightCmd;
        // A panel opened again over itself keeps the screen it came from.
        if (Game.currentScreen != this) {
            backScreen = Game.currentScreen;
        }
        // The previous vector is emptied before it is replaced, so passing the same Vector object
        // again would hand over an empty list.
        if (rows != null) {
            rows.removeAllElements();
            rows = null;
        }
        rows = rewardRows;
        this.gold = gold;
        this.money = money;
        this.experience = experience;
        if (bonuses != null) {
            bonuses.removeAllElements();
            bonuses = null;
        }
        bonuses = bonusItems;
        // Screens narrower than 160 use the whole display. Otherwise the panel keeps a 20px margin
        // on each side, e.g. 240x320 gives 200x280 at left 20, top 20.
        if (Game.screenWidth < 160) {
            left = 0;
            top = 0;
            width = Game.screenWidth;
            height = Game.screenHeight;
        } else {
            width = Game.screenWidth - 40;
            height = Game.screenHeight - 40;
            left = (Game.screenWidth - width) >> 1;
            top = (Game.screenHeight - height) >> 1;
        }
        // The list gets 36px per row, capped at height minus 120 on screens taller than 168 and
        // height minus 110 otherwise. For example, 10 rows need 360; with height 280 this is
        // capped to 160.
        listHeight = rows.size() * 36;
        if (listHeight > height - 120) {
            listHeight = Game.screenHeight > 168 ? height - 120 : height - 110;
        }
        BubblePainter.getInstance().open(title, width, height, 1);
        super.show();
        // Both branches configure the same scroller, but on short screens the viewport is one 36px
        // row shorter than listHeight.
        if (Game.screenHeight > 168) {
            Game.scroller.setup(
                    20,
                    Screen.lineHeight + 25,
                    width,
                    36,
                    width,
                    rows.size() * 36,
                    width,
                    listHeight,
                    rows.size());
            return;
        }
        Game.scroller.setup(
                20,
                Screen.lineHeight + 25,
                width,
                36,
                width,
                rows.size() * 36,
                width,
                listHeight - 36,
                rows.size());
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        backScreen.paint(g);
        BubblePainter.getInstance().paint(g);
        Cloud window = Game.visibleRange(
                Layout.scrollY,
                40,
                rows.size(),
                1,
                height);
        // Offset of the first visible row at 36px per row.
        int rowY = window.start * 36;
        // Confines the rows to the list area, which starts 25px below the panel top.
        g.setClip(left, top + 25, width, listHeight);
        // Scrolls the list by scrollY. Rows start lineHeight + 25 down on taller screens and
        // lineHeight down on short ones.
        if (Game.screenHeight > 168) {
            g.translate(0, -Layout.scrollY + Screen.lineHeight + 25);
        } else {
            g.translate(0, -Layout.scrollY + Screen.lineHeight);
        }
        for (int i = window.start; i < window.end; ++i) {
            if (i == selectedRow) {
                BubblePainter.fillBlock(
                        g,
                        25,
                        rowY,
                        Game.screenWidth - 50,
                        36);
            }
            RewardRow row = (RewardRow) rows.elementAt(i);
            // On narrow screens rows span the full width from x 0 instead of leaving 25px margins.
            if (Game.screenWidth < 160) {
                row.paint(
                        g,
                        0,
                        rowY,
                        Game.screenWidth,
                        36);
            } else {
                row.paint(
                        g,
                        25,
                        rowY,
                        Game.screenWidth - 50,
                        36);
            }
            rowY += 36;
        }
        // reward summary below the list
        int bonusY = top + 25 + listHeight;
        // Undoes every translation made so far, so the summary is laid out in absolute screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(left, bonusY, width, height - listHeight);
        int cx;
        int cy;
        int lineHeight;
        String summary;
        if (Game.screenHeight > 168) {
            cx = left + 10;
            cy = bonusY + 10;
            lineHeight = 15;
            g.setColor(10092458);
            g.drawLine(cx, cy - 5, cx + width - 20, cy - 5);
            TextUtil.drawText(g, "Phần thưởng", cx, cy, 16711680, 0, 4);
            // Bonuses run left to right as an icon then a name. Each advances x by 35 plus the
            // width of the space-prefixed name, so a 40px name puts the next bonus 75px further
            // right.
            if (bonuses.size() > 0) {
                cy += 30;
                cx += 10;
                int bonusCount = bonuses.size();
                for (int i = 0; i < bonusCount; ++i) {
                    BonusItem bonus = (BonusItem) bonuses.elementAt(i);
                    // On taller screens the icon is drawn 15px up and left of the text point; the
                    // compact branch draws it at that point.
                    bonus.paint(g, cx - 15, cy - 15, false);
                    cx += 15;
                    summary = " " + bonus.name;
                    TextUtil.drawText(g, summary, cx, cy, 16711680, 0, 4);
                    cx += 20 + TextUtil.font.stringWidth(summary);
                }
            }
            cx = left + 10;
            cy += 20;
            TextUtil.drawText(g, "Gold " + gold + " Dina" + " " + money, cx, cy, 16776960, 0, 4);
            cy += lineHeight;
            TextUtil.drawText(g, "Kinh nghiệm " + experience, cx, cy, 16776960, 0, 4);
        } else {
            cx = left + 10;
            cy = bonusY + 5;
            lineHeight = 12;
            g.setColor(10092458);
            g.drawLine(cx, cy - 5, cx + width - 20, cy - 5);
            TextUtil.drawText(g, "Phần thưởng", cx, cy, 16711680, 0, 4);
            if (bonuses.size() > 0) {
                cy += 7;
                int bonusCount = bonuses.size();
                for (int i = 0; i < bonusCount; ++i) {
                    BonusItem bonus = (BonusItem) bonuses.elementAt(i);
                    bonus.paint(g, cx, cy, false);
                    cx += 15;
                    summary = " " + bonus.name;
                    TextUtil.drawText(g, summary, cx, cy, 16711680, 0, 4);
                    cx += 20 + TextUtil.font.stringWidth(summary);
                }
            }
            cx = left + 10;
            cy += lineHeight;
            TextUtil.drawText(g, "Gold " + gold + " Dina" + " " + money, cx, cy, 16776960, 0, 4);
            cy += lineHeight;
            TextUtil.drawText(g, "Kinh nghiệm " + experience, cx, cy, 16776960, 0, 4);
        }
        super.paint(g);
    }

    public final void handleInput() {
        super.handleInput();
    }

    public final void update() {
        backScreen.update();
    }

    /**
     * Rows and bonuses are kept here; the next open empties them before installing new ones.
     */
    public final void dispose() {
        leftCommand = null;
        centerCommand = null;
        rightCommand = null;
        Game.scroller.reset();
        backScreen.show();
    }

    public static void cinitclone() {}

    /**
     * Drops the singleton, so the next getInstance builds a fresh panel with its own close button.
     */
    public static void clears() {
        instance = null;
    }
}
