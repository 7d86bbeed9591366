/*
 * Runs the pond screen: slots holding fish, troughs on a grid along the bottom of the world, decor
 * items, falling food pellets, rising bubbles and short-lived effects, all viewed through a camera
 * that moves over a world larger than the display. update() advances every one of these and steers
 * hungry fish toward pellets. paint() eases the camera toward its target and draws the layers that
 * actionMode calls for. handleInput() turns taps and direction keys into selections or camera
 * targets and then calls the Screen version. The start..., open... and show... methods switch the
 * mode or open other screens, and the on... callbacks apply the amounts, ids and step flags they
 * receive to the player, to DataManager's inventory and to the pond. A single instance comes from
 * getInstance(), and enter() must supply slots, troughs and placedItems before update() or paint()
 * use them.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Screen, which supplies leftCommand, centerCommand, rightCommand, left, width, the scroll
 * step and remainder statics, and the base paint() and handleInput() that this class calls at the
 * end of its own.
 */
public final class Navigator extends Screen {
    /**
     * User whose avatar paint() draws at the top right in place of the player's avatar at the top
     * left. A tap on that avatar opens ProfileScreen for this user, and the mail icon then moves
     * to the right side. resetState() sets it back to null through Game.screen.
     */
    public User partner;
    /**
     * Vertical camera offset, applied as a positive translate in paint() and kept within
     * 0..maxScrollY. It is static, so other classes and the hit tests here read the live camera
     * position directly.
     */
    public static int scrollY;
    /**
     * Horizontal camera offset, applied negated in paint() and kept within 0..viewWidth -
     * Game.screenWidth.
     */
    public static int scrollX;
    /**
     * Count shown next to the mail icon. onMessage, onRecharge, onGiftReceived and onFriendRequest
     * raise it. A tap on the icon that opens ChatPanel sets it back to 0.
     */
    public static int unreadMessages;

    /**
     * Runs a GameTickTask every 1000 ms from the moment the constructor finishes; clears() cancels
     * it.
     */
    private Timer timer;
    /**
     * Position that paint() moves scrollY toward a little on each frame. Key presses, pointer
     * drags and selection changes write this target, not scrollY.
     */
    private int targetScrollY;
    /**
     * Horizontal counterpart of targetScrollY. It is package-visible, and onCoinsCollected() sets
     * it to the world width so that the clamp in paint() ends at the right edge.
     */
    int targetScrollX;
    /**
     * Right bound for the horizontal clamp in paint(). The constructor sets it to Game.worldWidth.
     */
    private int viewWidth;

    /**
     * Largest allowed scrollY, worldHeight - screenHeight, recomputed by each enter().
     */
    private static int maxScrollY;
    /**
     * Fish places in the current pond. An entry's fish is null when the place is empty. enter()
     * supplies the array and expandSlots() swaps in a copy that is three entries longer.
     */
    public Slot[] slots;
    /**
     * Trough places. The index is the slot number that onTroughPlaced receives, and null entries
     * are empty places.
     */
    public Trough[] troughs;
    /**
     * Index into slots in modes 1, 4 and 5, and into troughs in modes 2 and 3. It is -1 until one
     * of those modes sets it.
     */
    int selectedIndex;
    /**
     * Id of the player whose pond is shown. Code compares it with AlriNoMidlet.player.id to tell
     * the player's own pond from a visited one.
     */
    public static int ownerId;
    /**
     * Decor drawn and updated in the pond. In the player's own pond it is the very Vector held as
     * DataManager.decorStock.
     */
    private Vector placedItems;
    /**
     * Effect objects such as spawn bursts and floating texts. update() advances each one and
     * removes it once alive turns false.
     */
    Vector effects;
    /**
     * Ranking kind chosen before showRanking runs: 0, 1 or 2 pick the level, fame or wealth list.
     * The value is -1 until set.
     */
    public int listType;
    /**
     * Pond backdrop. paint() uses its height to bottom-align it above the toolbar, so it must be
     * set before the first frame.
     */
    public Image background;
    /**
     * Default left soft key, built by createMenu(). resetState() puts it back in place.
     */
    private MenuItem menuCommand;

    /**
     * Soft-key commands built once in the constructor. Mode changes swap them into leftCommand,
     * centerCommand and rightCommand, and the static get... methods near the end hand them to
     * other classes.
     */
    private MenuItem altFunctionCommand;
    private MenuItem functionCommand;
    private MenuItem closeCommand;
    private MenuItem moveCommand;
    private MenuItem chooseCommand;
    private MenuItem menuItemCommand;
    private MenuItem rescueCommand;
    private MenuItem selectTroughCommand;
    private MenuItem selectFishCommand;

    /**
     * Pellet entries in world coordinates, where null marks an empty place. Code here only ever
     * nulls an eaten or fallen pellet in place and never shifts the array. That keeps each fish's
     * targetPellet index pointing at the same pellet.
     */
    public static Visitor[] pellets;

    /**
     * One counter for the whole pond, not one per fish. Chase headings are recomputed only when it
     * passes 3 and it then drops to 0, so across all chasing fish a new heading comes on about
     * every fourth far-away chase step.
     */
    private short stuckTicks = 0;
    /**
     * Interaction mode: 0 browse, 1 choose a fish to sell, 2 choose a trough, 3 move the selected
     * trough cell by cell, 4 choose a fish to cure, 5 choose a fish to move. paint(), handleInput() and
     * update() all branch on it.
     */
    public static byte actionMode;

    /**
     * Ripple shown while the tank needs cleaning. enter() creates it for mode 2, and
     * onTankCleaned() and clearAll() drop it.
     */
    private Ripple splash;
    /**
     * Loop counter shared by most methods here and by outside code through getLoopIndex and
     * setLoopIndex. A method that resets it must not be called from inside another method's loop
     * over it, or that loop would jump to a different entry.
     */
    private int loopIndex;

    /**
     * Time value handed to enter(). onTankCleaned() sets it to 0, and other classes reach it
     * through getStartTime and setStartTime.
     */
    private long startTime;
    /**
     * enter() sets it to 3600. It is otherwise read and written only through getTimeLeft and
     * setTimeLeft.
     */
    private short timeLeft;
    /**
     * True from an enter() with mode 2 until onTankCleaned().
     */
    private boolean tankMode;
    /**
     * Number of pellets to drop. changeFeedCount keeps it within 1..maxFeed, and onKey sets it
     * from typed digits.
     */
    private int feedCount;
    /**
     * While true, handleInput() and onKey() only edit feedCount, and paint() draws the count panel
     * over the pond.
     */
    private boolean feedDialogOpen;
    /**
     * Number being built from digit keys; onKey explains how digits combine.
     */
    private int typedNumber;
    /**
     * Number of entries in pellets that are updated, drawn and chased: 5 unless changed
     * through setSlotCount.
     */
    private int slotCount;
    /**
     * Upper end of the feedCount range, at which changeFeedCount wraps back to 1.
     */
    private int maxFeed;
    /**
     * Updates since the last digit key. handleInput() raises it only while the feed dialog is
     * open.
     */
    private int keyTimer;
    /**
     * Passed to drawArrows and flipped between 2 and 0 on each painted frame of the feed panel.
     */
    private int blinkPhase;
    /**
     * Set when the selection changes. The next handleInput() recentres the camera target on the
     * new selection and clears the flag. A pointer drag clears it as well, so the drag keeps the
     * camera.
     */
    private boolean needsRedraw;
    private final MenuItem dropFishCommand;
    /**
     * When fishInTank and fishInCage both have entries, this decides which popup onFishReleased
     * reopens: true gives the fishInTank list and false the fishInCage list.
     */
    private boolean showFirstList;
    private boolean hasRareFish;
    /**
     * Single screen built by getInstance() and dropped by clears().
     */
    private static Navigator instance;

    /**
     * Index into animSequence for the bubble burst over the coin pot. At 7 the burst is over.
     */
    private byte animFrame = 0;
    /**
     * Frame of the coin pot passed to drawCoinPot. It goes back to 0 when coins are collected or
     * when a sale leaves no qualifying fish.
     */
    public static byte frameIndex;

    /**
     * Raised together with each frameIndex reset and read by other classes. Within this class only
     * cinitclone() and clears() lower it.
     */
    public static boolean dirty;

    /**
     * Sprite cut into 7x7 frames and used for the bubbles over the coin pot.
     */
    private static Sprite bubbleSprite;
    /**
     * Frame order for the pot bubbles: frames rise from 0 to 3 and fall back to 0 over seven
     * steps.
     */
    private static byte[] animSequence;
    /**
     * Counts updates; once it passes 150 it restarts the pot bubble burst.
     */
    private short animTick = 0;
    /**
     * Paints since animFrame last advanced; each burst frame lasts three paints.
     */
    private byte animStep = 0;
    /**
     * Left edge of the coin pot, set in cinitclone() so the pot sits flush with the world's right
     * edge. Example: worldWidth 480 and a 40-wide pot give potX 440.
     */
    private static int potX;
    /**
     * Top edge of the coin pot, chosen so the pot's bottom rests on the soft-key strip.
     */
    private static int potY;
    private static int potHeight;
    private static int potWidth;
    /**
     * Rising bubbles in world coordinates. spawnParticles() fills the list to 20 and
     * updateParticles() recycles bubbles rather than making new ones.
     */
    private Vector particles;
    /**
     * Sprite cut into 5x5 frames and used for the rising bubbles.
     */
    private static Sprite particleSprite;

    static {
        Static.regClass(20);
        // Static state is filled when the class loads, so Navigator cannot be loaded before
        // GameAssets.instance is ready.
        cinitclone();
    }

    /**
     * Sets all static state. It must run after GameAssets.instance is loaded, because the sprites
     * and the coin-pot size come from it. pellets holds at most 50 entries.
     */
    public static void cinitclone() {
        scrollY = 0;
        scrollX = 0;
        unreadMessages = 0;
        // A fresh array drops any pellets still falling and gives every slot index a null entry.
        pellets = new Visitor[50];
        actionMode = 0;
        instance = null;
        frameIndex = 0;
        dirty = false;
        animSequence = new byte[]{0, 1, 2, 3, 2, 1, 0};
        // The bubble sprite comes from effect image 2 of the loaded assets.
        bubbleSprite = new Sprite(GameAssets.instance.effectImages[2], 7, 7);
        potHeight = GameAssets.instance.coinPot.frameHeight;
        potWidth = GameAssets.instance.coinPot.frameWidth;
        // Anchors the pot to the world's right edge, not the screen's, so it scrolls with the
        // pond.
        potX = Game.worldWidth - potWidth;
        // Example: screenHeight 320, a 30-high pot and a 20-high soft-key strip give potY 270.
        potY = Game.screenHeight - potHeight - Game.softKeyHeight;
        particleSprite = new Sprite(GameAssets.instance.bubbleImage, 5, 5);
    }

    /**
     * Switches the screen to the pond of player `ownerId` with the given slots, troughs and decor,
     * and stores `time` as startTime. mode 2 starts in tank-cleaning state.
     */
    public final void enter(int ownerId, Slot[] slotArr, Vector placedItems, Trough[] troughs, short mode, long time) {
        // Each pond starts its coin pot on the first frame.
        frameIndex = 0;
        Navigator.ownerId = ownerId;
        // scrollY 0 shows the bottom of the world, where the troughs sit, because paint()
        // bottom-aligns the background above the toolbar.
        targetScrollY = 0;
        // Starts horizontally centred. With worldWidth 480 and screenWidth 240 this gives 120,
        // the middle of the 0..240 range.
        targetScrollX = Game.worldWidth / 2 - Game.screenWidth / 2;
        // Must run before the new arrays are stored. clearAll() drops the previous placedItems
        // Vector without emptying it, since in the own pond it is also the decor stock.
        clearAll();
        this.slots = slotArr;
        this.troughs = troughs;
        // The caller's Vector is stored, not copied, so the movement flips below change the
        // objects the caller holds.
        this.placedItems = placedItems;
        // neighbouring items drift in opposite directions
        int dir = -1;
        int size = this.placedItems.size();
        // Items are flipped by position in the list: for three items, dx and dy are multiplied by
        // -1, +1 and -1 in turn.
        loopIndex = 0;
        while (loopIndex < size) {
            PlacedItem item;
            (item = (PlacedItem) this.placedItems.elementAt(loopIndex)).body.dx *= dir;
            item.body.dy *= dir;
            dir = -dir;
            loopIndex++;
        }

        // Example: worldHeight 480 and screenHeight 320 allow scrollY from 0 to 160.
        maxScrollY = Game.worldHeight - Game.screenHeight;
        Game.refresh();
        // In the own pond the decor list becomes the decor stock and the centre key picks fish. In
        // a visited pond the centre key picks a trough through TownMenu.
        if (Navigator.ownerId == AlriNoMidlet.player.id) {
            DataManager.getInstance().decorStock = placedItems;
            centerCommand = selectFishCommand;
        } else {
            centerCommand = selectTroughCommand;
        }

        // The time is stored as given. tankMode is not derived from it; it follows the mode
        // argument.
        startTime = time;
        // Only mode 2 starts with the ripple and tankMode set. Any other mode clears both, so a
        // splash left from the previous pond never carries over.
        if (mode == 2) {
            splash = new Ripple();
            tankMode = true;
        } else {
            splash = null;
            tankMode = false;
        }

        hasRareFish = false;
        loopIndex = 0;
        // groceryStock.size() is read again on every pass.
        while (loopIndex < DataManager.getInstance().groceryStock.size()) {
            GroceryItem saleItem;
            // hasRareFish is set when groceryStock holds an entry with id 9. paint() shows the
            // extra icon for it only in the player's own pond.
            if ((saleItem = (GroceryItem) DataManager.getInstance().groceryStock.elementAt(loopIndex)).id == 9) {
                hasRareFish = true;
            }
            loopIndex++;
        }

        // Every entry into a pond resets timeLeft to the same start value.
        timeLeft = 3600;
    }

