/*
 * Drives the shop and the warehouse with key presses and taps after a single login as demo, and
 * checks the client's balances and stocks against the server's player. The tests share state in
 * @Order: the shop opened in the first test is still current in the second, which closes it, and
 * the gift test expects the friends list not to have been fetched by anything before it.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Shop, warehouse and placing, gifts, against the stand-in server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShopTest {

    @BeforeAll
    static void begin() throws Exception {
        start();
        login("demo", "123456");
    }

    /** "Chọn" in the own pond: 0 shop, 1 warehouse, 2 release fish, 3 friends. */
    static void pondChoice(int index) {
        // The pond must be the current screen: FIRE opens the choice, RIGHT moves index steps, and
        // FIRE picks.
        assertSame(Game.screen, Game.currentScreen);
        press(FIRE);
        press(RIGHT, index);
        press(FIRE);
    }

    static stubs.Player demo() {
        return server.world.find("demo");
    }

    @Test
    @Order(1)
    void fishIsBoughtWithGold() {
        int gold = AlriNoMidlet.player.balance[0];
        // Counts all male fish in store across entries before the purchase.
        int males = total(DataManager.getInstance().fishInTank);
        pondChoice(0);
        ShopScreen shop = ShopScreen.getInstance();
        waitFor("the shop", 3000, () -> Game.currentScreen == shop);
        assertEquals(0, shop.selectedCategory);
        press(FIRE); // Mua: the gender
        assertEquals("Chọngiớitínhcá", awaitMessage());
        press(FIRE); // Đực: the quantity
        assertTrue(shop.confirmed);
        // Raising the quantity from 1 to 2 makes the gold price 200, so 100 per fish; the server
        // then holds 2 of (0, 1).
        press(RIGHT);
        assertEquals(2, shop.quantity);
        press(FIRE); // Mua: the currency
        assertEquals("Muavậtphẩm", awaitMessage());
        press(FIRE); // Gold
        waitFor("the purchase", 5000, () -> AlriNoMidlet.player.balance[0] == gold - 200);
        assertEquals(demo().gold, AlriNoMidlet.player.balance[0]);
        assertEquals(males + 2, total(DataManager.getInstance().fishInTank));
        assertEquals(2, demo().count(0, 1));
    }

    private static int total(java.util.Vector stock) {
        // Sums quantity over every entry; an empty vector gives 0.
        int n = 0;
        for (int i = 0; i < stock.size(); i++) {
            n += ((BonusItem) stock.elementAt(i)).quantity;
        }
        return n;
    }

    @Test
    @Order(2)
    void decorationIsBoughtWithDina() {
        int dina = AlriNoMidlet.player.balance[1];
        ShopScreen shop = ShopScreen.getInstance();
        // '3' jumps to category index 2, and three DOWN presses select the fourth item; it costs 5
        // Dina.
        press('3');
        press(DOWN, 3);
        assertEquals("Lâu đài cát", ((Tile) shop.categories[2].elementAt(shop.selectedItem)).name);
        press(FIRE);
        assertEquals("Muavậtphẩm", awaitMessage());
        press(FIRE); // Dina, the only price
        waitFor("the purchase", 5000, () -> AlriNoMidlet.player.balance[1] == dina - 5);
        assertEquals(demo().dina, AlriNoMidlet.player.balance[1]);
        // a decoration goes into the pond (the pond's decorations are the warehouse's tab 4)
        assertTrue(demo().pond.decorations.stream().anyMatch(d -> d.id == 4));
        // The bought decoration shows up both in the server pond's decorations and in the client's
        // decorStock.
        assertTrue(DataManager.getInstance().decorStock.stream().anyMatch(d -> ((InventoryItem) d).id == 4));
        press('6'); // avatars
        press(DOWN, 2); // Thủy thủ, avatar 3
        press(FIRE);
        assertEquals("Muavậtphẩm", awaitMessage());
        press(FIRE); // Gold
        waitFor("the avatar", 5000, () -> DataManager.getInstance().ownedAvatars.stream().anyMatch(a -> ((BonusItem) a).id == 3));
        // Buying the same avatar again gets the client's own already-owned message.
        press(FIRE); // again: the game itself says it is owned
        assertEquals("Bạnđãmuaavatarnàyrồi!", awaitMessage());
        dismiss();
        press(SOFT_RIGHT);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(3)
    void toyIsPlacedFromTheWarehouse() {
        pondChoice(1);
        WarehouseScreen w = WarehouseScreen.getInstance();
        waitFor("the warehouse", 3000, () -> Game.currentScreen == w);
        // Taps the header at (90, 15) from the warehouse origin; it must reload while keeping the
        // warehouse as the current screen.
        click(w.left + 90, w.top + 15); // the "Kho" header reloads the list and keeps the warehouse
        sleep(100);
        assertEquals(w, Game.currentScreen);
        for (char digit : new char[] {'4', '6'}) { // also left and right on the keypad
            press(digit);
            sleep(200);
            // The category index is the digit minus '1'; for example, '4' gives 3 and '6' gives 5.
            assertEquals(digit - '1', w.selectedCategory);
        }
        press('3');
        waitFor("the key label", 3000, () -> w.selectedCategory == 2 && "Sử dụng".equals(w.centerCommand.label));
        // Category 2's first item is toy 1. Using it places it in the pond and empties both
        // troughStock and the server count of (3, 1).
        assertEquals(1, ((InventoryItem) w.categories[2].elementAt(0)).id);
        press(FIRE);
        waitFor("the toy in the pond", 5000, () -> hasToy(1));
        assertEquals(0, DataManager.getInstance().troughStock.size());
        assertEquals(0, demo().count(3, 1));
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    private static boolean hasToy(int id) {
        Trough[] t = Game.screen.troughs;
        // Checks for a null troughs array and for empty entries before comparing ids.
        for (int i = 0; t != null && i < t.length; i++) {
            if (t[i] != null && t[i].id == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Order(4)
    void foodIsGivenToAFriend() {
        assertNull(DataManager.getInstance().friends); // not fetched yet: the gift fetches them
        int dina = AlriNoMidlet.player.balance[1];
        pondChoice(1);
        WarehouseScreen w = WarehouseScreen.getInstance();
        waitFor("the warehouse", 3000, () -> Game.currentScreen == w);
        press('5');
        waitFor("the food tab", 3000, () -> w.selectedCategory == 4);
        // The first food in tab 4; the gift sends its whole quantity, so the demo player ends with
        // none of it.
        BonusItem food = (BonusItem) w.categories[4].elementAt(0);
        int count = food.quantity;
        press(SOFT_LEFT);
        press(FIRE); // Gửi tặng bạn bè
        waitFor("the friends", 5000, () -> Game.currentScreen == ItemListScreen2.getInstance());
        User friend = (User) ItemListScreen2.getInstance().getSelectedItem();
        // The friend's server-side count is read before the gift, so the check afterwards can look
        // for an increase of exactly count.
        int friendHas = server.world.get(friend.id).count(food.type, food.id);
        press(SOFT_RIGHT); // Tặng
        assertEquals("Gửitặngthànhcông", awaitMessage());
        dismiss();
        // The gift costs 5 Dina, and afterwards the client's and server's Dina must agree.
        assertEquals(dina - 5, AlriNoMidlet.player.balance[1]);
        assertEquals(demo().dina, AlriNoMidlet.player.balance[1]);
        assertEquals(friendHas + count, server.world.get(friend.id).count(food.type, food.id));
        assertEquals(0, demo().count(food.type, food.id));
    }
}
