package app.alrino;

import javax.microedition.lcdui.Graphics;

/**
 * Fish species, catalogue group 0 (one row serves male and female). id is the 1-based species id;
 * Fish.typeId is id - 1.
 */
public final class Creature extends Tile {
    /** Level shown in the info texts ("Cấp độ"). */
    public short level;
    /** Growth time in minutes ("Phát triển h:m giờ"). */
    public short maxLife;
    /** Gold paid when a grown fish is sold ("Bán N Gold"). */
    public int sellPrice;
    /** Coin a grown fish drops. */
    public int coinValue;
    /** Minutes between two coins; days of use for the three special species. */
    public short period;
    /** Feeding cycle. */
    public short hunger;
    private static int[] frames;
    private int frameIndex;
    private int frameTick;

    public Creature(final int id) {
        this.frameTick = 0;
        this.id = id;
    }

    public final void init() {
        // Creature ids are one higher than Fish.typeId, which is why one is subtracted to index
        // fishSprites.
        this.sprite = GameAssets.instance.fishSprites[this.id - 1];
        this.height = this.sprite.frameHeight;
        this.width = this.sprite.frameWidth;
    }

    public final void refreshInfoLines() {
        this.startInfoLines();
        // Because of that offset, these three ids match the Fish special types typeCount-1 to
        // typeCount-3.
        if (this.id != Fish.typeCount && this.id != Fish.typeCount - 1 && this.id != Fish.typeCount - 2) {
            final int hours;
            // maxLife is in minutes, so 90 shows as "1:30".
            this.lines.addElement(new StringBuffer("Phát triển ").append(hours = this.maxLife / 60).append(":").append(this.maxLife - hours * 60).append(" giờ").toString());
            this.lines.addElement(new StringBuffer("Cấp độ ").append(this.level).toString());
            this.lines.addElement(new StringBuffer("Bán ").append(this.sellPrice).append(" Gold").toString());
            this.lines.addElement(new StringBuffer("Kinh nghiệm ").append(this.value).toString());
        } else {
            this.lines.addElement(new StringBuffer("Tăng ").append(this.value).append("% Kinh nghiệm").append(" Khi bán").toString());
            this.lines.addElement(new StringBuffer("Tăng ").append(this.value).append("% Gold").append(" Khi bán").toString());
            this.lines.addElement(new StringBuffer("Giảm ").append(this.value).append("% Thời gian").append(" Trưởng thành").toString());
            this.lines.addElement("của tất cả cá trong bể");
            this.lines.addElement(new StringBuffer("Ngày sử dụng: ").append(this.period).toString());
        }
        // Icons taller than 30 px add height. A 40 px icon adds 22.
        this.measureInfoBox();
    }

    public final void draw(final Graphics graphics, final int x, final int y, final boolean animate) {
        if (animate) {
            this.sprite.drawFrame(Creature.frames[this.frameIndex], x, y, 0, graphics);
            ++this.frameTick;
            // The frame advances every 6 calls through {0, 1, 2, 1}.
            if (this.frameTick > 5) {
                ++this.frameIndex;
                this.frameIndex %= 4;
                this.frameTick = 0;
            }
        } else {
            this.sprite.drawFrame(Creature.frames[0], x, y, 0, graphics);
        }
    }

    /**
     * frames must be rebuilt by cinitclone() before draw() is used again.
     */
    public static void clears() {
        Creature.frames = null;
    }

    public static void cinitclone() {
        Creature.frames = new int[] { 0, 1, 2, 1 };
    }

    static {
        Static.regClass(4);
        cinitclone();
    }
}