    /**
     * Builds the screen lazily on the first call. Because the constructor starts the tick timer,
     * the first call also starts the once-a-second ticks. After clears() the next call builds a
     * new instance with a new timer.
     */
    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public Navigator() {
        // particles must exist before spawnParticles() runs a few lines below.
        particles = new Vector();
        placedItems = new Vector();
        // No selection exists until a mode sets one.
        selectedIndex = -1;
        listType = -1;
        // Fills the bubble list now so update() and paint() always have 20 bubbles to work with.
        spawnParticles();

        tankMode = false;
        feedCount = 1;
        maxFeed = 30;
        keyTimer = 0;
        feedDialogOpen = false;
        typedNumber = 1;
        slotCount = 5;
        blinkPhase = 2;
        effects = new Vector();
        // The horizontal clamp in paint() uses the full world width.
        viewWidth = Game.worldWidth;

        // Alias used only for the first three commands; it is the same object as this.
        Navigator nav1 = this;
        chooseCommand = new MenuItem("Chọn", new StartFeedAction(nav1));
        nav1.moveCommand = new MenuItem("Di chuyển", new RefreshScreenAction(nav1));
        nav1.menuItemCommand = new MenuItem("Menu", new DecorMenuAction(nav1));
        // createMenu() must run before leftCommand is assigned from menuCommand below, otherwise
        // the left soft key would start out null.
        createMenu();
        functionCommand = new MenuItem("Chức năng", new MainMenuScreen(this));
        closeCommand = new MenuItem("Đóng", new ToggleViewAction(this));
        altFunctionCommand = new MenuItem("Chức năng", new FishTankMenu(this));
        // Built through CoinMenuItem rather than a plain MenuItem, and kept final because it is
        // never rebuilt.
        dropFishCommand = new CoinMenuItem(this, "Thả cá", new DropFishAction(this));
        selectFishCommand = new MenuItem("Chọn", new CoreTask(this));
        selectTroughCommand = new MenuItem("Chọn", new TownMenu(this));

        // Default soft keys for browsing: Menu on the left, select fish in the centre and the
        // function list on the right. resetState() restores the left and right keys from the same
        // fields.
        leftCommand = menuCommand;
        centerCommand = selectFishCommand;
        rightCommand = altFunctionCommand;
        targetScrollY = 0;
        targetScrollX = 0;
        timer = new Timer();
        // Scheduled last with no delay, so the first tick, which runs on the Timer's own thread,
        // sees every field above already set.
        timer.schedule(new GameTickTask(this), 0L, 1000L);
    }

    /**
     * Builds a popup with one entry per fishInTank stock, labelled with the name, the male suffix
     * and the quantity in parentheses. Each entry carries a ConfirmSellAction bound to that Fish
     * and the matching Creature for its picture. With an empty stock it shows a confirm that sends
     * the player to the shop instead.
     */
    private void showFishChoices() {
        Vector vector = new Vector();
        int size = DataManager.getInstance().fishInTank.size();
        loopIndex = 0;
        while (loopIndex < size) {
            Fish fish1 = (Fish) DataManager.getInstance().fishInTank.elementAt(loopIndex);
            Creature creature1 = DataManager.getInstance().findCreature(fish1.id, fish1.type);
            vector.addElement(new FishSpriteItem(this, new StringBuffer(String.valueOf(fish1.name)).append("-Đực(").append(fish1.quantity).append(")").toString(),
                    new ConfirmSellAction(this, fish1), creature1));
            loopIndex++;
        }
        if (vector.size() > 0) {
            // The popup is anchored at the horizontal centre, 65 pixels above the bottom edge.
            Game.popupMenu.open(vector, Game.centerX, Game.screenHeight - 65, 32);
        } else {
            Game.showConfirm("Vui lòng mua tại cửa hàng", new ResetAndCloseAction(this));
        }
    }

    /**
     * Mirror of showFishChoices for fishInCage, with the female suffix, RejectSellAction per entry
     * and ResetAndCloseAltAction when the list is empty. onFishReleased picks between the two
     * according to showFirstList.
     */
    private void showCageChoices() {
        Vector vector = new Vector();
        int size = DataManager.getInstance().fishInCage.size();
        loopIndex = 0;
        while (loopIndex < size) {
            Fish fish1 = (Fish) DataManager.getInstance().fishInCage.elementAt(loopIndex);
            Creature creature1 = DataManager.getInstance().findCreature(fish1.id, fish1.type);
            vector.addElement(new FishSpriteItemAlt(this, new StringBuffer(String.valueOf(fish1.name)).append("-Cái(").append(fish1.quantity).append(")").toString(),
                    new RejectSellAction(this, fish1), creature1));
            loopIndex++;
        }
        if (vector.size() > 0) {
            Game.popupMenu.open(vector, Game.centerX, Game.screenHeight - 65, 32);
        } else {
            Game.showConfirm("Vui lòng mua tại cửa hàng", new ResetAndCloseAltAction(this));
        }
    }

    /**
     * Switches the soft keys to feeding only when at least one fish is hungry; otherwise it shows
     * a cannot-feed message and leaves the keys as they are. Either way the mode returns to
     * browse.
     */
    public final void openFeedMenu() {
        actionMode = 0;
        int index = 0;
        loopIndex = 0;
        // index serves as a found flag, and the search stops at the first hungry fish.
        while (loopIndex < slots.length) {
            if (slots[loopIndex].fish != null && slots[loopIndex].fish.isHungry()) {
                index = 1;
                break;
            }
            loopIndex++;
        }

        if (index == 0) {
            Game.showMessage("Không thể cho ăn");
        } else {
            // The centre key feeds, the left key opens the feed-count dialog and the right key
            // closes.
            centerCommand = new MenuItem("Cho ăn", new SellListAction(this));
            leftCommand = new MenuItem("Số thức ăn", new EnableAction(this));
            rightCommand = closeCommand;
        }
    }

