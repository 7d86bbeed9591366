/*
 * Decodes server messages and turns each payload into client-side state: the logged-in user,
 * catalogue data held by DataManager and sprites in GameAssets, the tank contents handed to
 * Game.screen, and notifications routed through Navigator. onMessage chooses a branch by the
 * message's command code and reads fields in the exact order the server writes them through
 * packet.reader(), so each branch must consume its whole record or later reads go out of step.
 * Catalogue messages (-5) go to private loaders that read a count, optional image blobs through
 * readImage and readByteArray, then the entries, before the category is marked loaded.
 * Unrecognised commands are forwarded to the fallback screen while one is set. A single shared
 * instance is obtained through getInstance and dropped by clears or cinitclone.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Besides handling messages, the object passes itself to the action objects it creates
 * (CardInfoAction, InputAction, DialogChoiceAction, OpenUrlAction, MenuAction, DisconnectAction).
 */
public final class PacketHandler2 implements MessageHandler
{
    /**
     * Lazily created shared instance; null until the first getInstance call, and reset to null by
     * clears and cinitclone.
     */
    private static PacketHandler2 instance;
    
    /**
     * Screen that receives every message whose command has no case here; command 0 sets it to
     * null, after which such messages are dropped.
     */
    public GameScreen fallback;
    
	/**
	 * Value handed to showDailyQuest for a -40 quest record; after such a record it always holds
	 * 5, because the finally block runs after the read.
	 */
	private int sessionKey;

    /**
     * Runs once when the class loads: registers with Static, then resets the shared instance so
     * the next getInstance builds a new handler.
     */
    static
    {
        Static.regClass(23);
        cinitclone();
    }

    /**
     * Has the same effect as clears: only the shared reference is dropped.
     */
    public static void cinitclone()
    {
        instance = null;
    }

