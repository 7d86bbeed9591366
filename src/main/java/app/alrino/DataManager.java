package app.alrino;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The client's data: the catalogues the server sends after login (-4, and -5 in eight groups),
 * the player's own items (-7, kept up to date by the pond answers), the friend and ranking lists,
 * and the device cache of the catalogue images (one record store per image).
 *
 * Catalogue groups and item categories share their numbers: 0 fish (8 = female), 1 pond slots,
 * 2 decorations, 3 troughs, 4 groceries, 5 food, 6 tile types, 7 avatars.
 */
public final class DataManager {
    private static DataManager instance;
    /** Set while a catalogue group is awaited; every -5 clears it. */
    public static boolean loading;
    /** Record-store name prefix of the image cache. */
    private static final String IMAGE_STORE = "img_";
    /** Per category: images announced by prepareCategory and images that came in this session. */
    private static int[] expectedImages;
    private static int[] receivedImages;
    /** Keys of the images that came in this session. */
    private static Hashtable receivedKeys;

    /** -4 entries (category, name, value). */
    private Vector tiles = new Vector();
    /** Catalogue groups in wire order, and the same rows by id (built when a group is finished). */
    private final Vector[] groups = new Vector[8];
    private final Hashtable[] byId = new Hashtable[8];
    private final boolean[] loaded = new boolean[8];

    /** Owned items, the warehouse tabs in order. */
    public Vector fishInCage;
    public Vector fishInTank;
    public Vector troughStock;
    public Vector decorStock;
    public Vector foodStock;
    public Vector groceryStock;
    public Vector ownedAvatars;

