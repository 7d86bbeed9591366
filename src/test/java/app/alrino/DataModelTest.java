/*
 * Logs in as demo, then compares each record the server holds with the client's parsed copy after
 * the login messages and the friend list. Each comparison joins the fields of both sides into one
 * string with row, so a mismatch shows every field at once and the field order on both sides must
 * match. The pond check paints the live screen and looks for the colour of a fish's sprite near
 * that fish's centre. The friend list is opened by keys from the pond's centre menu, and its
 * arrival is awaited through DataManager.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;

import stubs.Catalog;
import stubs.Player;
import stubs.Pond;

/**
 * What the server sends after login (-3 player, -5 groups 0-7, -4, -7 own
 * pond) and on the friend list (-6) lands in User, DataManager and the pond as the server built
 * it, and the pond screen paints the fish.
 */
class DataModelTest {

    /**
     * Appends '|' after every field, e.g. row(3, "x") gives "3|x|"; a null field prints as "null".
     */
    private static String row(Object... fields) {
        StringBuilder b = new StringBuilder();
        for (Object f : fields) {
            b.append(f).append('|');
        }
        return b.toString();
    }

    @Test
    void loginDataFillsTheModelAndThePondIsPainted() throws Exception {
        start();
        login("demo", "123456");
        Player p = server.world.find("demo");
        Catalog cat = server.world.catalog;
        DataManager dm = DataManager.getInstance();
        // In the -3 row below, the server's avatar minus one is compared with me.avatar, and gold
        // and dina with balance[0] and balance[1].
        User me = AlriNoMidlet.player;

        // -3
        assertEquals(row(p.id, p.name, p.level, p.gold, p.dina, p.avatar - 1, p.experience, p.fullName, p.status, p.email, p.gender),
                row(me.id, me.name, me.level, me.balance[0], me.balance[1], me.avatar, me.experience, me.fullName, me.status, me.email, me.gender));

        // -5: every group, each row by its id
        assertEquals(cat.fish.size(), dm.getCreatures().size());
        // Each species is looked up by id with 0 as the second argument; growMinutes pairs with
        // maxLife, coin with coinValue and coinInterval with period.
        for (Catalog.Species s : cat.fish) {
            Creature c = dm.findCreature(s.id, 0);
            assertEquals(row(s.id, s.name, s.iconId, s.level, s.priceGold, s.priceDina, s.growMinutes, s.hunger, s.sellPrice, s.requiredLevel, s.coin, s.coinInterval),
                    row(c.id, c.name, c.iconId, c.level, c.prices[0], c.prices[1], c.maxLife, c.hunger, c.sellPrice, c.requiredLevel, c.coinValue, c.period));
            // The creature's sprite must be loaded at its index.
            assertNotNull(GameAssets.instance.fishSprites[c.index]);
        }
        // Slot items are only checked to be present in group 1.
        for (int id : cat.slotItems) {
            assertNotNull(dm.findEntry(1, id), "slot item " + id);
        }
        assertEquals(cat.decorations.size(), dm.getDecorations().size());
        for (Catalog.Decoration d : cat.decorations) {
            DecorationInfo c = dm.findDecoration(d.id);
            assertEquals(row(d.name, d.priceGold, d.priceDina, d.requiredLevel, d.layer, d.effect, d.placement),
                    row(c.name, c.prices[0], c.prices[1], c.requiredLevel, c.layer, c.effect, c.placement));
        }
        assertEquals(cat.toys.size(), dm.getTroughs().size());
        for (Catalog.Toy t : cat.toys) {
            TroughType c = dm.findTrough(t.id);
            assertEquals(row(t.iconId, t.name, t.priceGold, t.priceDina, t.requiredLevel, t.playTime, t.frameCount),
                    row(c.iconId, c.name, c.prices[0], c.prices[1], c.requiredLevel, c.playTime, c.frameCount));
        }
        assertEquals(cat.groceries.size(), dm.getGroceries().size());
        for (Catalog.Grocery g : cat.groceries) {
            GroceryInfo c = dm.findGrocery(g.id);
            assertEquals(row(g.iconId, g.name, g.priceGold, g.priceDina, g.effectValue),
                    row(c.iconId, c.name, c.prices[0], c.prices[1], c.effectValue));
        }
        assertEquals(cat.foods.size(), dm.getFoods().size());
        for (Catalog.Food f : cat.foods) {
            FoodInfo c = dm.findFood(f.id);
            assertEquals(row(f.iconId, f.name, f.nutrition, f.priceGold, f.priceDina, f.requiredLevel),
                    row(c.iconId, c.name, c.nutrition, c.prices[0], c.prices[1], c.requiredLevel));
        }
        // Tile types, group 6, are compared by name only.
        for (Catalog.Entry e : cat.tileTypes) {
            assertEquals(e.name, dm.findEntry(6, e.id).name);
        }
        assertEquals(cat.avatars.size(), dm.getAvatars().size());
        // Avatars are looked up by icon id, not by a separate id.
        for (Catalog.Avatar a : cat.avatars) {
            AvatarInfo c = dm.findAvatar(a.iconId);
            assertEquals(row(a.name, a.priceGold, a.priceDina), row(c.name, c.prices[0], c.prices[1]));
        }

        // -4
        List<String> sent = new ArrayList<>(), kept = new ArrayList<>();
        for (Catalog.Entry e : cat.tiles) {
            sent.add(row(e.id, e.name, e.value));
        }
        // The tile list is private, so it is read by reflection; Tile.category holds the entry id,
        // and the list is compared in the order sent.
        for (Object o : (Vector<?>) get(dm, "tiles")) {
            Tile t = (Tile) o;
            kept.add(row(t.category, t.name, t.value));
        }
        assertEquals(sent, kept);

        // -7: slots, decorations, toys, and the own stock (the avatar in use is not a spare one)
        Slot[] slots = Game.screen.slots;
        // Both sides must have the same number of slots.
        assertEquals(p.pond.slots.size(), slots.length);
        for (int i = 0; i < slots.length; i++) {
            Pond.Fish f = p.pond.slots.get(i);
            Fish c = slots[i].fish;
            // An empty slot gives "" on both sides; the server's species is one higher than the
            // client's fish id.
            assertEquals(f == null ? "" : row(f.species - 1, f.category, cat.species(f.species).name),
                    c == null ? "" : row(c.id, c.type, c.name), "slot " + i);
        }
        // The placed decorations must arrive in the same order, as decorStock.
        List<Integer> placed = new ArrayList<>(), drawn = new ArrayList<>();
        p.pond.decorations.forEach(d -> placed.add(d.id));
        dm.decorStock.forEach(d -> drawn.add(((PlacedItem) d).id));
        assertEquals(placed, drawn);
        assertEquals(p.pond.toys.size(), Game.screen.troughs.length);
        // Indexed by the server's stock type, e.g. type 7 reads ownedAvatars and type 8 reads
        // fishInCage.
        Vector<?>[] lists = {dm.fishInTank, null, dm.decorStock, dm.troughStock, dm.groceryStock, dm.foodStock, null, dm.ownedAvatars, dm.fishInCage};
        for (Player.Owned o : p.stock) {
            if (o.type == 2) {
                continue; // the client keeps only placed decorations (decorStock is the pond's list)
            }
            int found = 0;
            for (Object item : lists[o.type]) {
                // Adds the quantities of every client entry with this id.
                found += ((BonusItem) item).id == o.id ? ((BonusItem) item).quantity : 0;
            }
            // The avatar in use does not count as a spare, e.g. 2 owned of the worn avatar must
            // show as 1.
            assertEquals(o.quantity - (o.type == 7 && o.id == p.avatar ? 1 : 0), found, "stock " + o.type + ":" + o.id);
        }

        // the pond paints the fish -7 carried: a fish's own colour shows where it swims
        waitFor("a fish in view", 20000, () -> Navigator.scrollX == Game.screen.targetScrollX && inView(slots) != null);
        // The wait above lets the sideways scroll settle at its target and a fish's centre come
        // into view.
        Fish f = inView(slots);
        int colour = opaqueCentre(f);
        int[] screen = screen();
        // World to screen: x minus scrollX, y plus scrollY, plus half the frame to reach the
        // centre.
        int cx = f.pos.x - Navigator.scrollX + f.width / 2, cy = f.pos.y + Navigator.scrollY + f.height / 2, shown = 0;
        // A 17 by 17 square around the centre is searched rather than one pixel, so a few pixels
        // of offset still match; alpha is masked off.
        for (int y = cy - 8; y <= cy + 8; y++) {
            for (int x = cx - 8; x <= cx + 8; x++) {
                shown += (screen[y * W + x] & 0xffffff) == colour ? 1 : 0;
            }
        }
        assertTrue(shown > 0, "fish not painted");

        // -6: the pond's centre menu -> "Bạn bè" (fourth icon)
        press(FIRE);
        press(RIGHT, 3);
        press(FIRE);
        waitFor("the friend list", 10000, () -> dm.friends != null);
        List<String> friends = new ArrayList<>(), got = new ArrayList<>();
        for (int id : p.friends) {
            Player q = server.world.get(id);
            // The online flag is expected whenever the server has that player connected; the
            // avatar is again one lower on the client.
            friends.add(row(q.id, q.name, q.gender, q.level, q.gold, q.dina, server.online(q.id) != null, q.avatar - 1, q.experience, q.status));
        }
        for (Object o : dm.friends) {
            User u = (User) o;
            got.add(row(u.id, u.name, u.gender, u.level, u.balance[0], u.balance[1], u.online, u.avatar, u.experience, u.status));
        }
        // The friends must arrive in the order of the server's list.
        assertEquals(friends, got);
    }

