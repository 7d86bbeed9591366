/*
 * Draws the chat chrome from a shared sprite of 8-pixel corner tiles plus filled rectangles:
 * framed boxes, a scrolling strip of overlapping tabs, a numbered option column, the soft-key bar,
 * buttons and avatar squares. The singleton holds layout state. showOptions sets the size,
 * position and tab width; setSelection and setOptionCount update them as tabs change; paint and
 * paintPanel draw from them, so showOptions must run first. The static helpers draw only from
 * their arguments and from the static tiles and palette, which cinitclone loads and clears drops.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class PopupRenderer {

    /**
     * Tile frames come in groups of four per style, ordered top-left, top-right, bottom-left,
     * bottom-right. A frame is picked as corner plus style times four.
     */
    private static AnimSprite tiles;
    private static PopupRenderer instance;
    private static int[] palette;
    private int height;
    private int x;
    private int y;
    private int optionCount;
    public int selected;
    private int width;
    /**
     * Width of every tab: the title width plus 10, with a minimum of 40. After showOptions it can
     * only grow.
     */
    private int textWidth;
    /**
     * Index of the first tab shown in the strip.
     */
    private int scrollOffset = 0;
    /**
     * Number of tabs that fit when each one is offset 10 pixels from the previous one.
     */
    private int visibleCount;
    private String text;

    static {
        Static.regClass(27);
        cinitclone();
    }

    public static void cinitclone() {
        tiles = new AnimSprite(Assets.instance.frameTiles, 8, 8);
        palette = new int[]{5553152, 2504448, 10871552, 4679168,
                                                 2451533, 2451533};
    }

    public static PopupRenderer getInstance() {
        if (instance == null) {
            instance = new PopupRenderer();
        }
        return instance;
    }

    /**
     * Draws the edge image at x - height - 5 and again, turned by Sprite transform 3, at x + width
     * + height. Anchor 20 is the MIDP top-left anchor.
     */
    public static void drawEdgeTabs(Graphics graphics, int x, int y, int width, int height) {
        Image image = Assets.instance.edgeImage;
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x - height - 5, y, 20);
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 3, x + width + height, y, 20);
    }

    public static void fillSolid(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(5553152);
        graphics.fillRect(x, y, width, height);
    }

    /**
     * Resets the layout for a new set of tabs: the box is centered on the screen, and selection
     * and scroll start at 0. For example, a width of 200 and a title 50 pixels wide give textWidth
     * 60 and visibleCount (200 - 60) / 10 = 14.
     */
    public final void showOptions(String text, int width, int height, int optionCount) {
        this.text = text;
        this.width = width;
        this.height = height;
        this.optionCount = optionCount;
        this.textWidth = TextRenderer.font.stringWidth(text) + 10;
        if (this.textWidth < 40) {
            this.textWidth = 40;
        }
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.selected = 0;
        this.visibleCount = (this.width - this.textWidth) / 10;
        this.scrollOffset = 0;
    }

    public final void setSelection(String text, int selected) {
        this.text = text;
        int i;
        // A wider title widens every tab and lowers visibleCount; a narrower title changes
        // neither.
        if ((i = TextRenderer.font.stringWidth(this.text) + 10)
                > this.textWidth) {
            this.textWidth = i;
            this.visibleCount = (this.width - this.textWidth) / 10;
        }
        this.selected = selected;
        // Once selected reaches visibleCount, the selected tab is placed in the last visible slot:
        // with 5 visible, selecting 7 gives offset 3, which shows tabs 3 to 7. The guard skips
        // this step when no tab fits.
        if (this.selected >= this.visibleCount && this.visibleCount > 0) {
            this.scrollOffset = this.selected - (this.visibleCount - 1);
        }
        // Selecting a tab to the left of the window scrolls back so that the selected tab comes
        // first.
        if (this.selected < this.scrollOffset) {
            this.scrollOffset = this.selected;
        }
    }

    public final void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    /**
     * Draws a dialog: a centered title box at least 100 wide, a column of numbered option boxes to
     * the left of the frame when there is more than one option, and the frame below the title.
     */
    public final void paint(Graphics graphics) {
        Graphics g = graphics;
        PopupRenderer popup = this;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int boxWidth;
        if ((boxWidth = TextRenderer.font.stringWidth(
                popup.text) + 20) < 100) {
            boxWidth = 100;
        }
        drawBox(g, popup.x + popup.width / 2 - boxWidth / 2, popup.y, boxWidth, 17, 10871552, 4679168, 1, 0);
        TextRenderer.drawText(g, popup.text, popup.x + popup.width / 2, popup.y + 2, 3801118, 1);
        if (popup.optionCount > 1) {
            // Rows are 20 tall with a 1-pixel gap and are centered on the box. With 3 options,
            // height 200 and y 20, startY is 20 + 100 - 30 = 90, so the rows land at 91, 112 and
            // 133.
            int totalHeight = 20 * popup.optionCount;
            int startY = popup.y + popup.height / 2
                    - totalHeight / 2;
            for (int row = 0; row < popup.optionCount; row++) {
                int rowY = startY + row * 20 + row + 1;
                // The selected row uses style 2 tiles and the others use style 1; each label is
                // the row index.
                if (row == popup.selected) {
                    drawBox(g, popup.x - 30, rowY, 50, 20, 15203124, 5512199, 2, 2);
                }
                else {
                    drawBox(g, popup.x - 30, rowY, 50, 20, 16485684, 5512199, 1, 2);
                }
                TextRenderer.drawOutlined(g, new StringBuffer().append(row).toString(), popup.x - 15, rowY + 2, 16776960, 0, 1);
            }
        }
        drawFrame(g, popup.x, popup.y + 15, popup.width, popup.height - 12);
    }

    /**
     * Draws a double border: an outer style 0 box and a style 1 box inset by 3 pixels on every
     * side.
     */
    public static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        drawTiledBox(graphics, x, y, width, height, 5553152, 2504448, 0);
        drawTiledBox(graphics, x + 3, y + 3, width - 6, height - 6, palette[2], 4679168, 1);
    }

    /**
     * Tabs are textWidth wide but only 10 pixels apart, so they overlap, and the order of drawing
     * decides which edges show.
     */
    public final void paintPanel(Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawTiledBox(graphics, x, y, width, height, palette[0], palette[1], 0);
        int gap;
        int column;
        gap = 0;
        // tabs left of the selected one
        for (int slot = scrollOffset; slot < selected; slot++) {
            // Left-hand tabs are drawn in increasing order, so each one covers the right part of
            // the tab before it. Since gap is 0, the columns step by 10.
            column = slot - scrollOffset;
            tiles.drawFrame(4, x + 3 + column * (gap + 8 + 2), y + 3, 0, graphics);
            graphics.setColor(palette[2]);
            graphics.fillRect(x + 11 + column * 10, y + 3,
                              textWidth - 16, 8);
            graphics.fillRect(x + 3 + column * 10, y + 11,
                              textWidth - 1, 10);
            graphics.setColor(palette[3]);
            graphics.fillRect(x + 11 + column * 10, y + 3,
                              textWidth - 16, 1);
            graphics.fillRect(x + 3 + column * 10, y + 11, 1,
                              10);
            graphics.fillRect(x + 2 + textWidth + column * 10,
                              y + 11, 1, 10);
        }
        int end;
        // end is one past the last tab shown: all tabs when fewer than visibleCount exist,
        // otherwise the window. For example, 20 tabs with 14 visible and offset 3 give end 17.
        if ((end = optionCount) >= visibleCount) {
            end = visibleCount + scrollOffset;
        }
        // the selected tab and those right of it, drawn back to front
        for (int idx = end - 1; idx >= selected; idx--) {
            column = idx - scrollOffset;
            // Only the selected tab gets a left corner tile. Each tab to its right is drawn before
            // its left neighbour, which then covers its left edge.
            if (idx == selected) {
                tiles.drawFrame(4, x + 3 + column * 10, y + 3, 0, graphics);
            }
            tiles.drawFrame(5, x + 3 + textWidth - 8 + column * 10, y + 3, 0, graphics);
            graphics.setColor(palette[2]);
            graphics.fillRect(x + 11 + column * 10, y + 3,
                              textWidth - 16, 8);
            graphics.fillRect(x + 3 + column * 10, y + 11,
                              textWidth - 1, 7);
            graphics.setColor(palette[3]);
            graphics.fillRect(x + 11 + column * 10, y + 3,
                              textWidth - 16, 1);
            graphics.fillRect(x + 3 + column * 10, y + 11, 1,
                              7);
            graphics.fillRect(x + 2 + textWidth + column * 10,
                              y + 11, 1, 7);
        }
        // The content box is drawn over the bottoms of the tabs, starting at y + 18.
        drawTiledBox(graphics, x + 3, y + 18, width - 6,
                     height - 3 - 18, palette[2], palette[3], 1);
        graphics.setColor(palette[2]);
        // This fill spans y + 14 to y + 24, covering the content box's top border under the
        // selected tab so the tab joins the content area.
        graphics.fillRect(x + 4 + (selected - scrollOffset) * 10,
                          y + 14, textWidth - 2, 10);
        // Only the selected tab shows its title, centered on its column.
        TextRenderer.drawOutlined(graphics, text, x + 3 + textWidth / 2 + (selected - scrollOffset) * 10
                       - 0, y + 3
                       + 10 - 7, 16776960, 0, 1);
    }

    /**
     * Draws the four corner tiles of the given style (style 1 uses frames 4 to 7), fills the
     * strips and the middle, then draws 1-pixel borders between the corners. Width and height are
     * expected to be at least 16 so the strips between corners are not negative.
     */
    public static void drawTiledBox(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor, int style) {
        tiles.drawFrame(0 + (style << 2), x, y, 0, graphics);
        tiles.drawFrame(1 + (style << 2), x + width - 8, y, 0, graphics);
        tiles.drawFrame(2 + (style << 2), x, y + height - 8, 0, graphics);
        tiles.drawFrame(3 + (style << 2), x + width - 8,
                y + height - 8, 0, graphics);
        graphics.setColor(fillColor);
        graphics.fillRect(x + 8, y, width - 16, 8);
        graphics.fillRect(x + 8, y + height - 8, width - 16, 7);
        graphics.fillRect(x, y + 8, width, height - 16);
        graphics.setColor(borderColor);
        graphics.fillRect(x + 8, y, width - 16, 1);
        graphics.fillRect(x + 8, y + height - 1, width - 16, 1);
        graphics.fillRect(x, y + 8, 1, height - 16);
        graphics.fillRect(x + width - 1, y + 8, 1, height - 16);
    }

    /**
     * Works like drawTiledBox but rounds only some corners. Type 0 rounds the top two, type 1 the
     * bottom two, and type 2 the left two, with no right border. Any other type draws nothing.
     */
    public static void drawBox(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor, int style, int cornerType) {
        switch (cornerType) {
            case 0:
                tiles.drawFrame(0 + (style << 2), x, y, 0, graphics);
                tiles.drawFrame(1 + (style << 2), x + width - 8, y, 0, graphics);
                graphics.setColor(fillColor);
                graphics.fillRect(x + 8, y, width - 16, 8);
                graphics.fillRect(x, y + height - 8, width, 7);
                graphics.fillRect(x, y + 8, width, height - 16);
                graphics.setColor(borderColor);
                graphics.fillRect(x + 8, y, width - 16, 1);
                graphics.fillRect(x, y + height - 1, width, 1);
                graphics.fillRect(x, y + 8, 1, height - 8);
                graphics.fillRect(x + width - 1, y + 8, 1, height - 8);
                return;
            case 1:
                tiles.drawFrame(2 + (style << 2), x, y + height - 8, 0, graphics);
                tiles.drawFrame(3 + (style << 2), x + width - 8, y + height - 8, 0, graphics);
                graphics.setColor(fillColor);
                // Type 1 fills and borders start 8 pixels above y, so the box reaches into the
                // area above it.
                graphics.fillRect(x + 1, y - 8, width - 1, height);
                graphics.fillRect(x + 8, y + height - 8, width - 16, 8);
                graphics.setColor(borderColor);
                graphics.fillRect(x + 8, y + height - 1, width - 16, 1);
                graphics.fillRect(x, y - 8, 1, height);
                graphics.fillRect(x + width - 1, y - 8, 1, height);
                return;
            case 2:
                tiles.drawFrame(0 + (style << 2), x, y, 0, graphics);
                tiles.drawFrame(2 + (style << 2), x, y + height - 8, 0, graphics);
                graphics.setColor(fillColor);
                graphics.fillRect(x + 8, y, width - 8, 8);
                graphics.fillRect(x + 8, y + height - 8, width - 8, 8);
                graphics.fillRect(x, y + 8, width, height - 16);
                graphics.setColor(borderColor);
                graphics.fillRect(x + 8, y, width - 8, 1);
                graphics.fillRect(x + 8, y + height - 1, width - 8, 1);
                graphics.fillRect(x, y + 8, 1, height - 16);
            default:
                break;
        }
    }

    /**
     * Paints a bar softKeyHeight tall with two lines along its top, then each non-null label: left
     * inset by 5, centered, and right inset by 5. Text y is the bar top plus half the font height
     * minus 2; for example, a 16-pixel font gives top + 6.
     */
    public static void drawSoftKeys(Graphics graphics, Command leftCmd, Command centerCmd, Command rightCmd) {
        graphics.setColor(5553152);
        int top = GameCanvas.screenHeight - GameCanvas.softKeyHeight;
        graphics.fillRect(0, top, GameCanvas.screenWidth,
                          GameCanvas.softKeyHeight);
        graphics.setColor(10871552);
        graphics.drawLine(0, top + 1, GameCanvas.screenWidth, top + 1);
        graphics.setColor(6626052);
        graphics.drawLine(0, top, GameCanvas.screenWidth, top);
        int textY = top + ((TextRenderer.font.getHeight() >> 1) - 2);
        if (leftCmd != null) {
            TextRenderer.drawOutlined(graphics, leftCmd.label, 5, textY, 16777215, 7603204, 4);
        }
        if (centerCmd != null) {
            TextRenderer.drawOutlined(graphics, centerCmd.label, GameCanvas.centerX, textY, 16777215, 7603204, 1);
        }
        if (rightCmd != null) {
            TextRenderer.drawOutlined(graphics, rightCmd.label, GameCanvas.screenWidth
                                         - 5, textY, 16777215, 7603204, 8);
        }
    }

    /**
     * Anchor 3 is the MIDP HCENTER and VCENTER anchor, so the logo is centered on x, y.
     */
    public static void drawLogo(Graphics graphics, int x, int y) {
        graphics.drawImage(Assets.instance.logo, x, y, 3);
    }

    /**
     * Fills and outlines the button in selected or normal colours, then clips to its inside and
     * draws the label at horizontal position margin, half way down. The clip stays in force after
     * the method returns.
     */
    public static void drawButton(Graphics graphics, boolean selected, int x, int y, int width, int height, int margin, String label) {
        if (selected) {
            graphics.setColor(2451533);
            graphics.fillRect(x + 1, y + 1, width - 1,
                              height - 1);
            graphics.setColor(15855877);
            graphics.drawRect(x + 1, y + 1, width - 2,
                              height - 2);
        } else {
            graphics.setColor(5553152);
            graphics.fillRect(x + 1, y + 1, width - 1,
                              height - 1);
            graphics.setColor(4679168);
            graphics.drawRect(x + 1, y + 1, width - 2,
                              height - 2);
        }
        graphics.setClip(x + 3, y + 1, width - 4, height - 4);
        TextRenderer.drawText(graphics, label, margin, y + (height >> 1), 16777215, 6);
    }

    /**
     * Fills and outlines the box and draws the title 10 pixels in and 3 pixels down. The clip set
     * here also stays in force after the method returns.
     */
    public static void drawTitledBox(Graphics graphics, int x, int y, int width, int height, String title) {
        graphics.setClip(x, y, width, height);
        graphics.setColor(6863225);
        graphics.fillRect(x, y, width - 1, height - 1);
        graphics.setColor(3169657);
        graphics.drawRect(x, y, width - 1, height - 1);
        TextRenderer.drawText(graphics, title, x + 10, y + 3, 16777215, 4);
    }

    /**
     * Draws a 48-pixel square with the corner image at each of its four corners; drawRegion
     * transforms orient the copies at three of them.
     */
    public static void drawAvatar(Graphics graphics, int x, int y) {
        graphics.setColor(519421);
        graphics.fillRect(x, y, 48, 48);
        int width = Assets.instance.avatarCorner.getWidth();
        int height = Assets.instance.avatarCorner.getHeight();
        graphics.drawImage(Assets.instance.avatarCorner, x, y, 20);
        graphics.drawRegion(Assets.instance.avatarCorner, 0, 0, width, height, 2, x + 48
                            - width, y, 20);
        graphics.drawRegion(Assets.instance.avatarCorner, 0, 0, width, height, 1, x, y + 48
                            - height, 20);
        graphics.drawRegion(Assets.instance.avatarCorner, 0, 0, width, height, 7, x + 48
                            - width, y + 48 - height, 20);
    }

    /**
     * Draws the same square in another colour, with icon 7 placed 16 pixels up and left of the
     * centre.
     */
    public static void drawIconAvatar(Graphics graphics, int x, int y) {
        graphics.setColor(562892);
        graphics.fillRect(x, y, 48, 48);
        int width = Assets.instance.iconCorner.getWidth();
        int height = Assets.instance.iconCorner.getHeight();
        graphics.drawImage(Assets.instance.iconCorner, x, y, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 2, x + 48
                            - width, y, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 1, x, y + 48
                            - height, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 7, x + 48
                            - width, y + 48 - height, 20);
        Assets.instance.drawIcon(graphics, 7, x + 24 - 16, y + 24 - 16, 0);
    }

    /**
     * Draws the same square and corners as drawIconAvatar, without the icon.
     */
    public static void drawPlainAvatar(Graphics graphics, int x, int y) {
        graphics.setColor(562892);
        graphics.fillRect(x, y, 48, 48);
        int width = Assets.instance.iconCorner.getWidth();
        int height = Assets.instance.iconCorner.getHeight();
        graphics.drawImage(Assets.instance.iconCorner, x, y, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 2, x + 48
                            - width, y, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 1, x, y + 48
                            - height, 20);
        graphics.drawRegion(Assets.instance.iconCorner, 0, 0, width, height, 7, x + 48
                            - width, y + 48 - height, 20);
    }

    /**
     * After this call, getInstance builds a new instance, but the tiles and palette stay null
     * until cinitclone runs again.
     */
    public static void clears() {
        PopupRenderer.tiles = null;
        PopupRenderer.instance = null;
        PopupRenderer.palette = null;
    }
}
