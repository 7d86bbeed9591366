/*
 * Decodes incoming server packets and passes what they carry to the player record, the pond, the
 * catalog store and the screens. handlePacket switches on the command code, reads that command's
 * fields from msg.reader() in a fixed order, builds model objects and calls FriendData,
 * PondScreen, GameCanvas or FishWorldMidlet. Codes it has no case for go to nextHandler, and code
 * 0 detaches that handler. Catalog packets (-5) carry one group each, parsed by a private handle
 * method that may pull embedded images through loadImage and readByteArray, which also hand the
 * raw bytes to FriendData.saveImage. Every field comes from one shared stream, so each branch must
 * consume fields in the server's exact order, including the ones it throws away, or every later
 * read goes out of step.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.FishWorldMidlet;
import main.GameCanvas;

// Main handler for all read packets
public final class PacketHandler implements PacketListener {
   /**
    * Created on first use by getInstance. Both cinitclone and clears set it back to null, so the
    * next getInstance call builds a fresh handler with nextHandler null and version 0.
    */
   private static PacketHandler instance;
   /**
    * Receives any packet whose command has no case in handlePacket. A command 0 packet clears it,
    * and nothing in this class ever assigns it.
    */
   public Handler nextHandler;

   static {
      // The static block runs once when the class loads, so instance is null before the first
      // getInstance call.
      Static.regClass(23);
      cinitclone();
   }

   /**
    * Used only by the -40 branch, which stores a value here and then passes it on to
    * showDailyQuests.
    */
   private int version;

   public static void cinitclone() {
      instance = null;
   }

   /**
    * Lazily creates the single handler. Once clears or cinitclone has run, the next call returns a
    * new object rather than the old one.
    */
   public static PacketHandler getInstance() {
      if (instance == null) {
         instance = new PacketHandler();
      }

      return instance;
   }

   /**
    * Each case reads its fields from msg.reader() in wire order. An IOException from any read,
    * such as a packet shorter than its case expects, ends the whole switch and is only printed.
    * Assignments made before the failing read stay applied. Calls that never run, such as the
    * closing screen update, simply do not happen.
    */
   public final void handlePacket(Message msg) {
      try {
         switch (msg.command) {
            case -3: //User login data
               // Login clears the chat store and the pond companion and replaces the player object
               // before reading anything. If a read fails, the player is left as a new Friend
               // holding only the fields read so far.
               ChatStore.getInstance().clear();
               FishWorldMidlet.player = null;
               GameCanvas.pond.companion = null;
               FishWorldMidlet.player = new Friend();
               FishWorldMidlet.player.id = msg.reader().readInt();
               FishWorldMidlet.player.name = msg.reader().readUTF();
               FishWorldMidlet.player.level = msg.reader().readInt();
               // label is the level after one space and levelLabel is the level with a prefix. For
               // example, level 12 gives " 12" and "Lv 12".
               FishWorldMidlet.player.label = new StringBuffer(" ").append(FishWorldMidlet.player.level).toString();
               FishWorldMidlet.player.levelLabel = new StringBuffer("Lv ").append(FishWorldMidlet.player.level).toString();
               FishWorldMidlet.player.stats[0] = msg.reader().readInt();
               FishWorldMidlet.player.stats[1] = msg.reader().readInt();
               // The rank arrives one-based and is stored zero-based, so a wire value of 3 becomes
               // 2. Case -7 adds the 1 back when it matches avatar ids against the rank.
               FishWorldMidlet.player.rank = msg.reader().readInt() - 1;
               FishWorldMidlet.player.gold = msg.reader().readInt();
               FishWorldMidlet.player.realName = msg.reader().readUTF();
               FishWorldMidlet.player.email = msg.reader().readUTF();
               FishWorldMidlet.player.phone = msg.reader().readUTF();
               FishWorldMidlet.player.gender = msg.reader().readByte();
               // initStats is called only after every login field has been read, and the status
               // text is set after it.
               FishWorldMidlet.player.initStats();
               FishWorldMidlet.player.statusText = RandomUtil.lookup("addFriendStatus");
               break;
            case -4: { // Item list
               // The count is a signed byte, so at most 127 items fit. A negative count skips the
               // loop and setMaterials receives an empty list.
               int itemCount = msg.reader().readByte();
               Vector materialItems = new Vector();

               for (int i = 0; i < itemCount; i++) {
                  Item item = new Item();
                  item.type = msg.reader().readByte();
                  item.name = msg.reader().readUTF();
                  item.amount = msg.reader().readInt();
                  materialItems.addElement(item);
               }

               FriendData.getInstance().setMaterials(materialItems);
               break;
            }
            case -5: { // Catalog data, one group per packet
               // Each -5 packet carries one catalog group, chosen by this byte. The group's
               // handler parses the data and then its matching done notice is sent. A byte outside
               // 0 to 7 reads nothing more, but the reset steps below still run.
               byte loadingGroup = msg.reader().readByte();
               switch (loadingGroup) {
                  case 0:
                     // Fish sprites
                     this.handleFishImages(msg);
                     FriendData.getInstance().onFishDone();
                     break;
                  case 1:
                     handleCategories(msg);
                     FriendData.getInstance().onCategoriesDone();
                     break;
                  case 2:
                     this.handleSpriteImages(msg);
                     FriendData.getInstance().onSpritesDone();
                     break;
                  case 3:
                     this.handleToyImages(msg);
                     FriendData.getInstance().onToysDone();
                     break;
                  case 4:
                     this.handleGroceryImages(msg);
                     FriendData.getInstance().onGroceriesDone();
                     break;
                  case 5:
                     // Food sprites
                     this.handleFoodImages(msg);
                     FriendData.getInstance().onFoodDone();
                     break;
                  case 6:
                     handleItemList(msg);
                     FriendData.getInstance().onItemsDone();
                     break;
                  case 7:
                     // Avatar images
                     this.handleAvatarImages(msg);
                     FriendData.getInstance().onAvatarsDone();
                     break;
               }

               // These three steps run for every group, after that group's handler and done
               // notice. FriendData therefore receives the group number only after the group's
               // data has been stored.
               FriendData.loaded = false;
               FriendData.getInstance().setType(loadingGroup);
               FriendData.getInstance().reset();
               break;
            }
            case -6: {
               // Friend list
               short friendListCount6 = msg.reader().readShort();
               Vector friendList6 = new Vector();

               for (int f = 0; f < friendListCount6; f++) {
                  Friend friendEntry6 = new Friend();
                  friendEntry6.id = msg.reader().readInt();
                  friendEntry6.name = msg.reader().readUTF();
                  friendEntry6.gender = msg.reader().readByte();
                  friendEntry6.level = msg.reader().readInt();
                  friendEntry6.levelLabel = new StringBuffer("Lv ").append(friendEntry6.level).toString();
                  friendEntry6.stats[0] = msg.reader().readInt();
                  friendEntry6.stats[1] = msg.reader().readInt();
                  friendEntry6.online = msg.reader().readBoolean();
                  friendEntry6.rank = msg.reader().readInt() - 1;
                  friendEntry6.exp = msg.reader().readInt();
                  friendEntry6.email = msg.reader().readUTF();
                  friendEntry6.label = new StringBuffer(" ").append(friendEntry6.level).toString();
                  friendList6.addElement(friendEntry6);
               }

               // The whole list is built before showFriendList runs, so an IOException partway
               // through shows nothing.
               PondScreen.getInstance().showFriendList(friendList6);
               break;
            }
            case -7: {
               // Cleared at the start of each pond load. This branch never sets it back to true.
               Friend.dataReady = false;
               // Basic user data
               int userID = msg.reader().readInt();
               // A negative count is rejected before the array is allocated. A count of zero gives
               // an empty array and skips the loop.
               short materialCount = msg.reader().readShort();
               if (materialCount < 0) {
                  throw new IOException("Invalid material count");
               }
               Material[] materialObjects = new Material[materialCount];

               // Each record starts with an 8-byte id, and -1 marks an empty slot with no more
               // fields. Otherwise a 2-byte kind follows, where -1 again means no fish and nothing
               // more. Only a real kind is followed by the sex byte and the fish body.
               for (int headerAndBody = 0; headerAndBody < materialCount; headerAndBody++) {
                  materialObjects[headerAndBody] = new Material();
                  // The long id is narrowed to int, keeping only its low 32 bits. The -1 check
                  // therefore compares the narrowed value.
                  materialObjects[headerAndBody].id = (int) msg.reader().readLong();
                  if (materialObjects[headerAndBody].id != -1) {
                     short fishId = msg.reader().readShort();
                     if (fishId != -1) {
                        try {
                           byte sex = msg.reader().readByte();
                           // The catalog lookup uses both the wire kind and the sex byte. When it
                           // returns null, the slot keeps a Material with no fish.
                           ShopItem fishItem = FriendData.getInstance().findShopItem(fishId, sex);
                           // A kind missing from the catalog leaves the slot empty, but its fields
                           // are still read so the next record starts where it should.
                           if (fishItem == null) {
                              // These reads match the body read in the other path, in the same
                              // order: elapsed int, speed int, counter int, age byte, kind short,
                              // level byte.
                              msg.reader().readInt();
                              msg.reader().readInt();
                              msg.reader().readInt();
                              msg.reader().readByte();
                              msg.reader().readShort();
                              msg.reader().readByte();
                              // Kinds 35, 36 and 37 carry one extra short at the end of their
                              // body. It is read in both paths, so the record length stays the
                              // same whether or not the kind is in the catalog.
                              if (fishId == 35 || fishId == 36 || fishId == 37) {
                                 msg.reader().readShort();
                              }
                              continue;
                           }
                           // The fish is built from the catalog's id, the slot index and the sex.
                           // Timing, feed interval, income and name come from the catalog entry,
                           // while speed, counter, age, kind and level come from the stream.
                           materialObjects[headerAndBody].fish = new Fish(fishItem.id, headerAndBody, sex);
                           materialObjects[headerAndBody].fish.maxTime = fishItem.cycleTime;
                           materialObjects[headerAndBody].fish.maxHunger = fishItem.cycleTime;
                           materialObjects[headerAndBody].fish.feedInterval = fishItem.daysUsable;
                           materialObjects[headerAndBody].fish.income = fishItem.bonus;
                           materialObjects[headerAndBody].fish.name = fishItem.name;
                           // The time since feeding is read first but is handed to setElapsed only
                           // after age and maxAge are set.
                           int timeSinceFed = msg.reader().readInt();
                           materialObjects[headerAndBody].fish.moveSpeed = msg.reader().readInt();
                           materialObjects[headerAndBody].fish.counter = msg.reader().readInt();
                           materialObjects[headerAndBody].fish.age = msg.reader().readByte();
                           materialObjects[headerAndBody].fish.maxAge = fishItem.slotCost;
                           materialObjects[headerAndBody].fish.setElapsed(timeSinceFed);
                           materialObjects[headerAndBody].fish.kind = msg.reader().readShort();
                           materialObjects[headerAndBody].fish.level = msg.reader().readByte();
                           // resetState runs after kind and level are filled, and before any
                           // days-left update for the three special kinds.
                           materialObjects[headerAndBody].fish.resetState();
                           if (fishId == 35 || fishId == 36 || fishId == 37) {
                              short daysLeft = msg.reader().readShort();
                              materialObjects[headerAndBody].fish.updateDaysLeft(daysLeft);
                           }
                        } catch (Exception error) {
                           error.printStackTrace();
                        }
                     }
                  }
               }

               // Each held record is a short id, an ignored byte and an enabled flag. The name,
               // price and value are copied from the catalog entry that findConsumable returns,
               // and count is always set to 1.
               short heldCount = msg.reader().readShort();
               Vector heldItems = new Vector();

               for (int i = 0; i < heldCount; i++) {
                  short consumableId = msg.reader().readShort();
                  HeldConsumable heldItem = new HeldConsumable(consumableId);
                  Consumable consumable = FriendData.getInstance().findConsumable(consumableId);
                  heldItem.name = consumable.name;
                  heldItem.price = consumable.price;
                  heldItem.value = consumable.level;
                  msg.reader().readByte();
                  heldItem.enabled = msg.reader().readBoolean();
                  heldItem.count = 1;
                  heldItems.addElement(heldItem);
               }

               // Both values are longs on the wire. daysRemaining is cast to short when passed to
               // setup, so only its low 16 bits reach the pond.
               long capacity = msg.reader().readLong();
               long daysRemaining = msg.reader().readLong();
               // Fish pens
               short penCount = msg.reader().readShort();
               if (penCount < 0) {
                  throw new IOException("Invalid pen count");
               }
               FishPen[] pens = new FishPen[penCount];

               // A toy id of -1 leaves pens[i] null and has no further fields. Otherwise the
               // elapsed time and a level byte follow, and currentLevel starts equal to level
               // before refresh runs.
               for (int i = 0; i < penCount; i++) {
                  short toyId = msg.reader().readShort();
                  if (toyId != -1) {
                     ToyEntry toy = FriendData.getInstance().findToy(toyId);
                     pens[i] = new FishPen(toy, i);
                     int elapsed = msg.reader().readInt();
                     pens[i].setElapsed(elapsed);
                     pens[i].level = msg.reader().readByte();
                     pens[i].currentLevel = pens[i].level;
                     pens[i].refresh();
                  }
               }

               // Owned items are only sent for the player's own pond
               if (userID == FishWorldMidlet.player.id) {
                  // Each owned record is a type byte, a short id and an int count. Types 0 and 8
                  // both build a Fish, and types 3 and 6 both build a FishPen.
                  short ownedCount = msg.reader().readShort();
                  Vector avatars = new Vector();

                  for (int i = 0; i < ownedCount; i++) {
                     Avatar avatar = null;
                     byte itemType = msg.reader().readByte();
                     switch (itemType) {
                        case 0:
                           avatar = new Fish();
                           break;
                        case 1:
                           avatar = new Material();
                           ((Material) avatar).fish = null;
                           break;
                        case 2:
                           avatar = new HeldConsumable(itemType);
                           break;
                        case 3:
                           avatar = new FishPen();
                           break;
                        case 4:
                           avatar = new GroceryItem();
                           break;
                        case 5:
                           avatar = new FoodItem();
                           break;
                        case 6:
                           avatar = new FishPen();
                           break;
                        case 7:
                           avatar = new AvatarItem();
                           break;
                        case 8:
                           avatar = new Fish();
                     }

                     avatar.type = itemType;
                     avatar.id = msg.reader().readShort();
                     avatar.count = msg.reader().readInt();
                     // For type 7 only, the entry whose id equals the stored rank plus one has its
                     // count lowered by one. For example, stored rank 2 matches id 3, and a count
                     // of 1 drops to 0, so the filter below leaves it out.
                     if (itemType == 7 && avatar.id == FishWorldMidlet.player.rank + 1) {
                        --avatar.count;
                     }

                     // Entries with a zero or negative id or count are read but dropped from the
                     // list.
                     if (avatar.id > 0 && avatar.count > 0) {
                        avatars.addElement(avatar);
                     }
                  }

                  // FriendData.reset is called before the new owned list is handed to setHeld.
                  // Both calls happen only for the player's own pond.
                  FriendData.getInstance().reset();
                  FriendData.getInstance().setHeld(avatars);
               }

               // setup receives the data for whichever user id was sent, which may be the player
               // or another user, and refreshView follows. The held list is passed whether or not
               // this is the player's pond.
               GameCanvas.pond.setup(userID, materialObjects, heldItems, pens, (short) (int) daysRemaining, capacity);
               GameCanvas.pond.refreshView();
               break;
            }
            case -8: {
               short questId = msg.reader().readShort();
               short progress = msg.reader().readShort();
               short goal = msg.reader().readShort();
               short bonus = msg.reader().readShort();
               short rewardCount = msg.reader().readShort();
               Vector rewards = new Vector();

               // Each reward record is a type byte, a short id and a short count. For fish types 0
               // and 8 the id is stored lowered by one, so a wire id of 5 becomes 4. Every other
               // type keeps the wire id.
               for (int i = 0; i < rewardCount; i++) {
                  byte rewardType = msg.reader().readByte();
                  short rewardId = msg.reader().readShort();
                  Avatar reward;
                  switch (rewardType) {
                     case 0:
                     case 8:
                        reward = new Fish();
                        --rewardId;
                        break;
                     case 1:
                        reward = new Material();
                        break;
                     case 2:
                        reward = new HeldConsumable(rewardId);
                        break;
                     case 3:
                        reward = new FishPen();
                        break;
                     case 4:
                        reward = new GroceryItem();
                        break;
                     case 5:
                        reward = new FoodItem();
                        break;
                     case 6:
                        reward = new Avatar();
                        break;
                     default:
                        reward = new Avatar();
                  }

                  reward.type = rewardType;
                  reward.id = rewardId;
                  reward.count = msg.reader().readShort();
                  // Reward fish get timeLeft 0 and maxHunger 2 before resetState, so they are set
                  // up differently from pond fish.
                  if (reward instanceof Fish) {
                     ((Fish) reward).timeLeft = 0;
                     ((Fish) reward).maxHunger = 2;
                     ((Fish) reward).resetState();
                  }

                  rewards.addElement(reward);
               }

               // In this packet the row count is a single byte. Each row is a type byte, a name, a
               // short level and a text string passed to setText.
               byte rowCount = msg.reader().readByte();
               Vector rows = new Vector();

               for (int i = 0; i < rowCount; i++) {
                  ListRow row = new ListRow();
                  row.type = msg.reader().readByte();
                  row.name = msg.reader().readUTF();
                  row.level = msg.reader().readShort();
                  row.setText(msg.reader().readUTF());
                  rows.addElement(row);
               }

               // getInstance is called first and its result is not used. The quest board is then
               // shown through a static method.
               PondScreen.getInstance();
               PondScreen.showQuestBoard(questId, rows, progress, goal, bonus, rewards);
               break;
            }
            case -9:
            case -42: {
               // Commands -9 and -42 share one layout: five shorts, a breed slot short, an int
               // that is read and dropped, then the reward list.
               short questId = msg.reader().readShort();
               short day = msg.reader().readShort();
               short stage = msg.reader().readShort();
               short progress = msg.reader().readShort();
               short goal = msg.reader().readShort();
               short breedSlotA = msg.reader().readShort();
               msg.reader().readInt();
               short rewardCount = msg.reader().readShort();
               Vector rewards = new Vector();

               for (int i = 0; i < rewardCount; i++) {
                  byte rewardType = msg.reader().readByte();
                  short rewardId = msg.reader().readShort();
                  Avatar reward;
                  switch (rewardType) {
                     case 0:
                     case 8:
                        reward = new Fish();
                        --rewardId;
                        break;
                     case 1:
                        reward = new Material();
                        break;
                     case 2:
                        reward = new HeldConsumable(rewardId);
                        break;
                     case 3:
                        reward = new FishPen();
                        break;
                     case 4:
                        reward = new GroceryItem();
                        break;
                     case 5:
                        reward = new FoodItem();
                        break;
                     case 6:
                        reward = new Avatar();
                        break;
                     // For type 7 the switch falls through into default, so the reward stored is a
                     // plain Avatar.
                     case 7:
                        new AvatarItem();
                     default:
                        reward = new Avatar();
                  }

                  reward.type = rewardType;
                  reward.id = rewardId;
                  reward.count = msg.reader().readShort();
                  if (reward instanceof Fish) {
                     ((Fish) reward).timeLeft = 0;
                     ((Fish) reward).maxHunger = 2;
                     ((Fish) reward).resetState();
                  }

                  rewards.addElement(reward);
               }

               PondScreen.getInstance().onQuestDone(questId, day, stage, progress, goal, breedSlotA, rewards);
               break;
            }
            case -10: {
               // Slot, gold and exp are passed on, and the trailing int is read only to finish the
               // packet.
               short fishSlot = msg.reader().readShort();
               int gold = msg.reader().readInt();
               int exp = msg.reader().readInt();
               msg.reader().readInt();
               PondScreen.getInstance().onFishHarvested(fishSlot, gold, exp);
               break;
            }
            case -11: {
               int gold = msg.reader().readInt();
               PondScreen.getInstance().onGoldEarned(gold);
               break;
            }
            case -12: {
               byte result = msg.reader().readByte();
               byte slot = msg.reader().readByte();
               // Result 0 carries an extra short count. Result 1 passes 0 instead. Any other
               // result reads nothing more and makes no call.
               if (result == 0) {
                  short healedCount = msg.reader().readShort();
                  PondScreen.getInstance().onHealAllDone(result, slot, healedCount);
               } else if (result == 1) {
                  PondScreen.getInstance().onHealAllDone(result, slot, 0);
               }
               break;
            }
            case -47: {
               String message = msg.reader().readUTF();
               // t2 picks how the server text is shown. 0 reads a position byte, adds a main menu
               // item bound to choice and makes the main menu the current screen. 1 shows a dialog
               // bound to choice. Other values read nothing more and show nothing.
               byte t2 = msg.reader().readByte();
               byte choice = msg.reader().readByte();
               if (t2 == 0) {
                  byte position = msg.reader().readByte();
                  GameCanvas.mainMenu.addItem(message, new MenuChoiceAction(this, choice), position);
                  MainMenu menu;
                  GameCanvas.currentScreen = menu = GameCanvas.mainMenu;
               } else if (t2 == 1) {
                  GameCanvas.showDialog(message, new DialogChoiceAction(this, choice));
               }
               break;
            }
            case -48: {
               String message = msg.reader().readUTF();
               String extra = msg.reader().readUTF();
               // The second string is not displayed here. It is held by the NoticeAction that the
               // dialog will run.
               GameCanvas.showDialog(message, new NoticeAction(this, extra));
               break;
            }
            case -13: {
               byte size = msg.reader().readByte();
               int gold = msg.reader().readInt();
               int exp = msg.reader().readInt();
               // The size byte is widened to int for onPondExpanded.
               PondScreen.getInstance().onPondExpanded((int) size, gold, exp);
               break;
            }
            case -14: {
               short giftId = msg.reader().readShort();
               short slot = msg.reader().readShort();
               short amount = msg.reader().readShort();
               byte giftType = msg.reader().readByte();
               int value = msg.reader().readInt();
               PondScreen.getInstance();
               // getInstance runs before the static applyGift call, and the gift fields are passed
               // in wire order.
               PondScreen.applyGift(giftId, slot, amount, giftType, value);
               break;
            }
            case -15: {
               short fishSlot = msg.reader().readShort();
               short rewardId = msg.reader().readShort();
               int amount = msg.reader().readInt();
               short rewardCount = msg.reader().readShort();
               byte rewardType = msg.reader().readByte();
               // The wire order is slot, reward id, amount, count, type. Amount comes before
               // reward id in the call's argument order.
               PondScreen.getInstance().onFishRewardGiven(fishSlot, amount, rewardId, rewardCount, rewardType);
               break;
            }
            case -16: {
               String sender = msg.reader().readUTF();
               byte giftType = msg.reader().readByte();
               int giftId = msg.reader().readInt();
               int amount = msg.reader().readInt();
               PondScreen.getInstance();
               PondScreen.onGiftFromFriend(sender, giftType, giftId, amount);
               break;
            }
            case -17: {
               short fishSlot = msg.reader().readShort();
               short fishId = msg.reader().readShort();
               short posX = msg.reader().readShort();
               short posY = msg.reader().readShort();
               // posY is passed before posX, which is the reverse of the order they arrive in.
               PondScreen.getInstance().onFishSlotAssigned(fishSlot, fishId, posY, posX);
               break;
            }
            case -18:
               // Java evaluates arguments left to right, so the first string read becomes the
               // first argument.
               FishWorldMidlet.showPopup(msg.reader().readUTF(), msg.reader().readUTF());
               break;
            case -19: {
               byte result = msg.reader().readByte();
               byte slot = msg.reader().readByte();
               // Result 0 ends after the slot byte and reports zero gold and exp. Result 1 carries
               // gold, exp and an int that is read and dropped. Other results make no call.
               if (result == 0) {
                  PondScreen.getInstance().onSellAllDone(result, slot, 0, 0);
               } else if (result == 1) {
                  int gold = msg.reader().readInt();
                  int exp = msg.reader().readInt();
                  msg.reader().readInt();
                  PondScreen.getInstance().onSellAllDone(result, slot, gold, exp);
               }
               break;
            }
            case -20:
               PondScreen.getInstance().refreshHeldFish();
               break;
            case -21: {
               byte currency = msg.reader().readByte();
               int amount = msg.reader().readInt();
               // A positive amount is added. Zero or a negative amount goes to removeGold with the
               // sign flipped, so -30 removes 30 and 0 removes 0.
               if (amount > 0) {
                  FishWorldMidlet.player.addGold(amount, currency);
               } else {
                  FishWorldMidlet.player.removeGold(-amount, currency);
               }
               break;
            }
            case -23: {
               short fishSlot = msg.reader().readShort();
               short days = msg.reader().readShort();
               int cost = msg.reader().readInt();
               PondScreen.getInstance().onExtendSuccess(fishSlot, days, cost);
               break;
            }
            case -24: {
               short fishSlot = msg.reader().readShort();
               // A slot outside fishSlots ends the case without reading the text string, which is
               // harmless only because nothing else follows in this packet.
               if (fishSlot < 0 || fishSlot >= PondScreen.getInstance().fishSlots.length) {
                  break;
               }
               // The slot's fish gets the new text, with fed cleared, tick set to 0 and selected
               // set. Fish.frame is a static field shared by all Fish, so resetting it is not
               // limited to this one fish.
               PondScreen.getInstance().fishSlots[fishSlot].fish.text = msg.reader().readUTF();
               PondScreen.getInstance().fishSlots[fishSlot].fish.fed = false;
               Fish.frame = 0;
               PondScreen.getInstance().fishSlots[fishSlot].fish.tick = 0;
               PondScreen.getInstance().fishSlots[fishSlot].fish.selected = true;
               break;
            }
            case -26: {
               short fishSlot = msg.reader().readShort();
               PondScreen.getInstance().removeFish(fishSlot);
               break;
            }
            case -28: {
               short fishSlot = msg.reader().readShort();
               PondScreen.getInstance().selectNextFish(fishSlot);
               break;
            }
            case -29: {
               byte result = msg.reader().readByte();
               PondScreen.getInstance().onActionResult(result);
               break;
            }
            case -30: {
               Friend friend = new Friend();
               friend.id = msg.reader().readInt();
               friend.name = msg.reader().readUTF();
               friend.level = msg.reader().readInt();
               friend.levelLabel = new StringBuffer("Lv ").append(friend.level).toString();
               friend.stats[0] = msg.reader().readInt();
               friend.stats[1] = msg.reader().readInt();
               // The accepted flag sits between the two stats and exp on the wire, so it must be
               // read at this point.
               boolean accepted = msg.reader().readBoolean();
               friend.exp = msg.reader().readInt();
               friend.label = new StringBuffer(" ").append(friend.level).toString();
               PondScreen.getInstance();
               PondScreen.onFriendRequestReply(friend, accepted);
               break;
            }
            case -32: {
               Friend friend = new Friend();
               friend.id = msg.reader().readInt();
               friend.name = msg.reader().readUTF();
               friend.level = msg.reader().readInt();
               friend.levelLabel = new StringBuffer("Lv ").append(friend.level).toString();
               friend.stats[0] = msg.reader().readInt();
               friend.stats[1] = msg.reader().readInt();
               friend.exp = msg.reader().readInt();
               // Friends arriving through a request are always marked online, since no online flag
               // is sent.
               friend.online = true;
               friend.label = new StringBuffer(" ").append(friend.level).toString();
               PondScreen.getInstance();
               PondScreen.onRequestFriend(friend);
               break;
            }
            case -34: {
               int userID2 = msg.reader().readInt();
               String sender = msg.reader().readUTF();
               String text = msg.reader().readUTF();
               PondScreen.getInstance();
               PondScreen.onMessageReceived(userID2, sender, text);
               break;
            }
            case -35: {
               short resultCount = msg.reader().readShort();
               Vector results = new Vector();

               // Every record is read to stay aligned, but
               // only online players are kept.
               for (int i = 0; i < resultCount; i++) {
                  Friend result = new Friend();
                  result.id = msg.reader().readInt();
                  result.name = msg.reader().readUTF();
                  result.level = msg.reader().readInt();
                  result.levelLabel = new StringBuffer("LV ").append(result.level).toString();
                  result.stats[0] = msg.reader().readInt();
                  result.stats[1] = msg.reader().readInt();
                  result.online = msg.reader().readBoolean();
                  result.rank = msg.reader().readInt() - 1;
                  result.label = new StringBuffer(" ").append(result.level).toString();
                  if (result.online) {
                     results.addElement(result);
                  }
               }

               PondScreen.getInstance().showSearchResults(results);
               break;
            }
            case -36: {
               Vector entries = new Vector();

               // This packet has no count. Records of three strings are read until the reader
               // reports no bytes left, so a trailing partial record ends in an IOException.
               while (msg.reader().available() > 0) {
                  MenuEntry entry = new MenuEntry();
                  entry.text = msg.reader().readUTF();
                  entry.description = msg.reader().readUTF();
                  entry.value = msg.reader().readUTF();
                  entries.addElement(entry);
               }

               ItemListScreen.getInstance().showItems(entries);
               // The select command is created before the screen opens. showLoading is called
               // between filling the item list and opening it.
               Command selectCommand = new Command("Chọn", new TopUpSelectAction(this));
               GameCanvas.showLoading();
               ItemListScreen.getInstance().open("Nạp Tiền", null, selectCommand);
               break;
            }
            case -37: {
               byte currency = msg.reader().readByte();
               int amount = msg.reader().readInt();
               PondScreen.getInstance().onGoldAdded(currency, amount);
               break;
            }
            case -38: {
               String text = msg.reader().readUTF();
               // Admin text goes into the chat panel under the fixed sender id -9999. The pending
               // message counter rises by one for each such packet.
               ChatPanel.getInstance().addMessage(-9999, "Admin", text);
               PondScreen.pendingMessages++;
               break;
            }
            case -39: {
               short nameCount = msg.reader().readShort();
               Vector names = new Vector();

               for (int i = 0; i < nameCount; i++) {
                  Avatar entry = new Avatar();
                  entry.name = msg.reader().readUTF();
                  names.addElement(entry);
               }

               PondScreen.getInstance();
               PondScreen.showNames(names);
               break;
            }
            case -40: {
               byte questStatus = msg.reader().readByte();
               if (questStatus == -1) {
                  // No daily quest data
                  PondScreen.getInstance().showDailyQuests(questStatus, 0, 0, 0, 0, 0, null, false, null, 0);
               } else {
                  // Five ints follow for type, amount, gold, exp and points, then a reward list in
                  // the same format as the quest board.
                  int questType = msg.reader().readInt();
                  int questAmount = msg.reader().readInt();
                  int rewardGold = msg.reader().readInt();
                  int rewardExp = msg.reader().readInt();
                  int rewardPoints = msg.reader().readInt();
                  short rewardCount = msg.reader().readShort();
                  Vector rewards = new Vector();

                  for (int i = 0; i < rewardCount; i++) {
                     byte rewardType = msg.reader().readByte();
                     short rewardId = msg.reader().readShort();
                     Avatar reward;
                     switch (rewardType) {
                        case 0:
                        case 8:
                           reward = new Fish();
                           --rewardId;
                           break;
                        case 1:
                           reward = new Material();
                           break;
                        case 2:
                           reward = new HeldConsumable(rewardId);
                           break;
                        case 3:
                           reward = new FishPen();
                           break;
                        case 4:
                           reward = new GroceryItem();
                           break;
                        case 5:
                           reward = new FoodItem();
                           break;
                        case 6:
                           reward = new Avatar();
                           break;
                        case 7:
                           new AvatarItem();
                        default:
                           reward = new Avatar();
                     }

                     reward.type = rewardType;
                     reward.id = rewardId;
                     reward.count = msg.reader().readShort();
                     if (reward instanceof Fish) {
                        ((Fish) reward).timeLeft = 0;
                        ((Fish) reward).maxHunger = 2;
                        ((Fish) reward).resetState();
                     }

                     rewards.addElement(reward);
                  }

                  boolean completed = msg.reader().readBoolean();
                  // Unlike the -8 packet, the row count here is a short, and a completed flag
                  // comes before it.
                  short rowCount = msg.reader().readShort();
                  Vector rows = new Vector();

                  for (int i = 0; i < rowCount; i++) {
                     ListRow row = new ListRow();
                     row.type = msg.reader().readByte();
                     row.name = msg.reader().readUTF();
                     row.level = msg.reader().readShort();
                     row.setText(msg.reader().readUTF());
                     rows.addElement(row);
                  }

                  // The value read here is always replaced by 5
                  try {
                     this.version = msg.reader().readInt();
                  } catch (Throwable ignored) {
                  } finally {
                     this.version = 5;
                  }

                  PondScreen.getInstance().showDailyQuests(questStatus, questType, questAmount, rewardGold, rewardExp,
                          rewardPoints, rewards, completed, rows, this.version);
               }
               break;
            }
            case -41: {
               // The leading short is read only to skip it, and the two ints after it are passed
               // on.
               msg.reader().readShort();
               int questValue = msg.reader().readInt();
               int questTarget = msg.reader().readInt();
               PondScreen.getInstance().onQuestAccepted(questValue, questTarget);
               break;
            }
            case -46:
               handleMenuItems(msg);
               break;
            case -50: {
               String text = msg.reader().readUTF();
               GameCanvas.showMessage(text);
               break;
            }
            case -52: {
               // The ranking packet uses its own field order: rank comes before the online flag,
               // and email and exp follow.
               short sortIndex = msg.reader().readShort();
               int userCount = msg.reader().readShort();
               Vector heavyCatchList = new Vector();

               for (int fi = 0; fi < userCount; fi++) {
                  Friend pupavu = new Friend();
                  pupavu.id = msg.reader().readInt();
                  pupavu.name = msg.reader().readUTF();
                  pupavu.gender = msg.reader().readByte();
                  pupavu.level = msg.reader().readInt();
                  pupavu.levelLabel = new StringBuffer("Lv ").append(pupavu.level).toString();
                  pupavu.stats[0] = msg.reader().readInt();
                  pupavu.stats[1] = msg.reader().readInt();
                  pupavu.rank = msg.reader().readInt() - 1;
                  pupavu.online = msg.reader().readBoolean();
                  pupavu.email = msg.reader().readUTF();
                  pupavu.exp = msg.reader().readInt();
                  heavyCatchList.addElement(pupavu);
                  // sortIndex picks the value shown in label: 0 uses the level, 1 uses stats[0]
                  // and 2 uses stats[1]. Any other value leaves label unset. The entry was already
                  // added to the list, and it is the same object, so the label shows up there too.
                  switch (sortIndex) {
                     case 0:
                        pupavu.label = new StringBuffer(" ").append(pupavu.level).toString();
                        break;
                     case 1:
                        pupavu.label = new StringBuffer(" ").append(pupavu.stats[0]).toString();
                        break;
                     case 2:
                        pupavu.label = new StringBuffer(" ").append(pupavu.stats[1]).toString();
                  }
               }

               // tabIndex is set before showRanking runs.
               PondScreen.getInstance().tabIndex = sortIndex;
               PondScreen.getInstance().showRanking(heavyCatchList);
               break;
            }
            case -53: {
               byte result = msg.reader().readByte();
               // Result 0 shows an error text and reads nothing more. Any other result overwrites
               // the player's profile fields in the same order as at login.
               if (result == 0) {
                  GameCanvas.showMessage("Có lỗi xảy ra trong quá trình cập nhật thông tin");
               } else {
                  FishWorldMidlet.player.realName = msg.reader().readUTF();
                  FishWorldMidlet.player.email = msg.reader().readUTF();
                  FishWorldMidlet.player.phone = msg.reader().readUTF();
                  FishWorldMidlet.player.gender = msg.reader().readByte();
                  GameCanvas.showMessage("Thông tin cá nhân của bạn đã được cập nhật");
               }
               break;
            }
            case -54: {
               GameCanvas.showLoading();
               // The first int is added as currency 0 and the second is removed as currency 1.
               // showLoading is called before either read.
               int newGold = msg.reader().readInt();
               int newGem = msg.reader().readInt();
               FishWorldMidlet.player.addGold(newGold, 0);
               FishWorldMidlet.player.removeGold(newGem, 1);
               break;
            }
            case -59: {
               byte resultByte = msg.reader().readByte();
               short breedSlotB = msg.reader().readShort();
               short breedSlotC = msg.reader().readShort();
               // A zero result carries no child id and type, so -1 is passed for both.
               if (resultByte == 0) {
                  PondScreen.getInstance().onBreedResult(breedSlotB, breedSlotC, -1, -1, resultByte);
               } else {
                  // A nonzero result carries two more shorts, the child id and the child type,
                  // passed on with both breed slots.
                  short childId = msg.reader().readShort();
                  short childType = msg.reader().readShort();
                  PondScreen.getInstance().onBreedResult(breedSlotB, breedSlotC, childId,
                          childType, resultByte);
               }
               break;
            }
            case -60: {
               short giftId = msg.reader().readShort();
               PondScreen.getInstance();
               PondScreen.onGiftSent(giftId);
               break;
            }
            case -61: {
               short fishSlot = msg.reader().readShort();
               short fishId = msg.reader().readShort();
               // The third short is read and dropped. Only slot, id and position reach
               // onFishPlaced.
               msg.reader().readShort();
               short position = msg.reader().readShort();
               PondScreen.getInstance().onFishPlaced(fishSlot, fishId, position);
               break;
            }
            case -67: {
               byte setting = msg.reader().readByte();
               // Settings 1 and 2 each install a message handler first. Afterwards setting 0 loads
               // the player's chat history, and every other value, 1 and 2 included, clears it.
               switch (setting) {
                  case 1:
                     GameMessageHandler.install();
                     break;
                  case 2:
                     GameMessageHandler2.register();
               }

               if (setting == 0) {
                  ChatStore.getInstance().loadHistory(FishWorldMidlet.player.id);
               } else {
                  ChatStore.getInstance().clearHistory();
               }
               break;
            }
            case 0:
               // Command 0 carries no payload and only detaches the fallback handler.
               this.nextHandler = null;
               break;
            default:
               // Unmatched packets are handed on unread, so the fallback handler starts at the
               // first payload byte. With no handler set, the packet is dropped.
               if (this.nextHandler != null) {
                  this.nextHandler.handlePacket(msg);
               }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads a short count of records, each a byte id, a name and a string that is dropped. Every
    * entry is typed 6 and indexed by its position, and the full list replaces FriendData's items.
    */
   private static void handleItemList(Message message) throws IOException {
      int size = message.reader().readShort();
      Vector categoryEntries = new Vector();

      for (int i = 0; i < size; i++) {
         Item itemEntry = new Item();
         itemEntry.type = 6;
         itemEntry.id = message.reader().readByte();
         itemEntry.name = message.reader().readUTF();
         itemEntry.setIndex(i);
         message.reader().readUTF();
         categoryEntries.addElement(itemEntry);
      }

      FriendData.getInstance().setItems(categoryEntries);
   }

   /**
    * The sheet image comes before the records and is cut into entryCount equal rows. A 32 by 160
    * image with 5 entries, for example, gives 32-pixel frames. When no image is sent, the existing
    * foodSheet is left unchanged.
    */
   private void handleFoodImages(Message message) throws IOException {
      short entryCount = message.reader().readShort();
      Image image = this.loadImage(message, "FoodImage", entryCount);
      if (image != null) {
         Resources.instance.foodSheet = new SpriteSheet(image, image.getWidth(), image.getHeight() / entryCount);
      }

      Vector foodEntries = new Vector();

      // Food records carry the level as a byte, placed after the name. Both stats and the unlock
      // level follow it.
      for (int i = 0; i < entryCount; i++) {
         FoodEntry foodEntry = new FoodEntry();
         foodEntry.type = 5;
         foodEntry.id = message.reader().readByte();
         foodEntry.sortOrder = message.reader().readShort();
         foodEntry.name = message.reader().readUTF();
         foodEntry.level = message.reader().readByte();
         foodEntry.stats[0] = message.reader().readInt();
         foodEntry.stats[1] = message.reader().readInt();
         foodEntry.unlockLevel = message.reader().readShort();
         foodEntry.setIndex(i);
         foodEntries.addElement(foodEntry);
      }

      FriendData.getInstance().setFoods(foodEntries);
   }

   /**
    * Built like the food group, except the level is a full int read after the two stats and no
    * unlock level is sent.
    */
   private void handleGroceryImages(Message message) throws IOException {
      short count = message.reader().readShort();
      Image image = this.loadImage(message, "GroceryImage", count);
      if (image != null) {
         Resources.instance.grocerySheet = new SpriteSheet(image, image.getWidth(), image.getHeight() / count);
      }

      Vector groceries = new Vector();

      for (int i = 0; i < count; i++) {
         GroceryEntry grocery = new GroceryEntry();
         grocery.type = 4;
         grocery.id = message.reader().readByte();
         grocery.sortOrder = message.reader().readShort();
         grocery.name = message.reader().readUTF();
         grocery.stats[0] = message.reader().readInt();
         grocery.stats[1] = message.reader().readInt();
         grocery.level = message.reader().readInt();
         grocery.setIndex(i);
         groceries.addElement(grocery);
      }

      FriendData.getInstance().setGroceries(groceries);
   }

   /**
    * Here the records come before the shared image, the opposite of the food and grocery order.
    * Each entry's id is overwritten with its sortOrder, so the wire id is read but not kept.
    */
   private void handleAvatarImages(Message message) throws IOException {
      short count = message.reader().readShort();
      Vector avatars = new Vector();

      for (int i = 0; i < count; i++) {
         AvatarEntry entry = new AvatarEntry();
         entry.type = 7;
         entry.id = message.reader().readShort();
         entry.name = message.reader().readUTF();
         entry.stats[0] = message.reader().readInt();
         entry.stats[1] = message.reader().readInt();
         entry.sortOrder = message.reader().readShort();
         entry.id = entry.sortOrder;
         entry.setIndex(i);
         avatars.addElement(entry);
      }

      Image avatarSprite = this.loadImage(message, "AvatarImage", count);
      if (avatarSprite != null) {
         Resources.instance.avatarSheet = new SpriteSheet(avatarSprite, avatarSprite.getWidth(),
                 avatarSprite.getHeight() / count);
      }

      FriendData.getInstance().setAvatars(avatars);
   }

   /**
    * Rejects a negative count and then registers group 3 with the count, both before any image is
    * read. The shared sheet follows, and then each toy record carries its own strip of frame rows.
    */
   private void handleToyImages(Message message) throws IOException {
      short count = message.reader().readShort();
      if (count < 0) {
         throw new IOException("Invalid toy count");
      }
      FriendData.getInstance();
      FriendData.expect(3, (int) count);
      Image spriteSheet = this.loadImage(message, "ToyImage", count);
      if (spriteSheet != null) {
         Resources.instance.toySheet = new SpriteSheet(spriteSheet, spriteSheet.getWidth(),
                 spriteSheet.getHeight() / count);
      }

      // One SpriteSheet slot per toy. A toy sent without an image keeps a null slot at its index.
      Resources.instance.toySprites = new SpriteSheet[count];
      Vector toys = new Vector();

      for (int i = 0; i < count; i++) {
         ToyEntry toy = new ToyEntry();
         toy.type = 3;
         toy.id = message.reader().readByte();
         toy.sortOrder = message.reader().readShort();
         toy.name = message.reader().readUTF();
         toy.stats[0] = message.reader().readInt();
         toy.stats[1] = message.reader().readInt();
         toy.unlockLevel = message.reader().readShort();
         toy.value = message.reader().readShort();
         toy.frames = message.reader().readByte();
         // Each toy's strip is saved under a key of its type and id joined by an underscore, for
         // example "3_7" for toy 7. The strip is then split into toy.frames rows.
         Image image = this.loadImage(message, new StringBuffer().append(toy.type).append("_").
                 append(toy.id).toString(), toy.frames);
         if (image != null) {
            Resources.instance.toySprites[i] = new SpriteSheet(image,
                    image.getWidth(), image.getHeight() / toy.frames);
         }

         toy.setIndex(i);
         toys.addElement(toy);
      }

      FriendData.getInstance().setToys(toys);
   }

   /**
    * Empties the shared menuCommands before reading, so the new list replaces the old one. Entries
    * of a label and a type byte are read until the stream is empty, and then the pond panels are
    * cleared.
    */
   private void handleMenuItems(Message message) throws IOException {
      Screen.menuCommands.removeAllElements();

      while (message.reader().available() > 0) {
         String label = message.reader().readUTF();
         byte type = message.reader().readByte();
         Command cmd = new Command(label, new MenuItemAction(this, type));
         Screen.menuCommands.addElement(cmd);
      }

      PondScreen.getInstance().clearPanels();
   }

   /**
    * Rejects a negative count, sizes the sprite array and registers group 2 before reading. Each
    * consumable carries a strip of three rows, saved under a key such as "2_4".
    */
   private void handleSpriteImages(Message message) throws IOException {
      short count = message.reader().readShort();
      if (count < 0) {
         throw new IOException("Invalid consumable count");
      }
      Resources.instance.consumableSprites = new SpriteSheet[count];
      FriendData.getInstance();
      FriendData.expect(2, (int) count);
      Vector consumables = new Vector();

      for (int i = 0; i < count; i++) {
         Consumable consumable = new Consumable(message.reader().readByte());
         consumable.type = 2;
         consumable.name = message.reader().readUTF();
         consumable.stats[0] = message.reader().readInt();
         consumable.stats[1] = message.reader().readInt();
         consumable.unlockLevel = message.reader().readShort();
         consumable.tier = message.reader().readByte();
         consumable.price = message.reader().readShort();
         consumable.daysUsable = message.reader().readByte();
         consumable.setIndex(i);
         Image sprite = this.loadImage(message, new StringBuffer().append(consumable.type).append("_").
                 append(consumable.id).toString(), 3);
         if (sprite != null) {
            // loadSprite is called only when an image arrived and its sheet has been stored at
            // index i.
            Resources.instance.consumableSprites[i] = new SpriteSheet(sprite, sprite.getWidth(), sprite.getHeight() / 3);
            consumable.loadSprite();
         }

         consumables.addElement(consumable);
      }

      FriendData.getInstance().setConsumables(consumables);
   }

   /**
    * Category records hold only a short id. Each one is typed 1, and the list replaces
    * FriendData's categories.
    */
   private static void handleCategories(Message packet) throws IOException {
      short size = packet.reader().readShort();
      Vector categoryEntries = new Vector();

      for (int i = 0; i < size; i++) {
         CategoryEntry serverCategory = new CategoryEntry();
         CatalogEntry listEntry = serverCategory;
         serverCategory.type = 1;
         listEntry.id = packet.reader().readShort();
         categoryEntries.addElement(listEntry);
      }

      FriendData.getInstance().setCategories(categoryEntries);
   }

   /**
    * Rejects a negative count, then sets Fish.kindCount and registers group 0 before any image is
    * read. Each fish record is followed by a three-row sprite strip, saved under a key such as
    * "0_12".
    */
   private void handleFishImages(Message message) throws IOException {
      short count = message.reader().readShort();
      if (count < 0) {
         throw new IOException("Invalid fish count");
      }
      Fish.kindCount = count;
      FriendData.getInstance();
      FriendData.expect(0, (int) count);
      // One extra slot for the placeholder sheet
      Resources.instance.fishSprites = new SpriteSheet[count + 1];
      Vector items = new Vector();

      for (int i = 0; i < count; i++) {
         short id = message.reader().readShort();
         ShopItem fish = new ShopItem(id);
         fish.type = 0;
         fish.name = message.reader().readUTF();
         fish.sortOrder = message.reader().readShort();
         fish.level = message.reader().readShort();
         fish.stats[0] = message.reader().readInt();
         fish.stats[1] = message.reader().readInt();
         fish.cycleTime = message.reader().readShort();
         fish.slotCost = message.reader().readShort();
         fish.price = message.reader().readInt();
         fish.unlockLevel = message.reader().readShort();
         fish.bonus = message.reader().readInt();
         fish.daysUsable = message.reader().readShort();
         Image image = this.loadImage(message, new StringBuffer().append(fish.type).append("_")
                 .append(fish.id).toString(), 3);
         if (image != null) {
            Resources.instance.fishSprites[i] = new SpriteSheet(image, image.getWidth(), image.getHeight() / 3);
         } else {
            // When the packet carries no strip, the image is loaded from the bundled name at the
            // same index i. fishImageNames must therefore have at least count entries.
            image = ImageDecoder.load(Resources.instance.fishImageNames[i]);
            Resources.instance.fishSprites[i] = new SpriteSheet(image, image.getWidth(), image.getHeight() / 3);
         }

         // loadSprite runs after the sheet for index i is in place, whether it came from the
         // stream or from the bundle.
         fish.loadSprite();
         fish.setIndex(i);
         items.addElement(fish);
      }

      // The slot one past the last kind gets the placeholder split into three rows. With 40 kinds,
      // for example, that is fishSprites[40].
      Image placeholder = Resources.instance.fishPlaceholder;
      Resources.instance.fishSprites[count] = new SpriteSheet(placeholder, placeholder.getWidth(),
              placeholder.getHeight() / 3);
      FriendData.getInstance().setFish(items);
   }

   /**
    * Connection callback required by PacketListener. It shows a fixed message and changes no
    * state.
    */
   public final void onConnectFailed() {
      GameCanvas.showMessage("Không thể kết nối, kiểm tra đường truyền");
   }

   /**
    * Shows an error whose action is bound to this handler, and is called when an open connection
    * drops.
    */
   public final void onConnectionLost() {
      GameCanvas.showError("Mất kết nối", new ConnectionLostAction(this));
   }

   /**
    * Reads a short length and then that many single bytes. A negative length or an IOException
    * returns null, and a length of 0 returns an empty array, so the largest array it can read is
    * 32767 bytes.
    */
   private static byte[] readByteArray(Message message) {
      try {
         short arrLen = message.reader().readShort();
         if (arrLen < 0) {
            return null;
         }
         byte[] buffer = new byte[arrLen];

         for (int i = 0; i < arrLen; i++) {
            buffer[i] = message.reader().readByte();
         }

         return buffer;
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * A leading flag byte of -1 means no image, and nothing more is read. Any other flag is
    * followed by a length-prefixed byte array. The bytes are decoded and then passed to
    * FriendData.saveImage with the key and row count. A null array or an IOException returns null,
    * and the caller keeps reading from wherever the stream stopped.
    */
   private Image loadImage(Message packet, String key, int sheetSize) {
      try {
         byte flag = packet.reader().readByte();
         if (flag == -1) {
            return null;
         } else {
            byte[] fileContents = readByteArray(packet);
            if (fileContents == null) {
               return null;
            }

            // Decoding happens before saving, so if decode throws, the bytes are never saved.
            Image image = ImageDecoder.decode(fileContents);
            FriendData.getInstance();
            FriendData.saveImage(fileContents, key, sheetSize);
            return image;
         }
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Resets the single instance just as cinitclone does. The next getInstance call builds a new
    * handler, and the old one's nextHandler goes with it.
    */
   public static void clears() {
      instance = null;
   }
}