    /** A fish whose centre is well inside the screen, or null. */
    private static Fish inView(Slot[] slots) {
        for (Slot slot : slots) {
            Fish f = slot.fish;
            // An empty slot gives -1, which fails the first test; with W 240, x must be 21 to 219,
            // and the bottom 40 pixels, where the soft-key bar is, are left out.
            int x = f == null ? -1 : f.pos.x - Navigator.scrollX + f.width / 2, y = f == null ? -1 : f.pos.y + Navigator.scrollY + f.height / 2;
            if (x > 20 && x < W - 20 && y > 20 && y < H - 40) {
                return f;
            }
        }
        return null;
    }

    /** The colour at the centre of the fish's frame, where the frame is opaque on white and black alike. */
    private static int opaqueCentre(Fish f) {
        int[] c = new int[2];
        for (int i = 0; i < 2; i++) {
            // The private body sprite is drawn once over white and once over black; a translucent
            // or transparent centre would take the background's colour and differ between the two.
            Image img = Image.createImage(f.width, f.height);
            Graphics g = img.getGraphics();
            g.setColor(i == 0 ? 0xffffff : 0);
            g.fillRect(0, 0, f.width, f.height);
            ((Sprite) get(f, "body")).draw(0, 0, 0, g);
            int[] px = new int[1];
            img.getRGB(px, 0, 1, f.width / 2, f.height / 2, 1, 1);
            // Only the RGB part is kept, to match the masked screen pixels.
            c[i] = px[0] & 0xffffff;
        }
        assertEquals(c[0], c[1], "frame centre not opaque");
        return c[0];
    }
}
