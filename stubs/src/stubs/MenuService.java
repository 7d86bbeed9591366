// Stand-in for the game's server, which cannot be had: the server's own menu entries and prompts.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The entries the server adds to the pond "Menu" (-46, sent with the game data)
 * and what each does: the Dina-to-Gold exchange (a number prompt -47 kind 0, a yes/no prompt -47
 * kind 1, then -54), the daily gift (-21), a password change (prompts) and the forum link (-48).
 * Prompt answers come back as INPUT_REPLY / DIALOG_CHOICE under the prompt's id.
 */
public final class MenuService implements Service {
    // menu entries (MENU_ACTION ids)
    static final int EXCHANGE = 1;
    static final int DAILY_GIFT = 2;
    static final int PASSWORD = 3;
    static final int FORUM = 4;
    // prompt ids (-47)
    static final int ASK_DINA = 1;
    static final int CONFIRM_EXCHANGE = 2;
    static final int ASK_PASSWORD = 3;
    static final int CONFIRM_PASSWORD = 4;
    // input modes of the client's prompt field (InputField)
    private static final int NUMBER_INPUT = 1;
    private static final int PASSWORD_INPUT = 2;

    /** Gold one Dina buys. */
    static final int GOLD_PER_DINA = 200;
    /** The forum address, as the login menu's forum entry has it. */
    static final String FORUM_URL = "http://forum.example";

    /** A player's open prompt and what it is about. */
    private static final class Pending {
        int prompt;
        int dina;
        String password;
        long giftDay = -1;
    }

    private final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();

    /** -46: repeated {u label, b actionId} to the end of the message. */
    static Out menu() {
        return new Out().u("Đổi Dina lấy Gold").b(EXCHANGE).u("Quà tặng hằng ngày").b(DAILY_GIFT)
                .u("Đổi mật khẩu").b(PASSWORD).u("Diễn đàn").b(FORUM);
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.MENU_ACTION: {
                int action = in.readByte();
                Player p = client.player;
                if (p != null) {
                    menuAction(client, p, action);
                }
                return true;
            }
            case Requests.INPUT_REPLY: {
                int id = in.readByte();
                String text = in.readUTF().trim();
                Player p = client.player;
                if (p != null) {
                    inputReply(client, p, id, text);
                }
                return true;
            }
            case Requests.DIALOG_CHOICE: {
                int id = in.readByte();
                boolean yes = in.readBoolean();
                Player p = client.player;
                if (p != null) {
                    dialogChoice(client, p, id, yes);
                }
                return true;
            }
            default:
                return false;
        }
    }

    private void menuAction(Client client, Player p, int action) {
        Pending st = pending(p);
        switch (action) {
            case EXCHANGE:
                if (p.dina <= 0) {
                    client.message("Bạn không có Dina để đổi");
                    return;
                }
                st.prompt = ASK_DINA;
                prompt(client, "Nhập số Dina muốn đổi (1 Dina = " + GOLD_PER_DINA + " Gold). Bạn đang có "
                        + p.dina + " Dina", ASK_DINA, NUMBER_INPUT);
                return;
            case DAILY_GIFT: {
                long today = LocalDate.now().toEpochDay();
                if (st.giftDay == today) {
                    client.message("Hôm nay bạn đã nhận quà rồi. Hãy quay lại vào ngày mai!");
                    return;
                }
                st.giftDay = today;
                int gold = 100 + 50 * p.level;
                p.gold += gold;
                p.diary.add("Bạn nhận được " + gold + " Gold quà tặng hằng ngày");
                client.send(Answers.CURRENCY_DELTA, new Out().b(0).i(gold));
                client.message("Bạn nhận được " + gold + " Gold quà tặng hằng ngày");
                return;
            }
            case PASSWORD:
                st.prompt = ASK_PASSWORD;
                prompt(client, "Nhập mật khẩu mới (ít nhất 6 ký tự)", ASK_PASSWORD, PASSWORD_INPUT);
                return;
            case FORUM:
                client.send(Answers.CONFIRM_URL, new Out()
                        .u("Bạn có muốn chuyển đến diễn đàn không?").u(FORUM_URL));
                return;
            default:
                client.message("Chức năng này không còn nữa");
        }
    }

    private void inputReply(Client client, Player p, int id, String text) {
        Pending st = pending(p);
        if (id != st.prompt) {
            return;
        }
        st.prompt = 0;
        if (id == ASK_DINA) {
            int dina;
            try {
                dina = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                dina = 0;
            }
            if (dina <= 0) {
                client.message("Số Dina không hợp lệ");
            } else if (dina > p.dina) {
                client.message("Bạn chỉ có " + p.dina + " Dina");
            } else {
                st.dina = dina;
                st.prompt = CONFIRM_EXCHANGE;
                confirm(client, "Đổi " + dina + " Dina lấy " + dina * GOLD_PER_DINA + " Gold?", CONFIRM_EXCHANGE);
            }
        } else if (id == ASK_PASSWORD) {
            if (text.length() < 6) {
                client.message("Mật khẩu phải có ít nhất 6 ký tự");
            } else {
                st.password = text;
                st.prompt = CONFIRM_PASSWORD;
                confirm(client, "Bạn có chắc muốn đổi mật khẩu?", CONFIRM_PASSWORD);
            }
        }
    }

    private void dialogChoice(Client client, Player p, int id, boolean yes) {
        Pending st = pending(p);
        if (id != st.prompt) {
            return;
        }
        st.prompt = 0;
        if (!yes) {
            return;
        }
        if (id == CONFIRM_EXCHANGE) {
            if (st.dina <= 0 || st.dina > p.dina) {
                client.message("Bạn không đủ Dina để đổi");
                return;
            }
            int gold = st.dina * GOLD_PER_DINA;
            p.dina -= st.dina;
            p.gold += gold;
            // -54: i gold (added), i dina (taken)
            client.send(Answers.EXCHANGE, new Out().i(gold).i(st.dina));
            client.message("Bạn đã đổi " + st.dina + " Dina lấy " + gold + " Gold");
            st.dina = 0;
        } else if (id == CONFIRM_PASSWORD) {
            p.password = st.password;
            st.password = null;
            client.message("Đổi mật khẩu thành công");
        }
    }

    /** -47 kind 0: u text, b 0, b id, b input mode. */
    private static void prompt(Client client, String text, int id, int inputMode) {
        client.send(Answers.SERVER_PROMPT, new Out().u(text).b(0).b(id).b(inputMode));
    }

    /** -47 kind 1: u text, b 1, b id. */
    private static void confirm(Client client, String text, int id) {
        client.send(Answers.SERVER_PROMPT, new Out().u(text).b(1).b(id));
    }

    private Pending pending(Player p) {
        Pending st = pending.get(p.id);
        if (st == null) {
            st = new Pending();
            pending.put(p.id, st);
        }
        return st;
    }
}
