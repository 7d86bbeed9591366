/*
 * Models one pond fish with its own growth clock, income, wandering motion and on-screen labels;
 * typeIds lastIndex-1 to lastIndex-3 are handled apart as special types. update advances the
 * per-minute timers and pays income, while move applies motion, bouncing and animation counters.
 * draw, drawInfo and drawFrame render what those two leave behind. update and refreshSprite decide
 * when the shared juvenile sprite at fishSprites[lastIndex] gives way to the fish's own sprite at
 * fishSprites[typeId]. Statics set by cinitclone hold the running profit, shared icons and the
 * counters that limit chat messages across all fish. Info lines and their measured size are
 * written onto the fish's ShopItem before that item draws them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Fish extends Avatar {
    /**
     * Sum of income paid out by every fish in update; move compares it with 1000 to advance
     * PondScreen.phase from 1 to 2.
     */
    public static int totalProfit;
    private static AnimSprite shadowSprite;
    /**
     * Shop entry supplying timers and income; its infoLines and infoWidth/infoHeight are
     * overwritten by refreshInfoLines and drawInfo. When it is null, those methods look it up
     * again.
     */
    private ShopItem item;
    // -52 while the fish uses the shared juvenile sprite, -51 once it uses its own sprite
    public int state;
    /**
     * Growth time in minutes, where one minute is 60 update calls; reset and release restore
     * timeLeft to it.
     */
    public int maxTime;
    public int moveSpeed;
    public int income;
    public short feedInterval;
    public int maxHunger;
    private int daysLeft;
    public Particle pos;
    /**
     * Minutes of growth remaining. Below maxHunger/2 the fish may switch to its adult sprite, and
     * below zero it becomes grown.
     */
    public int timeLeft;
    private AnimSprite sprite;
    private static AnimSprite icon;
    public boolean needsRedraw = false;
    public int counter;
    /**
     * Countdown inside the current minute; update turns each 0 into 60 and subtracts one per call,
     * and drawInfo shows it as the last timer field.
     */
    public int seconds = 60;
    public int tick = 0;
    /**
     * Shared frame counter set outside this class; update rolls for chat only when it equals 60,
     * and ends a selection once it exceeds effectLimit.
     */
    public static int frame;
    private static int effectLimit;
    private static int tickInterval;
    /**
     * Minutes since the last payout; update pays income and zeroes it once it reaches
     * feedInterval.
     */
    private int foodCounter;
    /**
     * {0, 1, 2, 1} from cinitclone, so four animation steps play three sprite frames forward and
     * back.
     */
    private static int[] frameSequence;
    /**
     * Index of the shared juvenile sprite in Assets.instance.fishSprites; typeIds one to three
     * below it take their own sprite at once and skip the timer block in update.
     */
    public static int lastIndex;
    public int id;
    /**
     * spawnY and bottomY bound the vertical band the fish wanders in, in screen coordinates.
     */
    private int spawnY;
    private int bottomY;
    /**
     * 1 passes flag 2 to the sprite's drawFrame and anything else passes 0; move sets it from the
     * sign of pos.dx.
     */
    private int facing;
    private int frameIndex;
    private int animFrame;
    private short animTick;
    private short flapTick;
    private short shadowTick;
    /**
     * 0 swims and steps animation every 4 move calls; 1 rests in place and steps only after more
     * than 8.
     */
    public short phase;
    private short idleTick;
    private short moveTick;
    private short actionTick;
    /**
     * Largest x that keeps the sprite on screen; refreshSprite recomputes it whenever the sprite
     * changes.
     */
    private int maxX;
    /**
     * Set by random rolls at the bottom (turnedRight) and top (turnedLeft) of the band so the fish
     * bounces at another height; each is cleared once the fish leaves that edge.
     */
    public boolean turnedLeft;
    public boolean turnedRight;
    /**
     * Set by move for a hungry fish while any slot in PondScreen.fishes is filled; it blocks
     * random velocity changes and resting.
     */
    public boolean hasTarget;
    public short target;
    /**
     * maxAge comes from item.slotCost, and a maxAge of 0 or -1 switches hunger off in isHungry.
     */
    public short age;
    public short maxAge;
    public boolean showBubble;
    /**
     * Set once timeLeft first drops below half; update uses that first crossing to bump age when
     * it equals maxAge.
     */
    private boolean warned;
    public static int messageCode;
    /**
     * Cleared by sell; update sets it again at the next nonzero multiple of 10 on the seconds
     * countdown.
     */
    public boolean sellable;
    /**
     * Set the first time timeLeft goes below zero in update; nothing in this class clears it.
     */
    private boolean grown;
    /**
     * 1 marks the fish sick for isSick and the drawn icon; special types force it to 0.
     */
    public short kind;
    public byte level;
    private int bubbleFrame;
    /**
     * Frame order for the falling income popup, stepped by bubbleIndex every second move call.
     */
    private static int[] bubbleFrames;
    private int bubbleIndex;
    /**
     * True from a payout in update until move lets the popup fall past the screen bottom.
     */
    private boolean hasPopup;
    private Particle popupPos;
    public int centerX;
    public int centerY;
    public boolean selected;
    /**
     * Set after this fish posts a chat message; this class never clears it, so each fish posts
     * once until outside code resets it.
     */
    public boolean fed;
    public static boolean alert;
    public String text;
    private String[] textLines;
    private static byte maxFeeds;
    public static byte maxKind;
    /**
     * Messages posted by all fish since the last selection ended; rolls stop once it reaches
     * maxFeeds, which is 1 after cinitclone.
     */
    public static byte feedCount;
    /**
     * When set, drawInfo draws effect frame 2 below every fish instead of the marker above it.
     */
    public static boolean sick;
    
    /**
     * Empty fish to be filled later: state starts at -52 and only the two Particles are allocated,
     * so item, sprite and timers stay unset.
     */
    public Fish() {
        this.state = -52;
        this.flapTick = (short)0;
        this.turnedLeft = false;
        this.turnedRight = false;
        this.hasTarget = false;
        this.target = -1;
        this.showBubble = false;
        this.warned = false;
        this.sellable = true;
        this.grown = false;
        this.selected = false;
        this.fed = false;
        this.text = "";
        this.pos = new Particle();
        this.popupPos = new Particle();
    }
    
    /**
     * Builds a fish from a shop item with some minutes of growth already elapsed. Any Throwable
     * during setup is printed and swallowed, leaving only the fields reached so far set.
     */
    public Fish(final ShopItem item, final short elapsed, final int id, final short sex) {
        this.state = -52;
        this.flapTick = (short)0;
        this.turnedLeft = false;
        this.turnedRight = false;
        this.hasTarget = false;
        this.target = -1;
        this.showBubble = false;
        this.warned = false;
        this.sellable = true;
        this.grown = false;
        this.selected = false;
        this.fed = false;
        this.text = "";
        this.pos = new Particle();
        this.popupPos = new Particle();
        try {
            this.item = item;
            this.id = id;
            this.sex = sex;
            // Item type ids run one above sprite indexes; drawInfo adds the 1 back for its lookup.
            this.typeId = item.typeId - 1;
            // Ordinary fish start on the shared juvenile sprite; the three special types use their
            // own sprite and are never sick.
            if (this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
                this.state = -52;
                this.sprite = Assets.instance.fishSprites[Fish.lastIndex];
            }
            else {
                this.state = -51;
                this.sprite = Assets.instance.fishSprites[this.typeId];
                this.kind = 0;
            }
            // Age starts at 0, so isHungry reports true until age is raised elsewhere.
            this.maxAge = item.slotCost;
            this.age = 0;
            this.width = this.sprite.frameWidth;
            this.height = this.sprite.frameHeight;
            this.name = item.name;
            this.maxTime = item.cycleTime;
            // maxHunger equals maxTime here, so half-time checks against either field agree.
            this.maxHunger = this.maxTime;
            this.feedInterval = item.daysUsable;
            this.income = item.bonus;
            // Zero makes the first update call close a minute at once: timeLeft drops by one and
            // seconds restarts at 60.
            this.seconds = 0;
            // Vertical swim band, as the (itemTypeId, id, sex) constructor sets it.
            this.spawnY = -GameCanvas.pondHeight + GameCanvas.height;
            this.bottomY = GameCanvas.height - GameCanvas.bottomMargin;
            // Random spawn inside the band; dx is forced nonzero so the fish always starts moving
            // sideways, and a leftward dx makes it face left.
            this.pos.x = Math.abs(RandomUtil.nextInt(GameCanvas.width));
            this.pos.y = Math.abs(RandomUtil.range(this.spawnY, this.bottomY));
            this.pos.dx = RandomUtil.range(-3, 3);
            if (this.pos.dx == 0) {
                this.pos.dx = 1;
            }
            if (this.pos.dx < 0) {
                this.facing = 0;
            }
            this.pos.dy = 1;
            this.phase = 0;
            this.maxX = GameCanvas.width - this.width;
            this.daysLeft = item.daysUsable;
            this.updateCenter();
            // Runs last because it reads maxHunger and maxTime set above. Example: cycleTime 120
            // and elapsed 50 give timeLeft 70, not yet below half.
            this.setElapsed(elapsed);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Builds a fish from an item type id looked up through FriendData. Unlike the item constructor
     * it sets no sprite, size, maxX or timers, so refreshSprite must run before draw dereferences
     * the sprite. maxAge copies age, which is still 0, so isHungry returns false.
     */
    public Fish(final int itemTypeId, final int id, final short sex) {
        this.state = -52;
        this.flapTick = (short)0;
        this.turnedLeft = false;
        this.turnedRight = false;
        this.hasTarget = false;
        this.target = -1;
        this.showBubble = false;
        this.warned = false;
        this.sellable = true;
        this.grown = false;
        this.selected = false;
        this.fed = false;
        this.text = "";
        this.pos = new Particle();
        this.popupPos = new Particle();
        this.item = FriendData.getInstance().findItem(itemTypeId, sex);
        this.sex = sex;
        this.id = id;
        this.facing = 1;
        this.animTick = 0;
        this.frameIndex = 0;
        this.spawnY = -GameCanvas.pondHeight + GameCanvas.height;
        this.bottomY = GameCanvas.height - GameCanvas.bottomMargin;
        this.maxAge = this.age;
        this.pos.x = Math.abs(RandomUtil.nextInt(GameCanvas.width));
        this.pos.y = Math.abs(RandomUtil.range(this.spawnY, this.bottomY));
        this.pos.dx = RandomUtil.range(-3, 3);
        if (this.pos.dx == 0) {
            this.pos.dx = 1;
        }
        if (this.pos.dx < 0) {
            this.facing = 0;
        }
        this.pos.dy = 1;
        this.phase = 0;
        this.typeId = itemTypeId - 1;
    }
    
    /**
     * Hunger depends on whether age is an exact multiple of maxAge, and age 0 is always hungry.
     * Example with maxAge 3: age 4 is hungry at any time, age 6 never, and age 3 only once
     * timeLeft is below half of maxHunger.
     */
    public final boolean isHungry() {
        if (this.maxAge == 0 || this.maxAge == -1) {
            return false;
        }
        if (this.age == 0) {
            return true;
        }
        if (this.timeLeft < this.maxHunger / 2) {
            if (this.age % this.maxAge != 0 || this.age == this.maxAge) {
                return true;
            }
        }
        else if (this.age % this.maxAge != 0) {
            return true;
        }
        return false;
    }
    
    public final boolean isSick() {
        if (this.kind == 1) {
            return true;
        }
        return false;
    }
    
    /**
     * True only for a grown, healthy, non-hungry ordinary fish; draw uses it to lower the speech
     * anchor for fish that are neither sick, hungry nor ready.
     */
    public final boolean canAct() {
        if (!this.isSick() && !this.isHungry() && this.grown && this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
            return true;
        }
        return false;
    }
    
    /**
     * Derives remaining minutes from minutes already spent; elapsed at or past maxHunger ends
     * growth with both counters at 0. Because warned may get set here, update then skips its age
     * bump at the half-way crossing.
     */
    public final void setElapsed(final int elapsed) {
        this.timeLeft = this.maxHunger - elapsed;
        if (this.timeLeft <= 0) {
            this.seconds = 0;
            this.timeLeft = 0;
            return;
        }
        if (this.timeLeft < this.maxTime / 2 && !this.warned && this.isHungry()) {
            this.warned = true;
        }
    }
    
    /**
     * The special types show this count in drawInfo as days until they expire.
     */
    public final void updateDaysLeft(final int currentDay) {
        this.daysLeft = this.item.daysUsable - currentDay;
    }
    
    /**
     * Marks the slot unused: typeId -1 makes update skip the timer block and height 0 clears the
     * size. Unlike release, it keeps the item and sprite.
     */
    public final void reset() {
        this.timeLeft = this.maxTime;
        this.state = -1;
        this.typeId = -1;
        this.height = 0;
    }
    
    /**
     * Every 60 calls make one minute of the growth timer. Ordinary fish (typeId neither -1 nor
     * special) run the timers, sprite promotion and income; every fish then takes part in the chat
     * roll and the selection timeout.
     */
    public final void update() {
        if (this.typeId != -1 && this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
            // Re-enables selling at most 10 calls after sell, when the countdown next reaches a
            // nonzero multiple of 10.
            if (!this.sellable && this.seconds % 10 == 0 && this.seconds != 0) {
                this.sellable = true;
            }
            // A minute ends: restart the countdown, spend one minute of growth and count one
            // minute toward the next payout.
            if (this.seconds == 0) {
                this.seconds = 60;
                --this.timeLeft;
                ++this.foodCounter;
                if (PondScreen.resetPending) {
                    PondScreen.resetPending = false;
                }
            }
            --this.seconds;
            // Because the clamp resets timeLeft to 0, it only goes negative again one minute after
            // reaching 0.
            if (this.timeLeft < 0) {
                this.timeLeft = 0;
                // First time only: the fish becomes grown, rests in phase 1 and asks for a redraw.
                if (!this.grown) {
                    this.needsRedraw = true;
                    this.phase = 1;
                    this.grown = true;
                }
                // A juvenile past maxAge and not hungry switches to its own sprite; size and
                // centre follow it.
                if (!this.isHungry() && this.age > this.maxAge && this.state == -52) {
                    this.sprite = Assets.instance.fishSprites[this.typeId];
                    this.width = this.sprite.frameWidth;
                    this.height = this.sprite.frameHeight;
                    this.updateCenter();
                    this.state = -51;
                    this.needsRedraw = true;
                    if (this.phase == 1) {
                        this.phase = 0;
                    }
                }
            }
            else if (this.timeLeft < this.maxHunger / 2) {
                if (!this.warned) {
                    this.warned = true;
                    if (this.age == this.maxAge) {
                        ++this.age;
                    }
                }
                // A juvenile whose age has reached maxAge switches to its own sprite here and
                // rests; this branch does not check hunger.
                if (this.state == -52 && this.age >= this.maxAge) {
                    this.sprite = Assets.instance.fishSprites[this.typeId];
                    this.width = this.sprite.frameWidth;
                    this.height = this.sprite.frameHeight;
                    this.updateCenter();
                    this.needsRedraw = true;
                    this.phase = 1;
                    this.state = -51;
                }
            }
            // Only fish on their own sprite with time left earn, once every feedInterval minutes.
            // Example: feedInterval 5 pays income every 300 calls and starts a popup at the fish's
            // top centre, which move drops one pixel per call.
            if (this.state == -51 && this.timeLeft > 0 && this.foodCounter >= this.feedInterval) {
                this.foodCounter = 0;
                Fish.totalProfit += this.income;
                this.popupPos.x = this.pos.x + this.width / 2;
                this.popupPos.y = this.pos.y;
                this.popupPos.dx = 0;
                this.popupPos.dy = 1;
                this.hasPopup = true;
            }
        }
        // With tickInterval 1 every qualifying call rolls. A roll divisible by 5 posts code 1 if
        // sick, 2 if hungry, otherwise RandomUtil.range(3, 5), and counts against the shared
        // maxFeeds limit.
        if (Fish.frame == 60 && !this.selected && !Fish.alert) {
            ++this.tick;
            if (this.tick >= Fish.tickInterval) {
                this.tick = 0;
                if (!this.fed) {
                    final int roll;
                    if ((roll = RandomUtil.range(0, 100)) % 5 == 0 && Fish.feedCount < Fish.maxFeeds) {
                        if (this.isSick()) {
                            ChatLog.getInstance().addMessage(this.id, (byte)1);
                            ++Fish.feedCount;
                        }
                        else if (this.isHungry()) {
                            ChatLog.getInstance().addMessage(this.id, (byte)2);
                            ++Fish.feedCount;
                        }
                        else {
                            ChatLog.getInstance().addMessage(this.id, (byte)RandomUtil.range(3, 5));
                            ++Fish.feedCount;
                        }
                        this.fed = true;
                    }
                }
            }
        }
        // A selection ends once the shared frame passes effectLimit (20 from cinitclone); this
        // also clears the shared message count and alert so rolls can resume.
        if (this.selected && Fish.frame > Fish.effectLimit) {
            this.selected = false;
            Fish.feedCount = 0;
            if (Fish.alert) {
                Fish.alert = false;
            }
        }
    }
    
    /**
     * Centre of the current sprite box; rerun after pos or the sprite size changes. Example: pos
     * (40, 100) with a 30x20 sprite gives (55, 110).
     */
    public final void updateCenter() {
        this.centerX = this.pos.x + this.width / 2;
        this.centerY = this.pos.y + this.height / 2;
    }
    
    /**
     * Picks sprite and state from the timers alone: an ordinary fish gets its own sprite only when
     * timeLeft is below half of maxHunger and age has reached maxAge; otherwise it gets the
     * juvenile sprite. Size, centre and maxX follow the chosen sprite.
     */
    public final void refreshSprite() {
        if (this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
            if (this.timeLeft < this.maxHunger / 2) {
                if (this.age >= this.maxAge) {
                    this.sprite = Assets.instance.fishSprites[this.typeId];
                    this.state = -51;
                }
                else {
                    this.sprite = Assets.instance.fishSprites[Fish.lastIndex];
                    this.state = -52;
                }
            }
            else {
                this.sprite = Assets.instance.fishSprites[Fish.lastIndex];
                this.state = -52;
            }
        }
        else {
            this.state = -51;
            this.sprite = Assets.instance.fishSprites[this.typeId];
            this.kind = 0;
        }
        this.width = this.sprite.frameWidth;
        this.height = this.sprite.frameHeight;
        this.updateCenter();
        this.maxX = GameCanvas.width - this.width;
    }
    
    /**
     * Rebuilds the item's detail lines for drawDetails and measures them. TypeIds other than
     * lastIndex to lastIndex-2 get two lines: sex plus quantity, or level plus sex. Those three
     * get five bonus lines. Each line adds 18 px and the first two leave room for the item icon.
     * Example: two lines and a 40 px icon give 36 + 22 = 58.
     */
    private void refreshInfoLines(final boolean showQuantity) {
        // Looks up an item for a fish built without one; with no match nothing is rebuilt and both
        // callers draw nothing.
        if (this.item == null) {
            this.item = FriendData.getInstance().findItem(this.typeId, this.sex);
        }
        if (this.item == null) {
            return;
        }
        if (this.item.infoLines != null) {
            this.item.infoLines.removeAllElements();
            this.item.infoLines = null;
        }
        this.item.infoLines = new Vector();
        String line = "";
        final int selectedTab = WarehouseScreen.getInstance().selectedTab;
        if (this.typeId != Fish.lastIndex && this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2) {
            if (showQuantity) {
                this.item.infoLines.addElement(new StringBuffer("Giới tính ").append((this.sex == 0) ? "Đực" : "Cái").toString());
                this.item.infoLines.addElement(new StringBuffer("Số lượng ").append(this.quantity).toString());
            }
            else {
                this.item.infoLines.addElement(new StringBuffer("Cấp độ ").append(this.item.level).toString());
                this.item.infoLines.addElement(new StringBuffer("Giới tính ").append((this.sex == 0) ? "Đực" : "Cái").toString());
            }
        }
        else {
            this.item.infoLines.addElement(new StringBuffer("Tăng ").append(this.item.value).append("% KN Khi bán").toString());
            this.item.infoLines.addElement(new StringBuffer("Tăng ").append(this.item.value).append("% Gold").append(" Khi bán").toString());
            this.item.infoLines.addElement(new StringBuffer("Giảm ").append(this.item.value).append("% Thời gian").append(" Trưởng thành").toString());
            this.item.infoLines.addElement("của tất cả cá trong bể");
            this.item.infoLines.addElement(new StringBuffer("Ngày sử dụng: ").append(this.item.daysUsable).toString());
        }
        // Starting at -999 lets the first measured line always set maxWidth.
        int maxWidth = -999;
        int totalHeight = 0;
        for (int size = this.item.infoLines.size(), i = 0; i < size; ++i) {
            line = (String)this.item.infoLines.elementAt(i);
            int lineWidth;
            if (i == 0 || i == 1) {
                lineWidth = TextRenderer.font.getWidth(line) + this.item.iconWidth;
            }
            else {
                lineWidth = TextRenderer.font.getWidth(line);
            }
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
            totalHeight += 18;
        }
        // An icon taller than 30 px adds its height beyond one 18 px line.
        if (this.item.iconHeight > 30) {
            totalHeight += this.item.iconHeight - 18;
        }
        // 20 px of horizontal padding around the widest line.
        this.item.infoWidth = maxWidth + 20;
        this.item.infoHeight = totalHeight;
    }
    
    /**
     * Draws the body, a status icon, any income popup and, while selected, a speech bubble holding
     * text.
     */
    public final void draw(final Graphics graphics) {
        if (this.facing == 1) {
            this.sprite.drawFrame(Fish.frameSequence[this.frameIndex], this.pos.x, this.pos.y, 2, graphics);
        }
        else {
            this.sprite.drawFrame(Fish.frameSequence[this.frameIndex], this.pos.x, this.pos.y, 0, graphics);
        }
        // Status icon above ordinary fish, by priority: sick, then hungry, then grown; special
        // types get none.
        if (this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
            if (this.kind == 1) {
                Fish.icon.drawFrame(6, this.pos.x + this.width / 2 - Fish.icon.frameWidth / 2, this.pos.y - Fish.icon.frameHeight / 6 - 10, 0, graphics);
            }
            else if (this.isHungry()) {
                Fish.icon.drawFrame(4, this.pos.x + this.width / 2 - Fish.icon.frameWidth / 2, this.pos.y - Fish.icon.frameHeight / 6 - 10, 0, graphics);
            }
            else if (this.grown) {
                Fish.icon.drawFrame(0, this.pos.x + this.width / 2 - Fish.icon.frameWidth / 2, this.pos.y - Fish.icon.frameHeight / 6 - 10, 0, graphics);
            }
        }
        if (this.hasPopup) {
            Fish.icon.drawFrame(Fish.bubbleFrames[this.bubbleIndex], this.popupPos.x, this.popupPos.y, 0, graphics);
        }
        if (this.selected) {
            final int anchorX = this.pos.x + this.sprite.frameWidth / 2;
            int anchorY = this.pos.y;
            // Fish that are neither sick, hungry nor ready anchor the bubble 3 px lower.
            if (!this.isSick() && !this.isHungry() && !this.canAct()) {
                anchorY += 3;
            }
            // Wraps the text to 120 px, then measures the widest line and 18 px per line, empty
            // lines included.
            this.textLines = TextRenderer.wrapFont.splitLines(this.text, 120);
            final int length = this.textLines.length;
            int textWidth = 0;
            int textHeight = 0;
            for (int i = 0; i < length; ++i) {
                final String line = this.textLines[i];
                final int lineWidth;
                if ((lineWidth = TextRenderer.font.getWidth(line)) > textWidth) {
                    textWidth = lineWidth;
                }
                textHeight += 18;
            }
            // keep the speech bubble inside the screen horizontally
            int boxX = anchorX;
            while (boxX + textWidth / 2 > GameCanvas.width) {
                --boxX;
            }
            // Runs after the right-edge loop, so text wider than the screen ends up pinned to the
            // left edge. Example: screen 240, text 100 wide and anchorX 220 settle boxX at 190.
            while (boxX - textWidth / 2 < 0) {
                ++boxX;
            }
            // The bubble goes above the fish when its top stays below the top of the pond,
            // otherwise below the sprite; 16777215 fills it white and 0 outlines it in black.
            if (anchorY - textHeight - 15 > GameCanvas.height - GameCanvas.pondHeight) {
                graphics.setColor(16777215);
                graphics.fillRoundRect(boxX - textWidth / 2, anchorY - textHeight - 15, textWidth, textHeight, 8, 8);
                graphics.setColor(0);
                graphics.drawRoundRect(boxX - textWidth / 2, anchorY - textHeight - 15, textWidth, textHeight, 8, 8);
                // The tail is drawn mirrored left of the anchor unless the anchor lies within 18
                // px of the left edge.
                if (anchorX - 15 > 3) {
                    graphics.drawRegion(Assets.instance.tailImage, 0, 0, Assets.instance.tailImage.getWidth(), Assets.instance.tailImage.getHeight(), 2, anchorX - 15, anchorY - 18, 0);
                }
                else {
                    graphics.drawRegion(Assets.instance.tailImage, 0, 0, Assets.instance.tailImage.getWidth(), Assets.instance.tailImage.getHeight(), 0, anchorX + 15, anchorY - 18, 0);
                }
                // Lines go bottom-up from 30 px above the anchor; empty lines are skipped without
                // taking space.
                int lineY = anchorY - 30;
                for (int k = length - 1; k >= 0; --k) {
                    if (this.textLines[k].length() > 0) {
                        TextRenderer.drawText(graphics, this.textLines[k], boxX, lineY, 0, 17);
                        lineY -= 18;
                    }
                }
            }
            else {
                // Below the sprite, the box top sits the sprite height plus the tail height, less
                // 3, under the anchor; transforms 1 and 7 turn the tail to sit above the box, and
                // lines go top-down.
                final int boxTop = anchorY + (this.sprite.frameHeight + Assets.instance.tailImage.getHeight() - 3);
                graphics.setColor(16777215);
                graphics.fillRoundRect(boxX - textWidth / 2, boxTop - 4, textWidth, textHeight, 8, 8);
                graphics.setColor(0);
                graphics.drawRoundRect(boxX - textWidth / 2, boxTop - 4, textWidth, textHeight, 8, 8);
                if (anchorX - 15 > 3) {
                    graphics.drawRegion(Assets.instance.tailImage, 0, 0, Assets.instance.tailImage.getWidth(), Assets.instance.tailImage.getHeight(), 1, anchorX, boxTop - Assets.instance.tailImage.getHeight(), 0);
                }
                else {
                    graphics.drawRegion(Assets.instance.tailImage, 0, 0, Assets.instance.tailImage.getWidth(), Assets.instance.tailImage.getHeight(), 7, anchorX - 15, boxTop - Assets.instance.tailImage.getHeight(), 0);
                }
                int lineY = boxTop;
                for (int k = 0; k < length; ++k) {
                    if (this.textLines[k].length() > 0) {
                        TextRenderer.drawText(graphics, this.textLines[k], boxX, lineY, 0, 17);
                        lineY += 18;
                    }
                }
            }
        }
    }
    
    /**
     * Draws at a point the caller gives, not pos, always with flag 0. Its own animFrame steps
     * every 6 calls through frameSequence, leaving frameIndex, which draw uses, untouched.
     */
    public final void drawFrame(final Graphics graphics, final int x, final int y, final boolean animate) {
        this.sprite.drawFrame(Fish.frameSequence[this.animFrame], x, y, 0, graphics);
        ++this.flapTick;
        if (this.flapTick > 5) {
            ++this.animFrame;
            this.animFrame %= 4;
            this.flapTick = 0;
        }
    }
    
    /**
     * With showBubble set, only the bubble effect is drawn. Otherwise it draws the sick effect or
     * marker, rebuilds item.infoLines from live state on each call and measures them. Ordinary
     * fish get the name, a grown line or the h:m:s timer, then sex and sick lines; special types
     * get the expiry days.
     */
    public final void drawInfo(final Graphics graphics) {
        if (this.showBubble) {
            Assets.instance.drawEffect(graphics, this.bubbleFrame, this.pos.x + this.width / 2 - 17, this.pos.y - this.height / 2, 0);
            return;
        }
        if (Fish.sick) {
            Assets.instance.drawEffect(graphics, 2, this.pos.x + this.width / 2 - 17, this.pos.y + this.height / 2, 0);
        }
        else {
            Fish.shadowSprite.drawFrame(0, this.pos.x + this.width / 2 - Fish.shadowSprite.frameWidth / 2, this.pos.y - Fish.shadowSprite.frameHeight - 10, 0, graphics);
        }
        if (this.item == null) {
            // typeId + 1 undoes the minus one applied when the fish was built.
            this.item = FriendData.getInstance().findItem(this.typeId + 1, this.sex);
        }
        if (this.item != null) {
            this.item.infoLines = new Vector();
            this.item.infoLines.addElement(this.name);
            String line = "";
            if (this.typeId != Fish.lastIndex - 1 && this.typeId != Fish.lastIndex - 2 && this.typeId != Fish.lastIndex - 3) {
                if (this.grown) {
                    if (!this.isHungry() && this.state != -52) {
                        this.item.infoLines.addElement("Trưởng thành");
                    }
                }
                else {
                    // timeLeft counts minutes, so 125 minutes with 30 seconds left reads 2:5:30;
                    // no field is zero-padded.
                    final int hours;
                    final int minutes = this.timeLeft - (hours = this.timeLeft / 60) * 60;
                    this.item.infoLines.addElement(new StringBuffer(String.valueOf(hours)).append(":").append(minutes).append(":").append(this.seconds).append(" giờ").toString());
                }
                this.item.infoLines.addElement(new StringBuffer("Giới tính ").append((this.sex == 0) ? "Đực" : "Cái").toString());
                if (this.isSick()) {
                    this.item.infoLines.addElement("Cá b\u1ec7nh");
                }
            }
            else {
                this.item.infoLines.addElement("Hết hạn sau ");
                this.item.infoLines.addElement(new StringBuffer(String.valueOf(this.daysLeft)).append(" ngày").toString());
            }
            int maxWidth = -999;
            int totalHeight = 0;
            for (int size = this.item.infoLines.size(), i = 0; i < size; ++i) {
                line = (String)this.item.infoLines.elementAt(i);
                final int lineWidth;
                if ((lineWidth = TextRenderer.font.getWidth(line)) > maxWidth) {
                    maxWidth = lineWidth;
                }
                totalHeight += 18;
            }
            this.item.infoWidth = maxWidth + 20;
            this.item.infoHeight = totalHeight;
        }
        if (this.item == null) {
            return;
        }
        // The tooltip sits down-right of the fish. If it would pass the pond bottom, lifted by
        // scrollY, it moves above the fish and is nudged down to the pond top.
        int boxX = this.pos.x;
        int boxY = this.pos.y;
        if (boxY + this.item.infoHeight + this.height > GameCanvas.height - GameCanvas.bottomMargin - PondScreen.scrollY) {
            boxY -= this.item.infoHeight + this.height;
            while (boxY < GameCanvas.height - GameCanvas.pondHeight) {
                ++boxY;
            }
        }
        // It flips left when it would pass the right edge of the visible view, but no further left
        // than one fish width before scrollX.
        if (boxX + this.item.infoWidth + this.width > PondScreen.scrollX + GameCanvas.viewWidth) {
            boxX -= this.item.infoWidth + this.width;
            if (boxX < PondScreen.scrollX - this.width) {
                boxX = PondScreen.scrollX - this.width;
            }
        }
        // Adding the fish size puts the tooltip corner at the fish's far corner, or back beside it
        // after a flip.
        this.item.drawTooltip(graphics, boxX + this.width, boxY + this.height);
    }
    
    /**
     * Quantity variant of the warehouse details: sex and quantity lines.
     */
    public final void drawItemInfo(final Graphics graphics, final int x, final int y) {
        this.refreshInfoLines(true);
        if (this.item != null) {
            this.item.drawDetails(graphics, x, y);
        }
    }
    
    /**
     * Level variant of the warehouse details: level and sex lines.
     */
    public final void drawItemInfoAlt(final Graphics graphics, final int x, final int y) {
        this.refreshInfoLines(false);
        if (this.item != null) {
            this.item.drawDetails(graphics, x, y);
        }
    }
    
    /**
     * Sends the sell action for this fish to the pond owner with messageCode; sellable stays false
     * until update re-enables it.
     */
    public final void sell() {
        this.sellable = false;
        ChatLog.getInstance().sendAction(PondScreen.ownerId, this.id, Fish.messageCode);
        this.target = -1;
    }
    
    /**
     * Runs every frame after update: it sets target and rest state, moves and bounces a swimming
     * fish, drops the income popup and steps all animation counters.
     */
    public final void move() {
        // A hungry fish swims at a target once any slot in PondScreen.fishes is filled, and drops
        // the target when every slot is null; fish that are not hungry keep their previous
        // hasTarget.
        if (this.isHungry()) {
            int emptyCount = 0;
            for (int i = 0; i < PondScreen.fishes.length; ++i) {
                if (PondScreen.fishes[i] != null) {
                    this.phase = 0;
                    this.hasTarget = true;
                    break;
                }
                ++emptyCount;
            }
            if (emptyCount == PondScreen.fishes.length) {
                this.hasTarget = false;
            }
        }
        // Pond states 1, 4 and 5 hold every fish at rest without moving it.
        if (PondScreen.state == 1 || PondScreen.state == 4 || PondScreen.state == 5) {
            this.phase = 1;
        }
        else if (this.phase == 0) {
            if (this.pos.dx < 0) {
                this.facing = 0;
            }
            else {
                this.facing = 1;
            }
            // A fish stopped sideways with no target picks a new sideways speed, forced nonzero.
            if (!this.hasTarget && this.pos.dx == 0) {
                this.pos.dx = RandomUtil.range(-2, 2);
                if (this.pos.dx == 0) {
                    this.pos.dx = 1;
                }
            }
            this.pos.x += this.pos.dx;
            this.pos.y += this.pos.dy;
            // Side walls clamp x, reflect dx and turn the fish to face away.
            if (this.pos.x < 0) {
                this.pos.x = 0;
                this.pos.dx = -this.pos.dx;
                this.facing = 1;
            }
            if (this.pos.x > this.maxX) {
                this.pos.x = this.maxX;
                this.pos.dx = -this.pos.dx;
                this.facing = 0;
            }
            // At the bottom edge a roll with nextInt(100) % 30 == 0 sets turnedRight, which
            // bounces the fish 20 px higher than the band bottom; targeted fish bounce at that
            // height too.
            if (this.pos.y >= this.bottomY - this.height) {
                if (!this.turnedRight) {
                    if (RandomUtil.nextInt(100) % 30 == 0) {
                        this.turnedRight = true;
                    }
                }
                if (this.turnedRight) {
                    if (this.pos.y >= GameCanvas.height - this.height - GameCanvas.bottomMargin - 20) {
                        this.pos.y = GameCanvas.height - this.height - GameCanvas.bottomMargin - 20;
                        this.pos.dy = -this.pos.dy;
                    }
                }
                else if (!this.hasTarget) {
                    this.pos.y = this.bottomY - this.height;
                    this.pos.dy = -this.pos.dy;
                }
                else if (this.pos.y >= GameCanvas.height - this.height - GameCanvas.bottomMargin - 20) {
                    this.pos.y = GameCanvas.height - this.height - GameCanvas.bottomMargin - 20;
                    this.pos.dy = -this.pos.dy;
                }
            }
            else {
                this.turnedRight = false;
            }
            // At the top, fish with turnedLeft set or without a target bounce at spawnY, while a
            // targeted fish may rise above the band as far as y 0.
            if (this.pos.y < this.spawnY) {
                if (!this.turnedLeft) {
                    if (RandomUtil.nextInt(100) % 30 == 0) {
                        this.turnedLeft = true;
                    }
                }
                if (this.turnedLeft) {
                    if (this.pos.y < this.spawnY) {
                        this.pos.y = this.spawnY;
                        this.pos.dy = -this.pos.dy;
                    }
                }
                else if (!this.hasTarget) {
                    this.pos.y = this.spawnY;
                    this.pos.dy = -this.pos.dy;
                }
                else if (this.pos.y < 0) {
                    this.pos.y = 0;
                    this.pos.dy = -this.pos.dy;
                }
            }
            else {
                this.turnedLeft = false;
            }
            // After more than 120 swimming calls with no target, an even roll picks a new random
            // velocity (dx 0 becomes -1); the counter restarts either way.
            ++this.moveTick;
            if (this.moveTick > 120 && !this.hasTarget) {
                switch (RandomUtil.nextInt(100) % 2) {
                    case 0: {
                        this.pos.dy = RandomUtil.range(-1, 1);
                        this.pos.dx = RandomUtil.range(-3, 3);
                        if (this.pos.dx == 0) {
                            this.pos.dx = -1;
                            break;
                        }
                        break;
                    }
                }
                this.moveTick = 0;
            }
            ++this.actionTick;
            // After more than 240 swimming calls with no target, a roll with remainder 0 of 5
            // makes the fish rest.
            if (this.actionTick > 240 && !this.hasTarget) {
                switch (RandomUtil.nextInt(100) % 5) {
                    case 0: {
                        this.phase = 1;
                        break;
                    }
                }
                this.actionTick = 0;
            }
        }
        // The popup falls one pixel per call in every pond state. Past the screen bottom it moves
        // PondScreen.phase from 0 to 1, unless resetPending is set, or from 1 to 2 once
        // totalProfit reaches 1000.
        if (this.hasPopup) {
            this.popupPos.y += this.popupPos.dy;
            if (this.popupPos.y >= GameCanvas.height) {
                this.hasPopup = false;
                if (PondScreen.phase == 0 && !PondScreen.resetPending) {
                    PondScreen.phase = 1;
                }
                else if (Fish.totalProfit >= 1000 && PondScreen.phase == 1) {
                    PondScreen.phase = 2;
                }
            }
        }
        // While a bubble shows, animTick resets at 4, so a resting fish, which waits for more than
        // 8, does not step its frame.
        ++this.animTick;
        if (this.animTick > 3) {
            switch (this.phase) {
                case 0: {
                    ++this.frameIndex;
                    this.frameIndex %= 4;
                    this.animTick = 0;
                    break;
                }
                case 1: {
                    if (this.animTick > 8) {
                        ++this.frameIndex;
                        this.frameIndex %= 4;
                        this.animTick = 0;
                        break;
                    }
                    break;
                }
            }
            if (this.showBubble) {
                ++this.bubbleFrame;
                this.bubbleFrame %= 3;
                this.animTick = 0;
            }
        }
        // Popup frames change every second call.
        if (this.hasPopup) {
            ++this.shadowTick;
            if (this.shadowTick >= 2) {
                this.shadowTick = 0;
                ++this.bubbleIndex;
                this.bubbleIndex %= 4;
            }
        }
        // A resting fish with no target reconsiders after more than 50 calls: remainder 0 of 10
        // keeps it resting, and any other resumes swimming with a new random velocity.
        if (this.phase == 1 && !this.hasTarget) {
            ++this.idleTick;
            if (this.idleTick > 50) {
                switch (RandomUtil.nextInt(100) % 10) {
                    case 0: {
                        this.phase = 1;
                        break;
                    }
                    default: {
                        this.phase = 0;
                        this.pos.dy = RandomUtil.range(-1, 1);
                        this.pos.dx = RandomUtil.range(-3, 3);
                        if (this.pos.dx == 0) {
                            this.pos.dx = -1;
                            break;
                        }
                        break;
                    }
                }
                this.idleTick = 0;
            }
        }
    }
    
    /**
     * Frees the slot: empties the item's lines, drops item and sprite, and sets state and typeId
     * to -1 so update skips the timers; draw needs a new sprite before this fish is shown again.
     */
    public final void release() {
        if (this.item != null && this.item.infoLines != null) {
            this.item.infoLines.removeAllElements();
        }
        this.item = null;
        this.sprite = null;
        this.state = -1;
        this.timeLeft = this.maxTime;
        this.typeId = -1;
        this.height = 0;
    }
    
    /**
     * Resets every static to zero, null or false; cinitclone must run again before fish are drawn,
     * since icon, shadowSprite and the frame tables are then null.
     */
    public static void clears() {
        Fish.totalProfit = 0;
        Fish.shadowSprite = null;
        Fish.frame = 0;
        Fish.effectLimit = 0;
        Fish.tickInterval = 0;
        Fish.frameSequence = null;
        Fish.lastIndex = 0;
        Fish.icon = null;
        Fish.messageCode = 0;
        Fish.bubbleFrames = null;
        Fish.alert = false;
        Fish.maxFeeds = 0;
        Fish.maxKind = 0;
        Fish.feedCount = 0;
        Fish.sick = false;
    }
    
    /**
     * Restores the static defaults and builds the marker sprite from markerImage with a frame
     * height of half the image; Assets.instance must already hold its images.
     */
    public static void cinitclone() {
        Fish.totalProfit = 0;
        Fish.frame = 0;
        Fish.effectLimit = 20;
        Fish.tickInterval = 1;
        Fish.frameSequence = new int[] { 0, 1, 2, 1 };
        Fish.bubbleFrames = new int[] { 0, 1, 2, 1 };
        Fish.alert = false;
        Fish.maxFeeds = 1;
        Fish.maxKind = 3;
        Fish.feedCount = 0;
        Fish.sick = false;
        Fish.icon = Assets.instance.statusIcons;
        Fish.shadowSprite = new AnimSprite(Assets.instance.markerImage, Assets.instance.markerImage.getWidth(), Assets.instance.markerImage.getHeight() / 2);
    }
    
    static {
        Static.regClass(3);
        // Runs on class load, so Assets.instance has to be ready before Fish is first used.
        cinitclone();
    }
}
