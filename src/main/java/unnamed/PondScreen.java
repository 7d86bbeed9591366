/*
 * Runs the pond screen, where a pond's fish slots, pens and decor are shown and acted on.
 * enterPond loads the pond, update advances fish, food pellets, pens, decor, particles and
 * effects, and paint draws them according to the static mode in state. handleInput turns keys and
 * taps into scrolling, or into moving a selection among fish or pens. Soft-key Commands wired to
 * action classes switch between feeding, selling, curing, moving fish and placing pens, and the
 * on* methods apply the results of those actions to the player, the stock in FriendData and the
 * slots. Most loops share the loopIndex field, and scrollX, scrollY and the pellet array fishes
 * are static, so they are visible to every instance.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.FishWorldMidlet;
import main.GameCanvas;

/**
 * A single instance is kept in the static instance field and handed out by getInstance. Each
 * construction schedules a new one-second timer task, and clears() cancels the timer of the stored
 * instance.
 */
public final class PondScreen extends BaseScreen {

	/**
	 * When set, paint draws this avatar at the top right and moves the mail counter to that side.
	 * returnHome sets it back to null.
	 */
	public Friend					companion		= null;

	/**
	 * Vertical view offset, kept by paint between 0 and maxScrollY. Unlike scrollX it is added to
	 * y for drawing and hit testing, so a larger value shows content lower down.
	 */
	public static int				scrollY;

	/**
	 * Horizontal view offset, kept by paint between 0 and worldWidth minus screenWidth. It is
	 * subtracted from world x for drawing and hit testing.
	 */
	public static int				scrollX;

	/**
	 * Count drawn beside the mail icon. Chat, top-up, gift and friend-request callbacks raise it,
	 * and tapping the icon while the chat panel holds messages resets it to 0.
	 */
	public static int				pendingMessages;

	private Timer					gameTimer;

	/**
	 * Value that paint eases scrollY toward a little each frame; key presses, drags and refocusing
	 * set it.
	 */
	private int						targetScrollY	= 0;

	/**
	 * Horizontal counterpart of targetScrollY, eased toward by paint.
	 */
	int								targetScrollX	= 0;

	private int						worldWidth;

	/**
	 * Largest allowed scrollY, set on each enterPond as world height minus screen height.
	 */
	private static int				maxScrollY;

	/**
	 * One MaterialItem per pond slot, whose fish is null while the slot is empty. expandSlots
	 * replaces the array with one that is three slots longer.
	 */
	public MaterialItem[]			fishSlots;

	/**
	 * Pens by index; null entries are free places and are skipped when drawing and navigating.
	 */
	public FishPen[]				fishPools;

	/**
	 * Selected index: into fishSlots in states 1, 4 and 5, and into fishPools in states 2 and 3.
	 * It stays -1 until one of those modes sets it.
	 */
	int								selectedIndex	= -1;

	public static int				ownerId;

	/**
	 * Decor shown in the pond. For the player's own pond it is the same Vector that enterPond
	 * stores as FriendData's pondDecor.
	 */
	private Vector					items			= new Vector();

	/**
	 * Short-lived Effect objects. update drops each one once its alive flag is false, and
	 * paintEffects draws those that remain.
	 */
	Vector							effects			= new Vector();

	/**
	 * Chooses which ranking list showRanking stores and which title it uses. Only 0, 1 and 2 have
	 * a branch.
	 */
	public int						tabIndex		= -1;

	public Image					background;

	private Command					menuCommand;

	private Command					functionsCommand;

	private Command					pondFunctionsCommand;

	private Command					closeCommand;

	private Command					moveCommand;

	private Command					selectCommand;

	private Command					pondMenuCommand;

	private Command					reliefCommand;

	private Command					visitSelectCommand;

	private Command					ownSelectCommand;

	/**
	 * Pellet slots. The array holds 50 entries, but update and paint only look at the first
	 * activeFoodCount of them, and a null entry is an eaten or absent pellet.
	 */
	public static SwimmingFish[]	fishes;

	/**
	 * Steering counter shared by every fish, not kept per fish. A chasing fish's velocity is
	 * recomputed only when this passes 3, after which it restarts at 0.
	 */
	private short					chaseTimer		= 0;

	/**
	 * Screen mode. 0 is the free view, 1 shows only mature fish for selling, 2 selects a pen, 3
	 * moves the selected pen's cell, 4 shows only sick fish for curing, and 5 selects a fish to
	 * move.
	 */
	public static byte				state;

	private BubbleEffect			bubbleEffect;

	/**
	 * Shared loop counter. Almost every method here loops on this field, so a method that loops on
	 * it must not call another one that does.
	 */
	private int						loopIndex;

	/**
	 * Stored from enterPond and zeroed by onPondCleaned; the timer task and the action classes
	 * reach it through the accessors below.
	 */
	private long					dirtyTime;

	/**
	 * Restarted at 3600 on every enterPond; read and written only through the accessors below.
	 */
	private short					cleanCountdown;

	/**
	 * True when the pond was loaded with condition 2; onPondCleaned clears it.
	 */
	private boolean					dirty			= false;

	/**
	 * Number of pellets to drop. changeFoodAmount wraps it within 1 to maxFoodAmount, while
	 * keyPressed sets it straight from the typed digits.
	 */
	private int						foodAmount		= 1;

	private boolean					foodDialogVisible;

	/**
	 * Digits typed so far in the food dialog, at most two of them, because a third digit starts a
	 * new number.
	 */
	private int						typedNumber		= 1;

	/**
	 * Count of pellet slots in fishes that update and paint scan; action classes change it through
	 * setActiveFoodCount.
	 */
	private int						activeFoodCount	= 5;

	private int						maxFoodAmount	= 30;

	/**
	 * Frames counted by handleInput while the food dialog is open, restarted by each digit. After
	 * more than 40 of them, the next digit begins a new number.
	 */
	private int						keyIdleTicks	= 0;

	/**
	 * Alternates between 2 and 0 on each painted frame of the food dialog, so the arrows beside
	 * the number shift back and forth.
	 */
	private int						blinkOffset		= 2;

	/**
	 * When true, the next handleInput moves the target scroll so the current selection is in view,
	 * then clears the flag. A drag in update clears it too, so dragging wins over refocusing.
	 */
	private boolean					focusChanged;

	private final Command			releaseFishCommand;

	/**
	 * Which gender's menu onFishPlaced reopens when both male and female fish are still in stock.
	 */
	private boolean					preferMale;

	/**
	 * Set by enterPond when any storage item has id 9. paint then draws an extra icon, but only in
	 * the player's own pond.
	 */
	private boolean					hasSpecialItem;

	private static PondScreen		instance;

	/**
	 * Index into animFrames for the chest sparkles. Sparkles are drawn while it is below 7, and
	 * update sets it back to 0 every 151 updates.
	 */
	private byte					sparkleFrame	= 0;

	/**
	 * Passed to drawChest as the chest's look. onFishSold and onTreasureCollected set it back to
	 * 0.
	 */
	public static byte				phase;

	/**
	 * Raised together with phase = 0 when no eligible fish remain after a sale and when treasure
	 * is collected.
	 */
	public static boolean			resetPending;

	private static AnimSprite		animSprite;

	/**
	 * Seven-step frame sequence that rises and falls back (0,1,2,3,2,1,0), so one sparkle cycle
	 * ends on the frame it starts with.
	 */
	private static byte[]			animFrames;

	private short					sparkleTimer	= 0;

	private byte					sparkleTick		= 0;

	/**
	 * Chest geometry. It sits at the right edge of the world, just above the soft-key bar.
	 */
	private static int				panelX, panelY, chestHeight, chestWidth;

	/**
	 * Twenty particles that rise and are recycled from below, drawn with waterSprite.
	 */
	private Vector					particles		= new Vector();

	private static AnimSprite		waterSprite;

	static {
		Static.regClass(20);
		cinitclone();
	}

	/**
	 * Sets every static field to its starting value. The static initializer calls it once, and it
	 * rebuilds the pellet array and the sprites that clears() sets to null.
	 */
	public static void cinitclone() {
		scrollY = 0;
		scrollX = 0;
		pendingMessages = 0;
		// Room for 50 pellets; only the first activeFoodCount are ever used.
		fishes = new SwimmingFish[50];
		state = 0;
		instance = null;
		phase = 0;
		resetPending = false;
		animFrames = new byte[] {
				0, 1, 2, 3, 2, 1, 0
		};
		animSprite = new AnimSprite(Assets.instance.images[2], 7, 7);
		chestHeight = Assets.instance.chestSize.height;
		chestWidth = Assets.instance.chestSize.width;
		// Aligns the chest's right edge with the world's right edge; with worldWidth 480 and
		// chestWidth 60, panelX is 420.
		panelX = GameCanvas.worldWidth - chestWidth;
		// Puts the chest bottom on the soft-key bar; for screenHeight 320, chestHeight 50 and
		// softkeyHeight 20, panelY is 250.
		panelY = GameCanvas.screenHeight - chestHeight - GameCanvas.softkeyHeight;
		waterSprite = new AnimSprite(Assets.instance.bubbleImage, 5, 5);
	}

	/**
	 * Loads a pond for display. owner is compared with the player's id to choose between the own
	 * pond and a visited one. clearPond drops the Vector currently shown without emptying it,
	 * since in the own pond it is also the decor stock. The drift of its even-indexed items is
	 * negated in place, so loading the same objects again flips them back.
	 */
	public final void enterPond(int owner, MaterialItem[] slots, Vector decor,
			FishPen[] pens, short condition, long dirtyTime) {
		phase = 0;
		PondScreen.ownerId = owner;
		targetScrollY = 0;
		// Starts the view centred horizontally; with a world 480 wide and a screen 240 wide, the
		// target is 120.
		targetScrollX = GameCanvas.worldWidth / 2 - GameCanvas.screenWidth / 2;
		// Must run before the new arrays are assigned, because clearPond nulls fishSlots and
		// fishPools and replaces items, which would drop the new pond.
		clearPond();
		this.fishSlots = slots;
		this.fishPools = pens;
		items = decor;
		// neighbouring decorations drift in opposite directions
		int direction = -1;
		int size = items.size();
		loopIndex = 0;
		while (loopIndex < size) {
			DecorItem decorItem = (DecorItem) items.elementAt(loopIndex);
			decorItem.pos.dx *= direction;
			decorItem.pos.dy *= direction;
			direction = -direction;
			loopIndex++;
		}
		// Recomputed on each load because paint clamps scrollY to it.
		maxScrollY = GameCanvas.worldHeight - GameCanvas.screenHeight;
		GameCanvas.resetInput();
		// Own and visited ponds get different centre soft-key actions.
		if (PondScreen.ownerId == FishWorldMidlet.player.id) {
			FriendData.getInstance().pondDecor = decor;
			centerCommand = ownSelectCommand;
		} else {
			centerCommand = visitSelectCommand;
		}
		this.dirtyTime = dirtyTime;
		// Condition 2 loads the pond dirty with a bubble effect; any other value loads it clean
		// with no bubbles.
		if (condition == 2) {
			bubbleEffect = new BubbleEffect();
			dirty = true;
		} else {
			bubbleEffect = null;
			dirty = false;
		}
		hasSpecialItem = false;
		// Scans storage for an item with id 9; paint uses the result to decide whether to draw the
		// extra icon.
		loopIndex = 0;
		while (loopIndex < FriendData.getInstance().storageItems.size()) {
			StorageItem storageItem = (StorageItem) FriendData.getInstance().storageItems
					.elementAt(loopIndex);
			if (storageItem.id == 9) {
				hasSpecialItem = true;
			}
			loopIndex++;
		}
		cleanCountdown = 3600;
	}

	/**
	 * Builds the screen on first use. After clears() sets instance to null, the next call builds a
	 * new one, with a new timer.
	 */
	public static PondScreen getInstance() {
		if (instance == null) {
			instance = new PondScreen();
		}
		return instance;
	}

	public PondScreen() {
		// Fills the particle list before the first update or paint could read it.
		createParticles();
		worldWidth = GameCanvas.worldWidth;
		selectCommand = new Command("Chọn", new PondSelectAction(this));
		moveCommand = new Command("Di chuyển", new PondMoveAction(this));
		pondMenuCommand = new Command("Menu", new PondMenuAction(this));
		// Must come before leftCommand is assigned below, because menuCommand is only created
		// here.
		createDefaultMenu();
		pondFunctionsCommand = new Command("Chức năng", new PondFunctionsAction(this));
		closeCommand = new Command("Đóng", new CloseAction(this));
		functionsCommand = new Command("Chức năng", new FunctionsAction(this));
		releaseFishCommand = new GoldIconItem(this, "Thả cá", new ReleaseFishAction(this));
		ownSelectCommand = new Command("Chọn", new OwnPondSelectAction(this));
		visitSelectCommand = new Command("Chọn", new VisitPondSelectAction(this));
		leftCommand = menuCommand;
		centerCommand = ownSelectCommand;
		rightCommand = functionsCommand;
		// TankUpdateTask runs right away and then every 1000 ms on the timer's own thread,
		// separate from update and paint.
		this.gameTimer = new Timer();
		this.gameTimer.schedule(new TankUpdateTask(this), 0L, 1000L);
	}

