/*
 * Exercises chat, inbox, diary, rankings and quest screens with demo logged in and a second
 * player, lan, on a raw Peer connection held for the whole class. Tests run in @Order and each
 * returns to the pond, which pondMenu waits for before opening an entry. lan's messages are sent
 * as protocol requests built with Out; the client side is checked through the chat tab's wrapped
 * lines, the title drawn by BubblePainter, the unread counter and the balances. Quest tests follow
 * chains of messages and panels, comparing gold and Dina with the server's records.
 */
package app.alrino;

import static app.alrino.Emulator.*;
import static org.junit.jupiter.api.Assertions.*;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.io.DataInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.Answers;
import stubs.Out;
import stubs.Requests;

/** Chat and messages, diary, rankings and quests, with lan on a raw connection. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MessagesTest {
    /**
     * One connection for the whole class, opened after login in begin and closed in end.
     */
    static Peer lan;

    @BeforeAll
    static void begin() throws Exception {
        start();
        login("demo", "123456");
        lan = new Peer("lan", false);
    }

    @AfterAll
    static void end() throws Exception {
        lan.close();
    }

    static stubs.Player demo() {
        return server.world.find("demo");
    }

    /** Pond "Menu": 0 quests, 1 daily quest, 2 ranking, 3 diary, 4 messages. */
    static void pondMenu(int index) {
        // Waiting for no open dialog keeps SOFT_LEFT from reaching a message box left over from
        // the previous step.
        waitFor("the pond", 5000, () -> Game.currentScreen == Game.screen && !Game.dialog.open);
        press(SOFT_LEFT);
        press(DOWN, index);
        press(FIRE);
    }

    /** The title of the open list, panel or chat tab. */
    static String title() {
        // The title is read by field name through get.
        return (String) get(BubblePainter.getInstance(), "text");
    }

    /** Whether the chat tab shows this text (lines are wrapped: compared without white space). */
    static boolean tabHas(int threadId, String text) {
        ChatLog tab = ChatPanel.getInstance().findTab(threadId);
        // White space is removed on both sides after the lines are joined, so a text split across
        // wrapped lines still matches.
        return tab != null && String.join("", tab.lines).replaceAll("\\s+", "").contains(text.replaceAll("\\s+", ""));
    }

    /** The chat panel's Menu -> Đóng (the last entry). */
    static void closeChat() {
        // UP from the menu's first entry goes to the last one.
        press(FIRE);
        press(UP);
        press(FIRE);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(1)
    void chatWithAFriend() throws Exception {
        FriendsTest.openFriends();
        press(SOFT_RIGHT); // Chat with lan
        waitFor("the chat", 3000, () -> Game.currentScreen == ChatPanel.getInstance());
        assertEquals("lan", title());
        type("xin chao");
        press(SOFT_LEFT); // Chat: sends
        // lan receives demo's id, name and text, read in that order.
        DataInputStream in = lan.await(Answers.PRIVATE_MESSAGE);
        assertEquals(demo().id, in.readInt());
        assertEquals("demo", in.readUTF());
        assertEquals("xin chao", in.readUTF());
        assertTrue(tabHas(lan.id, "demo: xin chao"));
        // A chat request carries the target's id, then the text.
        lan.send(Requests.CHAT, new Out().i(demo().id).u("chao demo"));
        waitFor("the answer", 3000, () -> tabHas(lan.id, "lan: chao demo"));
        closeChat();
    }

    @Test
    @Order(2)
    void messagesAndNoticesAreRead() throws Exception {
        lan.send(Requests.CHAT, new Out().i(demo().id).u("hen gap lai"));
        lan.send(Requests.SEND_GIFT, new Out().i(demo().id).b(5).s(1).s(2));
        // The chat and the gift notice arrive as two unread messages.
        waitFor("two unread", 5000, () -> Navigator.unreadMessages == 2);
        // The icon's y depends on avatarHeight, so the click follows the avatar's size.
        click(28, AlriNoMidlet.player.avatarHeight + 19); // the mail icon under the avatar
        waitFor("the inbox", 3000, () -> Game.currentScreen == ChatPanel.getInstance());
        assertEquals("Admin", title());
        // -9999 is the thread id under which the notice tab's lines are found.
        assertTrue(tabHas(-9999, "Admin: Bạn vừa được tặng 2 Thức ăn thường từ lan"));
        assertTrue(tabHas(lan.id, "lan: hen gap lai"));
        // Opening the inbox clears the unread counter.
        assertEquals(0, Navigator.unreadMessages);
        // LEFT switches to lan's tab.
        press(LEFT);
        assertEquals("lan", title());
        closeChat();
        pondMenu(4); // Tin nhắn
        waitFor("the inbox", 3000, () -> Game.currentScreen == ChatPanel.getInstance());
        closeChat();
    }

    @Test
    @Order(3)
    void diaryIsRead() throws Exception {
        pondMenu(3);
        waitFor("the diary", 5000, () -> Game.currentScreen == ItemListScreen2.getInstance());
        assertEquals("Nhật ký", title());
        assertEquals(demo().diary.size(), ItemListScreen2.getInstance().getItemCount());
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(4)
    void threeRankingsAreShown() throws Exception {
        pondMenu(2);
        String[] titles = {"Đại ngư thụ", "Đại ngư hiệu", "Đại ngư phú"};
        String[] top = {"12", "30000", "150"}; // minh: level, Gold, Dina
        for (int type = 0; type < 3; type++) {
            if (type > 0) {
                press(SOFT_LEFT); // Kỷ lục: Đại ngư hiệu, Đại ngư phú, Đại ngư thụ, Đóng
                // Entry type - 1 of this menu opens ranking type, since the menu lists the other
                // rankings first.
                press(DOWN, type - 1);
                press(FIRE);
            }
            // A final copy for the lambda below.
            int t = type;
            // Game.screen.listType must match the ranking asked for, not only the list screen
            // being current.
            waitFor(titles[type], 5000, () -> Game.currentScreen == ItemListScreen2.getInstance()
                    && Game.screen.listType == t && !Game.dialog.open);
            assertEquals(titles[type], title());
            User first = (User) ItemListScreen2.getInstance().getSelectedItem();
            assertEquals("minh", first.name);
            // rankText begins with a space before the value.
            assertEquals(" " + top[type], first.rankText);
        }
        press(FIRE); // Xem thông tin
        waitFor("minh's info", 3000, () -> Game.currentScreen == FriendInfoScreen.getInstance());
        press(FIRE);
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(5)
    void questIsRewardedAndTheNextShown() throws Exception {
        int gold = AlriNoMidlet.player.balance[0];
        pondMenu(0); // quest 1 (two fish) is done: its reward comes first, and so on while done
        // The first message is awaited with its white space removed.
        assertTrue(awaitMessage().startsWith("Hoànthànhnhiệmvụ1"));
        int quest = 1;
        // Each done quest shows a reward message; OK fetches the next quest, which is either done
        // as well (another message with the next number) or still open (the reward panel).
        // message() keeps its spaces, so the prefix has them.
        while (message() != null && message().startsWith("Hoàn thành nhiệm vụ " + quest)) {
            press(FIRE); // OK: the next quest
            quest++;
            int q = quest;
            waitFor("quest " + q, 5000, () -> Game.currentScreen == RewardPanel.getInstance()
                    || message() != null && message().startsWith("Hoàn thành nhiệm vụ " + q));
        }
        assertEquals("Nhiệm vụ " + quest, title());
        // Quest 1 pays at least 100 Gold; further done quests may add more, hence >=.
        assertTrue(AlriNoMidlet.player.balance[0] >= gold + 100);
        assertEquals(demo().gold, AlriNoMidlet.player.balance[0]);
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }

    @Test
    @Order(6)
    void dailyQuestIsTakenAndCollected() throws Exception {
        int gold = AlriNoMidlet.player.balance[0], dina = AlriNoMidlet.player.balance[1];
        pondMenu(1);
        waitFor("the daily quest", 5000, () -> Game.currentScreen == RewardPanel.getInstance());
        assertEquals("Nhiệm vụ mỗi ngày 1", title());
        press(SOFT_RIGHT); // Nhận nhiệm vụ
        assertEquals("Nhậnnhiệmvụthànhcông", awaitMessage());
        press(FIRE);
        pondMenu(1);
        waitFor("the taken quest", 5000, () -> Game.currentScreen == RewardPanel.getInstance() && !Game.dialog.open);
        assertEquals("Cứu trợ", RewardPanel.getInstance().leftCommand.label);
        press(SOFT_LEFT); // Cứu trợ: 5 Dina, the reward at once
        assertTrue(awaitMessage().startsWith("Hoànthànhnhiệmvụ1"));
        press(FIRE);
        // The rescue spends 5 Dina and pays 200 Gold, and the client's Dina must match the
        // server's.
        assertEquals(gold + 200, AlriNoMidlet.player.balance[0]);
        assertEquals(dina - 5, AlriNoMidlet.player.balance[1]);
        assertEquals(demo().dina, AlriNoMidlet.player.balance[1]);
        // the next quest comes to the panel that is still open
        waitFor("the next daily quest", 5000, () -> "Nhiệm vụ mỗi ngày 2".equals(title()) && !Game.dialog.open);
        press(FIRE); // Đóng
        waitFor("the pond", 3000, () -> Game.currentScreen == Game.screen);
    }
}
