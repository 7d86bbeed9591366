package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ShopItem extends Item {
    public short level;
    public short cycleTime;
    public int price;
    public int bonus;
    public short daysUsable;
    public short slotCost;
    private AnimSprite sprite;
    private static int[] frames;
    private int frameIndex;
    private int frameTick;
    
    public ShopItem(final int typeId) {
        this.frameTick = 0;
        this.typeId = typeId;
    }
    
    public final void loadSprite() {
        // ShopItem type ids are one higher than Fish.typeId, which is why one is subtracted to
        // index fishSprites.
        this.sprite = Assets.instance.fishSprites[this.typeId - 1];
        this.iconHeight = this.sprite.frameHeight;
        this.iconWidth = this.sprite.frameWidth;
    }
    
    public final void refreshInfoLines() {
        // The existing list is reused, so repeated calls do not pile up lines.
        if (this.infoLines != null) {
            this.infoLines.removeAllElements();
        }
        else {
            this.infoLines = new Vector();
        }
        String line = "";
        if (this.prices[0] > 0) {
            line = new StringBuffer("Gold ").append(this.prices[0]).toString();
        }
        this.infoLines.addElement(line);
        if (this.prices[1] > 0) {
            line = new StringBuffer(" Dina ").append(this.prices[1]).toString();
        }
        this.infoLines.addElement(line);
        // Because of that offset, these three ids match the Fish special types lastIndex-1 to
        // lastIndex-3.
        if (this.typeId != Fish.lastIndex && this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2) {
            final int hours;
            // cycleTime is in minutes, so 90 shows as "1:30".
            this.infoLines.addElement(new StringBuffer("Phát triển ").append(hours = this.cycleTime / 60).append(":").append(this.cycleTime - hours * 60).append(" giờ").toString());
            this.infoLines.addElement(new StringBuffer("Cấp độ ").append(this.level).toString());
            this.infoLines.addElement(new StringBuffer("Bán ").append(this.price).append(" Gold").toString());
            this.infoLines.addElement(new StringBuffer("Kinh nghiệm ").append(this.value).toString());
        }
        else {
            this.infoLines.addElement(new StringBuffer("Tăng ").append(this.value).append("% Kinh nghiệm").append(" Khi bán").toString());
            this.infoLines.addElement(new StringBuffer("Tăng ").append(this.value).append("% Gold").append(" Khi bán").toString());
            this.infoLines.addElement(new StringBuffer("Giảm ").append(this.value).append("% Thời gian").append(" Trưởng thành").toString());
            this.infoLines.addElement("của tất cả cá trong bể");
            this.infoLines.addElement(new StringBuffer("Ngày sử dụng: ").append(this.daysUsable).toString());
        }
        int maxWidth = -999;
        int totalHeight = 0;
        for (int size = this.infoLines.size(), i = 0; i < size; ++i) {
            line = (String)this.infoLines.elementAt(i);
            int lineWidth;
            // the two price lines leave room for the item icon
            if (i == 0 || i == 1) {
                lineWidth = TextRenderer.font.getWidth(line) + this.iconWidth;
            }
            else {
                lineWidth = TextRenderer.font.getWidth(line);
            }
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
            totalHeight += 18;
        }
        // Icons taller than 30 px add height. A 40 px icon adds 22.
        if (this.iconHeight > 30) {
            totalHeight += this.iconHeight - 18;
        }
        this.infoWidth = maxWidth + 20;
        this.infoHeight = totalHeight;
    }
    
    public final void drawAnimated(final Graphics graphics, final int x, final int y, final boolean animate) {
        if (animate) {
            this.sprite.drawFrame(ShopItem.frames[this.frameIndex], x, y, 0, graphics);
            ++this.frameTick;
            // The frame advances every 6 calls through {0, 1, 2, 1}.
            if (this.frameTick > 5) {
                ++this.frameIndex;
                this.frameIndex %= 4;
                this.frameTick = 0;
            }
        }
        else {
            this.sprite.drawFrame(ShopItem.frames[0], x, y, 0, graphics);
        }
    }
    
    /**
     * frames must be rebuilt by cinitclone() before drawAnimated() is used again.
     */
    public static void clears() {
        ShopItem.frames = null;
    }
    
    public static void cinitclone() {
        ShopItem.frames = new int[] { 0, 1, 2, 1 };
    }
    
    static {
        Static.regClass(4);
        cinitclone();
    }
}