	/**
	 * An IOException from any read, for example a payload that ends early, stops the rest of that
	 * message and is printed; state already changed by earlier reads in the same case is kept.
	 */
	public final void onMessage(Message packet)
	{
		try
		{
			// The default label sits among the others, but Java matches case labels by value, so
			// only commands with no case of their own reach it.
			switch(packet.command)
            {
			case 0:
				this.fallback = null;
				break;
            default:
				// With no fallback set, an unknown command is silently ignored.
				if(this.fallback != null)
                    this.fallback.onMessage(packet);
        		break;
                
            // The first int is added to currency 0 and the second subtracted from currency 1; for
            // example 100 and 20 raise balance 0 by 100 and lower balance 1 by 20.
            case -54: {
                Game.hideLoading();
                final int gold = packet.reader().readInt();
                final int money = packet.reader().readInt();
                AlriNoMidlet.player.addCurrency(gold, 0);
                AlriNoMidlet.player.subtractCurrency(money, 1);
                break;
            }
            // Builds the logged-in user from scratch: game data is requested first, the partner on
            // the main screen is cleared, and a fresh User is filled field by field in the
            // server's order.
            case -3: 
                FoodManager.getInstance().requestGameData();
                AlriNoMidlet.player = null;
                Game.screen.partner = null;
                AlriNoMidlet.player = new User();
                AlriNoMidlet.player.id = packet.reader().readInt();
                AlriNoMidlet.player.name = packet.reader().readUTF();
                AlriNoMidlet.player.level = packet.reader().readInt();
                // Both texts derive from the level; level 7 gives " 7" for rankText and "Lv 7" for
                // levelText.
                AlriNoMidlet.player.rankText = " " + AlriNoMidlet.player.level;
                AlriNoMidlet.player.levelText = "Lv " + AlriNoMidlet.player.level;
                // Two balances, indices 0 and 1, the same indices addCurrency and subtractCurrency
                // take as currency.
                for(int i = 0; i < 2; i++)
                    AlriNoMidlet.player.balance[i] = packet.reader().readInt();

                // The server's avatar number is 1-based and stored 0-based, so 1 becomes 0; the
                // inventory code in -7 adds 1 back before comparing.
                AlriNoMidlet.player.avatar = packet.reader().readInt() - 1;
                AlriNoMidlet.player.experience = packet.reader().readInt();
                AlriNoMidlet.player.fullName = packet.reader().readUTF();
                AlriNoMidlet.player.status = packet.reader().readUTF();
                AlriNoMidlet.player.email = packet.reader().readUTF();
                AlriNoMidlet.player.gender = packet.reader().readByte();
                // init is called only after every profile field has been read, so it sees the
                // complete record.
                AlriNoMidlet.player.init();
                // This setting comes from local storage under the key "addFriendStatus", not from
                // the packet.
                AlriNoMidlet.player.blockFriendRequests = RandomUtil.loadInt("addFriendStatus");
                break;
            case -4: 
            {
                // The count is a signed byte, so it ranges from -128 to 127; a negative count runs
                // the loop zero times and sends an empty list.
                int len = packet.reader().readByte();
                final Vector tiles = new Vector();
                for(int h = 0; h < len; h++)
                {
                    final Tile tile = new Tile();
                    tile.category = packet.reader().readByte();
                    tile.name = packet.reader().readUTF();
                    tile.value = packet.reader().readInt();
                    tiles.addElement(tile);
                }
                // The tile list from this message replaces what DataManager holds.
                DataManager.getInstance().setTiles(tiles);
                break;
            }
            
            case -5: 
            {
                // The type picks the catalogue category; each loader reads its own record layout
                // and is followed by the matching finish call. An unknown type reads nothing more
                // but still reaches the markLoaded call below.
                byte type = packet.reader().readByte();
                switch(type)
                {
                case 0:
                    loadFishSpecies(packet);
                    DataManager.getInstance().finishCreatures();
                    break;
                case 1:
                    loadPlacedItems(packet);
                    DataManager.getInstance().finishPlacedItems();
                    break;
                case 2:
                    loadSlotItems(packet);
                    DataManager.getInstance().finishDecorations();
                    break;
                case 3:
                    loadToyItems(packet);
                    DataManager.getInstance().finishToys();
                    break;
                case 4:
                    loadGroceryItems(packet);
                    DataManager.getInstance().finishGroceries();
                    break;
                case 5:
                    loadFoodItems(packet);
                    DataManager.getInstance().finishFoods();
                    break;
                case 6:
                    readEntries(packet);
                    DataManager.getInstance().finishTiles();
                    break;
                case 7:
                    loadAvatarItems(packet);
                    DataManager.getInstance().finishAvatars();
                    break;
                }

                // The loading flag is cleared and the category marked loaded for every type, then
                // DataManager refreshes; return is used here, but nothing after the switch would
                // run anyway.
                DataManager.loading = false;
                DataManager.getInstance().markLoaded(type);
                DataManager.getInstance().refresh();
                return;
            }

            case -6: 
            {
                // A negative length runs the loop zero times, giving an empty friend list.
                int length = packet.reader().readShort();
                Vector vc = new Vector();
                for(int i = 0; i < length; i++)
                {
                    User friend = new User();
                    friend.id = packet.reader().readInt();
                    friend.name = packet.reader().readUTF();
                    friend.gender = packet.reader().readByte();
                    friend.level = packet.reader().readInt();
                    friend.levelText = "Lv " + friend.level;
                    for(int j = 0; j < 2; j++)
                        friend.balance[j] = packet.reader().readInt();

                    // Unlike the profile in -3, a friend record carries the online flag between
                    // the balances and the avatar.
                    friend.online = packet.reader().readBoolean();
                    friend.avatar = packet.reader().readInt() - 1;
                    friend.experience = packet.reader().readInt();
                    friend.status = packet.reader().readUTF();
                    friend.rankText = " " + friend.level;
                    vc.addElement(friend);
                }
                // Navigator receives the complete list once every record has been read.
                Navigator.getInstance().showFriends(vc);
                break;
            }
            case -7: 
            {
                // Entering a tank: tankReady is cleared before parsing. The record holds the owner
                // id, slots, decorations, start time, mode and troughs, followed by the inventory
                // only when the tank belongs to the player.
                User.tankReady = false;
                final int loadingOwnerId = packet.reader().readInt();

                short creatureCount = packet.reader().readShort();
                // A negative count is turned into an IOException so the outer catch handles it;
                // otherwise the array allocation would throw NegativeArraySizeException, which
                // that catch does not cover.
                if(creatureCount < 0)
                    throw new IOException();
                final Slot[] creaturesData = new Slot[creatureCount];
                for(int i = 0; i < creatureCount; i++)
                {
                    creaturesData[i] = new Slot();
                    // The slot id travels as a long and is narrowed to int; -1 marks a slot whose
                    // record carries nothing further.
                    creaturesData[i].id = (int)packet.reader().readLong();
                    if(creaturesData[i].id != -1) {
                        // A fish id of -1 leaves the slot without a fish and reads no more fields
                        // for it.
                        short fishId = packet.reader().readShort();
                        if(fishId != -1) {
                            // An exception while building one fish is printed and the loop
                            // continues with the next slot.
                            try {
                                byte fishType = packet.reader().readByte();
                                final Creature dataCreature = DataManager.getInstance().findCreature(fishId, fishType);
                                // A kind missing from the catalogue leaves the slot empty, but its
                                // fields are still read so the next record starts where it should.
                                if(dataCreature == null)
                                {
                                    // These skipped reads match, in order, the status, value,
                                    // ticks, age, sickness and rank fields that are read for a
                                    // known kind below.
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readByte();
                                    packet.reader().readShort();
                                    packet.reader().readByte();
                                    if(fishId == 35 || fishId == 36 || fishId == 37)
                                        packet.reader().readShort();
                                    continue;
                                }
                                // The fish takes the catalogue id, its slot index i and the type
                                // byte sent by the server.
                                creaturesData[i].fish = new Fish(dataCreature.id, i, fishType);
                                Fish fish = creaturesData[i].fish;
                                fish.baseLife = dataCreature.maxLife;
                                fish.maxLife = dataCreature.maxLife;
                                fish.coinInterval = dataCreature.period;
                                fish.coinValue = dataCreature.coinValue;
                                fish.name = dataCreature.name;
                                // The status is not stored as-is: it goes to takeDamage after
                                // baseLife and maxLife have been set from the catalogue entry.
                                int fishStatus = packet.reader().readInt();
                                fish.value = packet.reader().readInt();
                                fish.ticks = packet.reader().readInt();
                                fish.age = packet.reader().readByte();
                                // The mature age comes from the catalogue's hunger field.
                                fish.matureAge = dataCreature.hunger;
                                creaturesData[i].fish.takeDamage(fishStatus);
                                fish.sickness = packet.reader().readShort();
                                fish.rank = packet.reader().readByte();
                               
                                // refreshBody runs only after sickness and rank are read, so it
                                // works from the final values.
                                creaturesData[i].fish.refreshBody();
                                
                                // these species carry the number of days already used
                                if(fishId == 35 || fishId == 36 || fishId == 37)
                                {
                                	short daysUsed = packet.reader().readShort();
                                	creaturesData[i].fish.updateDaysLeft(daysUsed);
                                }
                                
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Each decoration record is an id, one ignored byte and an active flag; name,
                // effect and bonus are copied from the catalogue entry and the quantity is always
                // 1.
                final short decorationCount = packet.reader().readShort();
                final Vector placedDecorations = new Vector();
                for(int j = 0; j < decorationCount; j++)
                {
                    final short decorationId = packet.reader().readShort();
                    final PlacedItem placedDecoration = new PlacedItem(decorationId);
                    final DecorationInfo dataItem = DataManager.getInstance().findDecoration(decorationId);
                    placedDecoration.name = dataItem.name;
                    placedDecoration.effect = dataItem.effect;
                    placedDecoration.bonus = dataItem.bonus;
                    packet.reader().readByte();
                    placedDecoration.active = packet.reader().readBoolean();
                    placedDecoration.quantity = 1;
                    placedDecorations.addElement(placedDecoration);
                }

                // Both values are read as longs; mode is later narrowed to short when passed to
                // enter.
                final long startTime = packet.reader().readLong();
                final long mode = packet.reader().readLong();

                // A negative count is rejected the same way as the slot count above.
                short toyCount = packet.reader().readShort();
                if(toyCount < 0)
                    throw new IOException();
                final Trough[] playingToys = new Trough[toyCount];
                for(int k = 0; k < toyCount; k++)
                {
                    final short toyId = packet.reader().readShort();
                    // An id of -1 leaves that array element null and reads no further fields for
                    // it.
                    if(toyId != -1)
                    {
                        final TroughType dataItem = DataManager.getInstance().findTrough(toyId);
                        playingToys[k] = new Trough(dataItem, k);
                        int totalTime = packet.reader().readInt();
                        // savedCell keeps a copy of the cell read here, and place runs only once
                        // both are set.
                        playingToys[k].setTime(totalTime);
                        playingToys[k].cell = packet.reader().readByte();
                        playingToys[k].savedCell = playingToys[k].cell;
                        playingToys[k].place();
                    }
                }

                // The client reads the inventory block only when the tank belongs to the logged-in
                // player; for anyone else the message ends after the troughs.
                if(loadingOwnerId == AlriNoMidlet.player.id) {
                    final short itemCount = packet.reader().readShort();
                    final Vector items = new Vector();
                    for(int l = 0; l < itemCount; l++)
                    {
                        BonusItem item = null;
                        // Types 0 and 8 both produce a Fish and types 3 and 6 both a Trough; the
                        // type byte itself is stored on the item afterwards.
                        final byte type2 = packet.reader().readByte();
                        switch(type2)
                        {
                        case 0:
                            item = new Fish();
                            break;
                        case 1:
                            item = new Slot();
                            ((Slot)item).fish = null;
                            break;
                        case 2:
                            item = new PlacedItem(type2);
                            break;
                        case 3:
                            item = new Trough();
                            break;
                        case 4:
                            item = new GroceryItem();
                            break;
                        case 5:
                            item = new FoodItem();
                            break;
                        case 6:
                            item = new Trough();
                            break;
                        case 7:
                            item = new AvatarItem();
                            break;
                        case 8:
                            item = new Fish();
                            break;
                        }
                        item.type = type2;
                        item.id = packet.reader().readShort();
                        item.quantity = packet.reader().readInt();
                        // the avatar in use is not counted as a spare one
                        if(type2 == 7 && item.id == AlriNoMidlet.player.avatar + 1) {
                            item.quantity--;
                        }
                        // Only entries with a positive id and quantity are kept, so the avatar in
                        // use with quantity 1 in the example above is left out.
                        if(item.id > 0 && item.quantity > 0) {
                            items.addElement(item);
                        }
                    }
                    // refresh runs before setBonusItems stores the new inventory list.
                    DataManager.getInstance().refresh();
                    DataManager.getInstance().setBonusItems(items);
                }
                // The screen receives everything parsed above; show is called only after enter.
                Game.screen.enter(loadingOwnerId, creaturesData, placedDecorations, playingToys, (short)mode, startTime);
                Game.screen.show();
                break;
            }
            case -8: 
            {
                // Quest progress: quest number, current and required counts and reward amount,
                // then a list of reward items, then a list of reward rows.
                short questNumber = packet.reader().readShort();
                short current = packet.reader().readShort();
                short required = packet.reader().readShort();
                short rewardAmount = packet.reader().readShort();

                // Despite its name, this counts every reward item, of any type.
                final short fishCount = packet.reader().readShort();
                final Vector items = new Vector();
                for(int i = 0; i < fishCount; i++)
                {
                    final byte type = packet.reader().readByte();
                    short subType = packet.reader().readShort();
                    BonusItem item;
                    // Types 0 and 8 become Fish with the id made 0-based, type 2 a PlacedItem
                    // built from the sub-type, and type 6 and any unknown type a plain BonusItem.
                    switch(type)
                    {
                    case 0:
                    case 8:
                        item = new Fish();
                        // A sub-type of 5 is stored as id 4, while the name is looked up again
                        // with 5.
                        subType--;
                        break;
                    case 1:
                        item = new Slot();
                        break;
                    case 2:
                        item = new PlacedItem(subType);
                        break;
                    case 3:
                        item = new Trough();
                        break;
                    case 4:
                        item = new GroceryItem();
                        break;
                    case 5:
                        item = new FoodItem();
                        break;
                    case 6:
                        item = new BonusItem();
                        break;
                    default:
                        item = new BonusItem();
                        break;
                    }
                    item.type = type;
                    item.id = subType;
                    item.quantity = packet.reader().readShort();
                    // fish ids were made 0-based above; catalogue ids are 1-based
                    item.setNameFrom(type == 0 || type == 8 ? subType + 1 : subType);
                    // Fish rewards are given life 0 out of 2 before refreshBody, so their look
                    // follows those values rather than a live fish.
                    if(item instanceof Fish)
                    {
                        ((Fish)item).life = 0;
                        ((Fish)item).maxLife = 2;
                        ((Fish)item).refreshBody();
                    }
                    items.addElement(item);
                }

                // The row count is a signed byte; a negative value gives an empty list.
                byte count = packet.reader().readByte();

                final Vector mainQuests = new Vector();
                for(int i = 0; i < count; i++)
                {
                    final RewardRow reward = new RewardRow();
                    reward.type = packet.reader().readByte();
                    reward.name = packet.reader().readUTF();
                    reward.amount = packet.reader().readShort();
                    // The item key string is handed to setItem as read.
                    final String inid = packet.reader().readUTF();
                    reward.setItem(inid);
                    mainQuests.addElement(reward);
                }
                Navigator.getInstance();
                Navigator.showQuest(questNumber , mainQuests, current, required, rewardAmount, items) ;
                break;
            }
            // Commands -42 and -9 share one layout: quest number, id, step, gold, dina, reward
            // count, an ignored int, then the same reward-item list as in -8.
            case -42:
            case -9:
            {
                short questNumber = packet.reader().readShort();
                short questId = packet.reader().readShort();
                short questStep = packet.reader().readShort();
                short gold = packet.reader().readShort();
                short dina = packet.reader().readShort();
                short rewardCount = packet.reader().readShort(); 
                
                // Read only to advance past a field this client does not use.
                packet.reader().readInt();
                short fishCount = packet.reader().readShort();
                final Vector rewards = new Vector();
                for(int i = 0; i < fishCount; i++)
                {
                    final byte type = packet.reader().readByte();
                    short subType = packet.reader().readShort();
                    BonusItem item;
                    switch(type)
                    {
                    case 0:
                    case 8:
                        item = new Fish();
                        subType--;
                        break;
                    case 1:
                        item = new Slot();
                        break;
                    case 2:
                        item = new PlacedItem(subType);
                        break;
                    case 3:
                        item = new Trough();
                        break;
                    case 4:
                        item = new GroceryItem();
                        break;
                    case 5:
                        item = new FoodItem();
                        break;
                    case 6:
                        item = new BonusItem();
                        break;
                    case 7:
                    	// built but not kept; falls through to a plain item
                    	new AvatarItem();
                    default:
                        item = new BonusItem();
                    break;
                    }
                    item.type = type;
                    item.id = subType;
                    item.quantity = packet.reader().readShort();
                    // fish ids were made 0-based above; catalogue ids are 1-based
                    item.setNameFrom(type == 0 || type == 8 ? subType + 1 : subType);
                    if(item instanceof Fish)
                    {
                        ((Fish)item).life = 0;
                        ((Fish)item).maxLife = 2;
                        ((Fish)item).refreshBody();
                    }
                    rewards.addElement(item);
                }
                // All seven values go to Navigator together with the parsed reward list.
                Navigator.getInstance().onQuestRewarded(questNumber, questId, questStep, gold, dina, rewardCount, rewards);
                break;
            }
            // Fish sold: slot index, gold and experience; a trailing int is read and discarded so
            // the record is fully consumed.
            case -10: 
            {
                final short slotIndex = packet.reader().readShort();
                final int gold = packet.reader().readInt();

                final int exp = packet.reader().readInt();

                packet.reader().readInt();
                Navigator.getInstance().onFishSold(slotIndex, gold, exp);
                break;
            }
            case -11: {
                // The single int is passed on unchanged.
                final int result = packet.reader().readInt();
                Navigator.getInstance().onCoinsCollected(result);
                break;
            }
            case -12: {
                // Step 0 carries an extra pill count; step 1 passes 0 for it; any other step reads
                // nothing more and calls nothing.
                final byte step = packet.reader().readByte();
                final byte dinaCost = packet.reader().readByte();
                if(step == 0) {
                    final short pills = packet.reader().readShort();
                    Navigator.getInstance().onCureAll(step, dinaCost, pills);
                } else if(step == 1) {
                    Navigator.getInstance().onCureAll(step, dinaCost, 0);
                }
                break;
            }
            case -13: {
                // The step, gold and dina values are passed on as read.
                final byte step = packet.reader().readByte();
                final int gold = packet.reader().readInt();
                final int dina = packet.reader().readInt();
                Navigator.getInstance().onExpandPond(step, gold, dina);
                break;
            }
            case -14: {
                // Read order and call order match: category, item id, count, currency and amount.
                final short category = packet.reader().readShort();
                final short itemId = packet.reader().readShort();
                final short count = packet.reader().readShort();
                final byte currency = packet.reader().readByte();
                final int amount = packet.reader().readInt();
                Navigator.getInstance();
                Navigator.onItemBought(category, itemId, count, currency, amount);
                break;
            }
            case -15: {
                // The food id is read before the amount but passed after it; reordering these
                // reads would swap the values.
                final short slotIndex = packet.reader().readShort();
                final short foodId = packet.reader().readShort();
                final int amount = packet.reader().readInt();
                final short foodType = packet.reader().readShort();
                final byte exp = packet.reader().readByte();
                Navigator.getInstance().onFishFed(slotIndex, amount, foodId, foodType, exp);
                break;
            }
            case -16: {
                // The sender name comes before the category, count and item id.
                final String sender = packet.reader().readUTF();
                final byte category = packet.reader().readByte();
                final int count = packet.reader().readInt();
                final int itemId = packet.reader().readInt();
                Navigator.getInstance();
                Navigator.onGiftReceived(sender, category, count, itemId);
                break;
            }
            case -17:
            {
                // Elapsed is read before gender but passed after it, so the read order must stay
                // as it is.
                final short slotIndex = packet.reader().readShort();
                final short typeId = packet.reader().readShort();
                final short elapsed = packet.reader().readShort();
                final short gender = packet.reader().readShort();
                Navigator.getInstance().onFishReleased(slotIndex, typeId, gender, elapsed);
                break;
            }
            case -18:
            {
                // Java evaluates arguments left to right, so the first string read becomes the
                // first argument.
                AlriNoMidlet.openUrl(packet.reader().readUTF(), packet.reader().readUTF());
                break;
            }
            case -19: 
            {
                // Step 0 carries no amounts and passes zeros; step 1 carries gold, experience and
                // a discarded int; any other step reads nothing more.
                final byte step = packet.reader().readByte();
                final byte dinaCost = packet.reader().readByte();
                if(step == 0) {
                    Navigator.getInstance().onSellAll(step, dinaCost, 0,0);
                } else if(step == 1) {
                    final int gold = packet.reader().readInt();
                    final int exp = packet.reader().readInt();
                    packet.reader().readInt();
                    Navigator.getInstance().onSellAll(step, dinaCost, gold, exp);
                }
                break;
            }
            case -20: {
                // This command has no payload.
                Navigator.getInstance().saveTroughCell();
                break;
            }
            case -21: {
                final byte currency = packet.reader().readByte();
                final int amount = packet.reader().readInt();
                // The sign picks the operation: -50 for currency 1 subtracts 50 from balance 1,
                // and an amount of 0 goes to subtractCurrency with 0.
                if(amount > 0) {
                    AlriNoMidlet.player.addCurrency(amount, currency);
                } else {
                    AlriNoMidlet.player.subtractCurrency(-amount, currency);
                }
                break;
            }
            case -23: {
                // Slot index, currency and amount go to Navigator in the order read.
                final short slotIndex = packet.reader().readShort();
                final short currency = packet.reader().readShort();
                final int amount = packet.reader().readInt();
                Navigator.getInstance().onTroughRenewed(slotIndex, currency, amount);
                break;
            }
            case -24: {
                final short slotIndex = packet.reader().readShort();
                // An index outside the slot array still has its string consumed, so nothing else
                // in the message is misread; with 6 slots, index 6 is skipped this way.
                if(slotIndex < 0 || slotIndex >= Navigator.getInstance().slots.length) {
                    packet.reader().readUTF();
                    break;
                }
                // The tooltip text is shown on the fish in that slot.
                Navigator.getInstance().slots[slotIndex].fish.tooltip = packet.reader().readUTF();
                Navigator.getInstance().slots[slotIndex].fish.actionDone = false;
                // Fish.clock is static, so resetting it affects every fish, not just this one.
                Fish.clock = 0;
                Navigator.getInstance().slots[slotIndex].fish.idleTicks = 0;
                Navigator.getInstance().slots[slotIndex].fish.hovered = true;
                break;
            }
            case -26: {
                final short index = packet.reader().readShort();
                // Only the trough index is sent.
                Navigator.getInstance().removeTrough(index);
                break;
            }
            case -28: {
                final short slotIndex = packet.reader().readShort();
                Navigator.getInstance().onFishCured(slotIndex);
                break;
            }
            case -29: {
                // The experience value is a single byte, so it ranges from -128 to 127.
                final byte exp = packet.reader().readByte();
                Navigator.getInstance().onTankCleaned(exp);
                break;
            }
            case -30: {
                // Friend response: same layout as a friend request except for the accepted flag,
                // which sits between the balances and the experience.
                final User user2 = new User();
                user2.id = packet.reader().readInt();
                user2.name = packet.reader().readUTF();
                user2.level = packet.reader().readInt();
                user2.levelText = "Lv " + user2.level;
                for(int k = 0; k < 2; k++) {
                    user2.balance[k] = packet.reader().readInt();
                }
                final boolean accepted = packet.reader().readBoolean();
                user2.experience = packet.reader().readInt();
                user2.rankText = " " + user2.level;
                Navigator.getInstance();
                Navigator.onFriendResponse(user2, accepted);
                break;
            }
            case -32: {
                // The user is marked online without any field from the packet saying so.
                final User user2 = new User();
                user2.id = packet.reader().readInt();
                user2.name = packet.reader().readUTF();
                user2.level = packet.reader().readInt();
                user2.levelText = "Lv " + user2.level;
                for(int l = 0; l < 2; l++) {
                    user2.balance[l] = packet.reader().readInt();
                }
                user2.experience = packet.reader().readInt();
                user2.online = true;
                user2.rankText = " " + user2.level;
                Navigator.getInstance();
                Navigator.onFriendRequest(user2);
                break;
            }
            case -34: {
                // The sender id and name come before the text.
                final int senderId = packet.reader().readInt();
                final String sender = packet.reader().readUTF();
                final String text = packet.reader().readUTF();
                Navigator.getInstance();
                Navigator.onMessage(senderId, sender, text);
                break;
            }
            case -35: {
                // Search results: records of offline users are still read in full to stay aligned
                // but are not added to the list.
                final int length = packet.reader().readShort();
                final Vector vc = new Vector();
                for (int i = 0; i < length; i++) {
                    final User a2 = new User();
                    a2.id = packet.reader().readInt();
                    a2.name = packet.reader().readUTF();
                    a2.level = packet.reader().readInt();
                    // This case writes "LV " in capitals, while the other cases write "Lv ".
                    a2.levelText = "LV " + a2.level;
                    for (int j = 0; j < 2; j++) {
                        a2.balance[j] = packet.reader().readInt();
                    }
                    a2.online = packet.reader().readBoolean();
                    a2.avatar = packet.reader().readInt() - 1;
                    a2.rankText = " " + a2.level;
                    if (a2.online) {
                        vc.addElement(a2);
                    }
                }
                Navigator.getInstance().showSearchResults(vc);
                break;
            }
            case -36: {
                final Vector vc2 = new Vector();
                // There is no count prefix: options are read until the stream has no bytes left,
                // so each option must be complete or readUTF fails midway.
                while (packet.reader().available() > 0) {
                    final PaymentOption a3 = new PaymentOption();
                    a3.title = packet.reader().readUTF();
                    a3.url = packet.reader().readUTF();
                    a3.type = packet.reader().readUTF();
                    vc2.addElement(a3);
                }
                // The list is filled before the screen opens, and the loading indicator is hidden
                // in between.
                ItemListScreen2.getInstance().showItems(vc2);
                final MenuItem command = new MenuItem("Chọn", new CardInfoAction(this));
                Game.hideLoading();
                ItemListScreen2.getInstance().open("Nạp Tiền", null, command);
                break;
            }
            case -37: {
                final byte currency = packet.reader().readByte();
                final int amount = packet.reader().readInt();
                // The currency and amount are passed on as read.
                Navigator.getInstance().onRecharge(currency, amount);
                break;
            }
            case -38: {
                final String chat = packet.reader().readUTF();
                // Admin messages are added to the chat with sender id -9999 and raise the unread
                // counter by one.
                ChatPanel.getInstance().addMessage(-9999, "Admin", chat);
                ++Navigator.unreadMessages;
                break;
            }
            case -39: {
                // Each diary line is stored as the name of a plain BonusItem.
                final int length = packet.reader().readShort();
                final Vector vc = new Vector();
                for (int i = 0; i < length; ++i) {
                    final BonusItem reward2 = new BonusItem();
                    reward2.name = packet.reader().readUTF();
                    vc.addElement(reward2);
                }
                Navigator.getInstance();
                Navigator.showDiary(vc);
                break;
            }
            case -40: {
                // A quest number of -1 means no quest is available; no more fields are read and
                // Navigator gets zeros and nulls.
                final byte questNumber = packet.reader().readByte();
                if (questNumber != -1) {
                    final int current = packet.reader().readInt();
                    final int required = packet.reader().readInt();
                    final int reward = packet.reader().readInt();
                    final int questId = packet.reader().readInt();
                    final int questType = packet.reader().readInt();
                    final short total = packet.reader().readShort();
                    final Vector vc2 = new Vector();
                    // Reward items use the same type mapping and id shift as in -8.
                    for (int j = 0; j < total; ++j) {
                        final byte type3 = packet.reader().readByte();
                        short subType2 = packet.reader().readShort();
                        BonusItem reward3;
                        switch (type3) {
                            case 0:
                            case 8: {
                                reward3 = new Fish();
                                --subType2;
                                break;
                            }
                            case 1: {
                                reward3 = new Slot();
                                break;
                            }
                            case 2: {
                                reward3 = new PlacedItem(subType2);
                                break;
                            }
                            case 3: {
                                reward3 = new Trough();
                                break;
                            }
                            case 4: {
                                reward3 = new GroceryItem();
                                break;
                            }
                            case 5: {
                                reward3 = new FoodItem();
                                break;
                            }
                            case 6: {
                                reward3 = new BonusItem();
                                break;
                            }
                            case 7: {
                            	// built but not kept; falls through to a plain item
                            	new AvatarItem();
                            }
                            default: {
                                reward3 = new BonusItem();
                                break;
                            }
                        }
                        reward3.type = type3;
                        reward3.id = subType2;
                        reward3.quantity = packet.reader().readShort();
                        // fish ids were made 0-based above; catalogue ids are 1-based
                        reward3.setNameFrom(type3 == 0 || type3 == 8 ? subType2 + 1 : subType2);
                        if (reward3 instanceof Fish) {
                            ((Fish)reward3).life = 0;
                            ((Fish)reward3).maxLife = 2;
                            ((Fish)reward3).refreshBody();
                        }
                        vc2.addElement(reward3);
                    }
                    // After the reward items come a rescue flag and the goal rows, built the same
                    // way as the rows in -8.
                    final boolean needsRescue = packet.reader().readBoolean();
                    final short goalCount = packet.reader().readShort();
                    final Vector goals = new Vector();
                    for (int n = 0; n < goalCount; ++n) {
                        final RewardRow reward4 = new RewardRow();
                        reward4.type = packet.reader().readByte();
                        reward4.name = packet.reader().readUTF();
                        reward4.amount = packet.reader().readShort();
                        final String inid2 = packet.reader().readUTF();
                        reward4.setItem(inid2);
                        goals.addElement(reward4);
                    }
                    try {
                        this.sessionKey = packet.reader().readInt();
                    }
                    catch (Throwable e) {
                        // ignored; the value is set to 5 below in any case
                    }
                    finally {
                        this.sessionKey = 5;
                    }
                    // The session key passed here is the value left by the finally block above.
                    Navigator.getInstance().showDailyQuest(questNumber, current, required, reward, questId, questType, vc2, needsRescue, goals, this.sessionKey);
                    break;
                }
                Navigator.getInstance().showDailyQuest(questNumber, 0, 0, 0, 0, 0, null, false, null, 0);
                break;
            }
            case -41: {
                // The leading short is discarded; only the quest id and type are used.
                packet.reader().readShort();
                final int questId = packet.reader().readInt();
                final int questType = packet.reader().readInt();
                Navigator.getInstance().onQuestAccepted(questId, questType);
                break;
            }
            case -46: {
            	// The menu record has no count, so it fills the rest of the message.
            	loadMenuItems(packet);
            	break;
    		}
            case -47: {
            // Kind 0 opens an input dialog that carries an extra input-type byte, kind 1 a
            // confirmation; the id is given to the action so the reply can refer to it, and other
            // kinds open nothing.
            final PacketHandler2 packetHandler = this;
            final String title = packet.reader().readUTF();
            final byte kind = packet.reader().readByte();
            final byte id = packet.reader().readByte();
            if (kind == 0) {
                final byte inputType = packet.reader().readByte();
                Game.inputDialog.show(title, new InputAction(packetHandler, id), inputType);
                // The input dialog is also registered as the current dialog; the confirmation path
                // relies on showConfirm alone.
                Game.currentDialog = Game.inputDialog;
            }
            else if (kind == 1) {
                Game.showConfirm(title, new DialogChoiceAction(packetHandler, id));
                }
            break;
            }
            case -48: {
                // Shows a confirmation; the URL is kept by OpenUrlAction and opened only through
                // that action.
                final String title2 = packet.reader().readUTF();
                final String url = packet.reader().readUTF();
                Game.showConfirm(title2, new OpenUrlAction(this, url));
                break;
            }
            case -50: {
                // The text is shown as read, with nothing else in the record.
                Game.showMessage(packet.reader().readUTF());
                break;
            }
            case -52: {
                // Ranking: the list type decides which value rankText shows: 0 the level, 1
                // balance[0], 2 balance[1]; other types leave rankText unset. Type 1 with
                // balance[0] of 1500 gives " 1500".
                final short type2 = packet.reader().readShort();
                final short length = packet.reader().readShort();
                final Vector vc3 = new Vector();
                for (int i = 0; i < length; i++) {
                    final User a2 = new User();
                    a2.id = packet.reader().readInt();
                    a2.name = packet.reader().readUTF();
                    // In this layout gender comes before level and avatar before online, unlike
                    // the friend list in -6.
                    a2.gender = packet.reader().readByte();
                    a2.level = packet.reader().readInt();
                    a2.levelText = "Lv " + a2.level;
                    a2.balance[0] = packet.reader().readInt();
                    a2.balance[1] = packet.reader().readInt();
                    a2.avatar = packet.reader().readInt() - 1;
                    a2.online = packet.reader().readBoolean();
                    a2.status = packet.reader().readUTF();
                    a2.experience = packet.reader().readInt();
                    vc3.addElement(a2);
                    // the shown value depends on the ranking type
                    switch (type2) {
                        case 0:
                            a2.rankText = " " + a2.level;
                            break;
                        case 1:
                            a2.rankText = " " + a2.balance[0];
                            break;
                        case 2:
                            a2.rankText = " " + a2.balance[1];
                            break;
                    }
                }
                // listType is set before showRanking so the list is shown with the type just read.
                Navigator.getInstance().listType = type2;
                Navigator.getInstance().showRanking(vc3);
                break;
            }
            case -53: {
                // A success byte of 0 shows an error and reads no profile fields; any other value
                // is followed by the four updated fields.
                final byte success = packet.reader().readByte();
                if (success == 0) {
                    Game.showMessage("Có lỗi xảy ra trong quá trình cập nhật thông tin");
                    break;
                }
                AlriNoMidlet.player.fullName = packet.reader().readUTF();
                AlriNoMidlet.player.status = packet.reader().readUTF();
                AlriNoMidlet.player.email = packet.reader().readUTF();
                AlriNoMidlet.player.gender = packet.reader().readByte();
                Game.showMessage("Thông tin cá nhân của bạn đã được cập nhật");
                break;
            }
            
            
            case -59: {
                final byte result = packet.reader().readByte();
                final short firstIndex = packet.reader().readShort();
                final short secondIndex = packet.reader().readShort();
                // On a result of 0 no child fields follow, and -1 is passed for both child id and
                // category.
                if (result == 0) {
                    Navigator.getInstance().onCrossbreed(firstIndex, secondIndex, -1, -1, result);
                    break;
                }
                final short childId = packet.reader().readShort();
                final short childCategory = packet.reader().readShort();
                Navigator.getInstance().onCrossbreed(firstIndex, secondIndex, childId, childCategory, result);
                break;
            }
            case -60: {
                final short result = packet.reader().readShort();
                Navigator.getInstance();
                // The result short is passed on as read.
                Navigator.onGiftSent(result);
                break;
            }
            case -61: {
                final short slotIndex = packet.reader().readShort();
                final short typeId = packet.reader().readShort();
                // The third short is read and discarded.
                packet.reader().readShort();
                final short removedIndex = packet.reader().readShort();
                Navigator.getInstance().onTroughPlaced(slotIndex, typeId, removedIndex);
                break;
            }
            case -67: {
                // Mode 1 and mode 2 each call their own enter first; afterwards mode 0 loads the
                // player's own data by id and every other mode, 1 and 2 included, requests the
                // room list.
                byte mode = packet.reader().readByte();
                switch(mode)
                {
                case 1: 
                    EventHandler.enter();
                    break;

                case 2: 
                    PacketHandler.enter();
                    break;
                }
                if(mode == 0)
                    FoodManager.getInstance().load(AlriNoMidlet.player.id);
                else
                    FoodManager.getInstance().requestRoomList();
                break;
            }
            }
		}
		catch(IOException ex)
		{
			// Only IOException is caught here; other exceptions thrown while handling a message
			// leave this method.
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the tile-type catalogue (catalogue type 6): each entry is a byte id, a name and a
	 * second string that is discarded, and its position in the list becomes its index.
	 */
	private static void readEntries(Message packet) throws IOException
	{
		final short length = packet.reader().readShort();
		final Vector vc = new Vector();
		for(int i = 0; i < length; ++i)
		{
			final Tile subT = new Tile();
			subT.category = 6;
			subT.id = packet.reader().readByte();
			subT.name = packet.reader().readUTF();
			subT.setIndex(i);
			// property text, not used
			packet.reader().readUTF();
			vc.addElement(subT);
		}

		DataManager.getInstance().setTileTypes(vc);
	}

	/**
	 * Reads the food catalogue (type 5). The shared sprite sheet comes before the entries and is
	 * cut into foodCount frames stacked vertically, for example 10 foods in a 400-pixel-tall image
	 * give 40-pixel frames.
	 */
	private void loadFoodItems(Message packet) throws IOException
	{
		final short foodCount = packet.reader().readShort();
		final Image foodImg = readImage(packet, "FoodImage", foodCount);
		if(foodImg != null)
			GameAssets.instance.foodSprite = new Sprite(foodImg, foodImg.getWidth(), foodImg.getHeight() / foodCount);
		final Vector vc = new Vector();
		for(int i = 0; i < foodCount; ++i)
		{
			final FoodInfo f = new FoodInfo();
			f.category = 5;
			// The id is a byte, while the icon id is a short.
			f.id = packet.reader().readByte();
			f.iconId = packet.reader().readShort();
			f.name = packet.reader().readUTF();
			f.nutrition = packet.reader().readByte();
			for(int j = 0; j < 2; ++j)
				f.prices[j] = packet.reader().readInt();
               
			// The required level follows the two prices.
			f.requiredLevel = packet.reader().readShort();
			f.setIndex(i);
			vc.addElement(f);
		}
		DataManager.getInstance().setFoods(vc);
	}

	/**
	 * Reads the grocery catalogue (type 4) with the same layout as foods, except that an int
	 * effect value replaces the nutrition byte and there is no required level.
	 */
	private void loadGroceryItems(Message packet) throws IOException
	{
		final short foodCount = packet.reader().readShort();
		final Image foodImg = readImage(packet, "GroceryImage", foodCount);
		if(foodImg != null)
			GameAssets.instance.grocerySprite = new Sprite(foodImg, foodImg.getWidth(), foodImg.getHeight() / foodCount);
		final Vector vc = new Vector();
		for(int i = 0; i < foodCount; ++i)
		{
			final GroceryInfo y = new GroceryInfo();
			y.category = 4;
			y.id = packet.reader().readByte();
			y.iconId = packet.reader().readShort();
			y.name = packet.reader().readUTF();
			for(int j = 0; j < 2; ++j)
				y.prices[j] = packet.reader().readInt();

			y.effectValue = packet.reader().readInt();

			y.setIndex(i);
			vc.addElement(y);
		}

		DataManager.getInstance().setGroceries(vc);
	}

	/**
	 * Reads the avatar catalogue (type 7). Unlike foods and groceries, the sprite sheet comes
	 * after the entries, so the entries must be read first.
	 */
	private void loadAvatarItems(Message packet) throws IOException
	{
		final short length = packet.reader().readShort();
		final Vector vc = new Vector();
		for(int i = 0; i < length; ++i)
		{
			final AvatarInfo a = new AvatarInfo();
			a.category = 7;
			a.id = packet.reader().readShort();
			a.name = packet.reader().readUTF();
			for(int j = 0; j < 2; ++j)
				a.prices[j] = packet.reader().readInt();
			a.iconId = packet.reader().readShort();
			// The id read first is overwritten with the icon id, so the icon id is what identifies
			// the avatar from here on.
			a.id = a.iconId;
			a.setIndex(i);
			vc.addElement(a);
		}
		final Image avatarImg = readImage(packet, "AvatarImage", length);
		if(avatarImg != null)
			GameAssets.instance.avatarSprite = new Sprite(avatarImg, avatarImg.getWidth(), avatarImg.getHeight() / length);
		DataManager.getInstance().setAvatars(vc);
	}
 
	/**
	 * Reads the trough catalogue (type 3): after the count come a shared sheet, then per entry its
	 * fields and its own animation strip with frameCount frames stored under the key "3_<id>".
	 */
	private void loadToyItems(Message packet) throws IOException
	{
		final short rowCount = packet.reader().readShort();
		if(rowCount < 0)
			throw new IOException();
		DataManager.getInstance();
		// The category is prepared with the row count before any image or entry is read.
		DataManager.prepareCategory(3, rowCount);
		final Image imgsp = readImage(packet, "ToyImage", rowCount);
		if(imgsp != null)
			GameAssets.instance.toySprite = new Sprite(imgsp, imgsp.getWidth(), imgsp.getHeight() / rowCount);
		// The per-type sprite array is sized before the loop; an entry without an image leaves its
		// element null.
		GameAssets.instance.toySprites = new Sprite[rowCount];
		final Vector vc = new Vector();
		for(int i = 0; i < rowCount; ++i)
		{
			final TroughType t = new TroughType();
			t.category = 3;
			t.id = packet.reader().readByte();
			t.iconId = packet.reader().readShort();
			t.name = packet.reader().readUTF();

			for(int j = 0; j < 2; ++j)
				t.prices[j] = packet.reader().readInt();

			t.requiredLevel = packet.reader().readShort();
			t.playTime = packet.reader().readShort();
			t.frameCount = packet.reader().readByte();
			// The storage key joins category and id, so category 3 and id 4 give "3_4".
			final Image image = readImage(packet, new StringBuffer(String.valueOf(t.category)).append("_").append(t.id).toString(), t.frameCount);
			if(image != null)
				GameAssets.instance.toySprites[i] = new Sprite(image, image.getWidth(), image.getHeight() / t.frameCount);
			t.setIndex(i);
			vc.addElement(t);
		}

		DataManager.getInstance().setToys(vc);
	}
	
	/**
	 * Rebuilds the shared menu: old commands are removed, then name and action-id pairs are read
	 * until the stream is empty, and the menu is recreated from them.
	 */
	private void loadMenuItems(Message packet) throws IOException
	{
		Screen.menuCommands.removeAllElements();
        while(packet.reader().available() > 0)
        {
        	String name = packet.reader().readUTF();
        	byte actionID = packet.reader().readByte();
        	MenuItem c = new MenuItem(name, new MenuAction(this, actionID));
            Screen.menuCommands.addElement(c);
        }
        Navigator.getInstance().createMenu();
	}

	/**
	 * Reads the decoration catalogue (type 2): each entry carries its fields followed by a
	 * three-frame image stored under "2_<id>"; initSprite runs only when an image arrived.
	 */
	private void loadSlotItems(Message packet) throws IOException
	{
		final short length = packet.reader().readShort();
		if(length < 0)
			throw new IOException();
		GameAssets.instance.decorationSprites = new Sprite[length];
		DataManager.getInstance();
		DataManager.prepareCategory(2, length);
		final Vector vc = new Vector();
		for(int i = 0; i < length; ++i)
		{
			// The id byte goes to the constructor rather than being assigned to a field
			// afterwards.
			final DecorationInfo slot = new DecorationInfo(packet.reader().readByte());
			slot.category = 2;
			slot.name = packet.reader().readUTF();
			for(int j = 0; j < 2; ++j)
				slot.prices[j] = packet.reader().readInt();

			slot.requiredLevel = packet.reader().readShort();
			slot.layer = packet.reader().readByte();
			slot.effect = packet.reader().readShort();
			slot.placement = packet.reader().readByte();
			slot.setIndex(i);
			final Image image = readImage(packet, new StringBuffer(String.valueOf(slot.category)).append("_").append(slot.id).toString(), 3);
			if(image != null)
			{
				// Each decoration image holds three frames stacked vertically, so a 90-pixel-tall
				// image gives 30-pixel frames.
				GameAssets.instance.decorationSprites[i] = new Sprite(image, image.getWidth(), image.getHeight() / 3);
				slot.initSprite();
			}
			vc.addElement(slot);
		}

		DataManager.getInstance().setDecorations(vc);
	}

	/**
	 * Reads the placed-item catalogue (type 1); each entry carries only a short id.
	 */
	private static void loadPlacedItems(Message packet) throws IOException
	{
		final short length = packet.reader().readShort();
		final Vector vc = new Vector();
		for(int i = 0; i < length; ++i)
		{
			final PlacedItemInfo info = new PlacedItemInfo();
			final InventoryItem p = info;
			info.category = 1;
			p.id = packet.reader().readShort();
			vc.addElement(p);
		}
		DataManager.getInstance().setPlacedItems(vc);
	}

	/**
	 * Reads the creature catalogue (type 0): the type count and category size are set first, then
	 * each entry is read with a three-frame image, using the bundled default image at the same
	 * index when none arrives.
	 */
	private void loadFishSpecies(Message packet) throws IOException
	{
		final short length = packet.reader().readShort();
		if(length < 0)
			throw new IOException();
		Fish.typeCount = length;
		DataManager.getInstance();
		DataManager.prepareCategory(0, length);
		// one extra sheet at the end for the fallback image
		GameAssets.instance.fishSprites = new Sprite[length + 1];
		final Vector vc = new Vector();

		for(int i = 0; i < length; ++i)
		{
			final short id = packet.reader().readShort();
			final Creature c = new Creature(id);
			c.category = 0;
			c.name = packet.reader().readUTF();
			c.iconId = packet.reader().readShort();
			c.level = packet.reader().readShort();
			for(int j = 0; j < 2; ++j)
				c.prices[j] = packet.reader().readInt();

			c.maxLife = packet.reader().readShort();
			// hunger is the value later copied into a tank fish's matureAge.
			c.hunger = packet.reader().readShort();
			c.sellPrice = packet.reader().readInt();
			c.requiredLevel = packet.reader().readShort();
			c.coinValue = packet.reader().readInt();
			c.period = packet.reader().readShort();
			Image fishImage = readImage(packet, new StringBuffer(String.valueOf(c.category)).append("_").append(c.id).toString(), 3);
			if(fishImage != null)
				GameAssets.instance.fishSprites[i] = new Sprite(fishImage, fishImage.getWidth(), fishImage.getHeight() / 3);
			else
			{
				fishImage = ImageLoader.load(GameAssets.instance.defaultCreatureImages[i]);
				GameAssets.instance.fishSprites[i] = new Sprite(fishImage, fishImage.getWidth(), fishImage.getHeight() / 3);
			}

			// init runs after every field and the sprite for this entry are set.
			c.init();
            c.setIndex(i);
			vc.addElement(c);
		}

		final Image ima = GameAssets.instance.fallbackCreatureImage;
		// The fallback sheet is built after the loop and is also cut into three frames.
		GameAssets.instance.fishSprites[length] = new Sprite(ima, ima.getWidth(), ima.getHeight() / 3);

		DataManager.getInstance().setCreatures(vc);
	}

	public final void showConnectError()
	{
		// Shows a fixed message and changes no state.
		Game.showMessage("Không thể kết nối, kiểm tra đường truyền");
	}

	public final void onConnectionLost()
	{
		// The notice carries a DisconnectAction that is given this handler.
		Game.showNotice("Mất kết nối", new DisconnectAction(this));
	}

	/**
	 * Reads an optional image: a flag byte of -1 means none follows; any other value is followed
	 * by a length-prefixed byte block, which is decoded and then stored through DataManager under
	 * the given name and frame count.
	 */
	private Image readImage(Message packet, String name, int count)
	{
		try {
			final byte isExist = packet.reader().readByte();
			if(isExist == -1) {
				return null;
			}
			byte[] imgArray = readByteArray(packet);
			if (imgArray==null){
				// A negative length or a read failure inside readByteArray gives null, so no image
				// is decoded or saved.
				return null;
			}
			final Image image = ImageLoader.load(imgArray);
			DataManager.getInstance();
			// The bytes are saved only after ImageLoader.load has returned.
			DataManager.saveImage(imgArray, name, count);
			return image;
		}
		catch(IOException ex) {
			// A failed read returns null instead of propagating, so callers treat it like a
			// missing image.
			return null;
		}
	}

	/**
	 * Reads a short length and then that many single bytes; a negative length gives null, a length
	 * of 0 gives an empty array, and the largest block is 32767 bytes.
	 */
	private static byte[] readByteArray(Message sess)
	{
		try {
			final short length = sess.reader().readShort();
			if(length < 0)
				return null;
			final byte[] data = new byte[length];
			for(int i = 0; i < length; ++i)
				data[i] = sess.reader().readByte();
			return data;
		}
		catch(IOException ex) {
			// A read failure partway through discards the bytes already read and returns null.
			return null;
		}
	}

	/**
	 * Only the shared reference is dropped; the next getInstance builds a new handler with no
	 * fallback screen.
	 */
	public static void clears()
	{
        instance = null;
	}

	/**
	 * Creates the handler on the first call and returns that same object until clears or
	 * cinitclone resets it.
	 */
	public static PacketHandler2 getInstance()
	{
		if(instance == null)
            instance = new PacketHandler2();
		return instance;
	}
}
