package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;

/**
 * A trough (the "toy" of the catalogue, group 3) placed on the cell grid along the bottom of the
 * pond. Cells are numbered row * columns + column; row 0 is the front row just above the soft-key
 * bar and rows count upward, column 0 is at the left edge of the world. cell is where it stands now
 * (moved by the player), savedCell where the server has it. It animates while its running time
 * (minutes since it was placed or renewed) is below the type's playTime and stands still after.
 * As an owned item (categories 3 and 6) only the inherited fields are used.
 */
public final class Trough extends BonusItem {
    public static int rows;
    public static int columns;
    /** Height of the band of cells at the bottom of the world. */
    public static int areaHeight;

    private static final int CELL_HEIGHT = 30;

    public TroughType priceInfo;
    /** Top-left corner in world coordinates; layer is the row. */
    public Cloud position = new Cloud();
    /** Width (x) and height (y) of the picture. */
    public Cloud size = new Cloud();
    public int cell;
    public int savedCell;
    public int cellWidth;
    public int cellHeight;
    /** Centre of the picture, for choosing the nearest trough with the arrow keys. */
    public int gridX;
    public int gridY;

    private Sprite sprite;
    private int frameCount;
    private int frame;
    private int frameTick;
    private long startTime;

    static {
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
        rows = 3;
        columns = 6;
        areaHeight = rows * CELL_HEIGHT;
    }

    public Trough() {
    }

    /**
     * A trough of this type at place index of the pond; it starts on cell index until a cell is
     * given.
     */
    public Trough(TroughType type, int index) {
        this.priceInfo = type;
        this.type = 3;
        this.id = type.id;
        this.name = type.name;
        this.quantity = 1;
        GameAssets assets = GameAssets.instance;
        if (assets.toySprites != null && type.index < assets.toySprites.length && assets.toySprites[type.index] != null) {
            this.sprite = assets.toySprites[type.index];
            this.frameCount = type.frameCount;
        } else {
            // Without its own animation the trough shows its row of the shop sheet.
            this.sprite = type.getSprite();
            this.frameCount = 0;
        }
        this.cellWidth = Game.worldWidth / columns;
        this.cellHeight = CELL_HEIGHT;
        if (this.sprite != null) {
            this.size.x = this.sprite.frameWidth;
            this.size.y = this.sprite.frameHeight;
        } else {
            this.size.x = this.cellWidth;
            this.size.y = this.cellHeight;
        }
        this.cell = index;
        this.savedCell = index;
        this.restartTime(0);
    }

    /** Sets the running time, in minutes, as the server reports it. */
    public final void setTime(int total) {
        this.startTime = System.currentTimeMillis() - total * 60000L;
    }

    /** Restarts the running time at the given minutes (0 after placing or renewing). */
    public final void restartTime(int minutes) {
        this.setTime(minutes);
    }

    private boolean isRunning() {
        return this.priceInfo == null || this.priceInfo.playTime <= 0
                || (System.currentTimeMillis() - this.startTime) / 60000L < this.priceInfo.playTime;
    }

    /** Moves the picture onto its cell. */
    public final void place() {
        int row = this.cell / columns;
        this.position.x = this.cell % columns * this.cellWidth;
        this.position.y = Game.screenHeight - Game.softKeyHeight - row * this.cellHeight - this.size.y;
        this.position.layer = row;
        this.updateGrid();
    }

    public final void updateGrid() {
        this.gridX = this.position.x + this.size.x / 2;
        this.gridY = this.position.y + this.size.y / 2;
    }

    /** Advances the animation; Navigator calls it once a frame. */
    public final void update() {
        if (this.frameCount > 1 && this.isRunning()) {
            this.frameTick++;
            if (this.frameTick > 7) {
                this.frameTick = 0;
                this.frame = (this.frame + 1) % this.frameCount;
            }
        } else {
            this.frame = 0;
        }
    }

    public final void draw(Graphics g) {
        if (this.id == -1) {
            return;
        }
        if (this.sprite == null) {
            g.setColor(0x8b6914);
            g.fillRect(this.position.x, this.position.y, this.size.x, this.size.y);
        } else if (this.frameCount > 0) {
            this.sprite.drawFrame(this.frame, this.position.x, this.position.y, 0, g);
        } else {
            this.sprite.drawFrame(this.priceInfo.index, this.position.x, this.position.y, 0, g);
        }
    }

    /**
     * Marks the trough: style 0 while choosing one (yellow frame with its name), style 1 while
     * moving it (green frame around the cell it stands on).
     */
    public final void drawSelection(Graphics g, int style) {
        if (this.id == -1) {
            return;
        }
        if (style == 0) {
            g.setColor(0xffff00);
            g.drawRoundRect(this.position.x - 2, this.position.y - 2, this.size.x + 3, this.size.y + 3, 6, 6);
            if (this.name != null) {
                TextUtil.drawText(g, this.name, this.gridX, this.position.y - 3, 0xffff00, 0, Graphics.BOTTOM | Graphics.HCENTER);
            }
        } else {
            int row = this.cell / columns;
            g.setColor(0x00ff00);
            g.drawRect(this.cell % columns * this.cellWidth, Game.screenHeight - Game.softKeyHeight - (row + 1) * this.cellHeight,
                    this.cellWidth - 1, this.cellHeight - 1);
            g.drawRoundRect(this.position.x - 2, this.position.y - 2, this.size.x + 3, this.size.y + 3, 6, 6);
        }
    }

    /** Drops the picture; the trough is not drawn again. */
    public final void clear() {
        this.sprite = null;
        this.priceInfo = null;
        this.frameCount = 0;
    }

    public static void clears() {
        rows = 0;
        columns = 0;
        areaHeight = 0;
    }
}
