/*
 * Runs ordered UI tests on the player's own pond by pressing keys in the emulator, and checks both
 * the client's state and the server's record of the demo player. begin mirrors System.err into a
 * buffer, starts the emulator, and seeds the demo pond under the world lock before logging in, so
 * the client loads the seeded pond. Each test starts from the screen, action mode and selection
 * the previous one left behind, and relies on the fish, stock and balances changed earlier, so the
 * @Order values cannot be shuffled. After every test, noFault checks the buffered error output.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The own pond's jobs driven by keys, against the stand-in server.
 * The demo pond is seeded before login: 0 grown male, 1 grown female, 2 grown male (sick), 3 young
 * female (sick, hungry), 4 and 5 young and hungry; two toys, coins, a pond dirty for 13 hours, a
 * stored male to release. Any exception the game prints fails the test it happens in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PondTest {
    /**
     * One hour in milliseconds, used to backdate birth times and the last cleaning.
     */
    static final long HOUR = 3600000L;
    /**
     * Shared by all tests; noFault empties it after each one.
     */
    static final ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @BeforeAll
    static void begin() throws Exception {
        PrintStream err = System.err;
        // Each byte written to System.err goes both to the original stream and to the errors
        // buffer; the true argument turns on autoflush.
        System.setErr(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                err.write(b);
                errors.write(b);
            }
        }, true));
        start();
        stubs.Player p = demo();
        long now = System.currentTimeMillis();
        // The seeding holds the world lock, so the server cannot serve a pond that is only partly
        // built.
        synchronized (server.world) {
            p.pond.slots.clear();
            // openSlots(6) has to leave at least six entries, because fish sets slots 0 to 5 by
            // index with List.set.
            p.pond.openSlots(6);
            // Arguments are species, category, birth time, fed count and sick; for example, slot 3
            // is species 3, category 8, born an hour ago, fed once and sick.
            fish(p, 0, 1, 0, now - 2 * HOUR, 6, false);
            fish(p, 1, 1, 8, now - 2 * HOUR, 6, false);
            fish(p, 2, 2, 0, now - 3 * HOUR, 6, true);
            fish(p, 3, 3, 8, now - HOUR, 1, true);
            fish(p, 4, 1, 0, now, 1, false);
            fish(p, 5, 2, 8, now, 0, false);
            p.pond.toys.clear();
            // This first toy is the one later tests expect in cell 2, then move, renew and delete.
            p.pond.toys.add(new stubs.Pond.Toy(1, now - HOUR, 2));
            p.pond.toys.add(new stubs.Pond.Toy(3, now, 9));
            // coinsAreCollected expects gold to rise by at least these 50.
            p.pond.coins = 50;
            // Thirteen hours without cleaning puts the pond in the dirty tank mode that
            // tankIsCleaned waits for.
            p.pond.lastCleaned = now - 13 * HOUR;
            p.add(0, 2, 1);
        }
        login("demo", "123456");
    }

    /**
     * Replaces whatever sits in the slot; checksStopWhatCannotBeDone also calls it later to
     * rebuild the pond.
     */
    private static void fish(stubs.Player p, int slot, int species, int category, long born, int fed, boolean sick) {
        stubs.Pond.Fish f = new stubs.Pond.Fish(species, category, born);
        f.fed = fed;
        f.sick = sick;
        p.pond.slots.set(slot, f);
    }

    @AfterEach
    void noFault() {
        // The buffer is read and reset before the assertion, so one failing test's output cannot
        // also fail the next test.
        String text = errors.toString();
        errors.reset();
        // Any printed text containing "Exception" or "Error" fails the test that just ran, and the
        // message shows that text.
        assertFalse(text.contains("Exception") || text.contains("Error"), text);
    }

    static stubs.Player demo() {
        return server.world.find("demo");
    }

    static Navigator nav() {
        return Game.screen;
    }

    /** "Chọn" in the own pond: 0 shop, 1 warehouse, 2 release fish, 3 friends. */
    static void pondChoice(int index) {
        // Only valid while the pond is the current screen: FIRE opens the choice, RIGHT moves
        // index steps, and FIRE picks.
        assertSame(Game.screen, Game.currentScreen);
        press(FIRE);
        press(RIGHT, index);
        press(FIRE);
    }

    /** "Chức năng": 0 fish, 1 decorate, 2 collect coins, 3 clean the tank. */
    static void tankMenu(int index) {
        // Opens from browsing only (actionMode 0): SOFT_RIGHT opens the menu, then DOWN index
        // times and FIRE.
        assertEquals(0, Navigator.actionMode);
        press(SOFT_RIGHT);
        press(DOWN, index);
        press(FIRE);
    }

    /** "Chức năng" → "Cá": 0 info, 1 sell, 2 cure, 3 feed, 4 crossbreed. */
    static void fishMenu(int index) {
        // Opens the first tank entry, then moves within its submenu.
        tankMenu(0);
        press(DOWN, index);
        press(FIRE);
    }

    /** "Đóng": back to browsing. */
    static void close() {
        press(SOFT_RIGHT);
        // Waits until browsing is back, shown by actionMode 0 and the center command labelled
        // "Chọn".
        waitFor("browsing", 3000, () -> Navigator.actionMode == 0 && "Chọn".equals(nav().centerCommand.label));
    }

    static Fish fishAt(int slot) {
        return nav().slots[slot].fish;
    }

    /**
     * A linear search by id that returns the quantity of the first match, or 0 if no entry has
     * that id.
     */
    static int held(java.util.Vector stock, int id) {
        for (int i = 0; i < stock.size(); i++) {
            BonusItem item = (BonusItem) stock.elementAt(i);
            if (item.id == id) {
                return item.quantity;
            }
        }
        return 0;
    }

    /** Whether a floating text (the "+gold", "+exp" ... over the pond) now shows this text. */
    static boolean floats(String text) {
        // Walks an array copy of effects and matches only FloatingText entries whose text field is
        // equal to the given text.
        for (Object e : nav().effects.toArray()) {
            if (e instanceof FloatingText && text.equals(get(e, "text"))) {
                return true;
            }
        }
        return false;
    }

    static int[] balance() {
        return AlriNoMidlet.player.balance;
    }

    /** Friends → "Thăm ao" (the first friend), then "Chức năng" → "Về nhà": the own pond is loaded again. */
    static void visitAndComeHome() {
        // Making the client load the pond again is how tests pick up server-side changes made
        // directly to the world. The steps are: open friends, visit the first one, wait until the
        // owner id is the friend's and no message or dialog is up, then go home.
        pondChoice(3);
        waitFor("the friends", 5000, () -> Game.currentScreen == ItemListScreen2.getInstance());
        User friend = (User) ItemListScreen2.getInstance().getSelectedItem();
        press(FIRE); // Thăm ao
        waitFor("the friend's pond", 5000, () -> Navigator.ownerId == friend.id && Game.currentScreen == Game.screen
                && message() == null && !Game.dialog.open);
        press(SOFT_RIGHT); // Chức năng
        press(FIRE); // Về nhà
        waitForOwnPond();
        waitFor("no wait box", 3000, () -> !Game.dialog.open);
    }

    @Test
    @Order(1)
    void fishInfoIsShown() {
        fishMenu(0);
        waitFor("choosing a fish", 3000, () -> Navigator.actionMode == 5);
        // Selection starts at slot 0, the first grown fish.
        assertEquals(0, nav().selectedIndex);
        assertEquals("Đóng", nav().rightCommand.label);
        Creature info = DataManager.getInstance().findCreature(1, 0);
        // grown: "Trưởng thành" from the first clock tick on (before it the time left, 0:0:0)
        waitFor("the panel", 3000, () -> info.lines != null && info.lines.contains("Trưởng thành"));
        assertEquals("[Cá vàng, Trưởng thành, Giới tính Đực]", info.lines.toString());
        screen();
        close();
    }

    @Test
    @Order(2)
    void fishTalkInBubbles() {
        // Fish talk once a minute at random; the clock is moved on to spare the wait.
        waitFor("a speech bubble", 30000, () -> {
            // Each poll sets the clock to 60 so a fish may talk without waiting a minute. With a
            // one-second sleep per poll, there are about 30 tries before the 30-second limit.
            Fish.clock = 60;
            for (Slot s : nav().slots) {
                if (s.fish != null && s.fish.hovered && s.fish.tooltip.length() > 0) {
                    return true;
                }
            }
            sleep(1000);
            return false;
        });
    }

    @Test
    @Order(3)
    void fishAreFed() {
        // The food is the first entry of the client's food stock; its server count of type 5 and
        // the fed totals of the two young fish in slots 4 and 5 are read before feeding.
        int food = ((BonusItem) DataManager.getInstance().foodStock.elementAt(0)).id;
        int count = demo().count(5, food);
        int fed = demo().pond.slots.get(4).fed + demo().pond.slots.get(5).fed;
        fishMenu(3);
        waitFor("the feed keys", 3000, () -> "Cho ăn".equals(nav().centerCommand.label));
        press(SOFT_LEFT); // Số thức ăn
        assertTrue(Navigator.isFeedDialogOpen(nav()));
        sleep(2100); // digits typed over 40 frames after the last one start a new number
        // Typing 99 is outside the allowed 1 to 30, so FIRE brings up the bounds message instead
        // of feeding.
        press('9', 2);
        screen();
        assertEquals("Sốlượngthứcănphảitừ1đến30", awaitMessageAfter(FIRE));
        dismiss();
        press(RIGHT, 2); // 99 + 1 wraps to 1, then 2
        press(FIRE); // two pellets
        assertFalse(Navigator.isFeedDialogOpen(nav()));
        assertEquals(2, Navigator.getSlotCount(nav()));
        press(FIRE); // the food list
        press(FIRE); // the first food
        // Waits up to 30 seconds because the pellets are eaten over time. It requires both the
        // server's food count to drop by 2 and a "+1" floating text.
        waitFor("two pellets eaten", 30000, () -> demo().count(5, food) == count - 2 && floats("+1"));
        waitFor("the food count", 3000, () -> held(DataManager.getInstance().foodStock, food) == count - 2);
        // The combined fed count of slots 4 and 5 grows by exactly one per pellet; which fish ate
        // each pellet is not checked.
        assertEquals(fed + 2, demo().pond.slots.get(4).fed + demo().pond.slots.get(5).fed);
        assertEquals(demo().experience, AlriNoMidlet.player.experience);
        close();
    }

    @Test
    @Order(4)
    void sickFishIsCured() {
        int pills = demo().count(4, 7);
        fishMenu(2);
        waitFor("choosing a sick fish", 3000, () -> Navigator.actionMode == 4);
        // Slots 0 and 1 are healthy, so the cure selection starts at slot 2, the first sick fish;
        // after the cure it moves on to slot 3, the next one.
        assertEquals(2, nav().selectedIndex);
        press(FIRE); // Chữa bệnh
        waitFor("the cure", 5000, () -> !fishAt(2).isSick());
        assertFalse(demo().pond.slots.get(2).sick);
        assertEquals(pills - 1, demo().count(4, 7));
        assertEquals(pills - 1, held(DataManager.getInstance().groceryStock, 7));
        assertEquals(3, nav().selectedIndex);
    }

    @Test
    @Order(5)
    void allSickFishAreCured() {
        int dina = balance()[1];
        press(SOFT_LEFT); // Chữa tất cả
        // Only slot 3 is still sick, so the prompt asks for one pill and one Dina.
        assertEquals("Chữabệnhtấtcảcần1viênthuốcvà1DinaBạncómuốnthựchiện", awaitMessage());
        press(FIRE); // Có
        waitFor("cured", 5000, () -> "Chữabệnhthànhcông".equals(String.valueOf(message()).replaceAll("\\s+", "")));
        dismiss();
        assertFalse(fishAt(3).isSick());
        assertFalse(demo().pond.slots.get(3).sick);
        assertEquals(dina - 1, balance()[1]);
        assertEquals(demo().dina, balance()[1]);
        // The seed held two pills: one went to slot 2 in the previous test and one here.
        assertEquals(0, demo().count(4, 7));
        close();
    }

    @Test
    @Order(6)
    void fishAreCrossbred() {
        fishMenu(4);
        ItemListScreen list = ItemListScreen.getInstance();
        waitFor("the crossbreed list", 3000, () -> Game.currentScreen == list);
        screen();
        press(FIRE); // Chọn cá lai: the female
        assertEquals(1, list.femaleIndex);
        press(RIGHT);
        press(FIRE); // the male
        assertEquals(0, list.maleIndex);
        press(SOFT_LEFT); // Lai cá
        String result = awaitMessage();
        assertTrue(result.equals("Laicáthànhcông") || result.equals("Laicáthấtbại"), result);
        dismiss();
        // Both parents end with client rank 1 and server stage 1, whether the crossbreed succeeded
        // or not. Item (4, 6) is used up on both sides.
        assertEquals(1, fishAt(0).rank);
        assertEquals(1, fishAt(1).rank);
        assertEquals(1, demo().pond.slots.get(0).stage);
        assertEquals(1, demo().pond.slots.get(1).stage);
        assertEquals(0, demo().count(4, 6));
        assertEquals(0, held(DataManager.getInstance().groceryStock, 6));
        press(LEFT); // the females' tab, empty now
        click(list.left + 100, list.top + 60); // a tap in the list
        assertEquals(0, list.cursor);
        // A tap on the header at (90, 15) from the list origin must reload the list and leave this
        // screen current.
        click(list.left + 90, list.top + 15); // the header reloads the list and keeps it open
        sleep(100);
        assertEquals(list, Game.currentScreen);
        press(SOFT_RIGHT);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(7)
    void fishIsSold() {
        int gold = balance()[0];
        fishMenu(1);
        waitFor("choosing a fish to sell", 3000, () -> Navigator.actionMode == 1);
        // Selling starts at slot 0, the grown male. This sale earns 150 gold and floats "+150" and
        // "+7"; afterwards the selection moves to slot 1.
        assertEquals(0, nav().selectedIndex);
        press(FIRE); // Bán
        waitFor("sold", 5000, () -> fishAt(0) == null && balance()[0] == gold + 150 && floats("+150") && floats("+7"));
        assertNull(demo().pond.slots.get(0));
        assertEquals(demo().gold, balance()[0]);
        assertEquals(demo().experience, AlriNoMidlet.player.experience);
        assertEquals(1, nav().selectedIndex);
    }

    @Test
    @Order(8)
    void levelUpIsAnnounced() {
        int level = AlriNoMidlet.player.level;
        synchronized (server.world) {
            // Experience is set one point below the next level's threshold on both the server and
            // the client, so this test's sale is what crosses it.
            demo().experience = User.levelExperience(level + 1) - 1;
            AlriNoMidlet.player.experience = demo().experience;
        }
        press(FIRE); // Bán: the female at slot 1
        assertEquals("Chúcmừngbạnđãđượclêncấp" + (level + 1), awaitMessage());
        dismiss();
        assertEquals(level + 1, AlriNoMidlet.player.level);
        assertEquals(level + 1, demo().level);
        assertNull(demo().pond.slots.get(1));
    }

    @Test
    @Order(9)
    void grownFishAreAllSold() {
        int gold = balance()[0];
        int dina = balance()[1];
        // Slots 0 and 1 are sold, so slot 2 is the only grown fish left. Selling all of it brings
        // 220 gold and costs 1 Dina.
        assertEquals(2, nav().selectedIndex);
        press(SOFT_LEFT); // Bán tất cả
        assertEquals("Bántấtcảcần1DinaBạncómuốnthựchiện", awaitMessage());
        press(FIRE); // Có
        waitFor("sold", 5000, () -> "Thuhoạchthànhcông".equals(String.valueOf(message()).replaceAll("\\s+", "")));
        dismiss();
        assertNull(fishAt(2));
        assertTrue(floats("+220"));
        assertNull(demo().pond.slots.get(2));
        assertEquals(gold + 220, balance()[0]);
        assertEquals(dina - 1, balance()[1]);
        assertEquals(demo().gold, balance()[0]);
        assertEquals(demo().dina, balance()[1]);
        close();
    }

    @Test
    @Order(10)
    void coinsAreCollected() {
        int gold = balance()[0];
        tankMenu(2); // Lượm tiền
        // The gain must exceed 49, meaning at least the 50 seeded coins, and a floating text must
        // show the exact gain.
        waitFor("the coins", 5000, () -> balance()[0] > gold + 49 && floats("+" + (balance()[0] - gold)));
        assertEquals(0, demo().pond.coins);
        assertEquals(demo().gold, balance()[0]);
    }

    @Test
    @Order(11)
    void tankIsCleaned() {
        waitFor("the dirt", 5000, () -> Navigator.isTankMode(nav()));
        int exp = AlriNoMidlet.player.experience;
        long cleaned = demo().pond.lastCleaned;
        tankMenu(3); // Vệ sinh bể
        // Cleaning clears the dirty mode and adds 10 experience, which must then match on the
        // client and the server.
        waitFor("clean", 5000, () -> !Navigator.isTankMode(nav()) && floats("Vệ sinh bể thành công") && floats("+10"));
        assertTrue(demo().pond.lastCleaned > cleaned);
        assertNull(Navigator.getSplash(nav()));
        assertEquals(exp + 10, AlriNoMidlet.player.experience);
        assertEquals(demo().experience, AlriNoMidlet.player.experience);
    }

    @Test
    @Order(12)
    void decorationIsMoved() {
        tankMenu(1); // Trang trí
        waitFor("choosing a decoration", 3000, () -> Navigator.actionMode == 2);
        assertEquals(0, nav().selectedIndex);
        // The first toy starts in cell 2; RIGHT moves it to cell 3 before any save.
        assertEquals(2, nav().troughs[0].cell);
        press(FIRE); // Chọn
        assertEquals(3, Navigator.actionMode);
        assertEquals("Di chuyển", nav().centerCommand.label);
        press(RIGHT);
        screen();
        assertEquals(3, nav().troughs[0].cell);
        Trough t = nav().troughs[0];
        // Taps the middle of cell 1 at x = 1.5 × cellWidth − scrollX; with cellWidth 40 and no
        // scroll, that is x = 60. The y position is 5 pixels above the soft-key bar.
        click(t.cellWidth * 3 / 2 - Navigator.scrollX, H - Game.softKeyHeight - 5); // a tap on cell 1
        assertEquals(1, t.cell);
        press(FIRE); // Di chuyển
        // savedCell only changes once the move is confirmed, and it must agree with the server
        // toy's cell 1.
        waitFor("moved", 5000, () -> nav().troughs[0].savedCell == 1);
        assertEquals(1, demo().pond.toys.get(0).cell);
        assertEquals(2, Navigator.actionMode);
    }

    @Test
    @Order(13)
    void decorationIsRenewed() {
        int gold = balance()[0];
        long placed = demo().pond.toys.get(0).placedAt;
        press(SOFT_LEFT); // Menu
        press(DOWN);
        press(FIRE); // Gia hạn
        assertEquals("Giahạntrangtrí Giábằng2/3giámua".replace(" ", ""), awaitMessage());
        press(FIRE); // Gold
        waitFor("renewed", 5000, () -> "Giahạnthànhcông".equals(String.valueOf(message()).replaceAll("\\s+", "")));
        dismiss();
        // Renewing with gold costs 200 and moves the server's placedAt forward.
        assertEquals(gold - 200, balance()[0]);
        assertEquals(demo().gold, balance()[0]);
        assertTrue(demo().pond.toys.get(0).placedAt > placed);
    }

    @Test
    @Order(14)
    void decorationIsDeleted() {
        press(SOFT_LEFT); // Menu
        press(FIRE); // Xóa bỏ
        waitFor("deleted", 5000, () -> nav().troughs[0] == null);
        assertNull(demo().pond.toys.get(0));
        // After the first toy is removed, the selection moves to index 1.
        assertEquals(1, nav().selectedIndex);
        close();
    }

    @Test
    @Order(15)
    void pondIsExpanded() {
        int dina = balance()[1];
        pondChoice(0);
        ShopScreen shop = ShopScreen.getInstance();
        waitFor("the shop", 3000, () -> Game.currentScreen == shop);
        // '5' jumps to the fifth shop category (index 4), and four DOWN presses reach the item
        // with id 5.
        press('5');
        press(DOWN, 4);
        assertEquals(5, ((Tile) shop.categories[4].elementAt(shop.selectedItem)).id);
        press(FIRE); // Mua
        assertEquals("BạncómuốnmuaGiấyphépmởrộngao", awaitMessage());
        press(FIRE); // Có
        waitFor("the price", 5000, () -> String.valueOf(message()).startsWith("Giá giấy phép"));
        assertEquals("Giágiấyphéploại1nuôiđược9concácógiálà10DinaBạncómuốnmua", awaitMessage());
        press(FIRE); // Có
        waitFor("expanded", 5000, () -> "Bạnđãmởrộngaothànhcông".equals(String.valueOf(message()).replaceAll("\\s+", "")));
        dismiss();
        // The pond grows from 6 to 9 slots on both sides, for 10 Dina.
        assertEquals(9, nav().slots.length);
        assertEquals(9, demo().pond.slots.size());
        assertEquals(dina - 10, balance()[1]);
        assertEquals(demo().dina, balance()[1]);
        press(SOFT_RIGHT);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(16)
    void storedFishIsReleased() {
        pondChoice(2); // Thả cá
        // A choice between genders appears only when females are stored as well; the FIRE press
        // picks males.
        if ("Thả cá".equals(message())) {
            press(FIRE); // Cá đực (the crossbreeding may have stored a female)
        }
        waitFor("the stored males", 3000, () -> Game.popupMenu.visible);
        // The first stored male; on the client its released fish id is one less than the server
        // species.
        Fish stored = (Fish) DataManager.getInstance().fishInTank.elementAt(0);
        int species = stored.id;
        int count = stored.quantity;
        int kept = demo().count(0, species);
        press(FIRE);
        waitFor("released", 5000, () -> fishAt(0) != null && fishAt(0).id == species - 1);
        assertTrue(fishAt(0).pos.y >= Game.screenHeight - Game.waterHeight, "released into the water, not above it");
        assertEquals(species, demo().pond.slots.get(0).species);
        assertEquals(kept - 1, demo().count(0, species));
        assertEquals(count - 1, held(DataManager.getInstance().fishInTank, species));
        // the list stays open while fish are stored
        boolean left = DataManager.getInstance().fishInTank.size() + DataManager.getInstance().fishInCage.size() > 0;
        waitFor("the list", 3000, () -> Game.popupMenu.visible == left);
        if (left) {
            press(SOFT_RIGHT);
        }
    }

    @Test
    @Order(17)
    void visitedPondIsLeft() {
        visitAndComeHome();
        // Back home, the owner id is the player's own again, and the expanded 9 slots are kept.
        assertEquals(AlriNoMidlet.player.id, Navigator.ownerId);
        assertEquals("Chức năng", nav().rightCommand.label);
        assertEquals(9, nav().slots.length);
    }

    @Test
    @Order(18)
    void checksStopWhatCannotBeDone() {
        // not enough money: renewing the Dina toy (6 Dina) with 5 Dina
        synchronized (server.world) {
            // Client and server are both set to 5 Dina, one short of the toy's 6 Dina price.
            demo().dina = 5;
            balance()[1] = 5;
        }
        tankMenu(1);
        waitFor("choosing a decoration", 3000, () -> Navigator.actionMode == 2);
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // Gia hạn
        awaitMessage();
        press(FIRE); // Dina
        waitFor("the refusal", 3000, () -> "Khôngđủtiền".equals(String.valueOf(message()).replaceAll("\\s+", "")));
        assertEquals(5, demo().dina);
        press(FIRE); // OK: back to the renewal box
        assertTrue(awaitMessage().startsWith("Giahạntrangtrí"));
        press(DOWN);
        press(FIRE); // Đóng
        close();
        // no medicine, no food: one sick, hungry fish
        synchronized (server.world) {
            // Leaves one unfed, sick fish in slot 0 and removes stock of types 0, 8 and 5 and item
            // (4, 7), so there are neither pills nor food.
            demo().pond.slots.replaceAll(f -> null);
            fish(demo(), 0, 1, 0, System.currentTimeMillis(), 0, true);
            demo().stock.removeIf(o -> o.type == 0 || o.type == 8 || o.type == 5 || (o.type == 4 && o.id == 7));
        }
        visitAndComeHome();
        fishMenu(2);
        assertEquals("Bạnchưacóthuốcchữabệnh,mờibạnvàocửahàngđểmua", awaitMessageAfter(FIRE));
        press(FIRE); // Có: the shop
        waitFor("the shop", 3000, () -> Game.currentScreen == ShopScreen.getInstance());
        // Answering yes opens the shop at category 4 for medicine, and at category 3 for food
        // below.
        assertEquals(4, ShopScreen.getInstance().selectedCategory);
        press(SOFT_RIGHT);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
        close();
        fishMenu(3);
        assertEquals("Vuilòngmuatạicửahàng", awaitMessageAfter(FIRE));
        press(FIRE); // Có: the shop
        waitFor("the shop", 3000, () -> Game.currentScreen == ShopScreen.getInstance());
        assertEquals(3, ShopScreen.getInstance().selectedCategory);
        press(SOFT_RIGHT);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
        close();
        // no fish
        synchronized (server.world) {
            demo().pond.slots.replaceAll(f -> null);
        }
        visitAndComeHome();
        fishMenu(1);
        assertEquals("Bạnchưacócá,mờibạnvàocửahàngđểmua", awaitMessage());
        press(SOFT_RIGHT); // Không
        waitFor("the box to close", 3000, () -> message() == null);
        // Declining the box with SOFT_RIGHT must return to browsing without entering a fish action
        // mode.
        assertEquals(0, Navigator.actionMode);
    }

    private static String awaitMessageAfter(int key) {
        // Presses the key, then returns the next message text from awaitMessage.
        press(key);
        return awaitMessage();
    }
}