	/**
	 * Builds one popup entry per male fish in stock, labelled with name and quantity and wired to
	 * release that fish. With no male stock it offers the shop instead. showFemaleFishMenu mirrors
	 * this for female stock.
	 */
	private void showMaleFishMenu() {
		Vector vector = new Vector();
		int size = FriendData.getInstance().maleFish.size();
		loopIndex = 0;
		while (loopIndex < size) {
			Fish fish = (Fish) FriendData.getInstance().maleFish.elementAt(loopIndex);
			ShopItem shop = FriendData.getInstance().findFish(fish.id, fish.type);
			vector.addElement(new FishSpriteItem(this,
					fish.name + "-Đực(" + fish.quantity + ")",
					new ReleaseMaleAction(this, fish), shop));
			loopIndex++;
		}
		// The popup opens centred, 65 pixels above the bottom of the screen.
		if (vector.size() > 0) {
			GameCanvas.popupMenu.show(vector, GameCanvas.centerX,
					GameCanvas.screenHeight - 65, 32);
			return;
		}
		GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new OpenShopForMaleAction(this));
	}

	private void showFemaleFishMenu() {
		Vector vector = new Vector();
		int size = FriendData.getInstance().femaleFish.size();
		loopIndex = 0;
		while (loopIndex < size) {
			Fish fish = (Fish) FriendData.getInstance().femaleFish.elementAt(loopIndex);
			ShopItem shop = FriendData.getInstance().findFish(fish.id, fish.type);
			vector.addElement(new FishSpriteMenuItem(this,
					fish.name + "-Cái(" + fish.quantity + ")",
					new ReleaseFemaleAction(this, fish), shop));
			loopIndex++;
		}
		if (vector.size() > 0) {
			GameCanvas.popupMenu.show(vector, GameCanvas.centerX,
					GameCanvas.screenHeight - 65, 32);
			return;
		}
		GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new OpenShopForFemaleAction(this));
	}

	/**
	 * Feeding needs at least one hungry fish. If there is one, the soft keys become feed, food
	 * amount and close; if not, only a message is shown.
	 */
	public final void startFeeding() {
		state = 0;
		int found = 0;
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex].fish != null && fishSlots[loopIndex].fish.isHungry()) {
				found = 1;
				break;
			}
			loopIndex++;
		}
		if (found == 0) {
			GameCanvas.showMessage("Không thể cho ăn");
			return;
		}
		centerCommand = new Command("Cho ăn", new FeedAction(this));
		leftCommand = new Command("Số thức ăn", new FoodAmountAction(this));
		rightCommand = closeCommand;
	}

	/**
	 * Selects the first slot holding a fish and enters move mode, clearing every soft key except
	 * close. It also clears the static Fish.sick flag, which startSelling sets. With no fish, it
	 * falls back to showNoFishHint.
	 */
	public final void startMoveFish() {
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null) {
				selectedIndex = loopIndex;
				state = 5;
				Fish.sick = false;
				focusChanged = true;
				rightCommand = closeCommand;
				leftCommand = null;
				centerCommand = null;
				return;
			}
			loopIndex++;
		}
		showNoFishHint();
	}

	/**
	 * Only fish that are mature can be sold, so this looks for the first mature fish once it knows
	 * at least one fish exists.
	 */
	public final void startSelling() {
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null) {
				selectedIndex = 0;
				// Walks forward to the first mature fish. With slots [young, empty, mature] it
				// stops at 2. If none is mature it runs off the end, resets to 0 and breaks, so
				// the messages below then judge slot 0.
				while (fishSlots[selectedIndex].fish == null
						|| !fishSlots[selectedIndex].fish.isMature()) {
					selectedIndex++;
					if (selectedIndex > fishSlots.length - 1) {
						selectedIndex = 0;
						break;
					}
				}
				if (fishSlots[selectedIndex].fish == null) {
					GameCanvas.showMessage("Không có cá bán");
					return;
				}
				if (!fishSlots[selectedIndex].fish.isMature()) {
					GameCanvas.showMessage("Cá chưa bán được");
					return;
				}
				// Selling mode: centre sells one fish, left sells all of them, right closes.
				state = 1;
				Fish.sick = true;
				focusChanged = true;
				centerCommand = new Command("Bán", new SellAction(this));
				rightCommand = closeCommand;
				leftCommand = new Command("Bán tất cả", new SellAllAction(this));
				return;
			}
			loopIndex++;
		}
		showNoFishHint();
	}

	/**
	 * Selects the first sick fish and enters curing mode. count only counts healthy fish passed on
	 * the way, so it is above 0 exactly when fish exist but none is sick.
	 */
	public final void startCuring() {
		int count = 0;
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null) {
				if (fishSlots[loopIndex].fish.isSick()) {
					selectedIndex = loopIndex;
					state = 4;
					Fish.sick = false;
					focusChanged = true;
					leftCommand = new Command("Chữa tất cả", new CureAllAction(this));
					rightCommand = closeCommand;
					centerCommand = new Command("Chữa bệnh", new CureAction(this));
					return;
				}
				count++;
			}
			loopIndex++;
		}
		if (count > 0) {
			GameCanvas.showMessage("Không có cá bệnh");
			return;
		}
		showNoFishHint();
	}

	/**
	 * Suggests the next step in a fixed order: release female stock, then release male stock, then
	 * buy from the shop.
	 */
	private void showNoFishHint() {
		if (FriendData.getInstance().femaleFish.size() > 0) {
			GameCanvas.showConfirm(
					"Bạn chưa thả cá vào bể, Mời bạn vào kho để thả",
					new OpenFemaleStorageAction(this));
			return;
		}
		if (FriendData.getInstance().maleFish.size() > 0) {
			GameCanvas.showConfirm(
					"Bạn chưa thả con cá nào, Mời bạn vào kho để thả",
					new OpenMaleStorageAction(this));
			return;
		}
		GameCanvas.showConfirm("Bạn chưa có cá, mời bạn vào cửa hàng để mua",
				new OpenShopAction(this));
	}

	/**
	 * Only result 1 is handled: the gift recorded in PlayerState is removed from stock and a cost
	 * is applied. Any other result does nothing.
	 */
	public static void onGiftResult(short result) {
		if (result == 1) {
			GameCanvas.showMessage("Gửi tặng thành công");
			FriendData.getInstance().removeItem(PlayerState.getInstance().giftType,
					PlayerState.getInstance().giftId, PlayerState.getInstance().giftCount);
			FishWorldMidlet.player.applyCost(5, 1);
		}
	}

	/**
	 * Tab order matters: buyShopItem treats tab 5, the sixth one here built from getShopAvatars,
	 * as the avatar tab.
	 */
	public final void openShop() {
		GameFlags.getInstance().open();
		GameFlags.getInstance().setTabs(new Vector[] {
				FriendData.getInstance().getShopFish(),
				FriendData.getInstance().getShopDecor(),
				FriendData.getInstance().getShopPens(),
				FriendData.getInstance().getShopTools(),
				FriendData.getInstance().getShopItems(),
				FriendData.getInstance().getShopAvatars()
		}, new Command("Mua", new BuyAction(this)));
	}

	/**
	 * Collects fish that can be bred. A fish qualifies when it is fully grown, has status -51, is
	 * not one of the last three type ids, is neither sick nor hungry, and has not bred yet. With
	 * typeCount 20, ids 17 to 19 are left out. Type 0 fish go to males and all others to females.
	 */
	public final void openBreeding() {
		Vector males = new Vector();
		Vector females = new Vector();
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex].fish != null
					&& fishSlots[loopIndex].fish.growTime <= 0
					&& fishSlots[loopIndex].fish.status == -51
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 1
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 2
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 3
					&& !fishSlots[loopIndex].fish.isSick()
					&& !fishSlots[loopIndex].fish.isHungry()
					&& fishSlots[loopIndex].fish.bred == 0) {
				if (fishSlots[loopIndex].fish.type == 0) males
						.addElement(fishSlots[loopIndex].fish);
				else females.addElement(fishSlots[loopIndex].fish);
			}
			loopIndex++;
		}
		BreedPanel.getInstance().open();
		// Females form the first tab and males the second, and the same two Vectors go to the
		// select action.
		BreedPanel.getInstance()
				.setTabs(new Vector[] {
						females, males
				},
						new Command("Chọn cá lai", new BreedSelectAction(this, females, males)));
	}

	/**
	 * useStorageItem relies on this tab order: 0 female fish, 1 male fish, 2 pens, 3 decor, and 6
	 * avatars.
	 */
	public final void openStorage() {
		WarehouseScreen.getInstance().open();
		WarehouseScreen.getInstance().setTabs(new Vector[] {
				FriendData.getInstance().femaleFish,
				FriendData.getInstance().maleFish,
				FriendData.getInstance().pens,
				FriendData.getInstance().pondDecor,
				FriendData.getInstance().toolItems,
				FriendData.getInstance().storageItems,
				FriendData.getInstance().avatars
		}, new Command("Chọn", new StorageSelectAction(this)));
	}

	/**
	 * Resets the shared pondScreen held by GameCanvas rather than this object. It closes every
	 * popup and dialog, tells ChatLog, and opens the main menu.
	 */
	public final void returnHome() {
		GameCanvas.pondScreen.companion = null;
		GameCanvas.pondScreen.rightCommand = functionsCommand;
		GameCanvas.pondScreen.leftCommand = menuCommand;
		GameCanvas.pondScreen.foodDialogVisible = false;
		state = 0;
		GameCanvas.popupMenu.visible = false;
		GameCanvas.inputDialog.visible = false;
		GameCanvas.currentPopup = null;
		ChatLog.getInstance().sendBackHome();
		GameCanvas.mainMenu.open();
		GameCanvas.resetInput();
	}

	public static void openInfoScreen() {
		InfoScreen.getInstance().open();
		GameCanvas.resetInput();
	}

	/**
	 * The entry comes from the warehouse's current tab and index, and is null when the index is
	 * past the end of that list. null fails the instanceof test, so only Avatar entries act.
	 */
	public final void useStorageItem() {
		WarehouseScreen wh = WarehouseScreen.getInstance();
		ItemEntry shopItem = wh.selectedIndex < wh.itemLists[wh.selectedTab].size()
				? (ItemEntry) wh.itemLists[wh.selectedTab].elementAt(wh.selectedIndex)
				: null;
		if (shopItem instanceof Avatar) {
			switch (WarehouseScreen.getInstance().selectedTab) {
				case 0:
					// Tabs 0 and 1 both release a fish and differ only in the type passed, 8 for
					// the first tab and 0 for the second.
					ChatLog.getInstance().sendReleaseFish(((Avatar) shopItem).id, (short) 8);
					return;
				case 1:
					ChatLog.getInstance().sendReleaseFish(((Avatar) shopItem).id, (short) 0);
					return;
				case 2: {
					// The pen is taken from FriendData's pens by the warehouse's selectedIndex,
					// which only matches the tab's list while that tab shows those same pens.
					FishPen fishPen = (FishPen) FriendData.getInstance().pens
							.elementAt(WarehouseScreen.getInstance().selectedIndex);
					ChatLog.getInstance().sendPlacePen(0, fishPen.id);
					return;
				}
				case 3:
					return;
				case 6:
					GameCanvas.showConfirm("Bạn có muốn đổi Avatar này không?",
							new ChangeAvatarAction(this, shopItem));
					break;
				default:
					break;
			}
			return;
		}
	}

	/**
	 * Buying takes several calls. The first call on a fish either opens the gender menu or marks
	 * the purchase confirmed, and the first call on other non-consumable items only marks it
	 * confirmed. A later call, once confirmed is set, shows the payment menu.
	 */
	public final void buyShopItem() {
		GameFlags settingScreen = GameFlags.getInstance();
		ItemEntry shopItem = settingScreen.itemIndex < settingScreen.itemLists[settingScreen.selectedTab]
				.size() ? (ItemEntry) settingScreen.itemLists[settingScreen.selectedTab]
						.elementAt(settingScreen.itemIndex) : null;
		int selectedTab = GameFlags.getInstance().selectedTab;
		// In the avatar tab an avatar's id equals its list position plus one, so owning an avatar
		// with id itemIndex + 1 means this one was already bought.
		if (selectedTab == 5) {
			int isBought = 0;
			int size = FriendData.getInstance().avatars.size();
			loopIndex = 0;
			while (loopIndex < size) {
				EffectItem avt = (EffectItem) FriendData.getInstance().avatars
						.elementAt(loopIndex);
				if (avt.id == GameFlags.getInstance().itemIndex + 1) {
					GameCanvas.showMessage("Bạn đã mua avatar này rồi!");
					isBought = 1;
					break;
				}
				loopIndex++;
			}
			if (isBought != 0) return;
		}
		Item item = (Item) shopItem;
		short amount = GameFlags.getInstance().amount;
		if (item == null) return;
		// Grocery id 5 skips the amount and payment steps: it asks for a yes/no confirmation and
		// resets the amount to 1.
		if (item instanceof GroceryEntry && ((GroceryEntry) item).id == 5) {
			GroceryEntry grocery = (GroceryEntry) item;
			GameCanvas.showConfirm(" Bạn có muốn mua " + grocery.name,
					new ConfirmBuyAction(this));
			GameFlags.getInstance().amount = 1;
			return;
		}
		if (item instanceof ShopItem) {
			ShopItem shopItem2 = (ShopItem) item;
			// A ShopItem above the player's level is refused, and the amount is reset to 1.
			if (FishWorldMidlet.player.getLevel() < shopItem2.level) {
				GameCanvas.showMessage("Bạn chưa đủ cấp độ để mua "
						+ shopItem2.name);
				GameFlags.getInstance().amount = 1;
				return;
			}
		}
		if (!GameFlags.getInstance().confirmed
				&& !(item instanceof Consumable)
				&& !(item instanceof AvatarEntry)) {
			if (item instanceof ShopItem) {
				if (!GameFlags.getInstance().genderSelected) {
					Vector menu = new Vector();
					menu.addElement(new Command("Đực", new MaleGenderAction(this, item)));
					menu.addElement(new Command("Cái", new FemaleGenderAction(this, item)));
					menu.addElement(new Command("Đóng", new CloseGenderMenuAction(this)));
					GameCanvas.showMenu("Chọn giới tính cá", menu);
					return;
				}
				GameFlags.getInstance().confirmed = true;
				return;
			}
			GameFlags.getInstance().confirmed = true;
			return;
		}
		// Consumables and avatars are always bought one at a time, whatever amount was chosen.
		if (item instanceof Consumable || item instanceof AvatarEntry) {
			amount = 1;
		}
		short buyAmount = amount;
		Vector menu = new Vector();
		// Each currency is offered only if its price is above 0. An item priced 100 in index 0 and
		// 0 in index 1 gets only the Gold entry and the close entry.
		if (item.prices[0] > 0) menu.addElement(new Command("Gold",
				new SelectSystemAction(this, buyAmount, item)));
		if (item.prices[1] > 0) menu.addElement(new Command("Dina",
				new PayDinaAction(this, buyAmount, item)));
		menu.addElement(new Command("Đóng", new CloseBuyMenuAction(this)));
		GameCanvas.showMenu("Mua vật phẩm", menu);
	}

	/**
	 * Runs one frame of pond life. Pens tick first, then fish act according to the mode, then
	 * pellets, decor, particles, effects and the chest sparkle timer advance, and a drag finally
	 * sets new scroll targets.
	 */
	public final void update() {
		if (fishPools != null) {
			int length = fishPools.length;
			loopIndex = 0;
			while (loopIndex < length) {
				if (fishPools[loopIndex] != null) fishPools[loopIndex].tick();
				loopIndex++;
			}
		}
		// Selling, curing and moving modes freeze fish behaviour: in those modes slots are only
		// updated, so the selection does not swim off.
		if (state != 1 && state != 4 && state != 5) {
			if (fishSlots != null) {
				loopIndex = 0;
				while (loopIndex < fishSlots.length) {
					if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null) {
						if (fishSlots[loopIndex].fish.isHungry()) {
							if (!fishSlots[loopIndex].fish.isSick()) {
								// hungry fish swim towards the food pellets
								for (short food = 0; food < activeFoodCount; food++) {
									// Only fish with feeding set chase pellets. A fish keeps its
									// target pellet until that pellet is gone, and then takes the
									// current index.
									if (fishes[food] != null && fishSlots[loopIndex].fish.feeding) {
										int fishX = fishSlots[loopIndex].fish.pos.x;
										int fishY = fishSlots[loopIndex].fish.pos.y;
										if (fishSlots[loopIndex].fish.targetFood == -1) {
											fishSlots[loopIndex].fish.targetFood = food;
										} else if (fishes[fishSlots[loopIndex].fish.targetFood] == null) {
											fishSlots[loopIndex].fish.targetFood = food;
										}
										short target = fishSlots[loopIndex].fish.targetFood;
										int foodX;
										int foodY;
										// If the target slot is now empty, the fish steers toward
										// the pellet at the current index instead.
										if (fishes[target] != null) {
											foodX = fishes[target].pos.x;
											foodY = fishes[target].pos.y;
										} else {
											foodX = fishes[food].pos.x;
											foodY = fishes[food].pos.y;
										}
										int reached = 0;
										// Straight-line distance, truncated to an int. A fish at
										// (100,50) and food at (130,90) gives sqrt(900+1600) = 50.
										int length = (int) Math.sqrt((fishX - foodX) * (fishX - foodX)
												+ (fishY - foodY) * (fishY - foodY));
										// Any pellet inside the fish's bounding box is eaten, not
										// only its target. Eating the target counts as reaching
										// it.
										for (short other = 0; other < activeFoodCount; other++) {
											if (fishes[other] != null
													&& fishes[other].pos.x >= fishSlots[loopIndex].fish.pos.x
													&& fishes[other].pos.x <= fishSlots[loopIndex].fish.pos.x
															+ fishSlots[loopIndex].fish.width
													&& fishes[other].pos.y >= fishSlots[loopIndex].fish.pos.y
													&& fishes[other].pos.y <= fishSlots[loopIndex].fish.pos.y
															+ fishSlots[loopIndex].fish.height) {
												if (fishSlots[loopIndex].fish.feeding) {
													fishes[other] = null;
													fishSlots[loopIndex].fish.eat();
												}
												if (other == target) {
													reached = 1;
												}
											}
										}
										if (reached == 0) {
											// Beyond 3 pixels, the fish steers toward the target,
											// but only on every fourth pass of the shared
											// chaseTimer.
											if (Math.abs(length) >= 3) {
												chaseTimer++;
												if (chaseTimer > 3) {
													// Horizontal speed is 4 toward the food, or 0 once
													// within 2 pixels. A fish at x 100 with food at x
													// 130 gets dx = 4.
													if (Math.abs(fishX - foodX) > 2) {
														if (fishX > foodX) {
															fishSlots[loopIndex].fish.pos.dx = -4;
														} else {
															fishSlots[loopIndex].fish.pos.dx = 4;
														}
													} else {
														fishSlots[loopIndex].fish.pos.dx = 0;
													}
													if (Math.abs(fishY - foodY) > 3) {
														// Vertical speed is 4 when the fish is already
														// horizontally within its own width of the food, and
														// 2 otherwise. Food 30 pixels across and 30 below
														// gives dy = 4 for a fish 40 wide and dy = 2 for one
														// 20 wide. Within 3 pixels vertically, dy is 0.
														if (Math.abs(fishX - foodX) < fishSlots[loopIndex].fish.width) {
															if (fishY > foodY) {
																fishSlots[loopIndex].fish.pos.dy = -4;
															} else {
																fishSlots[loopIndex].fish.pos.dy = 4;
															}
														} else if (fishY > foodY) {
															fishSlots[loopIndex].fish.pos.dy = -2;
														} else {
															fishSlots[loopIndex].fish.pos.dy = 2;
														}
													} else {
														fishSlots[loopIndex].fish.pos.dy = 0;
													}
													chaseTimer = 0;
												}
												// Goes on to the next pellet index, so the same fish
												// may steer again on this frame.
												continue;
											}
											// Within 3 pixels but outside the box, the target is
											// eaten anyway. The fish then keeps looking while it
											// is still hungry and stops once it is full.
											if (fishSlots[loopIndex].fish.feeding) {
												fishes[target] = null;
												fishSlots[loopIndex].fish.eat();
											}
											if (fishSlots[loopIndex].fish.isHungry()) {
												continue;
											}
											break;
										}
										if (fishSlots[loopIndex].fish != null
												&& !fishSlots[loopIndex].fish.isHungry()) {
											break;
										}
									}
								}
							} else {
								// A sick fish does not eat. Instead, on a random pass while
								// pellets exist, it says a line. Fish.sickNoticeCount limits how
								// often this happens across all fish, and once the limit is
								// reached sickNoticeDone stops further tries.
								for (short food = 0; food < activeFoodCount; food++) {
									if (fishes[food] != null && !Fish.sickNoticeDone
											&& RandomUtil.range(0, 100) % 4 == 0) {
										if (Fish.sickNoticeCount < Fish.sickNoticeLimit) {
											if (!fishSlots[loopIndex].fish.talking) {
												fishSlots[loopIndex].fish.talking = true;
												Fish.talkCooldown = 0;
												fishSlots[loopIndex].fish.talkTicks = 0;
											}
											fishSlots[loopIndex].fish.speech = "Tớ bệnh, k ăn đc";
											Fish.sickNoticeCount++;
											break;
										}
										Fish.sickNoticeDone = true;
									}
								}
							}
							// Checked only for hungry fish, since this sits inside the hungry
							// branch. A pending splash becomes a Splash effect at the fish's
							// centre, and the flag is cleared so it plays once.
							if (fishSlots[loopIndex].fish != null && fishSlots[loopIndex].fish.splash) {
								Splash splash = new Splash();
								effects.addElement(splash);
								splash.start(fishSlots[loopIndex].fish.pos.x
										+ fishSlots[loopIndex].fish.width / 2,
										fishSlots[loopIndex].fish.pos.y
												+ fishSlots[loopIndex].fish.height / 2);
								fishSlots[loopIndex].fish.splash = false;
							}
						}
						// Every slot holding a fish is updated here, whether it is hungry or not.
						fishSlots[loopIndex].update();
					}
					loopIndex++;
				}
			}
		} else if (fishSlots != null) {
			// Frozen modes still update every non-null slot, including empty ones.
			loopIndex = 0;
			while (loopIndex < fishSlots.length) {
				if (fishSlots[loopIndex] != null) fishSlots[loopIndex].update();
				loopIndex++;
			}
		}
		if (fishes != null) {
			loopIndex = 0;
			while (loopIndex < activeFoodCount) {
				if (fishes[loopIndex] != null) {
					SwimmingFish[] pellets = fishes;
					int current = loopIndex;
					// A pellet that has sunk below the screen height is dropped before it updates.
					if (fishes[loopIndex].pos.y > GameCanvas.screenHeight) fishes[loopIndex] = null;
					if (fishes[loopIndex] != null) fishes[loopIndex].update();
				}
				loopIndex++;
			}
		}
		int size = items.size();
		loopIndex = 0;
		while (loopIndex < size) {
			((DecorItem) items.elementAt(loopIndex)).update();
			loopIndex++;
		}
		updateParticles();
		loopIndex = 0;
		// The index advances only when the effect is kept, because removeElement shifts later
		// elements down. With [dead a, b], a is removed, b moves to 0 and is updated on the next
		// pass.
		while (loopIndex < effects.size()) {
			Effect effect = (Effect) effects.elementAt(loopIndex);
			effect.update();
			if (!effect.alive) effects.removeElement(effect);
			else loopIndex++;
		}
		// Sparkles restart every 151 updates: when the timer passes 150 it is set back to 0 and
		// the frame to 0.
		this.sparkleTimer++;
		if (this.sparkleTimer > 150) {
			this.sparkleTimer = 0;
			this.sparkleFrame = 0;
		}
		if (bubbleEffect != null) bubbleEffect.update();
		FishWorldMidlet.player.update();
		// Dragging scrolls only when touch is supported, a touch is active and no popup, dialog or
		// menu is open.
		if (((Canvas) GameCanvas.canvas).hasPointerEvents()
				&& GameCanvas.touchPoints.size() > 0
				&& !GameCanvas.popupMenu.visible
				&& !GameCanvas.inputDialog.visible
				&& GameCanvas.currentPopup == null) {
			// Vertical drag is pointer minus press and horizontal drag is press minus pointer,
			// because scrollY is added when drawing while scrollX is subtracted. Pressing at
			// (200,100) and dragging to (150,130) adds 30 to the y target and 50 to the x target.
			int n = -GameCanvas.pressY + GameCanvas.pointerY;
			int n2 = GameCanvas.pressX - GameCanvas.pointerX;
			targetScrollY = scrollY + n;
			targetScrollX = scrollX + n2;
			focusChanged = false;
		}
	}

	public final void paint(Graphics graphics) {
		try {
			// Eases scrollY toward its target by about an eighth of the gap each frame. Twice the
			// gap is added to a shared remainder, sixteenths of it are applied, and the low four
			// bits carry over. From 0 to 100 with remainder 0, the step is 200, so scrollY becomes
			// 12 and the remainder 8. Next frame, 176 + 8 = 184 gives +11, making 23.
			if (scrollY != targetScrollY) {
				BaseScreen.scrollStepY = targetScrollY - scrollY << 1;
				BaseScreen.scrollRemY += BaseScreen.scrollStepY;
				scrollY += BaseScreen.scrollRemY >> 4;
				// The mask keeps the remainder between 0 and 15 even for negative steps, since >>
				// rounds down. A step of -200 moves by -13 and leaves 8.
				BaseScreen.scrollRemY &= 0xF;
				// The target is clamped together with the position, so the easing stops at the
				// edge instead of pushing on each frame.
				if (scrollY > maxScrollY) scrollY = targetScrollY = maxScrollY;
				if (scrollY < 0) {
					targetScrollY = 0;
					scrollY = 0;
				}
			}
			if (scrollX != this.targetScrollX) {
				BaseScreen.scrollStepX = this.targetScrollX - scrollX << 1;
				BaseScreen.scrollRemX += BaseScreen.scrollStepX;
				scrollX += BaseScreen.scrollRemX >> 4;
				BaseScreen.scrollRemX &= 0xF;
				// Keeps the right edge of the view inside the world.
				if (scrollX + GameCanvas.screenWidth > worldWidth) scrollX = this.targetScrollX =
						worldWidth - GameCanvas.screenWidth;
				if (scrollX < 0) {
					this.targetScrollX = 0;
					scrollX = 0;
				}
			}
			// World drawing is shifted left by scrollX and down by scrollY, which matches the
			// pointer tests in handleInput that subtract scrollX and add scrollY.
			graphics.translate(-scrollX, scrollY);
			// The background is aligned to the bottom, just above the soft-key bar, whatever its
			// height.
			graphics.drawImage(background, 0,
					GameCanvas.screenHeight - background.getHeight()
							- GameCanvas.softkeyHeight, 0x0);
			switch (state) {
				case 0: {
					// Normal view order, back to front: pens and decor, pellets, fish, particles,
					// bubbles, chest, sparkles and effects. The HUD comes last, drawn in screen
					// coordinates.
					paintPensAndDecor(graphics);
					loopIndex = 0;
					while (loopIndex < activeFoodCount) {
						if (fishes[loopIndex] != null) fishes[loopIndex].paint(graphics);
						loopIndex++;
					}
					paintBackFish(graphics);
					paintParticles(graphics);
					if (bubbleEffect != null) bubbleEffect.paint(graphics);
					Assets.instance.drawChest(graphics, PondScreen.phase, panelX, panelY, 0x0);
					// sparkles around the treasure chest
					if (this.sparkleFrame < 7) {
						// The first three sparkles land between the chest's middle and its right
						// and bottom edges. The last three subtract the random offset, so they
						// fall between its left and top edges and its middle.
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX + RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY + RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX + RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY + RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX + RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY + RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX - RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY - RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX - RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY - RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						animSprite.drawFrame(animFrames[this.sparkleFrame],
								panelX - RandomUtil.range(0, chestWidth / 2) + chestWidth / 2,
								panelY - RandomUtil.range(0, chestHeight / 2) + chestHeight / 2,
								0x0, graphics);
						// The frame advances every third painted frame, so one 7-frame cycle lasts
						// 21 frames and then waits for update to restart it.
						this.sparkleTick++;
						if (this.sparkleTick > 2) {
							this.sparkleFrame++;
							this.sparkleTick = 0;
						}
					}
					paintEffects(graphics);
					// Cancels whatever translation is in effect, putting the origin back at the
					// screen corner for the HUD.
					graphics.translate(-graphics.getTranslateX(),
							-graphics.getTranslateY());
					// i is the x of the mail counter, placed below the avatar on its side.
					int i;
					if (companion != null) {
						companion.paintAvatar(graphics,
								GameCanvas.screenWidth - companion.width, 2);
						i = GameCanvas.screenWidth - 20;
					} else {
						FishWorldMidlet.player.paintAvatar(graphics, 2, 2);
						i = 20;
					}
					// The special-item icon is drawn only when the shown pond belongs to the
					// player.
					if (hasSpecialItem && PondScreen.ownerId == FishWorldMidlet.player.id)
						Assets.instance.drawIcon(graphics, 8, 3 + FishWorldMidlet.player.width, 10, 0x0);
					// The mail counter and icon sit below the avatar's height, at the x chosen
					// above.
					if (pendingMessages > 0) {
						TextRenderer.drawString(graphics, pendingMessages + " ", i,
								FishWorldMidlet.player.height + 20, 16776960, 0, 10);
						graphics.drawImage(Assets.instance.mailIcon, i,
								FishWorldMidlet.player.height + 13, 0x0);
					}
					// The food-amount dialog is drawn on top of the HUD at a fixed spot 140 pixels
					// above the bottom, clipped to a 214 by 60 area around it.
					if (foodDialogVisible) {
						Graphics gst = graphics;
						gst.translate(-gst.getTranslateX(), -gst.getTranslateY());
						int top = GameCanvas.screenHeight - 140;
						int left = 120;
						gst.setClip(left - 107, top, 214, 60);
						PopupRenderer.drawPanel(gst, left - 44, top, 100, 60);
						top += 30;
						String a1 = foodAmount + "";
						int mlen = TextRenderer.font.stringWidth(a1);
						TextRenderer.drawString(gst, a1, left + 10, top - 25,
								16776960, 0x0, 1);
						// Arrows are centred on the number's width and shift with blinkOffset,
						// which the next line flips between 2 and 0.
						PopupRenderer.drawArrows(gst, left - (mlen >> 1), top - 25,
								mlen + 20, blinkOffset);
						blinkOffset = 2 - blinkOffset;
						TextRenderer.drawString(gst, "Số lượng thức", left + 5,
								top - 10, 16776960, 0x0, 1);
						TextRenderer.drawString(gst, "ăn cần thả", left + 5, top + 5,
								16776960, 0x0, 1);
					}
					break;
				}
				case 1: {
					// Selling view: only mature fish are drawn, and the outline appears only while
					// the selected fish is still mature.
					int ws = selectedIndex;
					if (fishSlots != null) {
						loopIndex = 0;
						while (loopIndex < fishSlots.length) {
							if (fishSlots[loopIndex].fish != null
									&& fishSlots[loopIndex].fish.isMature()) {
								fishSlots[loopIndex].fish.paint(graphics);
							}
							loopIndex++;
						}
						if (bubbleEffect != null) bubbleEffect.paint(graphics);
						paintParticles(graphics);
						if (fishSlots[ws].fish != null && fishSlots[ws].fish.isMature()) {
							fishSlots[ws].fish.paintSelection(graphics);
						}
					}
					paintEffects(graphics);
					break;
				}
				// Pen-choosing view: pens and decor with the selected pen marked in mode 0. The
				// player or visitor avatar is drawn in screen space afterwards.
				case 2: {
					if (bubbleEffect != null) bubbleEffect.paint(graphics);
					paintPensAndDecor(graphics);
					int ws = selectedIndex;
					if (fishPools != null && fishPools[ws] != null) fishPools[ws]
							.paintSelected(graphics, 0);
					paintParticles(graphics);
					paintEffects(graphics);
					graphics.translate(-graphics.getTranslateX(),
							-graphics.getTranslateY());
					if (companion != null) {
						companion.paintAvatar(graphics,
								GameCanvas.screenWidth - companion.width, 2);
						break;
					}
					FishWorldMidlet.player.paintAvatar(graphics, 2, 2);
					int width = GameCanvas.screenWidth;
					break;
				}
				case 3: {
					if (bubbleEffect != null) bubbleEffect.paint(graphics);
					paintPensAndDecor(graphics);
					int ws = selectedIndex;
					// Pen-moving view, the same as state 2 except the selected pen is marked in
					// mode 1.
					if (fishPools[ws] != null) fishPools[ws].paintSelected(graphics, 1);
					paintParticles(graphics);
					paintEffects(graphics);
					graphics.translate(-graphics.getTranslateX(),
							-graphics.getTranslateY());
					if (companion != null) {
						companion.paintAvatar(graphics,
								GameCanvas.screenWidth - companion.width, 2);
						break;
					}
					FishWorldMidlet.player.paintAvatar(graphics, 2, 2);
					int width = GameCanvas.screenWidth;
					break;
				}
				// Curing view: only sick fish are drawn, and the selected one is outlined while it
				// is still sick.
				case 4: {
					int ws = selectedIndex;
					if (fishSlots != null) {
						loopIndex = 0;
						while (loopIndex < fishSlots.length) {
							if (fishSlots[loopIndex].fish != null
									&& fishSlots[loopIndex].fish.isSick()) {
								fishSlots[loopIndex].fish.paint(graphics);
							}
							loopIndex++;
						}
						if (bubbleEffect != null) bubbleEffect.paint(graphics);
						paintParticles(graphics);
						if (fishSlots[ws].fish != null && fishSlots[ws].fish.isSick()) {
							fishSlots[ws].fish.paintSelection(graphics);
						}
					}
					paintEffects(graphics);
					break;
				}
				// Moving view: all fish are drawn, with the selected one outlined.
				case 5: {
					int ws = selectedIndex;
					if (fishSlots != null) {
						paintBackFish(graphics);
						if (bubbleEffect != null) bubbleEffect.paint(graphics);
						paintParticles(graphics);
						if (fishSlots[ws].fish != null) fishSlots[ws].fish
								.paintSelection(graphics);
					}
					paintEffects(graphics);
					break;
				}
				default:
					break;
			}
			// The base screen paint runs after the pond layers.
			super.paint(graphics);
			return;
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Two passes: fish that are talking are drawn after the others, so their speech appears on
	 * top.
	 */
	private void paintBackFish(Graphics graphics) {
		if (fishSlots != null) {
			loopIndex = 0;
			while (loopIndex < fishSlots.length) {
				if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null
						&& !fishSlots[loopIndex].fish.talking) {
					fishSlots[loopIndex].fish.paint(graphics);
				}
				loopIndex++;
			}
			loopIndex = 0;
			while (loopIndex < fishSlots.length) {
				if (fishSlots[loopIndex] != null && fishSlots[loopIndex].fish != null
						&& fishSlots[loopIndex].fish.talking) {
					fishSlots[loopIndex].fish.paint(graphics);
				}
				loopIndex++;
			}
			return;
		}
	}

	/**
	 * Draws layer by layer from FishPen.rows down to 0. Within each layer, pens come before decor,
	 * and decor is drawn by depth from 0 to 30. With rows 3, layers go 3, 2, 1, 0, so lower layers
	 * cover higher ones. Decor with a depth outside 0 to 30 is never drawn.
	 */
	private void paintPensAndDecor(Graphics graphics) {
		loopIndex = FishPen.rows;
		while (loopIndex >= 0) {
			for (int j = 0; j < fishPools.length; j++) {
				if (fishPools[j] != null && fishPools[j].pos.layer == loopIndex) {
					fishPools[j].paint(graphics);
				}
			}
			for (int j = 0; j <= 30; j++) {
				for (int l = 0; l < items.size(); l++) {
					DecorItem decorItem = (DecorItem) items.elementAt(l);
					if (decorItem.pos.layer == loopIndex && decorItem.depth == j) {
						decorItem.paint(graphics);
					}
				}
			}
			loopIndex--;
		}
	}

	private void paintEffects(Graphics graphics) {
		// The size is read once, so effects added during painting wait for the next frame.
		int size = effects.size();
		loopIndex = 0;
		while (loopIndex < size) {
			Effect effect = (Effect) effects.elementAt(loopIndex);
			effect.paint(graphics);
			loopIndex++;
		}
	}

	/**
	 * With the food dialog open, input only changes the amount. Otherwise taps and direction keys
	 * scroll, select or move according to state. Each direction key flag is cleared once handled,
	 * so one press acts once.
	 */
	public final void handleInput() {
		if (foodDialogVisible) {
			if (GameCanvas.pointerPressed) {
				int top = GameCanvas.screenHeight - 140;
				int arrowX;
				// Two 40 by 10 tap zones sit side by side at the dialog's top edge: the left one
				// lowers the amount and the right one raises it.
				if (GameCanvas.isPointerIn((arrowX = y + (w >> 1) + 10) - 40, top, 40, 10)) {
					changeFoodAmount(-1);
				} else if (GameCanvas.isPointerIn(arrowX, top, 40, 10)) {
					changeFoodAmount(1);
				}
			} else if (GameCanvas.keys[4]) {
				GameCanvas.keys[4] = false;
				changeFoodAmount(-1);
			} else if (GameCanvas.keys[6]) {
				GameCanvas.keys[6] = false;
				changeFoodAmount(1);
			}
			keyIdleTicks++;
		} else {
			if (GameCanvas.pointerPressed) {
				if (Math.abs(scrollY - targetScrollY) < 40) {
					int pointerY = GameCanvas.pointerY;
					GameCanvas.pointerY -= scrollY;
					GameCanvas.pointerY = pointerY;
				}
				if (state != 1 && state != 4 && state != 5) {
					// Tapping a pen selects it, and tapping the already selected pen raises
					// keys[5]. That flag is already set when super.handleInput runs at the end of
					// this method.
					if (state == 2) {
						loopIndex = 0;
						while (loopIndex < fishPools.length) {
							if (fishPools[loopIndex] != null
									&& GameCanvas.isPointerIn(fishPools[loopIndex].pos.x - scrollX,
											fishPools[loopIndex].pos.y + scrollY,
											fishPools[loopIndex].size.width,
											fishPools[loopIndex].size.height)) {
								if (selectedIndex == loopIndex) {
									GameCanvas.keys[5] = true;
									focusChanged = true;
									break;
								}
								selectedIndex = loopIndex;
								focusChanged = true;
								break;
							}
							loopIndex++;
						}
					} else if (state == 3) {
						// Taps on the soft-key bar are left to the base screen.
						if (!GameCanvas.isPointerIn(0, GameCanvas.screenHeight - GameCanvas.softkeyHeight,
								GameCanvas.screenWidth, GameCanvas.softkeyHeight)) {
							if (GameCanvas.isPointerIn(fishPools[selectedIndex].pos.x - scrollX,
									fishPools[selectedIndex].pos.y + scrollY,
									fishPools[selectedIndex].size.width,
									fishPools[selectedIndex].size.height)) {
								GameCanvas.keys[5] = true;
								focusChanged = true;
							} else if (GameCanvas.pointerY > GameCanvas.worldHeight
									- FishPen.areaHeight - GameCanvas.softkeyHeight) {
								// A tap in the pen band at the bottom becomes a cell, with rows
								// counted up from the bottom. With 6 columns, pens 40 wide and 40
								// high, scrollX 0, worldHeight 320 and softkeyHeight 20, a tap at
								// (130,250) gives column 3, row (320-250-20)/40 = 1, and cell 9.
								int column = (GameCanvas.pointerX + scrollX)
										/ fishPools[selectedIndex].width;
								int row = (GameCanvas.worldHeight - GameCanvas.pointerY
										- GameCanvas.softkeyHeight) / fishPools[selectedIndex].height;
								fishPools[selectedIndex].cell = row * FishPen.columns + column;
								fishPools[selectedIndex].updatePosition();
								focusChanged = true;
							}
						}
					} else {
						// Free view: tapping the avatar opens a profile, the visitor's or the
						// player's own. The mail icon's x follows the avatar's side, as in paint.
						int iconX;
						if (companion != null) {
							if (GameCanvas.isPointerIn(GameCanvas.displayWidth - 23, 2,
									companion.width, companion.height)) {
								ProfileScreen.getInstance().show(companion);
							}
							iconX = GameCanvas.screenWidth - 20;
						} else {
							if (GameCanvas.isPointerIn(2, 2, FishWorldMidlet.player.width,
									FishWorldMidlet.player.height)) {
								showOwnProfile();
							}
							iconX = 20;
						}
						// The mail tap zone is 30 by 30, starting 10 pixels left of the counter.
						// It opens the chat panel only when messages exist.
						if (pendingMessages > 0 && GameCanvas.isPointerIn(iconX - 10,
								FishWorldMidlet.player.height + 3, 30, 30)) {
							if (ChatPanel.getInstance().messages.size() > 0) {
								ChatPanel.getInstance().open(GameCanvas.currentScreen);
								pendingMessages = 0;
							} else {
								GameCanvas.showMessage("Không có tin nhắn đến");
							}
						}
					}
				} else if (fishSlots != null) {
					// In fish modes a tap selects any fish under the pointer, without the mature
					// or sick filter that key navigation applies.
					loopIndex = 0;
					while (loopIndex < fishSlots.length) {
						if (fishSlots[loopIndex].fish != null
								&& GameCanvas.isPointerIn(fishSlots[loopIndex].fish.pos.x - scrollX,
										fishSlots[loopIndex].fish.pos.y + scrollY,
										fishSlots[loopIndex].fish.width,
										fishSlots[loopIndex].fish.height)) {
							selectedIndex = loopIndex;
							focusChanged = true;
							break;
						}
						loopIndex++;
					}
				}
			}
			if (GameCanvas.keys[8]) {
				switch (state) {
					case 0:
						// In free view this key scrolls by half the screen height; the next key
						// below does the same the other way.
						targetScrollY = scrollY - GameCanvas.centerY;
						break;
					case 1:
					case 4:
					case 5: {
						if (fishSlots[selectedIndex].fish != null) {
							fishSlots[selectedIndex].fish.updateCell();
							int n = fishSlots[selectedIndex].fish.cellX;
							int l = fishSlots[selectedIndex].fish.cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							// Finds the nearest allowed fish within a 45-degree cone on the side
							// whose cellY is at least the current one. From cell (3,2), a fish at
							// (4,4) qualifies because |4-3| <= 4-2, with distance sqrt(5), about
							// 2.24. A fish at (5,3) does not, because 2 > 1. Ties keep the earlier
							// index, and with no candidate the selection stays.
							while (loopIndex < fishSlots.length) {
								check: {
									// Selling only moves to mature fish and curing only to sick
									// ones; move mode accepts any fish.
									if (loopIndex != selectedIndex && fishSlots[loopIndex].fish != null) {
										switch (state) {
											case 1:
												if (!fishSlots[loopIndex].fish.isMature()) {
													break check;
												}
												break;
											case 4:
												if (fishSlots[loopIndex].fish.isSick()) {
													break;
												}
												break check;
											default:
												break;
										}
										fishSlots[loopIndex].fish.updateCell();
										int n5 = fishSlots[loopIndex].fish.cellX;
										int n6;
										if ((n6 = fishSlots[loopIndex].fish.cellY) >= l
												&& (n5 <= n && n5 >= n - n6 + l || n5 >= n && n5 <= n + n6 - l)
												&& (n5 != n || n6 != l)) {
											if (found == 0) {
												best = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish);
												next = loopIndex;
												found++;
											} else {
												float distance;
												if ((distance = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish)) < best) {
													next = loopIndex;
													best = distance;
												}
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 2: {
						// Same cone search as for fish, applied to pens by their cells.
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updateCell();
							int n = fishPools[selectedIndex].cellX;
							int l = fishPools[selectedIndex].cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishPools.length) {
								if (loopIndex != selectedIndex && fishPools[loopIndex] != null) {
									fishPools[loopIndex].updateCell();
									int n5 = fishPools[loopIndex].cellX;
									int n6;
									if ((n6 = fishPools[loopIndex].cellY) >= l
											&& (n5 <= n && n5 >= n - n6 + l || n5 >= n && n5 <= n + n6 - l)
											&& (n5 != n || n6 != l)) {
										if (found == 0) {
											best = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex]);
											next = loopIndex;
											found++;
										} else {
											float distance;
											if ((distance = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex])) < best) {
												next = loopIndex;
												best = distance;
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 3:
						// If the selected pen is gone, this picks the first existing pen from
						// index 0. If none exists, it ends on the last index.
						if (fishPools[selectedIndex] == null) {
							selectedIndex = 0;
							while (fishPools[selectedIndex] == null
									&& selectedIndex < fishPools.length - 1) {
								selectedIndex++;
							}
						}
						// Moves one row toward the bottom, matching the tap mapping in which rows
						// count up from the bottom. Nothing happens in row 0.
						if (fishPools[selectedIndex] != null
								&& fishPools[selectedIndex].cell >= FishPen.columns) {
							fishPools[selectedIndex].cell -= FishPen.columns;
						}
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updatePosition();
						}
						focusChanged = true;
						break;
					default:
						break;
				}
				GameCanvas.keys[8] = false;
			} else if (GameCanvas.keys[2]) {
				switch (state) {
					case 0:
						targetScrollY = scrollY + GameCanvas.centerY;
						break;
					case 1:
					case 4:
					case 5: {
						if (fishSlots[selectedIndex].fish != null) {
							fishSlots[selectedIndex].fish.updateCell();
							int n = fishSlots[selectedIndex].fish.cellX;
							int l = fishSlots[selectedIndex].fish.cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishSlots.length) {
								check: {
									if (loopIndex != selectedIndex && fishSlots[loopIndex].fish != null) {
										switch (state) {
											case 1:
												if (!fishSlots[loopIndex].fish.isMature()) {
													break check;
												}
												break;
											case 4:
												if (fishSlots[loopIndex].fish.isSick()) {
													break;
												}
												break check;
											default:
												break;
										}
										fishSlots[loopIndex].fish.updateCell();
										int n5 = fishSlots[loopIndex].fish.cellX;
										int n6;
										// A candidate here has cellY at or below the current one
										// and a horizontal gap no larger than the vertical gap.
										if ((n6 = fishSlots[loopIndex].fish.cellY) <= l
												&& (n5 <= n && n5 >= n - l + n6 || n5 >= n && n5 <= n + l - n6)
												&& (n5 != n || n6 != l)) {
											if (found == 0) {
												best = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish);
												next = loopIndex;
												found++;
											} else {
												float distance;
												if ((distance = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish)) < best) {
													next = loopIndex;
													best = distance;
												}
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 2: {
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updateCell();
							int n = fishPools[selectedIndex].cellX;
							int l = fishPools[selectedIndex].cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishPools.length) {
								if (loopIndex != selectedIndex && fishPools[loopIndex] != null) {
									fishPools[loopIndex].updateCell();
									int n5 = fishPools[loopIndex].cellX;
									int n6;
									if ((n6 = fishPools[loopIndex].cellY) <= l
											&& (n5 <= n && n5 >= n - l + n6 || n5 >= n && n5 <= n + l - n6)
											&& (n5 != n || n6 != l)) {
										if (found == 0) {
											best = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex]);
											next = loopIndex;
											found++;
										} else {
											float distance;
											if ((distance = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex])) < best) {
												next = loopIndex;
												best = distance;
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 3:
						// A missing pen is replaced by the last existing pen, found by searching
						// from the end.
						if (fishPools[selectedIndex] == null) {
							selectedIndex = fishPools.length - 1;
							while (fishPools[selectedIndex] == null && selectedIndex > 0) {
								selectedIndex--;
							}
						}
						// With 3 rows and 6 columns, rows move up only while the cell is below 12,
						// keeping the pen in the top row at most.
						if (fishPools[selectedIndex] != null
								&& fishPools[selectedIndex].cell < (FishPen.rows - 1) * FishPen.columns) {
							fishPools[selectedIndex].cell += FishPen.columns;
						}
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updatePosition();
						}
						focusChanged = true;
						break;
					default:
						break;
				}
				GameCanvas.keys[2] = false;
			} else if (GameCanvas.keys[4]) {
				switch (state) {
					case 0:
						targetScrollX = PondScreen.scrollX - GameCanvas.screenWidth / 2;
						break;
					case 1:
					case 4:
					case 5: {
						if (fishSlots[selectedIndex].fish != null) {
							fishSlots[selectedIndex].fish.updateCell();
							int n = fishSlots[selectedIndex].fish.cellX;
							int l = fishSlots[selectedIndex].fish.cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishSlots.length) {
								check: {
									if (loopIndex != selectedIndex && fishSlots[loopIndex].fish != null) {
										switch (state) {
											case 1:
												if (!fishSlots[loopIndex].fish.isMature()) {
													break check;
												}
												break;
											case 4:
												if (fishSlots[loopIndex].fish.isSick()) {
													break;
												}
												break check;
											default:
												break;
										}
										fishSlots[loopIndex].fish.updateCell();
										int n5 = fishSlots[loopIndex].fish.cellX;
										int n6 = fishSlots[loopIndex].fish.cellY;
										// A candidate here has cellX at or below the current one
										// and a vertical gap no larger than the horizontal gap.
										if (n5 <= n
												&& (n6 <= l && n6 >= l - n + n5 || n6 >= l && n6 <= l + n - n5)
												&& (n5 != n || n6 != l)) {
											if (found == 0) {
												best = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish);
												next = loopIndex;
												found++;
											} else {
												float distance;
												if ((distance = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish)) < best) {
													next = loopIndex;
													best = distance;
												}
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 2: {
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updateCell();
							int n = fishPools[selectedIndex].cellX;
							int l = fishPools[selectedIndex].cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishPools.length) {
								if (loopIndex != selectedIndex && fishPools[loopIndex] != null) {
									fishPools[loopIndex].updateCell();
									int n5 = fishPools[loopIndex].cellX;
									int n6 = fishPools[loopIndex].cellY;
									if (n5 <= n && (n6 <= l && n6 >= l - n + n5 || n6 >= l && n6 <= l + n - n5)
											&& (n5 != n || n6 != l)) {
										if (found == 0) {
											best = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex]);
											next = loopIndex;
											found++;
										} else {
											float distance;
											if ((distance = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex])) < best) {
												next = loopIndex;
												best = distance;
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 3:
						// A missing pen is replaced by searching backwards with wrap-around; it
						// gives up after one full turn if no pen exists.
						if (fishPools[selectedIndex] == null) {
							int start = selectedIndex;
							while (fishPools[selectedIndex] == null) {
								selectedIndex--;
								if (selectedIndex < 0) {
									selectedIndex = fishPools.length - 1;
								}
								if (start == selectedIndex) {
									break;
								}
							}
						}
						// Cells step linearly, so moving back from the first column of a row lands
						// on the last column of the row below.
						if (fishPools[selectedIndex] != null && fishPools[selectedIndex].cell > 0) {
							fishPools[selectedIndex].cell--;
						}
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updatePosition();
						}
						focusChanged = true;
						break;
					default:
						break;
				}
				GameCanvas.keys[4] = false;
			} else if (GameCanvas.keys[6]) {
				switch (state) {
					case 0:
						targetScrollX = PondScreen.scrollX + GameCanvas.screenWidth / 2;
						break;
					case 1:
					case 4:
					case 5: {
						if (fishSlots[selectedIndex].fish != null) {
							fishSlots[selectedIndex].fish.updateCell();
							int n = fishSlots[selectedIndex].fish.cellX;
							int l = fishSlots[selectedIndex].fish.cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishSlots.length) {
								check: {
									if (loopIndex != selectedIndex && fishSlots[loopIndex].fish != null) {
										switch (state) {
											case 1:
												if (!fishSlots[loopIndex].fish.isMature()) {
													break check;
												}
												break;
											case 4:
												if (fishSlots[loopIndex].fish.isSick()) {
													break;
												}
												break check;
											default:
												break;
										}
										fishSlots[loopIndex].fish.updateCell();
										int n5 = fishSlots[loopIndex].fish.cellX;
										int n6 = fishSlots[loopIndex].fish.cellY;
										if (n5 >= n
												&& (n6 <= l && n6 >= l - n5 + n || n6 >= l && n6 <= l + n5 - n)
												&& (n5 != n || n6 != l)) {
											if (found == 0) {
												best = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish);
												next = loopIndex;
												found++;
											} else {
												float distance;
												if ((distance = distanceBetweenFish(fishSlots[selectedIndex].fish,
														fishSlots[loopIndex].fish)) < best) {
													next = loopIndex;
													best = distance;
												}
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 2: {
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updateCell();
							int n = fishPools[selectedIndex].cellX;
							int l = fishPools[selectedIndex].cellY;
							int found = 0;
							float best = 0.0F;
							int next = selectedIndex;
							loopIndex = 0;
							while (loopIndex < fishPools.length) {
								if (loopIndex != selectedIndex && fishPools[loopIndex] != null) {
									fishPools[loopIndex].updateCell();
									int n5 = fishPools[loopIndex].cellX;
									int n6 = fishPools[loopIndex].cellY;
									if (n5 >= n && (n6 <= l && n6 >= l - n5 + n || n6 >= l && n6 <= l + n5 - n)
											&& (n5 != n || n6 != l)) {
										if (found == 0) {
											best = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex]);
											next = loopIndex;
											found++;
										} else {
											float distance;
											if ((distance = distanceBetweenPens(fishPools[selectedIndex],
													fishPools[loopIndex])) < best) {
												next = loopIndex;
												best = distance;
											}
										}
									}
								}
								loopIndex++;
							}
							selectedIndex = next;
						}
						focusChanged = true;
						break;
					}
					case 3:
						// A missing pen is replaced by searching forwards from the next index with
						// wrap-around, stopping after one full turn.
						if (fishPools[selectedIndex] == null) {
							int start = selectedIndex;
							selectedIndex++;
							if (selectedIndex > fishPools.length - 1) {
								selectedIndex = 0;
							}
							while (fishPools[selectedIndex] == null) {
								selectedIndex++;
								if (selectedIndex > fishPools.length - 1) {
									selectedIndex = 0;
								}
								if (start == selectedIndex) {
									break;
								}
							}
						}
						if (fishPools[selectedIndex] != null
								&& fishPools[selectedIndex].cell < FishPen.columns * FishPen.rows - 1) {
							fishPools[selectedIndex].cell++;
						}
						if (fishPools[selectedIndex] != null) {
							fishPools[selectedIndex].updatePosition();
						}
						focusChanged = true;
						break;
					default:
						break;
				}
				GameCanvas.keys[6] = false;
			} else {
				boolean[] keyStates = GameCanvas.keys;
			}
			// Refocusing only sets targets; paint then eases the view there and clamps it. Because
			// y is negated, a fish at y 300 with centerY 160 gives -140, which paint clamps to 0.
			if (focusChanged) {
				switch (state) {
					case 1:
					case 4:
					case 5:
						// Screens wider than 200 centre the fish horizontally, while narrower ones
						// use fixed offsets of 80 and 20.
						if (GameCanvas.screenWidth > 200) {
							if (fishSlots[selectedIndex].fish != null) {
								targetScrollX = fishSlots[selectedIndex].fish.pos.x
										- GameCanvas.centerX
										+ fishSlots[selectedIndex].fish.width / 2;
								targetScrollY = -fishSlots[selectedIndex].fish.pos.y + GameCanvas.centerY;
							}
							break;
						}
						if (fishSlots[selectedIndex].fish != null) {
							targetScrollX = fishSlots[selectedIndex].fish.pos.x
									- GameCanvas.centerX + 80;
							targetScrollY = -fishSlots[selectedIndex].fish.pos.y + GameCanvas.centerY + 20;
						}
						break;
					case 2:
						// Pens are centred from their cell: with 6 columns, width 40 and cell 9,
						// column 3 gives a target x of 120 - centerX + 10.
						if (fishPools[selectedIndex] != null) {
							targetScrollX = fishPools[selectedIndex].cell % FishPen.columns
									* fishPools[selectedIndex].width - GameCanvas.centerX + 10;
							targetScrollY = -(GameCanvas.screenHeight
									- fishPools[selectedIndex].cell / FishPen.columns * x
									- fishPools[selectedIndex].size.height - GameCanvas.softkeyHeight)
									+ GameCanvas.centerY;
						}
						break;
					case 3:
						if (fishPools[selectedIndex] != null) {
							targetScrollX = fishPools[selectedIndex].cell % FishPen.columns
									* fishPools[selectedIndex].width - GameCanvas.centerX + 10;
							targetScrollY = -(GameCanvas.screenHeight
									- fishPools[selectedIndex].cell / FishPen.columns * x
									- fishPools[selectedIndex].size.height - GameCanvas.softkeyHeight)
									+ GameCanvas.centerY;
						}
						break;
					default:
						break;
				}
				focusChanged = false;
			}
		}
		// Runs after the pond handling, so a keys[5] raised by a tap above is seen by the base
		// screen in the same frame.
		super.handleInput();
	}

	/**
	 * Digits are taken only while the food dialog is open. Key codes 48 to 57 are the MIDP number
	 * keys 0 to 9, and any other key is ignored.
	 */
	public final void keyPressed(int keyCode) {
		if (foodDialogVisible) {
			int digit;
			switch (keyCode) {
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
			// A pause of over 40 ticks, a current value of 0, or a current value that already has
			// two digits starts a new number; otherwise the digit is appended. From 1, typing 2
			// then 5 quickly gives 12, then 5.
			if (keyIdleTicks > 40) typedNumber = digit;
			else if (typedNumber == 0) typedNumber = digit;
			else if (typedNumber >= 10) typedNumber = digit;
			else typedNumber = typedNumber * 10 + digit;
			keyIdleTicks = 0;
			foodAmount = (short) typedNumber;
		}
	}

	/**
	 * Wraps at both ends: from 1, stepping down gives maxFoodAmount (30); from 30, stepping up
	 * gives 1.
	 */
	private void changeFoodAmount(int delta) {
		foodAmount += delta;
		if (foodAmount <= 0) foodAmount = this.maxFoodAmount;
		if (foodAmount > this.maxFoodAmount) foodAmount = 1;
	}

	/**
	 * toyId -1 means the pen at oldIndex was taken back. It returns to stock and its id becomes
	 * -1, but it stays in the array. Otherwise a new pen built from the stock entry goes to index,
	 * with its timer reset and position computed, and one is removed from stock.
	 */
	public final void onPenPlaced(short index, short toyId, short oldIndex) {
		if (toyId == -1) {
			FriendData.getInstance().addItem(3, fishPools[oldIndex].id, 1);
			fishPools[oldIndex].id = -1;
			return;
		}
		ToyEntry toyItem = FriendData.getInstance().findToy(toyId);
		fishPools[index] = new FishPen(toyItem, index);
		fishPools[index].resetTimer(0);
		fishPools[index].updatePosition();
		FriendData.getInstance().removeItem(3, toyId, 1);
	}

	/**
	 * fishId -1 empties the slot. Otherwise one fish is taken from stock and placed in the slot,
	 * at the view's centre x plus or minus up to 20.
	 */
	public final void onFishPlaced(short index, short fishId, short type, short growth) {
		if (fishId == -1) {
			fishSlots[index].clear();
			return;
		}
		FriendData.getInstance().removeItem(type, fishId, 1);
		ShopItem fishItem = FriendData.getInstance().findFish(fishId, type);
		fishSlots[index].fish = new Fish(fishItem, growth, index, type);
		fishSlots[index].fish.pos.x = scrollX + GameCanvas.screenWidth / 2
				+ RandomUtil.range(-20, 20);
		// A release menu kept open is rebuilt from the new stock. preferMale picks the gender when
		// both remain, and the menu closes when none remain.
		if (GameCanvas.popupMenu.visible && GameCanvas.popupMenu.keepOpen) {
			if (FriendData.getInstance().maleFish.size() > 0
					&& FriendData.getInstance().femaleFish.size() > 0) {
				if (preferMale) showMaleFishMenu();
				else showFemaleFishMenu();
			} else if (FriendData.getInstance().maleFish.size() > 0) showMaleFishMenu();
			else if (FriendData.getInstance().femaleFish.size() > 0) showFemaleFishMenu();
			else {
				GameCanvas.popupMenu.visible = false;
				GameCanvas.popupMenu.keepOpen = false;
			}
		}
		WarehouseScreen.getInstance().refresh();
	}

	/**
	 * On acceptance the friend is added once; contains stops duplicates. A refusal only shows a
	 * message.
	 */
	public static void onFriendReply(Friend f, boolean accepted) {
		if (accepted) {
			GameCanvas.showMessage(f.name + " đã nhận lời kết bạn");
			f.isFriend = true;
			if (!FriendData.getInstance().friends.contains(f)) {
				FriendData.getInstance().friends.addElement(f);
				return;
			}
		} else {
			GameCanvas.showMessage(f.name + " không đồng ý");
		}
	}

	/**
	 * The given Vector becomes FriendData's friend list and is shown with chat, visit and menu
	 * commands; an empty list also shows a message.
	 */
	public final void showFriends(Vector vector) {
		FriendData.getInstance().friends = vector;
		ListBoard.getInstance().setItems(vector);
		Command menu = new Command("Chat", new FriendChatAction(this));
		Command menu2 = new Command("Thăm ao", new VisitPondAction(this));
		Command menu3 = new Command("Menu", new FriendMenuAction(this));
		ListBoard.getInstance().showWithMenu("Bạn bè", menu3, menu, menu2);
		GameCanvas.resetInput();
		if (vector.size() <= 0) GameCanvas.showMessage("Không có bạn bè");
	}

	/**
	 * All three rankings are cleared first, so only the tab just loaded stays cached. A tabIndex
	 * outside 0 to 2 stores nothing and opens no board.
	 */
	public final void showRanking(Vector vector) {
		FriendData.getInstance().levelRanking = null;
		FriendData.getInstance().fameRanking = null;
		FriendData.getInstance().wealthRanking = null;
		if (tabIndex == 0) FriendData.getInstance().levelRanking = vector;
		else if (tabIndex == 1) FriendData.getInstance().fameRanking = vector;
		else if (tabIndex == 2) FriendData.getInstance().wealthRanking = vector;
		ListBoard.getInstance().setItems(vector);
		Command menu = new Command("Chat", new RankingChatAction(this));
		Command menu2 = new Command("Xem thông tin", new RankingInfoAction(this));
		Command menu3 = new Command("Kỷ lục", new RankingRecordAction(this));
		if (tabIndex == 0) ListBoard.getInstance().showWithMenu("Đại ngư thụ",
				menu3, menu, menu2);
		else if (tabIndex == 1) ListBoard.getInstance().showWithMenu("Đại ngư hiệu",
				menu3, menu, menu2);
		else if (tabIndex == 2) ListBoard.getInstance().showWithMenu("Đại ngư phú",
				menu3, menu, menu2);
		GameCanvas.resetInput();
	}

	public static void onItemBought(short type, short id, short count, byte currency, int price) {
		FishWorldMidlet.player.applyCost(price, currency);
		FriendData.getInstance().addItem(type, id, count);
	}

	/**
	 * Copies the pen's current cell into savedCell. It assumes selectedIndex points at an existing
	 * pen.
	 */
	public final void savePenCell() {
		fishPools[selectedIndex].savedCell = fishPools[selectedIndex].cell;
	}

	public final void onPenExtended(short index, short currency, int price) {
		fishPools[index].resetTimer(0);
		FishWorldMidlet.player.applyCost(price, currency);
		GameCanvas.showMessage("Gia hạn thành công");
	}

	/**
	 * After removal the selection moves to the first remaining pen. With [empty, empty, p] it
	 * becomes 2; if every entry is empty, it ends on the last index.
	 */
	public final void removePen(int index) {
		if (fishPools[index] != null) {
			fishPools[index] = null;
		}
		selectedIndex = 0;
		while (fishPools[selectedIndex] == null
				&& selectedIndex < fishPools.length - 1) {
			selectedIndex++;
		}
		state = 2;
	}

	public static void showOwnProfile() {
		HatcheryManager.getInstance().show(FishWorldMidlet.player);
	}

	public static void openSale() {
		SaleManager.getInstance().open();
	}

	/**
	 * Messages arriving while the chat panel is open do not count as pending.
	 */
	public static void onChatMessage(int senderId, String sender, String text) {
		if (GameCanvas.currentScreen != ChatPanel.getInstance()) {
			pendingMessages++;
		} else {
			pendingMessages = 0;
		}
		ChatPanel.getInstance().addMessage(senderId, sender, text);
	}

	/**
	 * An empty result only shows a message, and the previous results stay. Otherwise the old
	 * Vector is emptied before the new one replaces it.
	 */
	public final void showSearchResults(Vector vector) {
		if (vector.size() > 0) {
			if (FriendData.getInstance().searchResults != null) {
				FriendData.getInstance().searchResults.removeAllElements();
				FriendData.getInstance().searchResults = null;
			}
			FriendData.getInstance().searchResults = vector;
			ListBoard.getInstance().setItems(vector);
			Command menu = new Command("Kết bạn", new AddFriendAction(this));
			ListBoard.getInstance().show("Tìm kiếm", null, menu);
			GameCanvas.resetInput();
			return;
		}
		GameCanvas.showMessage("Không tìm thấy bạn");
	}

	public static void showQuest(short qid, Vector vector, short num,
			short mapType, short rightType, Vector items) {
		RewardScreen.getInstance().show("Nhiệm vụ " + qid, vector, items, num,
				mapType, rightType, null, null);
		GameCanvas.resetInput();
	}

	/**
	 * Fish entries have their id raised by one before being added to stock; other entries are
	 * added unchanged.
	 */
	public final void onQuestReward(short q, short m, short l, short num,
			short n, short r, Vector vector) {
		FishWorldMidlet.player.applyCost(num, 0);
		FishWorldMidlet.player.applyCost(n, 1);
		int size = vector.size();
		loopIndex = 0;
		while (loopIndex < size) {
			Avatar item = (Avatar) vector.elementAt(loopIndex);
			if (item instanceof Fish) {
				item.id++;
			}
			FriendData.getInstance().addItem(item.type, item.id, item.quantity);
			loopIndex++;
		}
		GameCanvas.showReward(q, m, l, r, vector, new Command("OK",
				new QuestRewardAction(this, m, l, r)));
	}

	/**
	 * cate 1 is labelled Gold and adds to money index 0, while cate 2 is labelled Dina and adds to
	 * index 1. The top-up also shows a floating amount, posts a chat line and raises the mail
	 * count.
	 */
	public final void onTopUp(byte cate, int amount) {
		String tname = "Gold";
		if (cate == 2) tname = "Dina";
		FishWorldMidlet.player.addMoney(amount, cate - 1);
		FloatingText effect = new FloatingText();
		effect.show("+" + amount, GameCanvas.centerX, GameCanvas.centerY, 16776960, 0);
		effects.addElement(effect);
		ChatPanel.getInstance().addMessage(-9999, "Admin",
				"Bạn vừa nạp " + amount + " " + tname + " vào tài khoản");
		pendingMessages++;
	}

	/**
	 * The item name is looked up by type; an unknown type uses the name of a new empty Avatar.
	 */
	public static void onGiftReceived(String name, byte type, int quantity, int itemId) {
		ItemEntry entry;
		switch (type) {
			case 0:
				entry = FriendData.getInstance().findFish(itemId, (short) 0);
				break;
			case 3:
				entry = FriendData.getInstance().findToy(itemId);
				break;
			case 4:
				entry = FriendData.getInstance().findToolItem(itemId);
				break;
			case 5:
				entry = FriendData.getInstance().findFoodItem(itemId);
				break;
			case 7:
				entry = FriendData.getInstance().findSpecialItem(itemId);
				break;
			case 8:
				entry = FriendData.getInstance().findFish(itemId, (short) 8);
				break;
			default:
				entry = new Avatar();
				break;
		}
		String itemName = entry.name;
		ChatPanel.getInstance().addMessage(-9999, "Admin",
				"Bạn vừa được tặng " + quantity + " " + itemName + " từ " + name);
		pendingMessages++;
	}

	public static void showDiary(Vector vector) {
		GameCanvas.resetInput();
		if (FriendData.getInstance().diary != null) {
			FriendData.getInstance().diary.removeAllElements();
			FriendData.getInstance().diary = null;
		}
		FriendData.getInstance().diary = vector;
		ListBoard.getInstance().setLog(vector);
		ListBoard.getInstance().show("Nhật ký", null, null);
	}

	/**
	 * id -1 means no daily quest is left. Otherwise ex chooses between an accept command and a
	 * relief command; the unused one stays null.
	 */
	public final void showDailyQuest(byte id, int min, int max, int exp,
			int dina, int goldRew, Vector menu, boolean ex, Vector rew,
			int quest) {
		GameCanvas.resetInput();
		if (id != -1) {
			Command accept = null;
			reliefCommand = null;
			if (!ex) {
				accept = new Command("Nhận nhiệm vụ", new AcceptQuestAction(this, dina, goldRew));
			} else {
				reliefCommand = new Command("Cứu trợ", new QuestReliefAction(this, quest));
			}
			RewardScreen.getInstance().show("Nhiệm vụ mỗi ngày " + id, rew,
					menu, min, max, exp, reliefCommand, accept);
			return;
		}
		GameCanvas.showMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
	}

	public final void onQuestAccepted(int quest, int date) {
		GameCanvas.showNotice("Nhận nhiệm vụ thành công", new QuestAcceptedAction(this, quest, date));
	}

	/**
	 * friendMode 1 declines the request at once. A sender whose chat tab already has requestSent
	 * is ignored, so repeated requests add no entry.
	 */
	public static void onFriendRequest(Friend friend) {
		if (FishWorldMidlet.player.friendMode == 1) {
			ChatLog.getInstance().sendFriendReply(friend.id, false);
			return;
		}
		ChatTab tab;
		if ((tab = ChatPanel.getInstance().findTab(friend.id)) != null && tab.requestSent) {
			return;
		}
		ChatPanel.getInstance().addFriendRequest(friend.id, friend.name,
				"Muốn kết bạn với bạn");
		if (ChatPanel.getInstance() != GameCanvas.currentScreen) pendingMessages++;
	}

	/**
	 * Status 0 only asks for confirmation with a price text; any other status charges both
	 * currencies and reports success. With 9 slots the text names licence level 9/3-1 = 2 for 12
	 * fish, and the Gold part appears only when gold is above 0.
	 */
	public final void onExpandPond(int status, int gold, int dina) {
		if (status == 0) {
			String text;
			if (gold > 0) text = "Giá giấy phép loại " + (fishSlots.length / 3 - 1)
					+ " nuôi được " + (fishSlots.length + 3) + " con cá có giá là "
					+ gold + " Gold" + " và " + dina + " Dina" + " Bạn có muốn mua ";
			else text = "Giá giấy phép loại " + (fishSlots.length / 3 - 1)
					+ " nuôi được " + (fishSlots.length + 3) + " con cá có giá là "
					+ dina + " Dina" + " Bạn có muốn mua ";
			GameCanvas.showConfirm(text, new BuyLicenseAction(this));
			return;
		}
		FishWorldMidlet.player.applyCost(gold, 0);
		FishWorldMidlet.player.applyCost(dina, 1);
		GameCanvas.showNotice("Bạn đã mở rộng ao thành công", new ExpandPondAction(this));
	}

	/**
	 * Grows the pond by three slots, keeping existing slots at their indices: 9 slots become 12,
	 * with 9 to 11 new and empty.
	 */
	public final void expandSlots() {
		MaterialItem[] fs = new MaterialItem[fishSlots.length + 3];
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			fs[loopIndex] = fishSlots[loopIndex];
			loopIndex++;
		}
		while (loopIndex < fs.length) {
			fs[loopIndex] = new MaterialItem();
			loopIndex++;
		}
		fishSlots = null;
		fishSlots = fs;
	}

	/**
	 * Pays out, adds experience and shows two floating numbers at the sold fish. It then moves the
	 * selection to the next mature fish and checks whether any eligible fish is left.
	 */
	public final void onFishSold(short n, int gold, int exp) {
		if (gold < 0) gold = 0;
		FishWorldMidlet.player.addMoney(gold, 0);
		FishWorldMidlet.player.exp += exp;
		if (FishWorldMidlet.player.checkLevelUp()) GameCanvas.showMessage(
				"Chúc mừng bạn đã được lên cấp " + FishWorldMidlet.player.getLevel());
		FishWorldMidlet.player.updateStats();
		fishSlots[n].onSell();
		int fishX = fishSlots[n].fish.pos.x;
		int fishY = fishSlots[n].fish.pos.y;
		FloatingText effect = new FloatingText();
		effect.show("+" + gold, fishX, fishY - 20, 16776960, 0);
		effects.addElement(effect);
		FloatingText effect2 = new FloatingText();
		effect2.show("+" + exp, fishX + 10, fishY - 10, 65280, 0);
		effects.addElement(effect2);
		fishSlots[n].fish = null;
		// Looks forward with wrap-around for the next mature fish, starting at the now-empty slot.
		// With 4 slots, mature fish at 0, and n = 2, it checks 3 and then stops at 0. With none
		// left, it stops back at n after one turn.
		short start = n;
		while (fishSlots[n].fish == null || !fishSlots[n].fish.isMature()) {
			if (++n > fishSlots.length - 1) {
				n = 0;
			}
			if (start == n) {
				break;
			}
		}
		selectedIndex = n;
		focusChanged = true;
		int remaining = 0;
		loopIndex = 0;
		// Uses the same id and status test as openBreeding. When no such fish remains, the chest
		// phase resets and resetPending is raised.
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex].fish != null
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 1
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 2
					&& fishSlots[loopIndex].fish.id != Fish.typeCount - 3
					&& fishSlots[loopIndex].fish.status == -51) {
				remaining = 1;
				break;
			}
			loopIndex++;
		}
		if (remaining == 0) {
			phase = 0;
			resetPending = true;
		}
	}

	/**
	 * A fed fish that is now full stops resting and wanders with a random velocity. A dx of 0
	 * becomes -1, so it always moves sideways.
	 */
	public final void onFishFed(short n, int fullness, short foodId, short feedValue,
			byte exp) {
		fishSlots[n].fish.feeding = true;
		fishSlots[n].fish.feedValue = feedValue;
		fishSlots[n].fish.setFullness(fullness);
		fishSlots[n].fish.hungerTimer = 0;
		FriendData.getInstance().removeItem(5, foodId, 1);
		if (!fishSlots[n].fish.isHungry()) {
			fishSlots[n].fish.resting = false;
			fishSlots[n].fish.restTimer = 0;
			fishSlots[n].fish.pos.dy = RandomUtil.range(-2, 2);
			fishSlots[n].fish.pos.dx = RandomUtil.range(-3, 3);
			if (fishSlots[n].fish.pos.dx == 0) fishSlots[n].fish.pos.dx = -1;
			fishSlots[n].fish.wandering = true;
			fishSlots[n].fish.moving = true;
		}
		FishWorldMidlet.player.exp += exp;
		if (FishWorldMidlet.player.checkLevelUp()) GameCanvas.showMessage(
				"Chúc mừng bạn đã được lên cấp " + FishWorldMidlet.player.getLevel());
		FishWorldMidlet.player.updateStats();
		int fishX = fishSlots[n].fish.pos.x;
		int fishY = fishSlots[n].fish.pos.y;
		FloatingText effect = new FloatingText();
		effect.show("+" + exp, fishX + 10, fishY - 10, 65280, 0);
		effects.addElement(effect);
	}

	/**
	 * Status 0 only asks for confirmation. Otherwise every mature fish is removed at once, and the
	 * totals float near the view centre.
	 */
	public final void onSellAll(int status, int dina, int gold, int exp) {
		if (status == 0) {
			GameCanvas.showConfirm(
					"Bán tất cả cần " + dina + " Dina" + " Bạn có muốn thực hiện",
					new ConfirmSellAllAction(this, dina));
			return;
		}
		FishWorldMidlet.player.applyCost(dina, 1);
		FishWorldMidlet.player.addMoney(gold, 0);
		FishWorldMidlet.player.exp += exp;
		if (FishWorldMidlet.player.checkLevelUp()) GameCanvas.showMessage(
				"Chúc mừng bạn đã được lên cấp " + FishWorldMidlet.player.getLevel());
		FishWorldMidlet.player.updateStats();
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex].fish != null && fishSlots[loopIndex].fish.isMature()) {
				fishSlots[loopIndex].fish = null;
			}
			loopIndex++;
		}
		FloatingText effect = new FloatingText();
		effect.show("+" + gold, GameCanvas.centerX + scrollX,
				GameCanvas.centerY + scrollY - 20, 16776960, 0);
		effects.addElement(effect);
		FloatingText effect2 = new FloatingText();
		effect2.show("+" + exp, GameCanvas.centerX + scrollX,
				GameCanvas.centerY + scrollY - 10, 65280, 0);
		effects.addElement(effect2);
		GameCanvas.showMessage("Thu hoạch thành công");
	}

	/**
	 * Clears the cured fish's sickness, uses up one item, and moves the selection forward with
	 * wrap-around to the next sick fish. It stays on k after a full turn with none found.
	 */
	public final void onFishCured(int k) {
		fishSlots[k].fish.sickness = 0;
		FriendData.getInstance().removeItem(4, 7, 1);
		int start = k;
		while (fishSlots[k].fish == null || !fishSlots[k].fish.isSick()) {
			k++;
			if (k > fishSlots.length - 1) {
				k = 0;
			}
			if (start == k) {
				break;
			}
		}
		selectedIndex = k;
		focusChanged = true;
	}

	/**
	 * Status 0 only asks for confirmation; otherwise sickness is cleared on every sick fish after
	 * charging.
	 */
	public final void onCureAll(int status, int dina, int pillCount) {
		if (status == 0) {
			GameCanvas.showConfirm(
					"Chữa bệnh tất cả cần " + pillCount + " viên thuốc và " +
							dina + " Dina" + " Bạn có muốn thực hiện",
					new ConfirmCureAllAction(this, pillCount, dina));
			return;
		}
		FishWorldMidlet.player.applyCost(dina, 1);
		loopIndex = 0;
		while (loopIndex < fishSlots.length) {
			if (fishSlots[loopIndex].fish != null && fishSlots[loopIndex].fish.isSick()) {
				fishSlots[loopIndex].fish.sickness = 0;
			}
			loopIndex++;
		}
		GameCanvas.showMessage("Chữa bệnh thành công");
	}

	/**
	 * Both parents are marked bred and one item is used up either way. Only success adds the child
	 * to stock.
	 */
	public final void onBreedResult(int l1, int l2, int childId, int childType, byte result) {
		if (result == 0) {
			GameCanvas.showMessage("Lai cá thất bại");
			fishSlots[l1].fish.bred = 1;
			fishSlots[l2].fish.bred = 1;
			FriendData.getInstance().removeItem(4, 6, 1);
			BreedPanel.getInstance().clearSelection();
			BreedPanel.getInstance().refresh();
			return;
		}
		GameCanvas.showMessage("Lai cá thành công");
		fishSlots[l1].fish.bred = 1;
		fishSlots[l2].fish.bred = 1;
		FriendData.getInstance().removeItem(4, 6, 1);
		FriendData.getInstance().addItem(childType, childId, 1);
		BreedPanel.getInstance().clearSelection();
		BreedPanel.getInstance().refresh();
	}

	public final void onTreasureCollected(int gold) {
		FloatingText effect = new FloatingText();
		// Aims past the right edge; paint clamps the target to worldWidth minus screenWidth, so
		// the view slides to the chest.
		targetScrollX = GameCanvas.worldWidth;
		effect.show("+" + gold, GameCanvas.worldWidth - 40,
				GameCanvas.screenHeight - GameCanvas.softkeyHeight - 40, 16776960, 0);
		effects.addElement(effect);
		FishWorldMidlet.player.money[0] += gold;
		Fish.goldTimer = 0;
		phase = 0;
		resetPending = true;
	}

	/**
	 * Floating texts are centred on the view by subtracting half their width; the experience line
	 * sits 18 pixels above the message.
	 */
	public final void onPondCleaned(int exp) {
		if (bubbleEffect != null) {
			bubbleEffect = null;
		}
		dirtyTime = 0L;
		dirty = false;
		FloatingText effect = new FloatingText();
		effect.show(
				"Vệ sinh bể thành công",
				GameCanvas.centerX + scrollX
						- TextRenderer.font.stringWidth("Vệ sinh bể thành công") / 2,
				GameCanvas.centerY + scrollY - 10, 65280, 0);
		effects.addElement(effect);
		if (exp > 0) {
			FishWorldMidlet.player.exp += exp;
			if (FishWorldMidlet.player.checkLevelUp()) GameCanvas.showMessage(
					"Chúc mừng bạn đã được lên cấp " + FishWorldMidlet.player.getLevel());
			FishWorldMidlet.player.updateStats();
			FloatingText effect2 = new FloatingText();
			effect2.show(
					"+" + exp,
					GameCanvas.centerX + scrollX
							- TextRenderer.font.stringWidth("+" + exp) / 2,
					GameCanvas.centerY + scrollY - 10 - 18, 65280, 0);
			effects.addElement(effect2);
		}
	}

	/**
	 * Releases pens and slots, empties the effect vector in place and replaces the decor vector,
	 * as the own pond's one is also the decor stock.
	 */
	public final void clearPond() {
		// Each slot is cleared before its reference is dropped, and each pen is disposed the same
		// way.
		if (fishSlots != null) {
			loopIndex = 0;
			while (loopIndex < fishSlots.length) {
				if (fishSlots[loopIndex] != null) {
					fishSlots[loopIndex].clear();
					fishSlots[loopIndex] = null;
				}
				loopIndex++;
			}
			fishSlots = null;
		}
		if (fishPools != null) {
			loopIndex = 0;
			while (loopIndex < fishPools.length) {
				if (fishPools[loopIndex] != null) {
					fishPools[loopIndex].dispose();
					fishPools[loopIndex] = null;
				}
				loopIndex++;
			}
			fishPools = null;
		}
		// A fresh Vector is used rather than emptying this one, because it may be the stock list
		// that enterPond put in FriendData.
		items = new Vector();
		effects.removeAllElements();
		bubbleEffect = null;
	}

	/**
	 * Distance in cell units, from cellX and cellY as last set by updateCell, which the callers
	 * run first. Cells (3,2) and (4,4) give sqrt(5), about 2.24.
	 */
	private static float distanceBetweenFish(final Fish fish1, final Fish fish2) {
		final int a = fish1.cellX;
		final int n = fish1.cellY;
		final int c = fish2.cellX;
		final int n2 = fish2.cellY;
		float sqrt = (float) Math.sqrt((c - a) * (c - a) + (n2 - n) *
				(n2 - n));
		return sqrt;
	}

	private static float distanceBetweenPens(final FishPen fishPool1,
											 final FishPen fishPool2) {
		final int j = fishPool1.cellX;
		final int k = fishPool1.cellY;
		final int j2 = fishPool2.cellX;
		final int k2 = fishPool2.cellY;
		float sqrt = (float) Math
				.sqrt((j2 - j) *
						(j2 - j) + (k2 - k) * (k2 - k));
		return sqrt;
	}

	/**
	 * Tops the list up to 20 particles spread over the world width, starting between y 200 and the
	 * screen height.
	 */
	public final void createParticles() {
		while (particles.size() < 20) {
			int startX = RandomUtil.next(GameCanvas.worldWidth);
			int startY = RandomUtil.range(200, GameCanvas.screenHeight);
			Particle particle = new Particle(startX, startY, -2);
			particle.age = 0;
			this.particles.addElement(particle);
		}
	}

	/**
	 * Each particle moves by its speed every update. Once above -10 it restarts at a random x with
	 * a fresh lower y and age 0.
	 */
	public final void updateParticles() {
		for (int i = 0; i < particles.size(); i++) {
			Particle particle = (Particle) this.particles.elementAt(i);
			Particle particle2 = particle;
			particle.y += particle2.speed;
			if (particle2.y < -10) {
				particle2.x = RandomUtil.next(GameCanvas.worldWidth);
				particle2.y = RandomUtil.range(200, GameCanvas.screenHeight);
				particle2.age = 0;
			}
			particle2.age++;
		}
	}

	/**
	 * Particles are drawn from their x and y minus 5.
	 */
	public final void paintParticles(Graphics g) {
		for (int i = 0; i < particles.size(); i++) {
			Particle particle = (Particle) this.particles.elementAt(i);
			waterSprite.draw(particle.x - 5, particle.y - 5, 0x0, g);
		}
	}

	public final void createDefaultMenu() {
		menuCommand = new Command("Menu", new MainMenuAction(this));
	}

	// accessors used by the command handler classes

	static Command getFunctionsCommand(PondScreen screen) {
		return screen.functionsCommand;
	}

	static boolean isFoodDialogVisible(PondScreen screen) {
		return screen.foodDialogVisible;
	}

	static void setFoodDialogVisible(PondScreen screen, boolean visible) {
		screen.foodDialogVisible = visible;
	}

	static void resetFoodAmount(PondScreen screen, int amount) {
		screen.foodAmount = 1;
	}

	static Command getPondFunctionsCommand(PondScreen screen) {
		return screen.pondFunctionsCommand;
	}

	static Command getMenuCommand(PondScreen screen) {
		return screen.menuCommand;
	}

	static Command getOwnSelectCommand(PondScreen screen) {
		return screen.ownSelectCommand;
	}

	static Command getVisitSelectCommand(PondScreen screen) {
		return screen.visitSelectCommand;
	}

	static void setLoopIndex(PondScreen screen, int loopIndex) {
		screen.loopIndex = loopIndex;
	}

	static int getLoopIndex(PondScreen screen) {
		return screen.loopIndex;
	}

	static Command getPondMenuCommand(PondScreen screen) {
		return screen.pondMenuCommand;
	}

	static Command getSelectCommand(PondScreen screen) {
		return screen.selectCommand;
	}

	static Command getCloseCommand(PondScreen screen) {
		return screen.closeCommand;
	}

	static BubbleEffect getBubbleEffect(PondScreen screen) {
		return screen.bubbleEffect;
	}

	static void openMaleFishMenu(PondScreen screen) {
		screen.showMaleFishMenu();
	}

	static void openFemaleFishMenu(PondScreen screen) {
		screen.showFemaleFishMenu();
	}

	static Command getReleaseFishCommand(PondScreen screen) {
		return screen.releaseFishCommand;
	}

	static short getCleanCountdown(PondScreen screen) {
		return screen.cleanCountdown;
	}

	static void setCleanCountdown(PondScreen screen, short cleanCountdown) {
		screen.cleanCountdown = cleanCountdown;
	}

	static long getDirtyTime(PondScreen screen) {
		return screen.dirtyTime;
	}

	static void setDirtyTime(PondScreen screen, long dirtyTime) {
		screen.dirtyTime = dirtyTime;
	}

	static boolean ownsSpecialItem(PondScreen screen) {
		return screen.hasSpecialItem;
	}

	static boolean isDirty(PondScreen screen) {
		return screen.dirty;
	}

	static void markDirty(PondScreen screen, boolean value) {
		screen.dirty = true;
	}

	static void setBubbleEffect(PondScreen screen, BubbleEffect bubbleEffect) {
		screen.bubbleEffect = bubbleEffect;
	}

	static void setPreferMale(PondScreen screen, boolean preferMale) {
		screen.preferMale = preferMale;
	}

	static int getFoodAmount(PondScreen screen) {
		return screen.foodAmount;
	}

	static int getMaxFoodAmount(PondScreen screen) {
		return screen.maxFoodAmount;
	}

	static void setActiveFoodCount(PondScreen screen, int activeFoodCount) {
		screen.activeFoodCount = activeFoodCount;
	}

	static int getActiveFoodCount(PondScreen screen) {
		return screen.activeFoodCount;
	}

	static Command getMoveCommand(PondScreen screen) {
		return screen.moveCommand;
	}

	static Command getReliefCommand(PondScreen screen) {
		return screen.reliefCommand;
	}

	/**
	 * Resets every static field and cancels the stored instance's timer so its task stops. The
	 * pellet array and the sprites become null until cinitclone builds them again.
	 */
	public static void clears() {
		scrollY = 0;
		scrollX = 0;
		pendingMessages = 0;
		maxScrollY = 0;
		ownerId = 0;
		fishes = null;
		state = 0;
		if (instance != null) instance.gameTimer.cancel();
		instance = null;
		phase = 0;
		resetPending = false;
		animSprite = null;
		animFrames = null;
		panelX = 0;
		panelY = 0;
		chestHeight = 0;
		chestWidth = 0;
		waterSprite = null;
	}
}