    /** Friend list (null until it was loaded), rankings by level, Gold and Dina, search results, diary. */
    public Vector friends;
    public Vector levelRanking;
    public Vector fameRanking;
    public Vector wealthRanking;
    public Vector searchResults;
    public Vector diary;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
        loading = false;
        expectedImages = new int[8];
        receivedImages = new int[8];
        receivedKeys = new Hashtable();
    }

    public static void clears() {
        instance = null;
        loading = false;
        expectedImages = null;
        receivedImages = null;
        receivedKeys = null;
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
        for (int i = 0; i < this.groups.length; i++) {
            this.groups[i] = new Vector();
            this.byId[i] = new Hashtable();
        }
        this.startOwnedLists();
    }

    // ---- image cache ----

    /**
     * A group with one image per entry is coming: count images of the category are expected.
     */
    public static void prepareCategory(int category, int count) {
        expectedImages[category] = count;
        receivedImages[category] = 0;
    }

    /**
     * Keeps an image that came from the server on the device, with the number of frames stacked
     * in it. Keys: "FoodImage", "GroceryImage", "ToyImage", "AvatarImage" for the group sheets,
     * "category_id" for the images of single entries. A full device only loses the cache.
     */
    public static void saveImage(byte[] png, String key, int frames) {
        receivedKeys.put(key, key);
        if (key.length() > 1 && key.charAt(1) == '_' && key.charAt(0) >= '0' && key.charAt(0) <= '7') {
            receivedImages[key.charAt(0) - '0']++;
        }
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(frames);
            out.writeInt(png.length);
            out.write(png);
            out.flush();
            byte[] record = bytes.toByteArray();
            store = RecordStore.openRecordStore(IMAGE_STORE + key, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        } finally {
            close(store);
        }
    }

    /**
     * The image kept under key, cut into the frames it was saved with, or null.
     */
    private static Sprite loadSprite(String key) {
        DataInputStream in = readImageRecord(key);
        if (in == null) {
            return null;
        }
        try {
            int frames = in.readInt();
            Image image = readPng(in);
            if (image == null || frames <= 0) {
                return null;
            }
            return new Sprite(image, image.getWidth(), image.getHeight() / frames);
        } catch (IOException e) {
            return null;
        }
    }

    private static DataInputStream readImageRecord(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(IMAGE_STORE + key, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        } catch (RecordStoreException e) {
            // includes a store that does not exist
            return null;
        } finally {
            close(store);
        }
    }

    private static Image readPng(DataInputStream in) throws IOException {
        int length = in.readInt();
        byte[] png = new byte[length];
        in.readFully(png);
        try {
            return Image.createImage(png, 0, length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * "Xóa dữ liệu": deletes the image cache from the device.
     */
    public static void clearData() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith(IMAGE_STORE)) {
                try {
                    RecordStore.deleteRecordStore(names[i]);
                } catch (RecordStoreException e) {
                }
            }
        }
    }

    /**
     * Whether some of the per-entry images announced for category did not come with the group.
     */
    private static boolean imagesMissing(int category) {
        return receivedImages[category] < expectedImages[category];
    }

    /**
     * A group sheet that did not come with the group, from the cache (null if not cached either).
     */
    private static Sprite cachedSheet(String key) {
        if (receivedKeys.containsKey(key)) {
            return null;
        }
        return loadSprite(key);
    }

    /**
     * The image of one entry that did not come with the group, from the cache.
     */
    private static Sprite cachedEntryImage(int category, int id) {
        String key = new StringBuffer(String.valueOf(category)).append("_").append(id).toString();
        if (receivedKeys.containsKey(key)) {
            return null;
        }
        return loadSprite(key);
    }

    // ---- catalogue loading ----

    public final void setTiles(Vector tiles) {
        this.tiles = tiles;
    }

    public final void setCreatures(Vector creatures) {
        this.groups[0] = creatures;
    }

    public final void setPlacedItems(Vector slotItems) {
        this.groups[1] = slotItems;
    }

    public final void setDecorations(Vector decorations) {
        this.groups[2] = decorations;
    }

    public final void setToys(Vector troughs) {
        this.groups[3] = troughs;
    }

    public final void setGroceries(Vector groceries) {
        this.groups[4] = groceries;
    }

    public final void setFoods(Vector foods) {
        this.groups[5] = foods;
    }

    public final void setTileTypes(Vector tileTypes) {
        this.groups[6] = tileTypes;
    }

    public final void setAvatars(Vector avatars) {
        this.groups[7] = avatars;
    }

    /**
     * Fish whose image was not in the message take the cached one over the bundled default.
     */
    public final void finishCreatures() {
        Vector group = this.groups[0];
        if (imagesMissing(0)) {
            for (int i = 0; i < group.size(); i++) {
                Creature creature = (Creature) group.elementAt(i);
                Sprite cached = cachedEntryImage(0, creature.id);
                if (cached != null) {
                    GameAssets.instance.fishSprites[creature.index] = cached;
                    creature.init();
                }
            }
        }
        this.index(0);
    }

    public final void finishPlacedItems() {
        this.index(1);
    }

    public final void finishDecorations() {
        Vector group = this.groups[2];
        if (imagesMissing(2)) {
            for (int i = 0; i < group.size(); i++) {
                DecorationInfo decoration = (DecorationInfo) group.elementAt(i);
                Sprite cached = cachedEntryImage(2, decoration.id);
                if (cached != null) {
                    GameAssets.instance.decorationSprites[decoration.index] = cached;
                    decoration.initSprite();
                }
            }
        }
        this.index(2);
    }

    public final void finishToys() {
        Sprite sheet = cachedSheet("ToyImage");
        if (sheet != null) {
            GameAssets.instance.toySprite = sheet;
        }
        Vector group = this.groups[3];
        if (imagesMissing(3)) {
            for (int i = 0; i < group.size(); i++) {
                TroughType trough = (TroughType) group.elementAt(i);
                Sprite cached = cachedEntryImage(3, trough.id);
                if (cached != null) {
                    GameAssets.instance.toySprites[trough.index] = cached;
                }
            }
        }
        this.resize(3);
        this.index(3);
    }

    public final void finishGroceries() {
        Sprite sheet = cachedSheet("GroceryImage");
        if (sheet != null) {
            GameAssets.instance.grocerySprite = sheet;
        }
        this.resize(4);
        this.index(4);
    }

    public final void finishFoods() {
        Sprite sheet = cachedSheet("FoodImage");
        if (sheet != null) {
            GameAssets.instance.foodSprite = sheet;
        }
        this.resize(5);
        this.index(5);
    }

    public final void finishTiles() {
        this.index(6);
    }

    public final void finishAvatars() {
        Sprite sheet = cachedSheet("AvatarImage");
        if (sheet != null) {
            GameAssets.instance.avatarSprite = sheet;
        }
        this.resize(7);
        this.index(7);
    }

    /**
     * Sizes the rows of a group drawn from a sheet that may have come after them.
     */
    private void resize(int group) {
        Vector rows = this.groups[group];
        for (int i = 0; i < rows.size(); i++) {
            ((Tile) rows.elementAt(i)).updateSize();
        }
    }

    private void index(int group) {
        Hashtable table = new Hashtable();
        Vector rows = this.groups[group];
        for (int i = 0; i < rows.size(); i++) {
            Tile row = (Tile) rows.elementAt(i);
            table.put(new Integer(row.id), row);
        }
        this.byId[group] = table;
    }

    /**
     * Records that a catalogue group arrived.
     */
    public final void markLoaded(int group) {
        if (group >= 0 && group < this.loaded.length) {
            this.loaded[group] = true;
        }
    }

    /**
     * Starts the owned-item lists afresh; the own pond (-7) refills them at once.
     */
    public final void refresh() {
        this.startOwnedLists();
    }

    private void startOwnedLists() {
        this.fishInCage = new Vector();
        this.fishInTank = new Vector();
        this.troughStock = new Vector();
        this.decorStock = new Vector();
        this.foodStock = new Vector();
        this.groceryStock = new Vector();
        this.ownedAvatars = new Vector();
    }

    // ---- lookups ----

    /**
     * The species with that id (1-based); one row serves both genders.
     */
    public final Creature findCreature(int id, int category) {
        return (Creature) this.byId[0].get(new Integer(id));
    }

    public final DecorationInfo findDecoration(int id) {
        return (DecorationInfo) this.byId[2].get(new Integer(id));
    }

    public final TroughType findTrough(int id) {
        return (TroughType) this.byId[3].get(new Integer(id));
    }

    public final GroceryInfo findGrocery(int id) {
        return (GroceryInfo) this.byId[4].get(new Integer(id));
    }

    public final FoodInfo findFood(int id) {
        return (FoodInfo) this.byId[5].get(new Integer(id));
    }

    public final AvatarInfo findAvatar(int id) {
        return (AvatarInfo) this.byId[7].get(new Integer(id));
    }

    /**
     * The catalogue row of any category, or null.
     */
    public final Tile findEntry(int category, int id) {
        if (category == 0 || category == 8) {
            return this.findCreature(id, category);
        }
        if (category > 0 && category < this.byId.length) {
            return (Tile) this.byId[category].get(new Integer(id));
        }
        return null;
    }

    // ---- shop and mini-game lists (shop tab order) ----

    public final Vector getCreatures() {
        return this.groups[0];
    }

    public final Vector getTroughs() {
        return this.groups[3];
    }

    public final Vector getDecorations() {
        return this.groups[2];
    }

    public final Vector getFoods() {
        return this.groups[5];
    }

    public final Vector getGroceries() {
        return this.groups[4];
    }

    public final Vector getAvatars() {
        return this.groups[7];
    }

    // ---- owned items ----

    /**
     * The list that holds owned items of a category, or null for the kinds no list keeps (pond
     * slots 1, tile types 6).
     */
    private Vector stockOf(int category) {
        switch (category) {
            case 0:
                return this.fishInTank;
            case 8:
                return this.fishInCage;
            case 2:
                return this.decorStock;
            case 3:
                return this.troughStock;
            case 4:
                return this.groceryStock;
            case 5:
                return this.foodStock;
            case 7:
                return this.ownedAvatars;
            default:
                return null;
        }
    }

    private static BonusItem findIn(Vector stock, int id) {
        for (int i = 0; i < stock.size(); i++) {
            BonusItem item = (BonusItem) stock.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * The own pond's items (-7): each goes to the list of its type, named after its catalogue row.
     */
    public final void setBonusItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            BonusItem item = (BonusItem) items.elementAt(i);
            Vector stock = this.stockOf(item.type);
            if (stock != null) {
                item.setNameFrom(item.id);
                stock.addElement(item);
            }
        }
    }

    /**
     * Adds count items: to the stack with that id, or as a new stack of the category's class.
     * Decorations are single pieces (quantity 1 each), as in the pond they are drawn one by one.
     */
    public final void addInventory(int category, int id, int count) {
        Vector stock = this.stockOf(category);
        if (stock == null) {
            return;
        }
        if (category == 2) {
            for (int i = 0; i < count; i++) {
                stock.addElement(this.newItem(category, id, 1));
            }
            return;
        }
        BonusItem item = findIn(stock, id);
        if (item != null) {
            item.quantity += count;
            return;
        }
        stock.addElement(this.newItem(category, id, count));
    }

    /**
     * Takes count items off the stack with that id; an empty stack leaves its list.
     */
    public final void removeInventory(int category, int id, int count) {
        Vector stock = this.stockOf(category);
        if (stock == null) {
            return;
        }
        if (category == 2) {
            for (int i = 0; i < count; i++) {
                BonusItem piece = findIn(stock, id);
                if (piece == null) {
                    return;
                }
                stock.removeElement(piece);
            }
            return;
        }
        BonusItem item = findIn(stock, id);
        if (item == null) {
            return;
        }
        item.quantity -= count;
        if (item.quantity <= 0) {
            stock.removeElement(item);
        }
    }

    private BonusItem newItem(int category, int id, int count) {
        BonusItem item;
        switch (category) {
            case 2: {
                PlacedItem piece = new PlacedItem(id);
                DecorationInfo info = this.findDecoration(id);
                if (info != null) {
                    piece.effect = info.effect;
                    piece.bonus = info.bonus;
                }
                item = piece;
                break;
            }
            case 3:
                item = new Trough();
                break;
            case 4:
                item = new GroceryItem();
                break;
            case 5:
                item = new FoodItem();
                break;
            case 7:
                item = new AvatarItem();
                break;
            default:
                item = new Fish();
                break;
        }
        item.type = category;
        item.id = id;
        item.quantity = count;
        item.setNameFrom(id);
        return item;
    }
}
