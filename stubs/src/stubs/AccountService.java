// Stand-in for the game's server, which cannot be had: accounts, login and the game data.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Partner id, login, register, forgotten password, game data (catalogues), profile and avatar.
 */
public final class AccountService implements Service {
    private final GameServer server;

    public AccountService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        World world = server.world;
        switch (request) {
            case Requests.PARTNER_ID:
                client.partnerId = in.readInt();
                return true;
            case Requests.LOGIN: {
                String name = in.readUTF().trim();
                String password = in.readUTF();
                in.readUTF(); // version
                Player p = world.find(name);
                if (p == null) {
                    client.message("Tài khoản không tồn tại");
                } else if (!p.password.equals(password)) {
                    client.message("Sai mật khẩu");
                } else {
                    login(client, p);
                }
                return true;
            }
            case Requests.REGISTER: {
                String name = in.readUTF().trim();
                String password = in.readUTF();
                in.readUTF(); // version
                in.readUTF(); // client info
                if (name.length() == 0 || password.length() == 0) {
                    client.message("Vui lòng nhập đầy đủ thông tin");
                    return true;
                }
                Player p = world.register(name, password);
                if (p == null) {
                    client.message("Tài khoản " + name + " đã có người sử dụng");
                } else {
                    login(client, p);
                }
                return true;
            }
            case Requests.FORGOT_PASSWORD: {
                String name = in.readUTF().trim();
                in.readUTF(); // client info
                Player p = world.find(name);
                if (p == null) {
                    client.message("Tài khoản không tồn tại");
                } else {
                    // No mail or SMS gateway stands behind this server: the password is shown.
                    client.message("Mật khẩu của tài khoản " + p.name + " là: " + p.password);
                }
                return true;
            }
            case Requests.GAME_DATA: {
                if (client.player == null) {
                    return true;
                }
                for (int group = 0; group <= 7; group++) {
                    client.send(Answers.CATALOG, world.catalog.group(group));
                }
                client.send(Answers.TILE_LIST, world.catalog.tileList());
                client.send(Answers.SERVER_MENU, MenuService.menu());
                client.send(Answers.GAME_MODE, new Out().b(0));
                SocialService.deliverWaiting(server, client);
                return true;
            }
            case Requests.PROFILE: {
                String name = in.readUTF();
                String fullName = in.readUTF();
                String status = in.readUTF();
                int gender = in.readByte();
                Player p = client.player;
                if (p == null || !p.name.equalsIgnoreCase(name)) {
                    client.send(Answers.PROFILE, new Out().b(0));
                    return true;
                }
                p.fullName = fullName;
                p.status = status;
                p.gender = gender;
                client.send(Answers.PROFILE, new Out().b(1).u(p.fullName).u(p.status).u(p.email).b(p.gender));
                return true;
            }
            case Requests.AVATAR: {
                String name = in.readUTF();
                int avatar = in.readInt();
                Player p = client.player;
                if (p != null && p.name.equalsIgnoreCase(name) && p.count(7, avatar) > 0) {
                    p.avatar = avatar;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Logs the client in as p (a second login of the same player closes the first connection)
     * and sends -3. The client answers it with GAME_DATA.
     */
    void login(Client client, Player p) {
        Client old = server.online(p.id);
        if (old != null && old != client) {
            old.player = null;
            old.close();
        }
        client.player = p;
        client.send(Answers.LOGIN_DATA, loginData(p));
    }

    /** -3: i id, u name, i level, i gold, i dina, i avatar, i experience, u fullName, u status, u email, b gender. */
    static Out loginData(Player p) {
        return new Out().i(p.id).u(p.name).i(p.level).i(p.gold).i(p.dina).i(p.avatar).i(p.experience)
                .u(p.fullName).u(p.status).u(p.email).b(p.gender);
    }
}