    /**
     * Enters mode 5 with the first occupied slot selected, leaving only the close key, so fish are
     * then picked by tap or direction keys. With no fish at all it falls back to showShopHint().
     */
    public final void startMoving() {
        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex] != null && slots[loopIndex].fish != null) {
                selectedIndex = loopIndex;
                actionMode = 5;
                // Fish.selling is a shared flag for all fish; only startSelling() sets it true.
                Fish.selling = false;
                needsRedraw = true;

                rightCommand = closeCommand;
                leftCommand = null;
                centerCommand = null;

                return;
            }
            loopIndex++;
        }
        showShopHint();
    }

    /**
     * Selects the first sellable fish and enters mode 1 with sell, sell-all and close keys. The
     * outer loop only checks that some fish exists at all, and its body always returns on the
     * first one found.
     */
    public final void startSelling() {
        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex] != null && slots[loopIndex].fish != null) {
                selectedIndex = 0;
                // Walks from slot 0 to the first fish that canSell(). If none is found it returns
                // to 0, so the checks below then judge slot 0. Example: slot 0 holds an unready
                // fish and slot 1 a ready one, giving selectedIndex 1.
                while (slots[selectedIndex].fish == null || !slots[selectedIndex].fish.canSell()) {
                    selectedIndex++;
                    if (selectedIndex > slots.length - 1) {
                        selectedIndex = 0;
                        break;
                    }
                }

                // An empty slot 0 after the search gives the no-fish-to-sell message; an unready
                // fish there gives the not-yet-sellable message. Neither case changes the mode.
                if (slots[selectedIndex].fish == null) {
                    Game.showMessage("Không có cá bán");
                } else if (!slots[selectedIndex].fish.canSell()) {
                    Game.showMessage("Cá chưa bán được");
                } else {

                    actionMode = 1;
                    Fish.selling = true;
                    needsRedraw = true;
                    centerCommand = new MenuItem("Bán", new SellFishAction(this));
                    rightCommand = closeCommand;
                    leftCommand = new MenuItem("Bán tất cả", new TreatStartAction(this));
                }

                return;
            }
            loopIndex++;
        }
        showShopHint();
    }

    /**
     * Selects the first sick fish and enters mode 4 with cure-all, cure and close keys. index
     * counts the healthy fish passed on the way. When none is sick, it tells a pond with healthy
     * fish apart from an empty pond, which gets the shop hint.
     */
    public final void startHealing() {
        int index = 0;
        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex] != null && slots[loopIndex].fish != null) {
                if (slots[loopIndex].fish.isSick()) {
                    selectedIndex = loopIndex;
                    actionMode = 4;
                    Fish.selling = false;
                    needsRedraw = true;
                    leftCommand = new MenuItem("Chữa tất cả", new CureFishAction(this));
                    rightCommand = closeCommand;
                    centerCommand = new MenuItem("Chữa bệnh", new CureFishMenuAction(this));
                    return;
                }
                index++;
            }
            loopIndex++;
        }

        if (index > 0) {
            Game.showMessage("Không có cá bệnh");
        } else {
            showShopHint();
        }
    }

    /**
     * Picks the hint from the stocks in a fixed order: fishInCage first, then fishInTank, then the
     * advice to buy. Each hint comes with its own follow-up action.
     */
    private void showShopHint() {
        if (DataManager.getInstance().fishInCage.size() > 0) {
            Game.showConfirm("Bạn chưa thả cá vào bể, Mời bạn vào kho để thả", new CloseTankAction(this));

        } else if (DataManager.getInstance().fishInTank.size() > 0) {
            Game.showConfirm("Bạn chưa thả con cá nào, Mời bạn vào kho để thả", new OpenTankAction(this));

        } else {
            Game.showConfirm("Bạn chưa có cá, mời bạn vào cửa hàng để mua", new CloseAndResetAction(this));
        }

    }

    /**
     * Result 1 means the gift went through: the gifted stock recorded in PlayerState leaves the
     * inventory and 5 of currency 1, Dina, is charged. Any other result changes nothing here.
     */
    public static void onGiftSent(short result) {
        if (result == 1) {
            Game.showMessage("Gửi tặng thành công");
            DataManager.getInstance().removeInventory(PlayerState.getInstance().type, PlayerState.getInstance().id, PlayerState.getInstance().count);
            AlriNoMidlet.player.subtractCurrency(5, 1);
        }
    }

    /**
     * The six category Vectors are passed in this order, and buyItem() depends on it: tab 5 must
     * be the avatars.
     */
    public final void openBuyMenu() {
        ShopScreen.getInstance().show();
        ShopScreen.getInstance().open(new Vector[]{

                DataManager.getInstance().getCreatures(), DataManager.getInstance().getTroughs(), DataManager.getInstance().getDecorations(),
                DataManager.getInstance().getFoods(), DataManager.getInstance().getGroceries(), DataManager.getInstance().getAvatars()},
                new MenuItem("Mua", new PlayerAction(this)));
    }

    /**
     * Collects the fish allowed to crossbreed: life at or below 0, state -51, not one of the last
     * three ids in Fish.typeCount, neither sick nor hungry, and rank 0. onCrossbreed sets rank to
     * 1 on both parents, so each fish takes part only once. Type 0 fish go into gender0 and all
     * others into gender1.
     */
    public final void openCrossbreedMenu() {

        Vector gender0 = new Vector();
        Vector gender1 = new Vector();

        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex].fish != null && slots[loopIndex].fish.life <= 0 && slots[loopIndex].fish.state == -51 && slots[loopIndex].fish.id != Fish.typeCount - 1 && slots[loopIndex].fish.id != Fish.typeCount - 2 &&
                    slots[loopIndex].fish.id != Fish.typeCount - 3 && !slots[loopIndex].fish.isSick() && !slots[loopIndex].fish.isHungry() && slots[loopIndex].fish.rank == 0) {
                if (slots[loopIndex].fish.type == 0) {
                    gender0.addElement(slots[loopIndex].fish);
                } else {
                    gender1.addElement(slots[loopIndex].fish);
                }
            }
            loopIndex++;
        }

        ItemListScreen.getInstance().show();
        // gender1 is passed as the first list and gender0 as the second, and SelectFishAction
        // receives them in the same order.
        ItemListScreen.getInstance().open(new Vector[]{gender1, gender0},
                new MenuItem("Chọn cá lai", new SelectFishAction(this, gender1, gender0)));
    }

    /**
     * Seven categories in a fixed order: fishInCage, fishInTank, troughStock, decorStock,
     * foodStock, groceryStock and ownedAvatars. useInventoryItem() switches on these positions.
     */
    public final void openSelectMenu() {
        WarehouseScreen.getInstance().show();
        WarehouseScreen.getInstance().setCategories(new Vector[]{

                DataManager.getInstance().fishInCage, DataManager.getInstance().fishInTank, DataManager.getInstance().troughStock, DataManager.getInstance().decorStock,
                DataManager.getInstance().foodStock, DataManager.getInstance().groceryStock, DataManager.getInstance().ownedAvatars}, new MenuItem("Chọn", new ShowStatsAction(this)));
    }

    /**
     * Leaves every mode and overlay: partner, the left and right soft keys, the feed dialog, the
     * popup and the dialogs are reset on Game.screen, which is then expected to be this Navigator.
     * centerCommand is not touched. It then calls FoodManager.leavePond(), empties the popup and
     * refreshes.
     */
    public final void resetState() {
        Game.screen.partner = null;

        Game.screen.rightCommand = altFunctionCommand;
        Game.screen.leftCommand = menuCommand;
        Game.screen.feedDialogOpen = false;
        actionMode = 0;
        Game.popupMenu.visible = false;
        Game.dialog.open = false;
        Game.currentDialog = null;
        FoodManager.getInstance().leavePond();
        Game.popupMenu.clear();
        Game.refresh();
    }

    /**
     * Drops every open modal before the refresh, so the refreshed screen shows without overlays.
     */
    public static void refreshWorld() {
        ModalManager.getInstance().clear();
        Game.refresh();
    }

    /**
     * Acts on the highlighted warehouse entry, which is null when selectedItem runs past the list,
     * and only on BonusItem entries. Fish in fishInCage are released with code 8 and those in
     * fishInTank with code 0. Troughs are placed through placeToy, and avatars ask for
     * confirmation first. Decor and all other tabs do nothing here.
     */
    public final void useInventoryItem() {
        WarehouseScreen nav2 = WarehouseScreen.getInstance();
        InventoryItem currentItem = nav2.selectedItem < nav2.categories[nav2.selectedCategory].size() ? (InventoryItem) nav2.categories[nav2.selectedCategory].elementAt(nav2.selectedItem) : null;
        if (currentItem instanceof BonusItem) {
            switch (WarehouseScreen.getInstance().selectedCategory) {
                case 0:
                    FoodManager.getInstance().releaseFish(((BonusItem) currentItem).id, (short) 8);
                    return;
                case 1:
                    FoodManager.getInstance().releaseFish(((BonusItem) currentItem).id, (short) 0);

                    break;
                case 2:
                    // The trough is read from troughStock directly by the selected position, which
                    // matches the list WarehouseScreen shows for category 2.
                    InventoryItem item2 = (Trough) DataManager.getInstance().troughStock.elementAt(WarehouseScreen.getInstance().selectedItem);
                    FoodManager.getInstance().placeToy(0, item2.id);

                    break;
                case 3:
                    return;
                case 6:
                    Game.showConfirm("Bạn có muốn đổi Avatar này không?", new ConfirmLevelAction(this, currentItem));

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Buying runs over several calls. Avatars are checked against ownedAvatars first, grocery 5
     * takes a plain confirmation, and fish below the required level are refused. A fish first asks
     * for a gender, the next call sets confirmed, and only a call after that shows the Gold and
     * Dina choices.
     */
    public final void buyItem() {
        ShopScreen nav = ShopScreen.getInstance();
        // currentItem is null when the selection runs past the category list, and the null check
        // further down then ends the call.
        InventoryItem currentItem = nav.selectedItem < nav.categories[nav.selectedCategory].size() ? (InventoryItem) nav.categories[nav.selectedCategory].elementAt(nav.selectedItem) : null;
        InventoryItem item1 = currentItem;
        int category = ShopScreen.getInstance().selectedCategory;
        // For avatars (the shop's last tab, 5), the owned id is one more than the shop position:
        // selectedItem 0 matches owned avatar id 1.
        if (category == 5) {
            int owned = 0;
            int size = DataManager.getInstance().ownedAvatars.size();
            loopIndex = 0;
            while (loopIndex < size) {
                AvatarItem ownedAvatar;
                if ((ownedAvatar = (AvatarItem) DataManager.getInstance().ownedAvatars.elementAt(loopIndex)).id == ShopScreen.getInstance().selectedItem + 1) {
                    Game.showMessage("Bạn đã mua avatar này rồi!");
                    owned = 1;
                    break;
                }
                loopIndex++;
            }
            if (owned != 0) {
                return;
            }
        }
        // Every shop entry is treated as a Tile, which gives access to the prices array below.
        Tile tile = (Tile) item1;
        // Despite its name, this value is the quantity chosen in the shop, not a price.
        short price = ShopScreen.getInstance().quantity;
        if (tile == null) {
            return;
        }
        InventoryItem item2;
        // Grocery id 5 does not go through the currency menu. It asks for confirmation and
        // resets quantity to 1.
        if (tile instanceof GroceryInfo && (item2 = (GroceryInfo) tile).id == 5) {
            Game.showConfirm(new StringBuffer(" Bạn có muốn mua ").append(item2.name).toString(), new ResetPendingAction(this));

            ShopScreen.getInstance().quantity = 1;
            return;
        }
        if (tile instanceof Creature) {
            Creature creature1 = (Creature) tile;
            // Level gating applies only to creatures. A refusal also resets the quantity to 1 for
            // the next attempt.
            if (AlriNoMidlet.player.getLevel() < creature1.requiredLevel) {
                Game.showMessage(new StringBuffer("Bạn chưa đủ cấp độ để mua ").append(creature1.name).toString());
                ShopScreen.getInstance().quantity = 1;
                return;
            }
        }
        // Decorations and avatars always buy one and skip confirmation. Other items need confirmed, which
        // an earlier call sets (for fish, through the gender choice), so the currency menu appears
        // on the following call. The amount passed on is ShopScreen.quantity.
        if (ShopScreen.getInstance().confirmed || tile instanceof DecorationInfo || tile instanceof AvatarInfo) {
            short amount;
            if (tile instanceof DecorationInfo || tile instanceof AvatarInfo) {
                amount = 1;
            } else {

                amount = price;
            }

            short price1 = amount;

            Vector vector = new Vector();
            // A payment option appears only for a currency with a positive price. Example: prices
            // {0, 20} offer only Dina, followed by the close entry, which is always last.
            if (tile.prices[0] > 0) {
                vector.addElement(new MenuItem("Gold", new BuyGoldAction(this, price1, tile)));
            }

            if (tile.prices[1] > 0) {
                vector.addElement(new MenuItem("Dina", new BuyDinaAction(this, price1, tile)));
            }

            vector.addElement(new MenuItem("Đóng", new CloseBuyAction(this)));
            Game.showMenu("Mua vật phẩm", vector);
        } else if (tile instanceof Creature) {
            // Once a gender has been confirmed, this call only sets confirmed and returns, so the
            // currency menu appears on the next call.
            if (ShopScreen.getInstance().confirmedGender) {
                ShopScreen.getInstance().confirmed = true;
                return;
            }

            Vector vector = new Vector();
            // The two gender entries go through separate actions; the rest of the purchase
            // continues from them.
            vector.addElement(new MenuItem("Đực", new SetStateIdleAction(this, tile)));
            vector.addElement(new MenuItem("Cái", new SetStateEightAction(this, tile)));
            vector.addElement(new MenuItem("Đóng", new CloseDialogAction2(this)));
            Game.showMenu("Chọn giới tính cá", vector);
        } else {

            // Items that are neither creatures, decor nor avatars only set confirmed here, so
            // their currency menu also appears on the next call.
            ShopScreen.getInstance().confirmed = true;
        }
    }

    /**
     * Advances the pond by one step. Troughs update first, then fish, pellets, decor, bubbles,
     * effects, the bubble-burst timer, the splash and the player, and last the pointer-drag
     * scrolling.
     */
    public final void update() {
        if (troughs != null) {
            int length = troughs.length;
            loopIndex = 0;
            while (loopIndex < length) {
                if (troughs[loopIndex] != null) {
                    troughs[loopIndex].update();
                }
                loopIndex++;
            }
        }
        // In modes 1, 4 and 5 the fish run only Slot.update(): no chasing, no status lines and no
        // spawn bursts while the player is picking a fish.
        if (actionMode != 1 && actionMode != 4 && actionMode != 5) {
            if (slots != null) {
                loopIndex = 0;
                while (loopIndex < slots.length) {
                    if (slots[loopIndex] != null && slots[loopIndex].fish != null) {
                        if (slots[loopIndex].fish.isHungry()) {
                            if (!slots[loopIndex].fish.isSick()) {
                                // hungry fish swim toward the nearest pellet and eat what they touch
                                for (short s1 = 0; s1 < slotCount; s1++) {
                                    // Only the first slotCount pellet entries are scanned,
                                    // although pellets holds 50. A fish chases pellets only while
                                    // its canFeed flag is set.
                                    if (pellets[s1] != null && slots[loopIndex].fish.canFeed) {
                                        int fishX = slots[loopIndex].fish.pos.x;
                                        int fishY = slots[loopIndex].fish.pos.y;
                                        // targetPellet -1 means no target. A fish also moves to
                                        // the current pellet when its old target was eaten or fell
                                        // away. Example: targetPellet 2 with pellets[2] now null,
                                        // scanned at s1 = 0, switches the target to 0.
                                        if (slots[loopIndex].fish.targetPellet == -1) {
                                            slots[loopIndex].fish.targetPellet = s1;
                                        } else if (pellets[slots[loopIndex].fish.targetPellet] == null) {
                                            slots[loopIndex].fish.targetPellet = s1;
                                        }
                                        short target = slots[loopIndex].fish.targetPellet;
                                        int foodX;
                                        int foodY;
                                        if (pellets[target] != null) {
                                            foodX = pellets[target].position.x;
                                            foodY = pellets[target].position.y;
                                        } else {
                                            foodX = pellets[s1].position.x;
                                            foodY = pellets[s1].position.y;
                                        }
                                        // reached becomes 1 only when the contact test below
                                        // covers the target pellet itself.
                                        int reached = 0;
                                        // Integer distance from the fish's top-left corner to the
                                        // pellet. Example: fish at (100, 50) and pellet at (130,
                                        // 90) give sqrt(900 + 1600) = 50.
                                        int distance = (int) Math.sqrt((fishX - foodX) * (fishX - foodX) + (fishY - foodY) * (fishY - foodY));
                                        for (short s2 = 0; s2 < slotCount; s2++) {
                                            // Any pellet inside the fish's bounding box, edges
                                            // included, is eaten on contact, not only the target.
                                            // Each eaten pellet clears its entry and calls feed()
                                            // once.
                                            if (pellets[s2] != null && pellets[s2].position.x >= slots[loopIndex].fish.pos.x
                                                    && pellets[s2].position.x <= slots[loopIndex].fish.pos.x + slots[loopIndex].fish.width
                                                    && pellets[s2].position.y >= slots[loopIndex].fish.pos.y
                                                    && pellets[s2].position.y <= slots[loopIndex].fish.pos.y + slots[loopIndex].fish.height) {
                                                if (slots[loopIndex].fish.canFeed) {
                                                    pellets[s2] = null;
                                                    slots[loopIndex].fish.feed();
                                                }
                                                if (s2 == target) {
                                                    reached = 1;
                                                }
                                            }
                                        }
                                        // When the target was not touched, a fish 3 or more pixels
                                        // away keeps steering, and a closer one eats the target
                                        // anyway.
                                        if (reached == 0) {
                                            if (Math.abs(distance) >= 3) {
                                                stuckTicks++;
                                                // Headings change only on the shared stuckTicks
                                                // roll-over. Horizontal speed is 4 toward the pellet
                                                // unless the fish is within 2 pixels of it. Example:
                                                // fish x 100 and pellet x 130 give dx 4.
                                                if (stuckTicks > 3) {
                                                    if (Math.abs(fishX - foodX) > 2) {
                                                        if (fishX > foodX) {
                                                            slots[loopIndex].fish.pos.dx = -4;
                                                        } else {
                                                            slots[loopIndex].fish.pos.dx = 4;
                                                        }
                                                    } else {
                                                        slots[loopIndex].fish.pos.dx = 0;
                                                    }
                                                    if (Math.abs(fishY - foodY) > 3) {
                                                        // Vertical speed is 4 when the fish is horizontally
                                                        // within its own width of the pellet, so it rises or
                                                        // sinks quickly onto food straight above or below;
                                                        // otherwise it is 2. A gap of 3 pixels or less stops
                                                        // vertical motion.
                                                        if (Math.abs(fishX - foodX) < slots[loopIndex].fish.width) {
                                                            if (fishY > foodY) {
                                                                slots[loopIndex].fish.pos.dy = -4;
                                                            } else {
                                                                slots[loopIndex].fish.pos.dy = 4;
                                                            }
                                                        } else if (fishY > foodY) {
                                                            slots[loopIndex].fish.pos.dy = -2;
                                                        } else {
                                                            slots[loopIndex].fish.pos.dy = 2;
                                                        }
                                                    } else {
                                                        slots[loopIndex].fish.pos.dy = 0;
                                                    }
                                                    stuckTicks = 0;
                                                }
                                                // Moves on to the next pellet index while keeping
                                                // the heading just set.
                                                continue;
                                            }
                                            // Within 3 pixels the target counts as eaten even
                                            // though the contact box missed it, and feed() runs
                                            // only while canFeed is set.
                                            if (slots[loopIndex].fish.canFeed) {
                                                pellets[target] = null;
                                                slots[loopIndex].fish.feed();
                                            }
                                            // A fish that is still hungry goes on to the next
                                            // pellet index; a full one stops scanning pellets.
                                            if (slots[loopIndex].fish.isHungry()) {
                                                continue;
                                            }
                                            break;
                                        }
                                        // After a pellet is handled, a fish that is no longer
                                        // hungry stops scanning the remaining pellets.
                                        if (slots[loopIndex].fish != null && !slots[loopIndex].fish.isHungry()) {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // sick fish refuse food and may show a status line
                                for (short s1 = 0; s1 < slotCount; s1++) {
                                    // Each pellet gives roughly a one-in-four chance per update of
                                    // showing the sick line. Fish.actionCount and
                                    // Fish.maxActions are shared by all fish. Once the count
                                    // reaches the maximum, Fish.paused is set and no further
                                    // sick lines are shown.
                                    if (pellets[s1] != null && !Fish.paused && RandomUtil.range(0, 100) % 4 == 0) {
                                        if (Fish.actionCount < Fish.maxActions) {
                                            // hovered also sets the draw order in drawFish. It
                                            // is set once, and its timers restart only that first
                                            // time.
                                            if (!slots[loopIndex].fish.hovered) {
                                                slots[loopIndex].fish.hovered = true;
                                                Fish.clock = 0;
                                                slots[loopIndex].fish.idleTicks = 0;
                                            }
                                            slots[loopIndex].fish.tooltip = "Tớ bệnh, k ăn đc";
                                            Fish.actionCount++;
                                            break;
                                        }
                                        Fish.paused = true;
                                    }
                                }
                            }
                            // changed is cleared right after one burst is spawned at the fish's
                            // centre, so each change gives exactly one burst.
                            if (slots[loopIndex].fish != null && slots[loopIndex].fish.changed) {
                                SpawnEffect spawnEffect = new SpawnEffect();
                                effects.addElement(spawnEffect);
                                spawnEffect.start(slots[loopIndex].fish.pos.x + slots[loopIndex].fish.width / 2,
                                        slots[loopIndex].fish.pos.y + slots[loopIndex].fish.height / 2);
                                slots[loopIndex].fish.changed = false;
                            }
                        }
                        // Runs after the feeding logic, so the slot moves with any dx and dy set
                        // above in this same update.
                        slots[loopIndex].update();
                    }
                    loopIndex++;
                }
            }
        } else if (slots != null) {
            loopIndex = 0;
            while (loopIndex < slots.length) {
                if (slots[loopIndex] != null) {
                    slots[loopIndex].update();
                }
                loopIndex++;
            }
        }
        // Only the first slotCount entries are updated. A pellet below the screen's bottom edge is
        // dropped before it can move again.
        if (pellets != null) {
            loopIndex = 0;
            while (loopIndex < slotCount) {
                if (pellets[loopIndex] != null) {
                    if (pellets[loopIndex].position.y > Game.screenHeight) {
                        pellets[loopIndex] = null;
                    }
                    if (pellets[loopIndex] != null) {
                        pellets[loopIndex].update();
                    }
                }
                loopIndex++;
            }
        }
        // Decor updates over a size read once, which stays valid because the loop adds and removes
        // nothing.
        int size = placedItems.size();
        loopIndex = 0;
        while (loopIndex < size) {
            PlacedItem item;
            (item = (PlacedItem) placedItems.elementAt(loopIndex)).update();
            loopIndex++;
        }
        updateParticles();
        this.loopIndex = 0;
        // An entry that is no longer alive is removed, and loopIndex steps back so the entry that
        // slides into its place is not skipped. Example: with [a, b, c] and a finished, b moves to
        // 0 and is updated next.
        while (loopIndex < effects.size()) {
            Effect effect;
            (effect = (Effect) effects.elementAt(loopIndex)).update();
            if (!effect.alive) {
                effects.removeElement(effect);
                loopIndex--;
            }
            loopIndex++;
        }
        // Restarts the pot bubble burst every 151 updates; paint() advances it.
        animTick++;
        if (animTick > 150) {
            animTick = 0;
            animFrame = 0;
        }
        if (splash != null) {
            splash.update();
        }
        // The player is ticked on every update, in all modes.
        AlriNoMidlet.player.tick();
        // dragging with the pointer scrolls the pond
        if (Game.canvas.hasPointerEvents() && Game.pointerEvents.size() > 0 && !Game.popupMenu.visible && !Game.dialog.open
                && Game.currentDialog == null) {
            // dragY and dragX measure the whole movement since the press, so the camera follows
            // the finger. Example: sliding the finger 30 pixels to the left gives dragX 30, which
            // moves the view right and the pond left under the finger.
            int dragY = -Game.pressY + Game.pointerY;
            int dragX = Game.pressX - Game.pointerX;
            targetScrollY = scrollY + dragY;
            targetScrollX = scrollX + dragX;
            // Clearing needsRedraw stops the selection-centring in handleInput() from overriding the
            // drag.
            needsRedraw = false;
        }
    }

    /**
     * Draws one frame: eases the camera, moves the origin into world coordinates, draws the layers
     * that actionMode needs, returns to screen coordinates for the avatar and counters, and
     * finishes with Screen.paint().
     */
    public final void paint(Graphics graphics) {
        try {
            // ease the camera toward its target in 1/16 steps
            if (scrollY != targetScrollY) {
                // Works in sixteenths of a pixel and carries the fraction in the remainder, and
                // the doubling covers about an eighth of the gap per frame. Example: scrollY 0 and
                // target 100 give step 200, scrollY 12 and remainder 8; the next frame gives step
                // 176, remainder 184, scrollY 23 and remainder 8.
                Screen.scrollStepY = targetScrollY - scrollY << 1;
                Screen.scrollRemainderY += Screen.scrollStepY;
                scrollY += Screen.scrollRemainderY >> 4;
                Screen.scrollRemainderY &= 0xf;
                // The clamp also moves the target, so a request beyond the range settles at the
                // edge instead of pulling forever. Example: maxScrollY 160 with target 300 stops
                // both at 160.
                if (scrollY > maxScrollY) {
                    scrollY = targetScrollY = maxScrollY;
                }
                if (scrollY < 0) {
                    targetScrollY = 0;
                    scrollY = 0;
                }
            }
            if (scrollX != this.targetScrollX) {
                Screen.scrollStepX = this.targetScrollX - scrollX << 1;
                Screen.scrollRemainderX += Screen.scrollStepX;
                scrollX += Screen.scrollRemainderX >> 4;
                Screen.scrollRemainderX &= 0xf;
                // Same easing as the vertical axis, with its own remainder. scrollX is held within
                // 0..viewWidth - Game.screenWidth. Example: a 480-wide world with a 240-wide
                // viewport allows 0..240.
                if (scrollX + Game.screenWidth > viewWidth) {
                    scrollX = this.targetScrollX = viewWidth - Game.screenWidth;
                }
                if (scrollX < 0) {
                    this.targetScrollX = 0;
                    scrollX = 0;
                }
            }
            // The world moves left by scrollX but down by scrollY, so the two axes have opposite
            // signs. Every touch test in handleInput() uses position.x - scrollX and position.y +
            // scrollY to match this translation.
            graphics.translate(-scrollX, scrollY);
            // The background's bottom edge sits on the soft-key strip. Any part taller than the
            // screen lies at negative y and comes into view as scrollY grows.
            graphics.drawImage(background, 0, Game.screenHeight - background.getHeight() - Game.softKeyHeight, 0);
            // Browse mode draws everything. Selling and curing draw only the fish they accept,
            // trough modes draw troughs with a selection frame, and moving draws all fish.
            switch (actionMode) {
                case 0:
                    {
                        // Back to front: troughs and decor, pellets, fish, bubbles, splash, coin
                        // pot and its burst, then effects.
                        drawTroughsAndDecor(graphics);
                        loopIndex = 0;
                        while (loopIndex < slotCount) {
                            if (pellets[loopIndex] != null) {
                                pellets[loopIndex].draw(graphics);
                            }
                            loopIndex++;
                        }
                        drawFish(graphics);
                        drawParticles(graphics);
                        if (splash != null) {
                            splash.draw(graphics);
                        }
                        GameAssets.instance.drawCoinPot(graphics, Navigator.frameIndex, potX, potY, 0);
                        // animFrame indexes the seven entries of animSequence and advances every
                        // third paint. At 7 the burst stops until update() resets it. The first
                        // three bubbles fall in the pot's lower-right quarter and the last three
                        // in its upper-left quarter.
                        if (animFrame < 7) {
                            // The first three bubbles land at random in the pot's lower-right
                            // quarter and the last three in its upper-left quarter. Example: a
                            // 40-wide pot puts the first group's x between potX + 20 and potX +
                            // 40.
                            bubbleSprite.drawFrame(animSequence[animFrame], potX + RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY + RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            bubbleSprite.drawFrame(animSequence[animFrame], potX + RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY + RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            bubbleSprite.drawFrame(animSequence[animFrame], potX + RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY + RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            bubbleSprite.drawFrame(animSequence[animFrame], potX - RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY - RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            bubbleSprite.drawFrame(animSequence[animFrame], potX - RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY - RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            bubbleSprite.drawFrame(animSequence[animFrame], potX - RandomUtil.range(0, potWidth / 2) + potWidth / 2,
                                    potY - RandomUtil.range(0, potHeight / 2) + potHeight / 2, 0, graphics);
                            animStep++;
                            if (animStep > 2) {
                                animFrame++;
                                animStep = 0;
                            }
                        }
                        drawEffects(graphics);
                        // Cancels whatever translation is in place, so the avatar, icons and feed
                        // panel below use screen coordinates and stay put while the pond scrolls.
                        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                        int mailX;
                        if (partner != null) {
                            // A visited player's avatar goes at the top right, and the mail
                            // counter then moves to x = screenWidth - 20 so it sits under that
                            // avatar.
                            partner.drawAvatar(graphics, Game.screenWidth - partner.avatarWidth, 2);
                            mailX = Game.screenWidth - 20;
                        } else {
                            AlriNoMidlet.player.drawAvatar(graphics, 2, 2);
                            mailX = 20;
                        }
                        if (hasRareFish && Navigator.ownerId == AlriNoMidlet.player.id) {
                            GameAssets.instance.drawIcon(graphics, 8, 3 + AlriNoMidlet.player.avatarWidth, 10, 0);
                        }
                        // The counter text is drawn just below the avatar height and the mail icon
                        // slightly above it. handleInput() uses the same mailX for the tap box.
                        if (unreadMessages > 0) {
                            TextUtil.drawText(graphics, new StringBuffer(String.valueOf(unreadMessages)).append(" ").toString(), mailX,
                                    AlriNoMidlet.player.avatarHeight + 20, 16776960, 0, 10);
                            graphics.drawImage(GameAssets.instance.mailIcon, mailX, AlriNoMidlet.player.avatarHeight + 13, 0);
                        }
                        if (feedDialogOpen) {
                            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                            // The panel sits 140 pixels above the bottom edge. handleInput() uses the
                            // same offset for the arrow hit boxes, so both must change together.
                            int panelY = Game.screenHeight - 140;
                            // The clip limits the panel drawing to a 214 by 60 band.
                            graphics.setClip(13, panelY, 214, 60);
                            BubblePainter.drawPanel(graphics, 76, panelY, 100, 60);
                            panelY += 30;
                            String countText = new StringBuffer(String.valueOf(feedCount)).toString();
                            int textWidth = TextUtil.font.stringWidth(countText);
                            TextUtil.drawText(graphics, countText, 130, panelY - 25, 16776960, 0, 1);
                            // The arrows are centred around the count text, with their width
                            // following the text width plus 20.
                            BubblePainter.drawArrows(graphics, 120 - (textWidth >> 1), panelY - 25, textWidth + 20, blinkPhase);
                            // Toggles between 2 and 0 on each painted frame, which makes the
                            // arrows blink.
                            blinkPhase = 2 - blinkPhase;
                            TextUtil.drawText(graphics, "Số lượng thức", 125, panelY - 10, 16776960, 0, 1);
                            TextUtil.drawText(graphics, "ăn cần thả", 125, panelY + 5, 16776960, 0, 1);
                        }
                        break;
                    }
                case 1:
                    {
                        // Only sellable fish are drawn in this mode, and the info panel appears
                        // only when the selected fish is still sellable.
                        int selected = this.selectedIndex;
                        if (slots != null) {
                            loopIndex = 0;
                            while (loopIndex < slots.length) {
                                if (slots[loopIndex].fish != null && slots[loopIndex].fish.canSell()) {
                                    slots[loopIndex].fish.draw(graphics);
                                }
                                loopIndex++;
                            }
                            if (splash != null) {
                                splash.draw(graphics);
                            }
                            drawParticles(graphics);
                            if (slots[selected].fish != null && slots[selected].fish.canSell()) {
                                slots[selected].fish.drawInfo(graphics);
                            }
                        }
                        drawEffects(graphics);
                        break;
                    }
                case 2:
                    {
                        // The splash is drawn before the troughs here, where browse mode draws it
                        // after the fish.
                        if (splash != null) {
                            splash.draw(graphics);
                        }
                        drawTroughsAndDecor(graphics);
                        int selected = this.selectedIndex;
                        if (troughs != null && troughs[selected] != null) {
                            // Selection style 0 marks the trough being chosen; mode 3 passes 1 for
                            // the trough being moved.
                            troughs[selected].drawSelection(graphics, 0);
                        }
                        drawParticles(graphics);
                        drawEffects(graphics);
                        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                        if (partner != null) {
                            partner.drawAvatar(graphics, Game.screenWidth - partner.avatarWidth, 2);
                            break;
                        }
                        AlriNoMidlet.player.drawAvatar(graphics, 2, 2);
                        break;
                    }
                case 3:
                    {
                        if (splash != null) {
                            splash.draw(graphics);
                        }
                        drawTroughsAndDecor(graphics);
                        int selected = this.selectedIndex;
                        if (troughs[selected] != null) {
                            troughs[selected].drawSelection(graphics, 1);
                        }
                        drawParticles(graphics);
                        drawEffects(graphics);
                        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                        if (partner != null) {
                            partner.drawAvatar(graphics, Game.screenWidth - partner.avatarWidth, 2);
                            break;
                        }
                        AlriNoMidlet.player.drawAvatar(graphics, 2, 2);
                        break;
                    }
                case 4:
                    {
                        int selected = this.selectedIndex;
                        if (slots != null) {
                            loopIndex = 0;
                            while (loopIndex < slots.length) {
                                // Only sick fish are drawn while choosing one to cure.
                                if (slots[loopIndex].fish != null && slots[loopIndex].fish.isSick()) {
                                    slots[loopIndex].fish.draw(graphics);
                                }
                                loopIndex++;
                            }
                            if (splash != null) {
                                splash.draw(graphics);
                            }
                            drawParticles(graphics);
                            if (slots[selected].fish != null && slots[selected].fish.isSick()) {
                                slots[selected].fish.drawInfo(graphics);
                            }
                        }
                        drawEffects(graphics);
                        break;
                    }
                case 5:
                    {
                        int selected = this.selectedIndex;
                        if (slots != null) {
                            // Every fish is drawn in mode 5, with the selected one's info on top.
                            drawFish(graphics);
                            if (splash != null) {
                                splash.draw(graphics);
                            }
                            drawParticles(graphics);
                            if (slots[selected].fish != null) {
                                slots[selected].fish.drawInfo(graphics);
                            }
                        }
                        drawEffects(graphics);
                        break;
                    }
                default:
                    break;
            }
            // Screen's paint runs last, over the pond and the HUD.
            super.paint(graphics);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Draws every fish exactly once per call, in two passes over slots.
     */
    private void drawFish(Graphics graphics) {
        if (slots != null) {
            // healthy fish first, sick ones on top
            loopIndex = 0;
            while (loopIndex < slots.length) {
                // Order is decided by hovered, the status-line flag, not by isSick().
                if (slots[loopIndex] != null && slots[loopIndex].fish != null && !slots[loopIndex].fish.hovered) {
                    slots[loopIndex].fish.draw(graphics);
                }
                loopIndex++;
            }
            loopIndex = 0;
            while (loopIndex < slots.length) {
                if (slots[loopIndex] != null && slots[loopIndex].fish != null && slots[loopIndex].fish.hovered) {
                    slots[loopIndex].fish.draw(graphics);
                }
                loopIndex++;
            }
            return;
        }
    }

    /**
     * Walks layers from Trough.rows down to 0, so higher layer numbers are drawn first and end up
     * behind lower ones. Within a layer, troughs come before decor, and decor goes in order of
     * depth from 0 to 30; only depths in that range are drawn. loopIndex holds the current layer
     * for the whole walk.
     */
    private void drawTroughsAndDecor(Graphics graphics) {
        loopIndex = Trough.rows;
        while (loopIndex >= 0) {
            for (int i = 0; i < troughs.length; i++) {
                if (troughs[i] != null && troughs[i].position.layer == loopIndex) {
                    troughs[i].draw(graphics);
                }
            }
            for (int depth = 0; depth <= 30; depth++) {
                for (int j = 0; j < placedItems.size(); j++) {
                    PlacedItem item;
                    if ((item = (PlacedItem) placedItems.elementAt(j)).body.layer == loopIndex && item.depth == depth) {
                        item.draw(graphics);
                    }
                }
            }
            loopIndex--;
        }
    }

    /**
     * The size is read once, so an effect added during drawing first appears on the next frame.
     */
    private void drawEffects(Graphics graphics) {
        int size = effects.size();
        loopIndex = 0;
        while (loopIndex < size) {
            Effect effect;
            (effect = (Effect) effects.elementAt(loopIndex)).draw(graphics);
            loopIndex++;
        }
    }

    /**
     * Per-update input. While the feed dialog is open it takes all input. Otherwise, touch selects
     * according to the mode, one direction key per update moves the selection or the camera, and
     * the camera target follows a changed selection. super.handleInput() always runs last.
     */
    public final void handleInput() {
        // The feed dialog takes all input: taps on its arrows, or left and right keys through keys
        // 4 and 6, step feedCount with wrap-around. Each key flag is cleared once used.
        if (feedDialogOpen) {
            if (Game.pointerPressed) {
                // This offset must match the one paint() uses for the panel.
                int panelY = Game.screenHeight - 140;
                int arrowX;
                // The minus box lies 40 pixels to the left of arrowX and the plus box 40 pixels to
                // its right, both 10 high. Example: left 0 and width 240 give arrowX 130, with
                // minus at 90..130 and plus at 130..170.
                if (Game.isPointerIn((arrowX = left + (width >> 1) + 10) - 40, panelY, 40, 10)) {
                    changeFeedCount(-1);
                } else if (Game.isPointerIn(arrowX, panelY, 40, 10)) {
                    changeFeedCount(1);
                }
            } else if (Game.keys[4]) {
                Game.keys[4] = false;
                changeFeedCount(-1);
            } else if (Game.keys[6]) {
                Game.keys[6] = false;
                changeFeedCount(1);
            }
            // Counted once per update while the dialog is open, which paces the digit grouping in
            // onKey().
            keyTimer++;
        } else {
            if (Game.pointerPressed) {
                if (Math.abs(scrollY - targetScrollY) < 40) {
                    int pointerY = Game.pointerY;
                    Game.pointerY -= scrollY;
                    Game.pointerY = pointerY;
                }
                if (actionMode != 1 && actionMode != 4 && actionMode != 5) {
                    // In mode 2 a tap on a trough selects it, and a tap on the trough already
                    // selected raises Game.keys[5] instead of acting here, leaving the confirm to
                    // whatever reads that flag.
                    if (actionMode == 2) {
                        loopIndex = 0;
                        while (loopIndex < troughs.length) {
                            // Hit boxes are moved into screen space with the same signs paint()
                            // translates by: x - scrollX and y + scrollY.
                            if (troughs[loopIndex] != null && Game.isPointerIn(troughs[loopIndex].position.x - Navigator.scrollX, troughs[loopIndex].position.y + scrollY,
                                    troughs[loopIndex].size.x, troughs[loopIndex].size.y)) {
                                if (this.selectedIndex == loopIndex) {
                                    Game.keys[5] = true;
                                    needsRedraw = true;
                                    break;
                                }
                                this.selectedIndex = loopIndex;
                                needsRedraw = true;
                                break;
                            }
                            loopIndex++;
                        }
                    } else if (actionMode == 3) {
                        // In mode 3, taps above the toolbar strip move or confirm the trough.
                        if (!Game.isPointerIn(0, Game.screenHeight - Game.softKeyHeight, Game.screenWidth, Game.softKeyHeight)) {
                            // Tapping the trough being moved confirms it through Game.keys[5], the
                            // same way a second tap works in mode 2.
                            if (Game.isPointerIn(troughs[this.selectedIndex].position.x - Navigator.scrollX, troughs[this.selectedIndex].position.y + scrollY,
                                    troughs[this.selectedIndex].size.x, troughs[this.selectedIndex].size.y)) {
                                Game.keys[5] = true;
                                needsRedraw = true;
                            } else if (Game.pointerY > Game.worldHeight - Trough.areaHeight - Game.softKeyHeight) {
                                // tapped an empty cell: move the trough there
                                int column = (Game.pointerX + Navigator.scrollX) / troughs[this.selectedIndex].cellWidth;
                                // Only taps inside the trough band at the bottom of the world
                                // reach this point. The column counts from the world's left edge,
                                // and the row counts upward from the bottom of the world above the
                                // toolbar. Example: worldHeight 320, softKeyHeight 20, cellHeight
                                // 30 and pointerY 250 give row (320 - 250 - 20) / 30 = 1.
                                int row = (Game.worldHeight - Game.pointerY - Game.softKeyHeight) / troughs[this.selectedIndex].cellHeight;
                                // Example: row 1 and column 3 with Trough.columns 8 give cell 11.
                                // place() then moves the trough to the cell.
                                troughs[this.selectedIndex].cell = row * Trough.columns + column;
                                troughs[this.selectedIndex].place();
                                needsRedraw = true;
                            }
                        }
                    } else {
                        // Browse mode: the avatar and the mail counter, where paint() draws them.
                        int mailX;
                        if (partner != null) {
                            // Taps use the same avatar boxes paint() draws: a visited player's
                            // avatar opens their profile and the player's own avatar opens the
                            // info screen.
                            if (Game.isPointerIn(Game.screenWidth - partner.avatarWidth, 2, partner.avatarWidth, partner.avatarHeight)) {
                                ProfileScreen.getInstance().show(partner);
                            }
                            mailX = Game.screenWidth - 20;
                        } else {
                            if (Game.isPointerIn(2, 2, AlriNoMidlet.player.avatarWidth, AlriNoMidlet.player.avatarHeight)) {
                                showPlayerInfo();
                            }
                            mailX = 20;
                        }
                        // The mail box is 30 by 30, starting 10 pixels left of mailX. A tap on it
                        // opens the chat only when ChatPanel has tabs, and only then clears the
                        // counter.
                        if (unreadMessages > 0 && Game.isPointerIn(mailX - 10, AlriNoMidlet.player.avatarHeight + 3, 30, 30)) {
                            if (ChatPanel.getInstance().tabs.size() > 0) {
                                ChatPanel.getInstance().show(Game.currentScreen);
                                unreadMessages = 0;
                            } else {
                                Game.showMessage("Không có tin nhắn đến");
                            }
                        }
                    }
                } else if (this.slots != null) {
                    loopIndex = 0;
                    while (loopIndex < this.slots.length) {
                        if (this.slots[loopIndex].fish != null && Game.isPointerIn(this.slots[loopIndex].fish.pos.x - Navigator.scrollX,
                                this.slots[loopIndex].fish.pos.y + scrollY, this.slots[loopIndex].fish.width, this.slots[loopIndex].fish.height)) {
                            this.selectedIndex = loopIndex;
                            needsRedraw = true;
                            break;
                        }
                        loopIndex++;
                    }
                }
            }
            // direction keys pick the nearest candidate in that direction
            if (Game.keys[8]) {
                switch (actionMode) {
                    case 0:
                        // In browse mode, up and down scroll by centerY and left and right by half
                        // the viewport; paint() clamps the result.
                        targetScrollY = scrollY - Game.centerY;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        {
                            // Centres are refreshed with updateCenter() just before they are read.
                            // Mode 1 considers only sellable fish, mode 4 only sick fish and mode
                            // 5 all fish; the labelled block skips the rest.
                            if (this.slots[selectedIndex].fish != null) {
                                slots[selectedIndex].fish.updateCenter();
                                int gridX = slots[selectedIndex].fish.centerX;
                                int gridY = slots[selectedIndex].fish.centerY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < slots.length) {
                                    candidate: {
                                        if (loopIndex != selectedIndex && slots[loopIndex].fish != null) {
                                            switch (actionMode) {
                                                case 1:
                                                    if (!slots[loopIndex].fish.canSell()) {
                                                        break candidate;
                                                    }
                                                    break;
                                                case 4:
                                                    if (slots[loopIndex].fish.isSick()) {
                                                        break;
                                                    }
                                                    break candidate;
                                                default:
                                                    break;
                                            }
                                            slots[loopIndex].fish.updateCenter();
                                            int otherX = slots[loopIndex].fish.centerX;
                                            int otherY = slots[loopIndex].fish.centerY;
                                            // The cone test: the horizontal gap must not exceed
                                            // the vertical gap. Example: selection at (100, 100)
                                            // accepts (120, 130), whose gap is 20 against 30, and
                                            // rejects (150, 110).
                                            if (otherY >= gridY
                                                    && (otherX <= gridX && otherX >= gridX - otherY + gridY || otherX >= gridX && otherX <= gridX + otherY - gridY)
                                                    && (otherX != gridX || otherY != gridY)) {
                                                // The first match sets best. A later one replaces it
                                                // only when strictly closer, so on equal distances
                                                // the lower slot index wins.
                                                if (found == 0) {
                                                    best = distance(slots[selectedIndex].fish, slots[loopIndex].fish);
                                                    nearest = loopIndex;
                                                    found++;
                                                } else {
                                                    float candidateDistance;
                                                    if ((candidateDistance = distance(slots[selectedIndex].fish, slots[loopIndex].fish)) < best) {
                                                        nearest = loopIndex;
                                                        best = candidateDistance;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                // When nothing lies in the cone, nearest is still selectedIndex
                                // and the selection stays.
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 2:
                        {
                            // Same downward cone search for troughs, using the grid positions that
                            // updateGrid() refreshes.
                            if (troughs[selectedIndex] != null) {
                                troughs[selectedIndex].updateGrid();
                                int gridX = troughs[selectedIndex].gridX;
                                int gridY = troughs[selectedIndex].gridY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < troughs.length) {
                                    if (loopIndex != selectedIndex && troughs[loopIndex] != null) {
                                        troughs[loopIndex].updateGrid();
                                        int otherX = troughs[loopIndex].gridX;
                                        int otherY = troughs[loopIndex].gridY;
                                        if (otherY >= gridY
                                                && (otherX <= gridX && otherX >= gridX - otherY + gridY || otherX >= gridX && otherX <= gridX + otherY - gridY)
                                                && (otherX != gridX || otherY != gridY)) {
                                            if (found == 0) {
                                                best = distance(troughs[selectedIndex], troughs[loopIndex]);
                                                nearest = loopIndex;
                                                found++;
                                            } else {
                                                float candidateDistance;
                                                if ((candidateDistance = distance(troughs[selectedIndex], troughs[loopIndex])) < best) {
                                                    nearest = loopIndex;
                                                    best = candidateDistance;
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 3:
                        // If the selected trough is gone, it searches forward from 0 for the first
                        // trough, stopping at the last index if every entry is empty.
                        if (troughs[this.selectedIndex] == null) {
                            this.selectedIndex = 0;
                            while (troughs[this.selectedIndex] == null && this.selectedIndex < troughs.length - 1) {
                                this.selectedIndex++;
                            }
                        }
                        // Rows count upward from the bottom, so taking one full row off the cell
                        // moves the trough down a row. Example: Trough.columns 8 and cell 11 give
                        // cell 3; a cell below 8 stays where it is.
                        if (troughs[this.selectedIndex] != null && troughs[this.selectedIndex].cell >= Trough.columns) {
                            troughs[this.selectedIndex].cell -= Trough.columns;
                        }
                        if (troughs[this.selectedIndex] != null) {
                            // place() repositions the trough after every key press, even when the
                            // cell did not change.
                            troughs[this.selectedIndex].place();
                        }
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                // Each direction flag is cleared after use, so one press moves the selection one
                // step.
                Game.keys[8] = false;
            } else if (Game.keys[2]) {
                switch (actionMode) {
                    case 0:
                        targetScrollY = scrollY + Game.centerY;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        {
                            if (this.slots[selectedIndex].fish != null) {
                                slots[selectedIndex].fish.updateCenter();
                                int gridX = slots[selectedIndex].fish.centerX;
                                int gridY = slots[selectedIndex].fish.centerY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < slots.length) {
                                    candidate: {
                                        if (loopIndex != selectedIndex && slots[loopIndex].fish != null) {
                                            switch (actionMode) {
                                                case 1:
                                                    if (!slots[loopIndex].fish.canSell()) {
                                                        break candidate;
                                                    }
                                                    break;
                                                case 4:
                                                    if (slots[loopIndex].fish.isSick()) {
                                                        break;
                                                    }
                                                    break candidate;
                                                default:
                                                    break;
                                            }
                                            slots[loopIndex].fish.updateCenter();
                                            int otherX = slots[loopIndex].fish.centerX;
                                            int otherY = slots[loopIndex].fish.centerY;
                                            // Upward cone: the candidate may be at most as far to
                                            // the side as it is above. Example: selection at (100,
                                            // 100) accepts (80, 70).
                                            if (otherY <= gridY
                                                    && (otherX <= gridX && otherX >= gridX - gridY + otherY || otherX >= gridX && otherX <= gridX + gridY - otherY)
                                                    && (otherX != gridX || otherY != gridY)) {
                                                if (found == 0) {
                                                    best = distance(slots[selectedIndex].fish, slots[loopIndex].fish);
                                                    nearest = loopIndex;
                                                    found++;
                                                } else {
                                                    float candidateDistance;
                                                    if ((candidateDistance = distance(slots[selectedIndex].fish, slots[loopIndex].fish)) < best) {
                                                        nearest = loopIndex;
                                                        best = candidateDistance;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 2:
                        {
                            if (troughs[selectedIndex] != null) {
                                troughs[selectedIndex].updateGrid();
                                int gridX = troughs[selectedIndex].gridX;
                                int gridY = troughs[selectedIndex].gridY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < troughs.length) {
                                    if (loopIndex != selectedIndex && troughs[loopIndex] != null) {
                                        troughs[loopIndex].updateGrid();
                                        int otherX = troughs[loopIndex].gridX;
                                        int otherY = troughs[loopIndex].gridY;
                                        if (otherY <= gridY
                                                && (otherX <= gridX && otherX >= gridX - gridY + otherY || otherX >= gridX && otherX <= gridX + gridY - otherY)
                                                && (otherX != gridX || otherY != gridY)) {
                                            if (found == 0) {
                                                best = distance(troughs[selectedIndex], troughs[loopIndex]);
                                                nearest = loopIndex;
                                                found++;
                                            } else {
                                                float candidateDistance;
                                                if ((candidateDistance = distance(troughs[selectedIndex], troughs[loopIndex])) < best) {
                                                    nearest = loopIndex;
                                                    best = candidateDistance;
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 3:
                        if (troughs[this.selectedIndex] == null) {
                            // If the selected trough is gone, it searches backward from the last
                            // index for a trough, stopping at 0.
                            this.selectedIndex = troughs.length - 1;
                            while (troughs[this.selectedIndex] == null && this.selectedIndex > 0) {
                                this.selectedIndex--;
                            }
                        }
                        // The top row is Trough.rows - 1, so a cell already there stays. Example:
                        // Trough.rows 3 and columns 8 let cells below 16 move up by 8.
                        if (troughs[this.selectedIndex] != null && troughs[this.selectedIndex].cell < (Trough.rows - 1) * Trough.columns) {
                            troughs[this.selectedIndex].cell += Trough.columns;
                        }
                        if (troughs[this.selectedIndex] != null) {
                            troughs[this.selectedIndex].place();
                        }
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                Game.keys[2] = false;
            } else if (Game.keys[4]) {
                switch (actionMode) {
                    case 0:
                        targetScrollX = Navigator.scrollX - Game.screenWidth / 2;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        {
                            if (this.slots[selectedIndex].fish != null) {
                                slots[selectedIndex].fish.updateCenter();
                                int gridX = slots[selectedIndex].fish.centerX;
                                int gridY = slots[selectedIndex].fish.centerY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < slots.length) {
                                    candidate: {
                                        if (loopIndex != selectedIndex && slots[loopIndex].fish != null) {
                                            switch (actionMode) {
                                                case 1:
                                                    if (!slots[loopIndex].fish.canSell()) {
                                                        break candidate;
                                                    }
                                                    break;
                                                case 4:
                                                    if (slots[loopIndex].fish.isSick()) {
                                                        break;
                                                    }
                                                    break candidate;
                                                default:
                                                    break;
                                            }
                                            slots[loopIndex].fish.updateCenter();
                                            int otherX = slots[loopIndex].fish.centerX;
                                            int otherY = slots[loopIndex].fish.centerY;
                                            // Leftward cone: the vertical gap may not exceed the
                                            // horizontal gap. Example: selection at (100, 100)
                                            // accepts (70, 120) and rejects (90, 130).
                                            if (otherX <= gridX
                                                    && (otherY <= gridY && otherY >= gridY - gridX + otherX || otherY >= gridY && otherY <= gridY + gridX - otherX)
                                                    && (otherX != gridX || otherY != gridY)) {
                                                if (found == 0) {
                                                    best = distance(slots[selectedIndex].fish, slots[loopIndex].fish);
                                                    nearest = loopIndex;
                                                    found++;
                                                } else {
                                                    float candidateDistance;
                                                    if ((candidateDistance = distance(slots[selectedIndex].fish, slots[loopIndex].fish)) < best) {
                                                        nearest = loopIndex;
                                                        best = candidateDistance;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 2:
                        {
                            if (troughs[selectedIndex] != null) {
                                troughs[selectedIndex].updateGrid();
                                int gridX = troughs[selectedIndex].gridX;
                                int gridY = troughs[selectedIndex].gridY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < troughs.length) {
                                    if (loopIndex != selectedIndex && troughs[loopIndex] != null) {
                                        troughs[loopIndex].updateGrid();
                                        int otherX = troughs[loopIndex].gridX;
                                        int otherY = troughs[loopIndex].gridY;
                                        if (otherX <= gridX
                                                && (otherY <= gridY && otherY >= gridY - gridX + otherX || otherY >= gridY && otherY <= gridY + gridX - otherX)
                                                && (otherX != gridX || otherY != gridY)) {
                                            if (found == 0) {
                                                best = distance(troughs[selectedIndex], troughs[loopIndex]);
                                                nearest = loopIndex;
                                                found++;
                                            } else {
                                                float candidateDistance;
                                                if ((candidateDistance = distance(troughs[selectedIndex], troughs[loopIndex])) < best) {
                                                    nearest = loopIndex;
                                                    best = candidateDistance;
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 3:
                        if (troughs[this.selectedIndex] == null) {
                            // Steps backward with wrap-around from the missing trough's index and
                            // stops after a full circle if no trough exists.
                            int start = this.selectedIndex;
                            while (troughs[this.selectedIndex] == null) {
                                this.selectedIndex--;
                                if (this.selectedIndex < 0) {
                                    this.selectedIndex = this.troughs.length - 1;
                                }
                                if (start == this.selectedIndex) {
                                    break;
                                }
                            }
                        }
                        // Cells are numbered in a line, so moving left from the first column lands
                        // on the last column of the row below. Example: with 8 columns, cell 8
                        // becomes cell 7.
                        if (troughs[this.selectedIndex] != null && troughs[this.selectedIndex].cell > 0) {
                            troughs[this.selectedIndex].cell--;
                        }
                        if (troughs[this.selectedIndex] != null) {
                            troughs[this.selectedIndex].place();
                        }
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                Game.keys[4] = false;
            } else if (Game.keys[6]) {
                switch (actionMode) {
                    case 0:
                        targetScrollX = Navigator.scrollX + Game.screenWidth / 2;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        {
                            if (this.slots[selectedIndex].fish != null) {
                                slots[selectedIndex].fish.updateCenter();
                                int gridX = slots[selectedIndex].fish.centerX;
                                int gridY = slots[selectedIndex].fish.centerY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < slots.length) {
                                    candidate: {
                                        if (loopIndex != selectedIndex && slots[loopIndex].fish != null) {
                                            switch (actionMode) {
                                                case 1:
                                                    if (!slots[loopIndex].fish.canSell()) {
                                                        break candidate;
                                                    }
                                                    break;
                                                case 4:
                                                    if (slots[loopIndex].fish.isSick()) {
                                                        break;
                                                    }
                                                    break candidate;
                                                default:
                                                    break;
                                            }
                                            slots[loopIndex].fish.updateCenter();
                                            int otherX = slots[loopIndex].fish.centerX;
                                            int otherY = slots[loopIndex].fish.centerY;
                                            // Rightward cone: the vertical gap may not exceed the
                                            // horizontal gap. Example: selection at (100, 100)
                                            // accepts (140, 80).
                                            if (otherX >= gridX
                                                    && (otherY <= gridY && otherY >= gridY - otherX + gridX || otherY >= gridY && otherY <= gridY + otherX - gridX)
                                                    && (otherX != gridX || otherY != gridY)) {
                                                if (found == 0) {
                                                    best = distance(slots[selectedIndex].fish, slots[loopIndex].fish);
                                                    nearest = loopIndex;
                                                    found++;
                                                } else {
                                                    float candidateDistance;
                                                    if ((candidateDistance = distance(slots[selectedIndex].fish, slots[loopIndex].fish)) < best) {
                                                        nearest = loopIndex;
                                                        best = candidateDistance;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 2:
                        {
                            if (troughs[selectedIndex] != null) {
                                troughs[selectedIndex].updateGrid();
                                int gridX = troughs[selectedIndex].gridX;
                                int gridY = troughs[selectedIndex].gridY;
                                int found = 0;
                                float best = 0.0F;
                                int nearest = selectedIndex;
                                loopIndex = 0;
                                while (loopIndex < troughs.length) {
                                    if (loopIndex != selectedIndex && troughs[loopIndex] != null) {
                                        troughs[loopIndex].updateGrid();
                                        int otherX = troughs[loopIndex].gridX;
                                        int otherY = troughs[loopIndex].gridY;
                                        if (otherX >= gridX
                                                && (otherY <= gridY && otherY >= gridY - otherX + gridX || otherY >= gridY && otherY <= gridY + otherX - gridX)
                                                && (otherX != gridX || otherY != gridY)) {
                                            if (found == 0) {
                                                best = distance(troughs[selectedIndex], troughs[loopIndex]);
                                                nearest = loopIndex;
                                                found++;
                                            } else {
                                                float candidateDistance;
                                                if ((candidateDistance = distance(troughs[selectedIndex], troughs[loopIndex])) < best) {
                                                    nearest = loopIndex;
                                                    best = candidateDistance;
                                                }
                                            }
                                        }
                                    }
                                    loopIndex++;
                                }
                                selectedIndex = nearest;
                            }
                            needsRedraw = true;
                            break;
                        }
                    case 3:
                        if (troughs[this.selectedIndex] == null) {
                            // Steps forward with wrap-around from the missing trough's index and
                            // stops after a full circle if no trough exists.
                            int start = this.selectedIndex;
                            this.selectedIndex++;
                            if (this.selectedIndex > troughs.length - 1) {
                                this.selectedIndex = 0;
                            }
                            while (troughs[this.selectedIndex] == null) {
                                this.selectedIndex++;
                                if (this.selectedIndex > troughs.length - 1) {
                                    this.selectedIndex = 0;
                                }
                                if (start == this.selectedIndex) {
                                    break;
                                }
                            }
                        }
                        // Cells run up to Trough.columns * Trough.rows - 1; moving right from a
                        // row's last column lands in the next row's first column.
                        if (troughs[this.selectedIndex] != null && troughs[this.selectedIndex].cell < Trough.columns * Trough.rows - 1) {
                            troughs[this.selectedIndex].cell++;
                        }
                        if (troughs[this.selectedIndex] != null) {
                            troughs[this.selectedIndex].place();
                        }
                        needsRedraw = true;
                        break;
                    default:
                        break;
                }
                Game.keys[6] = false;
            }
            // center the camera on the current selection
            if (needsRedraw) {
                switch (actionMode) {
                    case 1:
                    case 4:
                    case 5:
                        // On screens wider than 200 the fish is centred exactly. Example: pos
                        // (300, 50), width 40, centerX 120 and centerY 160 give target (200, 110),
                        // which puts the fish's screen centre at (120, 160).
                        if (Game.screenWidth > 200) {
                            if (this.slots[this.selectedIndex].fish != null) {
                                targetScrollX = this.slots[this.selectedIndex].fish.pos.x - Game.centerX + this.slots[this.selectedIndex].fish.width / 2;
                                targetScrollY = -this.slots[this.selectedIndex].fish.pos.y + Game.centerY;
                            }
                            break;
                        }
                        // Narrow screens use fixed offsets of 80 and 20 instead of the fish's
                        // width.
                        if (this.slots[this.selectedIndex].fish != null) {
                            targetScrollX = this.slots[this.selectedIndex].fish.pos.x - Game.centerX + 80;
                            targetScrollY = -this.slots[this.selectedIndex].fish.pos.y + Game.centerY + 20;
                        }
                        break;
                    case 2:
                        if (troughs[this.selectedIndex] != null) {
                            // Column and row come from the cell number. Columns use the trough's
                            // cellWidth, while rows use its cellHeight counted up from the bottom
                            // of the screen above the toolbar. The negated Y matches the translate
                            // in paint().
                            targetScrollX = troughs[this.selectedIndex].cell % Trough.columns * troughs[this.selectedIndex].cellWidth - Game.centerX + 10;
                            targetScrollY = -(Game.screenHeight - troughs[this.selectedIndex].cell / Trough.columns * troughs[this.selectedIndex].cellHeight - troughs[this.selectedIndex].size.y - Game.softKeyHeight) + Game.centerY;
                        }
                        break;
                    case 3:
                        if (troughs[this.selectedIndex] != null) {
                            // Mode 3 centres on the trough being moved the same way mode 2 does.
                            // Example: cell 29 with 8 columns and cellWidth 40 is column 5, giving
                            // targetScrollX 200 - 120 + 10 = 90 for centerX 120.
                            targetScrollX = troughs[this.selectedIndex].cell % Trough.columns * troughs[this.selectedIndex].cellWidth - Game.centerX + 10;
                            targetScrollY = -(Game.screenHeight - troughs[this.selectedIndex].cell / Trough.columns * troughs[this.selectedIndex].cellHeight - troughs[this.selectedIndex].size.y - Game.softKeyHeight) + Game.centerY;
                        }
                        break;
                    default:
                        break;
                }
                needsRedraw = false;
            }
        }
        // Screen's own handling always runs after this, including when the feed dialog took the
        // input.
        super.handleInput();
    }

    /**
     * Handles digit keys only while the feed dialog is open. Any other key code, and any key while
     * the dialog is closed, is ignored here.
     */
    public final void onKey(int keyCode) {
        if (feedDialogOpen) {
            int digit;
            switch (keyCode) {
                // Key codes 48 to 57 are the character codes of the digits 0 to 9, the standard
                // numeric keys of MIDP.
                case 48:
                    digit = 0;
                    break;
                case 49:
                    digit = 1;
                    break;
                case 50:
                    digit = 2;
                    break;
                case 51:
                    digit = 3;
                    break;
                case 52:
                    digit = 4;
                    break;
                case 53:
                    digit = 5;
                    break;
                case 54:
                    digit = 6;
                    break;
                case 55:
                    digit = 7;
                    break;
                case 56:
                    digit = 8;
                    break;
                case 57:
                    digit = 9;
                    break;
                default:
                    return;
            }
            // digits typed in quick succession form a two-digit number
            if (keyTimer > 40) {
                // More than 40 updates since the last digit starts a new number. keyTimer is
                // counted in handleInput() only while the dialog is open.
                typedNumber = digit;
            } else if (typedNumber == 0) {
                // A leading 0 is replaced by the next digit rather than forming a two-digit
                // number.
                typedNumber = digit;
            } else if (typedNumber >= 10) {
                // A third digit starts over. Example: typing 1 and then 2 quickly gives 12; a 3
                // right after gives 3.
                typedNumber = digit;
            } else {
                // Two quick digits join into one number: typedNumber 1 followed by digit 5 gives
                // 15.
                typedNumber = typedNumber * 10 + digit;
            }
            keyTimer = 0;
            // The count shown in the panel follows every typed digit at once.
            feedCount = (short) typedNumber;
        }
    }

    /**
     * Steps feedCount and wraps at both ends. Example: with maxFeed 30, 1 minus 1 gives 30 and 30
     * plus 1 gives 1.
     */
    private void changeFeedCount(int delta) {
        feedCount += delta;
        if (feedCount <= 0) {
            feedCount = maxFeed;
        }
        if (feedCount > maxFeed) {
            feedCount = 1;
        }
    }

    /**
     * typeId -1 means the trough at removedIndex was taken up: it goes back to inventory category
     * 3 and its id becomes -1, while the Trough object stays in the array. Any other typeId builds
     * a new trough at slotIndex, restarts its time at 0, places it and takes one of that type out
     * of category 3.
     */
    public final void onTroughPlaced(short slotIndex, short typeId, short removedIndex) {
        if (typeId == -1) {
            DataManager.getInstance().addInventory(3, troughs[removedIndex].id, 1);
            troughs[removedIndex].id = -1;
            return;
        }
        TroughType troughType = DataManager.getInstance().findTrough(typeId);
        troughs[slotIndex] = new Trough(troughType, slotIndex);
        troughs[slotIndex].restartTime(0);
        troughs[slotIndex].place();
        DataManager.getInstance().removeInventory(3, typeId, 1);
    }

    /**
     * typeId -1 empties the slot. Otherwise one fish is taken from the inventory category given by
     * gender, and a new Fish starts near the middle of the current view. Example: scrollX 120 and
     * screenWidth 240 put it at about x 220 to 260.
     */
    public final void onFishReleased(short slotIndex, short typeId, short gender, short elapsed) {
        if (typeId == -1) {
            slots[slotIndex].clear();
            return;
        }
        DataManager.getInstance().removeInventory(gender, typeId, 1);
        Creature creature1 = DataManager.getInstance().findCreature(typeId, gender);
        slots[slotIndex].fish = new Fish(creature1, elapsed, slotIndex, gender);
        slots[slotIndex].fish.pos.x = scrollX + Game.screenWidth / 2 + RandomUtil.range(-20, 20);
        // A popup kept open is rebuilt from whatever stock remains, so the player can release
        // several fish in a row. When both stocks are empty the popup closes.
        if (Game.popupMenu.visible && Game.popupMenu.keepOpen) {
            if (DataManager.getInstance().fishInTank.size() > 0 && DataManager.getInstance().fishInCage.size() > 0) {
                if (showFirstList) {
                    showFishChoices();
                } else {
                    showCageChoices();
                }
            } else if (DataManager.getInstance().fishInTank.size() > 0) {
                showFishChoices();
            } else if (DataManager.getInstance().fishInCage.size() > 0) {
                showCageChoices();
            } else {
                Game.popupMenu.visible = false;
                Game.popupMenu.keepOpen = false;
            }
        }
        // The warehouse list is rebuilt in every case where a fish was added.
        WarehouseScreen.getInstance().rebuildItems();
    }

    /**
     * An accepted request marks the user as a friend and adds them to the friend list unless the
     * list already holds them. A refusal only shows a message.
     */
    public static void onFriendResponse(User friend, boolean accepted) {
        if (accepted) {
            Game.showMessage(new StringBuffer(String.valueOf(friend.name))
                    .append(" đã nhận lời kết bạn").toString());
            friend.isFriend = true;
            if (!DataManager.getInstance().friends.contains(friend)) {
                DataManager.getInstance().friends.addElement(friend);
                return;
            }
        } else {
            Game.showMessage(new StringBuffer(String.valueOf(friend.name)).append(" không đồng ý").toString());
        }
    }

    /**
     * Stores the list first. If a gift was waiting on the friend list, it continues the gift flow
     * instead of showing the list. Otherwise it opens the full-screen friend list with chat, visit
     * and menu keys, and still opens it when empty, adding the no-friends message.
     */
    public final void showFriends(Vector friends) {
        DataManager.getInstance().friends = friends;
        if (PlayerState.getInstance().waitingForFriends) {
            PlayerState.getInstance().waitingForFriends = false;
            Game.refresh();
            PlayerState.getInstance().prepareGift();
            return;
        }
        ItemListScreen2.getInstance().refreshItems(friends);
        MenuItem chatCommand = new MenuItem("Chat", new ResetTradeAction(this));
        MenuItem visitCommand = new MenuItem("Thăm ao", new VisitFriendAction(this));
        MenuItem friendMenuCommand = new MenuItem("Menu", new FriendMenuAction(this));
        ItemListScreen2.getInstance().openFullScreen("Bạn bè", friendMenuCommand, chatCommand, visitCommand);
        Game.refresh();
        if (friends.size() <= 0) {
            Game.showMessage("Không có bạn bè");
        }
    }

    /**
     * Clears all three stored rankings and keeps only the one that listType names, so just one is
     * ever held. A listType other than 0, 1 or 2 stores nothing and opens no list.
     */
    public final void showRanking(Vector ranking) {
        DataManager.getInstance().levelRanking = null;
        DataManager.getInstance().fameRanking = null;
        DataManager.getInstance().wealthRanking = null;
        if (listType == 0) {
            DataManager.getInstance().levelRanking = ranking;
        } else if (listType == 1) {
            DataManager.getInstance().fameRanking = ranking;
        } else if (listType == 2) {
            DataManager.getInstance().wealthRanking = ranking;
        }
        ItemListScreen2.getInstance().refreshItems(ranking);
        MenuItem chatCommand = new MenuItem("Chat", new ResetTradeAltAction(this));
        MenuItem infoCommand = new MenuItem("Xem thông tin", new ShowFriendInfoAction(this));
        MenuItem recordCommand = new MenuItem("Kỷ lục", new RankMenuAction(this));
        if (listType == 0) {
            ItemListScreen2.getInstance().openFullScreen("Đại ngư thụ", recordCommand, chatCommand, infoCommand);
        } else if (listType == 1) {
            ItemListScreen2.getInstance().openFullScreen("Đại ngư hiệu", recordCommand, chatCommand, infoCommand);
        } else if (listType == 2) {
            ItemListScreen2.getInstance().openFullScreen("Đại ngư phú", recordCommand, chatCommand, infoCommand);
        }
        Game.refresh();
    }

    /**
     * Charges the amount in the given currency and adds count items of itemId to the category.
     */
    public static void onItemBought(short category, short itemId, short count, byte currency, int amount) {
        AlriNoMidlet.player.subtractCurrency(amount, currency);
        DataManager.getInstance().addInventory(category, itemId, count);
    }

    /**
     * Copies the trough's current cell into savedCell, to be done before the trough is moved.
     */
    public final void saveTroughCell() {
        troughs[selectedIndex].savedCell = troughs[selectedIndex].cell;
    }

    /**
     * Restarts the renewed trough's time at 0 and charges the amount in the given currency.
     */
    public final void onTroughRenewed(short slotIndex, short currency, int amount) {
        troughs[slotIndex].restartTime(0);
        AlriNoMidlet.player.subtractCurrency(amount, currency);
        Game.showMessage("Gia hạn thành công");
    }

    /**
     * After removal, selects the first trough still present (the last index if none remain) and
     * goes back to choosing troughs in mode 2.
     */
    public final void removeTrough(int index) {
        if (troughs[index] != null) {
            troughs[index] = null;
        }
        selectedIndex = 0;
        while (troughs[selectedIndex] == null && selectedIndex < troughs.length - 1) {
            selectedIndex++;
        }
        actionMode = 2;
    }

    public static void showPlayerInfo() {
        PlayerInfoScreen.getInstance().show(AlriNoMidlet.player);
    }

    public static void showOptions() {
        OptionsScreen.getInstance().show();
    }

    /**
     * Counts a message as unread only when ChatPanel is not the current screen; when it is, the
     * counter goes back to 0.
     */
    public static void onMessage(int senderId, String sender, String text) {
        if (Game.currentScreen != ChatPanel.getInstance()) {
            unreadMessages++;
        } else {
            unreadMessages = 0;
        }
        ChatPanel.getInstance().addMessage(senderId, sender, text);
    }

    public final void showSearchResults(Vector results) {
        if (results.size() > 0) {
            if (DataManager.getInstance().searchResults != null) {
                DataManager.getInstance().searchResults.removeAllElements();
                DataManager.getInstance().searchResults = null;
            }
            DataManager.getInstance().searchResults = results;
            ItemListScreen2.getInstance().refreshItems(results);
            MenuItem addFriendCommand = new MenuItem("Kết bạn", new AddFriendAction(this));
            ItemListScreen2.getInstance().open("Tìm kiếm", null, addFriendCommand);
            Game.refresh();
            return;
        }
        Game.showMessage("Không tìm thấy bạn");
    }

    public static void showQuest(short questNumber, Vector goals, short current, short required, short reward, Vector items) {
        RewardPanel.getInstance().open(new StringBuffer("Nhiệm vụ ").append(questNumber).toString(), goals, items, current, required, reward, null, null);
        Game.refresh();
    }

    public final void onQuestRewarded(short questNumber, short questId, short questStep, short gold, short dina, short rewardCount, Vector rewards) {
        AlriNoMidlet.player.subtractCurrency(gold, 0);
        AlriNoMidlet.player.subtractCurrency(dina, 1);
        int size = rewards.size();
        loopIndex = 0;
        while (loopIndex < size) {
            BonusItem reward;
            if ((reward = (BonusItem) rewards.elementAt(loopIndex)) instanceof Fish) {
                reward.id++;
            }
            DataManager.getInstance().addInventory(reward.type, reward.id, reward.quantity);
            loopIndex++;
        }
        Game.showReward(questNumber, questId, questStep, rewardCount, rewards, new MenuItem("OK", new RewardOkAction(this, questId, questStep, rewardCount)));
    }

    /**
     * Currency 2 is Dina and anything else is named Gold. The value is shifted down by one for
     * addCurrency. Example: currency 2 and amount 50 add 50 to currency index 1 and post a system
     * chat line.
     */
    public final void onRecharge(byte currency, int amount) {
        String currencyName = "Gold";
        if (currency == 2) {
            currencyName = "Dina";
        }
        AlriNoMidlet.player.addCurrency(amount, currency - 1);
        FloatingText text;
        (text = new FloatingText()).show(new StringBuffer("+").append(amount).toString(), Game.centerX, Game.centerY, 16776960, 0);
        effects.addElement(text);
        ChatPanel.getInstance().addMessage(-9999, "Admin",
                new StringBuffer("Bạn vừa nạp ").append(amount).append(" ").append(currencyName)
                .append(" vào tài khoản").toString());
        unreadMessages++;
    }

    /**
     * Looks the gift up in the catalogue that matches its category: fish use codes 0 and 8, then
     * troughs, groceries, food and avatars. An unknown category falls back to a new BonusItem just
     * for its name, so the chat line still posts.
     */
    public static void onGiftReceived(String sender, byte category, int count, int itemId) {
        InventoryItem item;
        switch (category) {
            case 0:
                item = DataManager.getInstance().findCreature(itemId, (short) 0);
                break;
            case 3:
                item = DataManager.getInstance().findTrough(itemId);
                break;
            case 4:
                item = DataManager.getInstance().findGrocery(itemId);
                break;
            case 5:
                item = DataManager.getInstance().findFood(itemId);
                break;
            case 7:
                item = DataManager.getInstance().findAvatar(itemId);
                break;
            case 8:
                item = DataManager.getInstance().findCreature(itemId, (short) 8);
                break;
            default:
                item = new BonusItem();
                break;
        }
        String itemName = item.name;
        ChatPanel.getInstance().addMessage(-9999, "Admin",
                new StringBuffer("Bạn vừa được tặng ").append(count).append(" ").append(itemName)
                .append(" từ ").append(sender).toString());
        unreadMessages++;
    }

    /**
     * Any earlier diary Vector is emptied and dropped before the new entries replace it.
     */
    public static void showDiary(Vector entries) {
        Game.refresh();
        if (DataManager.getInstance().diary != null) {
            DataManager.getInstance().diary.removeAllElements();
            DataManager.getInstance().diary = null;
        }
        DataManager.getInstance().diary = entries;
        ItemListScreen2.getInstance().showItems(entries);
        ItemListScreen2.getInstance().open("Nhật ký", null, null);
    }

    /**
     * questNumber -1 means every daily quest is done. Otherwise the panel gets either the accept
     * command or the rescue command, never both, chosen by needsRescue. rescueCommand is kept in a
     * field for getRescueCommand.
     */
    public final void showDailyQuest(byte questNumber, int current, int required, int reward, int questId, int questType, Vector items, boolean needsRescue,
            Vector goals, int rescueCost) {
        Game.refresh();
        if (questNumber != -1) {
            MenuItem acceptCommand = null;
            rescueCommand = null;
            if (!needsRescue) {
                acceptCommand = new MenuItem("Nhận nhiệm vụ", new AcceptQuestAction(this, questId, questType));
            } else {
                rescueCommand = new MenuItem("Cứu trợ", new RescueAction(this, rescueCost));
            }
            RewardPanel.getInstance().open(new StringBuffer("Nhiệm vụ mỗi ngày ").append(questNumber).toString(), goals, items,
                    current, required, reward, rescueCommand, acceptCommand);
            return;
        }
        Game.showMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
    }

    public final void onQuestAccepted(int questId, int questType) {
        Game.showNotice("Nhận nhiệm vụ thành công", new QuestAcceptedAction(this, questId, questType));
    }

    /**
     * Requests are declined at once when the player blocks them (blockFriendRequests 1), and
     * ignored when the sender's chat tab already has one pending. The unread counter rises only
     * when the chat panel is not showing.
     */
    public static void onFriendRequest(User friend) {
        if (AlriNoMidlet.player.blockFriendRequests == 1) {
            FoodManager.getInstance().respondRequest(friend.id, false);
            return;
        }
        ChatLog entry;
        if ((entry = ChatPanel.getInstance().findTab(friend.id)) != null && entry.pendingRequest) {
            return;
        }
        ChatPanel.getInstance().addFriendRequest(friend.id, friend.name, "Muốn kết bạn với bạn");
        if (ChatPanel.getInstance() != Game.currentScreen) {
            unreadMessages++;
        }
    }

    /**
     * Step 0 only asks: the licence number is slots.length / 3 - 1 and the new capacity
     * slots.length + 3. Example: 6 slots announce licence 1 for 9 fish. With gold 0 the price
     * names Dina alone. Any other step charges both currencies and reports success.
     */
    public final void onExpandPond(int step, int gold, int dina) {
        if (step == 0) {
            String message;
            if (gold > 0) {
                message = new StringBuffer("Giá giấy phép loại ").append(slots.length / 3 - 1)
                        .append(" nuôi được ").append(slots.length + 3)
                        .append(" con cá có giá là ").append(gold).append(" Gold").append(" và ")
                        .append(dina).append(" Dina").append(" Bạn có muốn mua ").toString();
            } else {
                message = new StringBuffer("Giá giấy phép loại ").append(slots.length / 3 - 1)
                        .append(" nuôi được ").append(slots.length + 3)
                        .append(" con cá có giá là ").append(dina).append(" Dina")
                        .append(" Bạn có muốn mua ").toString();
            }
            Game.showConfirm(message, new ConfirmExpandAction(this));
            return;
        }
        AlriNoMidlet.player.subtractCurrency(gold, 0);
        AlriNoMidlet.player.subtractCurrency(dina, 1);
        Game.showNotice("Bạn đã mở rộng ao thành công", new ExpandDoneAction(this));
    }

    /**
     * Copies every existing slot into an array three longer and fills the new places with empty
     * Slots. Example: 6 slots become 9, with indices 6 to 8 new.
     */
    public final void expandSlots() {
        Slot[] expanded = new Slot[slots.length + 3];
        loopIndex = 0;
        while (loopIndex < slots.length) {
            expanded[loopIndex] = slots[loopIndex];
            loopIndex++;
        }
        while (loopIndex < expanded.length) {
            expanded[loopIndex] = new Slot();
            loopIndex++;
        }
        slots = null;
        slots = expanded;
    }

    /**
     * A negative gold amount is counted as 0. After crediting gold and experience, it shows
     * floating texts at the sold fish, empties the slot and moves the selection to the next
     * sellable fish, wrapping around.
     */
    public final void onFishSold(short slotIndex, int gold, int exp) {
        if (gold < 0) {
            gold = 0;
        }
        AlriNoMidlet.player.addCurrency(gold, 0);
        AlriNoMidlet.player.experience += exp;
        if (AlriNoMidlet.player.checkLevelUp()) {
            Game.showMessage(new StringBuffer("Chúc mừng bạn đã được lên cấp ")
                    .append(AlriNoMidlet.player.getLevel()).toString());
        }
        AlriNoMidlet.player.refreshStats();
        slots[slotIndex].onSold();
        int fishX = slots[slotIndex].fish.pos.x;
        int fishY = slots[slotIndex].fish.pos.y;
        FloatingText goldText;
        (goldText = new FloatingText()).show(new StringBuffer("+").append(gold).toString(), fishX, fishY - 20, 16776960, 0);
        effects.addElement(goldText);
        FloatingText expText;
        (expText = new FloatingText()).show(new StringBuffer("+").append(exp).toString(), fishX + 10, fishY - 10, 65280, 0);
        effects.addElement(expText);
        slots[slotIndex].fish = null;
        short start = slotIndex;
        // The search starts at the emptied slot and wraps. If no sellable fish is left, it comes
        // back to the sold index and stops there.
        while (slots[slotIndex].fish == null || !slots[slotIndex].fish.canSell()) {
            if (++slotIndex > slots.length - 1) {
                slotIndex = 0;
            }
            if (start == slotIndex) {
                break;
            }
        }
        this.selectedIndex = slotIndex;
        needsRedraw = true;
        int remaining = 0;
        loopIndex = 0;
        while (loopIndex < slots.length) {
            // Uses the same id and state -51 test as openCrossbreedMenu. When no such fish
            // remains, the coin pot goes back to frame 0 and dirty is raised.
            if (slots[loopIndex].fish != null && slots[loopIndex].fish.id != Fish.typeCount - 1 && slots[loopIndex].fish.id != Fish.typeCount - 2
                    && slots[loopIndex].fish.id != Fish.typeCount - 3 && slots[loopIndex].fish.state == -51) {
                remaining = 1;
                break;
            }
            loopIndex++;
        }
        if (remaining == 0) {
            frameIndex = 0;
            dirty = true;
        }
    }

    /**
     * Feeding marks the fish able to eat again, sets its age from the food type, passes the amount
     * to takeDamage() and restarts its ticks. One item of that food leaves category 5.
     */
    public final void onFishFed(short slotIndex, int amount, short foodId, short foodType, byte exp) {
        slots[slotIndex].fish.canFeed = true;
        slots[slotIndex].fish.age = foodType;
        slots[slotIndex].fish.takeDamage(amount);
        slots[slotIndex].fish.ticks = 0;
        DataManager.getInstance().removeInventory(5, foodId, 1);
        // A fish that is now full drops its target and gets a fresh random heading. A zero dx
        // becomes -1 so it always keeps moving sideways.
        if (!slots[slotIndex].fish.isHungry()) {
            slots[slotIndex].fish.hasTarget = false;
            slots[slotIndex].fish.restTick = 0;
            slots[slotIndex].fish.pos.dy = RandomUtil.range(-2, 2);
            slots[slotIndex].fish.pos.dx = RandomUtil.range(-3, 3);
            if (slots[slotIndex].fish.pos.dx == 0) {
                slots[slotIndex].fish.pos.dx = -1;
            }
            slots[slotIndex].fish.hitTop = true;
            slots[slotIndex].fish.hitBottom = true;
        }
        AlriNoMidlet.player.experience += exp;
        if (AlriNoMidlet.player.checkLevelUp()) {
            Game.showMessage(new StringBuffer("Chúc mừng bạn đã được lên cấp ")
                    .append(AlriNoMidlet.player.getLevel()).toString());
        }
        AlriNoMidlet.player.refreshStats();
        int fishX = slots[slotIndex].fish.pos.x;
        int fishY = slots[slotIndex].fish.pos.y;
        FloatingText expText;
        (expText = new FloatingText()).show(new StringBuffer("+").append(exp).toString(), fishX + 10, fishY - 10, 65280, 0);
        effects.addElement(expText);
    }

    /**
     * Step 0 asks for confirmation with the Dina cost. Any other step charges it, credits gold and
     * experience, and empties every slot whose fish can sell.
     */
    public final void onSellAll(int step, int dinaCost, int gold, int exp) {
        if (step == 0) {
            Game.showConfirm(new StringBuffer("Bán tất cả cần ").append(dinaCost).append(" Dina")
                    .append(" Bạn có muốn thực hiện").toString(), new ConfirmSellAllAction(this, dinaCost));
            return;
        }
        AlriNoMidlet.player.subtractCurrency(dinaCost, 1);
        AlriNoMidlet.player.addCurrency(gold, 0);
        AlriNoMidlet.player.experience += exp;
        if (AlriNoMidlet.player.checkLevelUp()) {
            Game.showMessage(new StringBuffer("Chúc mừng bạn đã được lên cấp ")
                    .append(AlriNoMidlet.player.getLevel()).toString());
        }
        AlriNoMidlet.player.refreshStats();
        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex].fish != null && slots[loopIndex].fish.canSell()) {
                slots[loopIndex].fish = null;
            }
            loopIndex++;
        }
        FloatingText goldText;
        (goldText = new FloatingText())
                .show(new StringBuffer("+").append(gold).toString(), Game.centerX + scrollX, Game.centerY + scrollY - 20, 16776960, 0);
        effects.addElement(goldText);
        FloatingText expText;
        (expText = new FloatingText()).show(new StringBuffer("+").append(exp).toString(), Game.centerX + scrollX, Game.centerY + scrollY - 10, 65280, 0);
        effects.addElement(expText);
        Game.showMessage("Thu hoạch thành công");
    }

    /**
     * Clears the cured fish's sickness, uses one item 7 from category 4 and moves the selection to
     * the next sick fish with wrap-around. It stays on the same slot when none is left.
     */
    public final void onFishCured(int slotIndex) {
        slots[slotIndex].fish.sickness = 0;
        DataManager.getInstance().removeInventory(4, 7, 1);
        int start = slotIndex;
        while (slots[slotIndex].fish == null || !slots[slotIndex].fish.isSick()) {
            slotIndex++;
            if (slotIndex > slots.length - 1) {
                slotIndex = 0;
            }
            if (start == slotIndex) {
                break;
            }
        }
        this.selectedIndex = slotIndex;
        needsRedraw = true;
    }

    /**
     * Step 0 only asks, naming the pill and Dina costs. Any other step charges the Dina and clears
     * the sickness of every sick fish.
     */
    public final void onCureAll(int step, int dinaCost, int pills) {
        if (step == 0) {
            Game.showConfirm(new StringBuffer("Chữa bệnh tất cả cần ").append(pills)
                    .append(" viên thuốc và ").append(dinaCost).append(" Dina")
                    .append(" Bạn có muốn thực hiện").toString(), new ConfirmCureAllAction(this, pills, dinaCost));
            return;
        }
        AlriNoMidlet.player.subtractCurrency(dinaCost, 1);
        loopIndex = 0;
        while (loopIndex < slots.length) {
            if (slots[loopIndex].fish != null && slots[loopIndex].fish.isSick()) {
                slots[loopIndex].fish.sickness = 0;
            }
            loopIndex++;
        }
        Game.showMessage("Chữa bệnh thành công");
    }

    /**
     * Both outcomes set rank 1 on the two parents, so neither can be offered again, and use one
     * item 6 from category 4. Only success adds the child to the inventory. The list then drops
     * the pair and refreshes.
     */
    public final void onCrossbreed(int firstIndex, int secondIndex, int childId, int childCategory, byte result) {
        if (result == 0) {
            Game.showMessage("Lai cá thất bại");
            slots[firstIndex].fish.rank = 1;
            slots[secondIndex].fish.rank = 1;
            DataManager.getInstance().removeInventory(4, 6, 1);
            ItemListScreen.getInstance().removeSelected();
            ItemListScreen.getInstance().refreshList();
            return;
        }
        Game.showMessage("Lai cá thành công");
        slots[firstIndex].fish.rank = 1;
        slots[secondIndex].fish.rank = 1;
        DataManager.getInstance().removeInventory(4, 6, 1);
        DataManager.getInstance().addInventory(childCategory, childId, 1);
        ItemListScreen.getInstance().removeSelected();
        ItemListScreen.getInstance().refreshList();
    }

    /**
     * Sets the camera target to the world width; paint() clamps it to the right edge, where the
     * coin pot sits. The coins go straight into balance[0], Fish.totalEarned goes back to 0 and
     * the pot restarts at frame 0.
     */
    public final void onCoinsCollected(int coins) {
        FloatingText text = new FloatingText();
        targetScrollX = Game.worldWidth;
        text.show(new StringBuffer("+").append(coins).toString(), Game.worldWidth - 40, Game.screenHeight - Game.softKeyHeight - 40, 16776960, 0);
        effects.addElement(text);
        AlriNoMidlet.player.balance[0] += coins;
        Fish.totalEarned = 0;
        frameIndex = 0;
        dirty = true;
    }

    /**
     * Ends tank mode: no splash, startTime 0 and tankMode false. Both floating texts are centred
     * on their own width. Experience and the level-up check apply only when exp is positive.
     */
    public final void onTankCleaned(int exp) {
        if (splash != null) {
            splash = null;
        }
        startTime = 0L;
        tankMode = false;
        FloatingText text;
        (text = new FloatingText())
                .show("Vệ sinh bể thành công",
                Game.centerX + scrollX - TextUtil.font.stringWidth("Vệ sinh bể thành công") / 2, Game.centerY + scrollY - 10, 65280,
                0);
        effects.addElement(text);
        if (exp > 0) {
            AlriNoMidlet.player.experience += exp;
            if (AlriNoMidlet.player.checkLevelUp()) {
                Game.showMessage(new StringBuffer("Chúc mừng bạn đã được lên cấp ")
                        .append(AlriNoMidlet.player.getLevel()).toString());
            }
            AlriNoMidlet.player.refreshStats();
            FloatingText expText;
            (expText = new FloatingText())
                    .show(new StringBuffer("+").append(exp).toString(),
                    Game.centerX + scrollX - TextUtil.font.stringWidth(new StringBuffer("+").append(exp).toString()) / 2, Game.centerY + scrollY - 10 - 18,
                    65280, 0);
            effects.addElement(expText);
        }
    }

    /**
     * Each slot and trough is cleared before its reference is dropped. effects is emptied in place;
     * placedItems is replaced, as the own pond's Vector is also the decor stock.
     */
    public final void clearAll() {
        if (slots != null) {
            loopIndex = 0;
            while (loopIndex < slots.length) {
                if (slots[loopIndex] != null) {
                    slots[loopIndex].clear();
                    slots[loopIndex] = null;
                }
                loopIndex++;
            }
            slots = null;
        }
        if (troughs != null) {
            loopIndex = 0;
            while (loopIndex < troughs.length) {
                if (troughs[loopIndex] != null) {
                    troughs[loopIndex].clear();
                    troughs[loopIndex] = null;
                }
                loopIndex++;
            }
            troughs = null;
        }
        placedItems = new Vector();
        effects.removeAllElements();
        splash = null;
    }

    /**
     * Euclidean distance between centres in pixels, used only to rank selection candidates.
     */
    private static float distance(Fish first, Fish second) {
        int x1 = first.centerX;
        int y1 = first.centerY;
        int x2 = second.centerX;
        int y2 = second.centerY;
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Same measure for troughs, using the grid positions from updateGrid().
     */
    private static float distance(Trough first, Trough second) {
        int x1 = first.gridX;
        int y1 = first.gridY;
        int x2 = second.gridX;
        int y2 = second.gridY;
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Tops the list up to 20 bubbles at random x across the world and y between 200 and the screen
     * height.
     */
    public final void spawnParticles() {
        while (particles.size() < 20) {
            int x = RandomUtil.nextInt(Game.worldWidth);
            int y = RandomUtil.range(200, Game.screenHeight);
            Cloud bubble;
            (bubble = new Cloud(x, y, -2)).age = 0;
            particles.addElement(bubble);
        }
    }

    /**
     * speed is negative, so bubbles rise. One that passes 10 pixels above the top restarts lower
     * down at a new random x with age 0, so the count stays at 20.
     */
    public final void updateParticles() {
        for (int i = 0; i < particles.size(); i++) {
            Cloud bubble = (Cloud) particles.elementAt(i);
            bubble.y += bubble.speed;
            // bubbles that leave the top start again lower down
            if (bubble.y < -10) {
                bubble.x = RandomUtil.nextInt(Game.worldWidth);
                bubble.y = RandomUtil.range(200, Game.screenHeight);
                bubble.age = 0;
            }
            bubble.age++;
        }
    }

    /**
     * Each bubble is drawn 5 pixels up and to the left of its stored position.
     */
    public final void drawParticles(Graphics graphics) {
        for (int i = 0; i < particles.size(); i++) {
            Cloud bubble = (Cloud) particles.elementAt(i);
            particleSprite.draw(bubble.x - 5, bubble.y - 5, 0, graphics);
        }
    }

    /**
     * Builds the left Menu key. The constructor calls it before assigning leftCommand.
     */
    public final void createMenu() {
        menuCommand = new MenuItem("Menu", new PondMenuAction(this));
    }

    /**
     * These static accessors give other classes in the package read and write access to the
     * private state of the Navigator passed in.
     */
    static MenuItem getAltFunctionCommand(Navigator nav) {
        return nav.altFunctionCommand;
    }

    static boolean isFeedDialogOpen(Navigator nav) {
        return nav.feedDialogOpen;
    }

    static void setFeedDialogOpen(Navigator nav, boolean open) {
        nav.feedDialogOpen = open;
    }

    static void resetFeedCount(Navigator nav, int value) {
        nav.feedCount = 1;
    }

    static MenuItem getFunctionCommand(Navigator nav) {
        return nav.functionCommand;
    }

    static MenuItem getMenuCommand(Navigator nav) {
        return nav.menuCommand;
    }

    static MenuItem getSelectFishCommand(Navigator nav) {
        return nav.selectFishCommand;
    }

    static MenuItem getSelectTroughCommand(Navigator nav) {
        return nav.selectTroughCommand;
    }

    /**
     * Moving the shared counter while a loop here is running changes which entry that loop visits
     * next.
     */
    static void setLoopIndex(Navigator nav, int index) {
        nav.loopIndex = index;
    }

    static int getLoopIndex(Navigator nav) {
        return nav.loopIndex;
    }

    static MenuItem getMenuItemCommand(Navigator nav) {
        return nav.menuItemCommand;
    }

    static MenuItem getChooseCommand(Navigator nav) {
        return nav.chooseCommand;
    }

    static MenuItem getCloseCommand(Navigator nav) {
        return nav.closeCommand;
    }

    static Ripple getSplash(Navigator nav) {
        return nav.splash;
    }

    static void openFishChoices(Navigator nav) {
        nav.showFishChoices();
    }

    static void openCageChoices(Navigator nav) {
        nav.showCageChoices();
    }

    static MenuItem getDropFishCommand(Navigator nav) {
        return nav.dropFishCommand;
    }

    static short getTimeLeft(Navigator nav) {
        return nav.timeLeft;
    }

    static void setTimeLeft(Navigator nav, short timeLeft) {
        nav.timeLeft = timeLeft;
    }

    static long getStartTime(Navigator nav) {
        return nav.startTime;
    }

    static void setStartTime(Navigator nav, long startTime) {
        nav.startTime = startTime;
    }

    static boolean ownsRareFish(Navigator nav) {
        return nav.hasRareFish;
    }

    static boolean isTankMode(Navigator nav) {
        return nav.tankMode;
    }

    static void enableTankMode(Navigator nav, boolean value) {
        nav.tankMode = true;
    }

    static void setSplash(Navigator nav, Ripple splash) {
        nav.splash = splash;
    }

    static void setShowFirstList(Navigator nav, boolean showFirst) {
        nav.showFirstList = showFirst;
    }

    static int getFeedCount(Navigator nav) {
        return nav.feedCount;
    }

    static int getMaxFeed(Navigator nav) {
        return nav.maxFeed;
    }

    /**
     * The loops in update() and paint() index pellets up to this count, so values up to 50, the
     * array's length, stay inside it.
     */
    static void setSlotCount(Navigator nav, int count) {
        nav.slotCount = count;
    }

    static int getSlotCount(Navigator nav) {
        return nav.slotCount;
    }

    static MenuItem getMoveCommand(Navigator nav) {
        return nav.moveCommand;
    }

    static MenuItem getRescueCommand(Navigator nav) {
        return nav.rescueCommand;
    }

    /**
     * Resets every static for teardown and stops the live instance's tick timer before dropping
     * it. paint() needs bubbleSprite and animSequence and update() reads pellets, so cinitclone()
     * has to run again before the screen is used.
     */
    public static void clears() {
        scrollY = 0;
        scrollX = 0;
        unreadMessages = 0;
        maxScrollY = 0;
        ownerId = 0;
        pellets = null;
        actionMode = 0;
        if (instance != null) {
            instance.timer.cancel();
        }
        instance = null;
        frameIndex = 0;
        dirty = false;
        bubbleSprite = null;
        animSequence = null;
        potX = 0;
        potY = 0;
        potHeight = 0;
        potWidth = 0;
        particleSprite = null;
    }

}
