/*
 * Draws the framed, tabbed panel used by the chat window, plus static widgets: a soft-key bar,
 * buttons, headers, arrows and 48-pixel avatar squares. Box shapes are built from 8-pixel corner
 * frames of a shared sprite with filled rectangles between them. startFrame picks a group of four
 * frames, so group n uses frames 4n to 4n+3. The single instance holds the panel layout: open sets
 * size, position and tab width, updateText and setCount keep the selection and scroll window
 * current, and paint and paintList read them. The static sprite and palette are built when the
 * class loads and set to null by clears.
 */
package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BubblePainter 
{
    /**
     * Shared instance, created on the first getInstance call and dropped by clears.
     */
    private static BubblePainter instance;

    /**
     * Number of tabs drawn by paint and paintList.
     */
    private int count;

    /**
     * Index of the highlighted tab; ChatPanel writes it directly as well as through updateText.
     */
    public int selected;

    private int width;

    private int height;

    /**
     * Width of each tab in paintList; at least 40 after open and only grown by updateText.
     */
    private int boxWidth;

    /**
     * Top-left corner of the panel, which open centers on the screen.
     */
    private int x;

    private int y;

    private String text;
    /**
     * Index of the first tab drawn in the strip; tab positions are measured from it.
     */
    private int scrollStart;

    /**
     * How many tabs fit across the panel when each tab starts 10 pixels after the previous one.
     */
    private int visibleCount;

    private static Sprite sprite;

    /**
     * Colors read by paintList and drawPanel: entries 0 and 1 are the outer fill and border, 2 and
     * 3 the inner fill and border.
     */
    private static int[] palette;

    /**
     * Creates the instance lazily; after clears, the next call builds a fresh one with default
     * layout.
     */
    public static BubblePainter getInstance()
    {
        if (instance == null)
        {
            instance = new BubblePainter();
        }
        return instance;
    }

    public BubblePainter()
    {
        scrollStart = 0;
    }

    /**
     * Draws the edge image on both sides of a span: unchanged at dstX - gap - 5, and rotated 180
     * degrees at dstX + width + gap, both anchored top-left. Example: dstX 50, width 100 and gap 2
     * put them at 43 and 152.
     */
    public static void drawEdges(Graphics g, int dstX, int dstY, int width, int gap)
    {
        Image img = GameAssets.instance.edgeImage;
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, dstX - gap - 5, dstY, 20);
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 3, dstX + width + gap, dstY, 20);
    }

    /**
     * Uses the same color as the soft-key bar background and drawPanel's outer fill.
     */
    public static void fillBlock(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(5553152);
        g.fillRect(x, y, width, height);
    }

    /**
     * Sets up the panel layout for a new label and tab count, and resets the selection and scroll
     * to the first tab.
     */
    public final void open(String text, int width, int height, int count)
    {
        this.text = text;
        this.width = width;
        this.height = height;
        this.count = count;
        // Tab width is the label width plus 10 pixels of padding, with a floor of 40.
        this.boxWidth = TextUtil.font.stringWidth(this.text) + 10;
        if (this.boxWidth < 40)
        {
            this.boxWidth = 40;
        }
        x = Game.centerX - this.width / 2;
        y = Game.centerY - this.height / 2;
        selected = 0;
        // Tabs step 10 pixels apart, so this counts the steps left after one full tab. Example:
        // width 200 and a label 50 wide give boxWidth 60 and 14 visible tabs; a label about as
        // wide as the panel gives zero.
        visibleCount = (this.width - this.boxWidth) / 10;
        scrollStart = 0;
    }

    public final void updateText(String text, int selected)
    {
        this.text = text;
        int newWidth;
        // The tab width only grows here; a shorter label keeps the earlier width and visibleCount.
        if ((newWidth = TextUtil.font.stringWidth(this.text) + 10) > boxWidth)
        {
            boxWidth = newWidth;
            visibleCount = (width - boxWidth) / 10;
        }
        this.selected = selected;
        // keep the selected tab inside the visible range
        if (this.selected >= visibleCount && visibleCount > 0)
        {
            // Scrolls so the selected tab is the last visible one. Example: visibleCount 5 and
            // selected 7 give scrollStart 3, showing tabs 3 to 7.
            this.scrollStart = this.selected - (visibleCount - 1);
        }
        // Moving left past the window makes the selected tab the first visible one.
        if (this.selected < this.scrollStart)
        {
            this.scrollStart = this.selected;
        }
    }

    /**
     * Leaves selected and scrollStart alone, so callers keep those in range themselves.
     */
    public final void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Draws the title layout: a centered header tab above the panel, a numbered column of tabs
     * down its left side when there is more than one tab, then the panel body.
     */
    public final void paint(Graphics g)
    {
        // Clears any translation and clip left by earlier drawing, so coordinates are screen
        // pixels.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        int w;
        // Header width is the label width plus 20, with a floor of 100; the header is centered
        // over the panel and has top corners only.
        if ((w = TextUtil.font.stringWidth(this.text) + 20) < 100)
        {
            w = 100;
        }
        drawFrame(g, this.x + this.width / 2 - w / 2, this.y, w, 17, 10871552, 4679168, 1, 0);
        TextUtil.drawText(g, text, this.x + this.width / 2, this.y + 2, 3801118, Graphics.HCENTER);

        if (count > 1)
        {
            // The column is centered on the panel's middle using 20 pixels per tab, but boxes step
            // 21 pixels. Example: count 3 puts boxes at top+1, top+22 and top+43.
            int totalHeight = count * 20;
            int top = this.y + this.height / 2 - totalHeight / 2;
            for (int i = 0; i < count; i++)
            {
                int boxY = top + i * 20 + i + 1;
                if (i == selected)
                {
                    // The selected tab uses corner group 2 and the others group 1. Both use left
                    // corners only, because each box spans x-30 to x+20 and the panel body is
                    // drawn over its right part.
                    drawFrame(g, this.x - 30, boxY, 50, 20, 15203124, 5512199, 2, 2);
                } else
                {
                    drawFrame(g, this.x - 30, boxY, 50, 20, 16485684, 5512199, 1, 2);
                }
                // Each tab is labeled with its zero-based index.
                TextUtil.drawText(g, (new StringBuffer()).append(i).toString(), this.x - 15, boxY + 2, 16776960, 0, Graphics.HCENTER);
            }

        }
        // Drawn last, so the body lies over the header's bottom two rows and the right 20 pixels
        // of each side tab.
        drawPanel(g, this.x, this.y+15, this.width, this.height-12);
    }

    /**
     * Draws a box with a second box inset 3 pixels on every side. It reads palette, so cinitclone
     * must have run.
     */
    public static void drawPanel(Graphics g, int x, int y, int width, int height)
    {
        drawBox(g, x, y, width, height, 5553152, 2504448, 0);
        drawBox(g, x + 3, y + 3, width - 6, height - 6, palette[2], 4679168, 1);
    }

    /**
     * Draws the horizontal tab strip along the top of the panel and the content box below it. Tabs
     * overlap: each is boxWidth wide and starts 10 pixels after the previous one.
     */
    public final void paintList(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        drawBox(g, this.x, this.y, this.width, this.height, palette[0], palette[1], 0);
        // Tabs left of the selection are drawn left to right, so each covers the one before it.
        // They get a left corner only and a 10-pixel body.
        for (int i = scrollStart; i < selected; i++)
        {
            sprite.drawFrame(4, this.x + 3 + (i - scrollStart) * 10, this.y + 3, 0, g);
            g.setColor(palette[2]);
            g.fillRect(this.x + 11 + (i - scrollStart) * 10, this.y + 3, boxWidth - 16, 8);
            g.fillRect(this.x + 3 + (i - scrollStart) * 10, this.y + 11, boxWidth - 1, 10);
            g.setColor(palette[3]);
            g.fillRect(this.x + 11 + (i - scrollStart) * 10, this.y + 3, boxWidth - 16, 1);
            g.fillRect(this.x + 3 + (i - scrollStart) * 10, this.y + 11, 1, 10);
            g.fillRect(this.x + 3 + boxWidth - 1 + (i - scrollStart) * 10, this.y + 11, 1, 10);
        }

        // Limits drawing to the scroll window once count reaches visibleCount. Example: count 20,
        // visibleCount 14 and scrollStart 3 give end 17.
        int end = count;
        if (end >= visibleCount)
        {
            end = scrollStart + visibleCount;
        }
        // Tabs from the window's end back to the selected one are drawn right to left, so lower
        // indices cover higher ones and the selected tab ends on top. These tabs have right
        // corners and a 7-pixel body.
        for (int i = end - 1; i >= selected; i--)
        {
            if (i == selected)
            {
                // Only the selected tab also gets a left corner.
                sprite.drawFrame(4, this.x + 3 + (i - scrollStart) * 10, this.y + 3, 0, g);
            }
            sprite.drawFrame(5, this.x + 3 + boxWidth - 8 + (i - scrollStart) * 10, this.y + 3, 0, g);
            g.setColor(palette[2]);
            g.fillRect(this.x + 11 + (i - scrollStart) * 10, this.y + 3, boxWidth - 16, 8);
            g.fillRect(this.x + 3 + (i - scrollStart) * 10, this.y + 11, boxWidth - 1, 7);
            g.setColor(palette[3]);
            g.fillRect(this.x + 11 + (i - scrollStart) * 10, this.y + 3, boxWidth - 16, 1);
            g.fillRect(this.x + 3 + (i - scrollStart) * 10, this.y + 11, 1, 7);
            g.fillRect(this.x + 3 + boxWidth - 1 + (i - scrollStart) * 10, this.y + 11, 1, 7);
        }
        drawBox(g, this.x + 3, this.y + 18, this.width - 6, this.height - 21, palette[2], palette[3], 1);
        g.setColor(palette[2]);
        // Paints the content fill color across the content box's top border under the selected
        // tab, which joins that tab to the box.
        g.fillRect(this.x + 4 + (selected - scrollStart) * 10, this.y + 14, boxWidth - 2, 10);
        // Only the selected tab shows a label, centered on that tab.
        TextUtil.drawText(g, text, this.x + 3 + (boxWidth / 2) + (selected - scrollStart) * 10, this.y + 3 + 10 - 7, 16776960, 0, Graphics.HCENTER);
    }

    // cornerOffset 0: top corners, 1: bottom corners, 2: left corners
    public static void drawFrame(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, int startFrame, int cornerOffset)
    {
        // A cornerOffset other than 0, 1 or 2 draws nothing. Corner frames come from group
        // startFrame, as in drawBox.
        switch (cornerOffset)
        {
        case 0:
            sprite.drawFrame(0 + (startFrame << 2), x, y, 0, g);
            sprite.drawFrame(1 + (startFrame << 2), x + width - 8, y, 0, g);
            g.setColor(fillColor);
            // Fills the strip between the top corners, the body and the bottom 7 rows. The border
            // covers the top edge between the corners, the bottom row and both sides below the
            // corners. With height 17 the middle fill is one row.
            g.fillRect(x + 8, y, width - 16, 8);
            g.fillRect(x, y + height - 8, width, 7);
            g.fillRect(x, y + 8, width, height - 16);
            g.setColor(borderColor);
            g.fillRect(x + 8, y, width - 16, 1);
            g.fillRect(x, y + height - 1, width, 1);
            g.fillRect(x, y + 8, 1, height - 8);
            g.fillRect(x + width - 1, y + 8, 1, height - 8);
            break;
        
        case 1:
            sprite.drawFrame(2 + (startFrame << 2), x, y + height - 8, 0, g);
            sprite.drawFrame(3 + (startFrame << 2), x + width - 8, y + height - 8, 0, g);
            g.setColor(fillColor);
            // The fill and the side borders start 8 pixels above y and run height rows, so the
            // frame reaches up into whatever lies above it.
            g.fillRect(x + 1, y - 8, width - 1, height);
            g.fillRect(x + 8, y + height - 8, width - 16, 8);
            g.setColor(borderColor);
            g.fillRect(x + 8, y + height - 1, width - 16, 1);
            g.fillRect(x, y - 8, 1, height);
            g.fillRect(x + width - 1, y - 8, 1, height);
            break;
        
        case 2:
            sprite.drawFrame(0 + (startFrame << 2), x, y, 0, g);
            sprite.drawFrame(2 + (startFrame << 2), x, y + height - 8, 0, g);
            g.setColor(fillColor);
            // No right border is drawn and the fill runs to x + width, which leaves the right side
            // open.
            g.fillRect(x + 8, y, width - 8, 8);
            g.fillRect(x + 8, y + height - 8, width - 8, 8);
            g.fillRect(x, y + 8, width, height - 16);
            
            g.setColor(borderColor);
            g.fillRect(x + 8, y, width - 8, 1);
            g.fillRect(x + 8, y + height - 1, width - 8, 1);
            g.fillRect(x, y + 8, 1, height - 16);
            break;
        }
    }

    /**
     * Draws a closed box from four 8-pixel corner frames of group startFrame (offsets 0 to 3 go
     * top-left, top-right, bottom-left, bottom-right) plus fills and a 1-pixel border on every
     * side. Below 16 pixels in either size the middle fills get negative sizes, which fillRect
     * draws as nothing.
     */
    public static void drawBox(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, int startFrame)
    {
        sprite.drawFrame(0 + (startFrame << 2), x, y, 0, g);
        sprite.drawFrame(1 + (startFrame << 2), x + width - 8, y, 0, g);
        sprite.drawFrame(2 + (startFrame << 2), x, y + height - 8, 0, g);
        sprite.drawFrame(3 + (startFrame << 2), x + width - 8, y + height - 8, 0, g);
        g.setColor(fillColor);
        g.fillRect(x + 8, y, width - 16, 8);
        // The bottom strip is 7 rows because the border fills the last row.
        g.fillRect(x + 8, y + height - 8, width - 16, 7);
        g.fillRect(x, y + 8, width, height - 16);
        g.setColor(borderColor);
        g.fillRect(x + 8, y, width - 16, 1);
        g.fillRect(x + 8, y + height - 1, width - 16, 1);
        g.fillRect(x, y + 8, 1, height - 16);
        g.fillRect(x + width - 1, y + 8, 1, height - 16);
    }

    /**
     * Draws the soft-key bar over the bottom softKeyHeight pixels, with a two-color line on its
     * top two rows. Each non-null label goes at the left, center or right, 5 pixels in from the
     * edges.
     */
    public static void drawSoftKeys(Graphics g, MenuItem leftButton, MenuItem middleButton, MenuItem rightButton)
    {
        g.setColor(5553152);
        int top = Game.screenHeight - Game.softKeyHeight;
        g.fillRect(0, top, Game.screenWidth, Game.softKeyHeight);
        g.setColor(10871552);
        g.drawLine(0, top + 1, Game.screenWidth, top + 1);
        g.setColor(6626052);
        g.drawLine(0, top, Game.screenWidth, top);
        // Example: a font height of 16 puts the labels at top + 6.
        int textY = top + (TextUtil.font.getHeight() >> 1) - 2;
        if (leftButton != null)
        {
            TextUtil.drawText(g, leftButton.label, 5, textY, 16777215, 7603204, Graphics.LEFT);
        }
        if (middleButton != null)
        {
            TextUtil.drawText(g, middleButton.label, Game.centerX, textY, 16777215, 7603204, Graphics.HCENTER);
        }
        if (rightButton != null)
        {
            TextUtil.drawText(g, rightButton.label, Game.screenWidth - 5, textY, 16777215, 7603204, Graphics.RIGHT);
        }
    }

    /**
     * Anchor 3 is HCENTER | VCENTER, so x and y give the icon's center.
     */
    public static void drawIcon(Graphics g, int x, int y)
    {
        g.drawImage(GameAssets.instance.iconImage, x, y, 3);
    }

    /**
     * Draws a left arrow at x and a right arrow at x + width around a value whose text line starts
     * at y. Both arrows are pushed outward by phase pixels, so a phase toggling between 2 and 0
     * makes them blink.
     */
    public static void drawArrows(Graphics g, int x, int y, int width, int phase)
    {
        // Example: y 40 and a font height of 14 give mid 47. Each arrow is 5 wide and 10 tall,
        // with its tip pointing outward.
        int mid = y + (TextUtil.font.getHeight() >> 1);
        g.setColor(16776960);
        g.fillTriangle(x - phase, mid, x + 5 - phase, mid - 5, x + 5 - phase, mid + 5);
        g.fillTriangle(x + width + phase, mid, x + width - 5 + phase, mid - 5, x + width - 5 + phase, mid + 5);
    }

    /**
     * Fills and outlines the button inset by one pixel, then draws the label at textX, vertically
     * centered. The clip is narrowed to the text area and left that way, so callers reset it
     * before drawing elsewhere.
     */
    public static void drawButton(Graphics g, boolean highlighted, int x, int y, int width, int height, int textX, String text)
    {
        if (highlighted)
        {
            g.setColor(2451533);
            g.fillRect(x + 1, y + 1, width - 1, height - 1);
            g.setColor(15855877);
            g.drawRect(x + 1, y + 1, width - 2, height - 2);
        } else
        {
            g.setColor(5553152);
            g.fillRect(x + 1, y + 1, width - 1, height - 1);
            g.setColor(4679168);
            g.drawRect(x + 1, y + 1, width - 2, height - 2);
        }
        g.setClip(x + 3, y + 1, width - 4, height - 4);
        TextUtil.drawText(g, text, textX, y + (height >> 1), 16777215, 6);
    }

    /**
     * Also leaves the clip set to the header rectangle. The fill and the outline stop at width - 1
     * and height - 1, so the outline's right and bottom edges sit on the last column and row.
     */
    public static void drawHeader(Graphics g, int x, int y, int width, int height, String text)
    {
        g.setClip(x, y, width, height);
        g.setColor(6863225);
        g.fillRect(x, y, width - 1, height - 1);
        g.setColor(3169657);
        g.drawRect(x, y, width - 1, height - 1);
        TextUtil.drawText(g, text, x + 10, y + 3, 16777215, Graphics.LEFT);
    }

    /**
     * Fills a 48-pixel square and draws one corner image in each corner. It goes unchanged at the
     * top left, then with drawRegion transforms 2, 1 and 7 at the top right, bottom left and
     * bottom right, each pushed in by the image size.
     */
    public static void drawAvatarFrame(Graphics g, int x, int y)
    {
        g.setColor(519421);
        g.fillRect(x, y, 48, 48);
        int w = GameAssets.instance.avatarFrame.getWidth();
        int h = GameAssets.instance.avatarFrame.getHeight();
        g.drawImage(GameAssets.instance.avatarFrame, x, y, 20);
        g.drawRegion(GameAssets.instance.avatarFrame, 0, 0, w, h, 2, x + 48 - w, y, 20);
        g.drawRegion(GameAssets.instance.avatarFrame, 0, 0, w, h, 1, x, y + 48 - h, 20);
        g.drawRegion(GameAssets.instance.avatarFrame, 0, 0, w, h, 7, x + 48 - w, y + 48 - h, 20);
    }

    /**
     * Same square as drawAvatarBorderB plus an icon; the offset 24 - 16 centers a 32-pixel icon.
     */
    public static void drawAvatarBorderA(Graphics g, int x, int y)
    {
        g.setColor(562892);
        g.fillRect(x, y, 48, 48);
        int w = GameAssets.instance.avatarBorder.getWidth();
        int h = GameAssets.instance.avatarBorder.getHeight();
        g.drawImage(GameAssets.instance.avatarBorder, x, y, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 2, x + 48 - w, y, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 1, x, y + 48 - h, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 7, x + 48 - w, y + 48 - h, 20);
        GameAssets.instance.drawIcon(g, 7, x + 24 - 16, y + 24 - 16, 0);
    }

    public static void drawAvatarBorderB(Graphics g, int x, int y)
    {
        g.setColor(562892);
        g.fillRect(x, y, 48, 48);
        int w = GameAssets.instance.avatarBorder.getWidth();
        int h = GameAssets.instance.avatarBorder.getHeight();
        g.drawImage(GameAssets.instance.avatarBorder, x, y, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 2, x + 48 - w, y, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 1, x, y + 48 - h, 20);
        g.drawRegion(GameAssets.instance.avatarBorder, 0, 0, w, h, 7, x + 48 - w, y + 48 - h, 20);
    }

    /**
     * Runs at class load. cinitclone reads GameAssets.instance, so that object must already hold
     * its images.
     */
    static 
    {
        Static.regClass(27);
        cinitclone();
    }

    /**
     * Cuts frameSheet into 8x8 frames and sets the colors; call it again after clears to restore
     * drawing.
     */
    public static void cinitclone()
    {
        sprite = new Sprite(GameAssets.instance.frameSheet, 8, 8);
        palette = new int[]{5553152, 2504448, 10871552, 4679168, 2451533, 2451533};
    }
    
    /**
     * After this, static drawing that uses sprite or palette fails until cinitclone runs again.
     */
    public static void clears()
    {
    	sprite = null;
    	instance = null;
    	palette = null;
    }
}
