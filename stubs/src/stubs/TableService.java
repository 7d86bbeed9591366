// Stand-in for the game's server, which cannot be had: the two mini-games, their rooms and tables.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Requests 60-76: game 1 "Tìm cá thất lạc" (pick the lost fish) and game 2 "Vỏ sò bí mật"
 * (pairing). Each game has rooms (one bet each) of tables with 4 seats; the first player seated
 * hosts a table, the next one seated takes over when the host leaves. The table id on the wire
 * is the room id, the table slot the table's number in its room. A match is played for the
 * room's bet in Gold: the players with the best score share what the others pay; a player who
 * leaves (or drops) mid-match pays the bet at once. Time limits (pairing 60 s, the levels of the
 * pick game) run on one daemon Timer, under the World lock like requests.
 */
public final class TableService implements Service {
    static final int SEATS = 4;
    static final int TABLES = 5;
    static final int PAIRS = 8;
    static final int LEVELS = 4;
    static final int[] BETS = {100, 500, 2000};
    static final String[] GAMES = {"", "Tìm cá thất lạc", "Vỏ sò bí mật"};
    /** Per level of the pick game: fish to find, cells on the board, show and pick seconds (as the client). */
    static final int[] PICKS = {1, 2, 3, 5};
    static final int[] CELLS = {4, 7, 10, 11};
    static final int[] SHOW = {2, 3, 5, 8};
    static final int[] PICK_TIME = {4, 7, 20, 30};
    static final long PAIR_TIME = 60000L;
    /** Allowance for the client's one-second ticks and the way over the wire. */
    static final long SLACK = 4000L;
    /** Between one level's last answer and the next level (or the results). */
    static final long PAUSE = 1500L;

    final class Room {
        final int game;
        final int id;
        final int number;
        final int bet;
        final Table[] tables = new Table[TABLES];

        Room(int game, int number, int bet) {
            this.game = game;
            this.number = number;
            this.id = game * 10 + number;
            this.bet = bet;
            for (int i = 0; i < TABLES; i++) {
                tables[i] = new Table(this, i + 1);
            }
        }

        int players() {
            int n = 0;
            for (Table t : tables) {
                n += t.order.size();
            }
            return n;
        }

        /** A table not playing with a free seat, other than except; the fullest first. */
        Table freeTable(Table except) {
            Table best = null;
            for (Table t : tables) {
                if (t != except && t.open() && (best == null || t.order.size() > best.order.size())) {
                    best = t;
                }
            }
            return best;
        }
    }

    final class Table {
        final Room room;
        final int number;
        final Client[] seats = new Client[SEATS];
        final boolean[] ready = new boolean[SEATS];
        /** Seated clients in the order they sat down; the first is the host. */
        final List<Client> order = new ArrayList<Client>();
        Match match;

        Table(Room room, int number) {
            this.room = room;
            this.number = number;
        }

        boolean open() {
            return match == null && order.size() < SEATS;
        }

        Client owner() {
            return order.isEmpty() ? null : order.get(0);
        }

        int seatOf(Client c) {
            for (int i = 0; i < SEATS; i++) {
                if (seats[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        Client byPlayer(int playerId) {
            for (Client c : order) {
                if (c.player.id == playerId) {
                    return c;
                }
            }
            return null;
        }

        void broadcast(int command, Out payload, Client except) {
            byte[] bytes = payload.bytes();
            for (Client c : order) {
                if (c != except) {
                    c.send(command, bytes);
                }
            }
        }
    }

    final class Match {
        final List<Client> players;
        final Set<Client> gone = new HashSet<Client>();
        final Map<Client, Integer> score = new HashMap<Client, Integer>();
        /** Changes with every stage, so a timer set for an earlier stage does nothing. */
        int step;
        // pairing: the board and each player's cleared cells
        int[][] board;
        final Map<Client, boolean[]> cleared = new HashMap<Client, boolean[]>();
        // pick the fish: the level, the lost fish, the board's fish, who answered
        int level = -1;
        final Set<Integer> lost = new HashSet<Integer>();
        int[] cells;
        final Set<Client> answered = new HashSet<Client>();
        boolean levelWon;
        boolean pause;

        Match(List<Client> players) {
            this.players = players;
            for (Client c : players) {
                score.put(c, 0);
            }
        }

        List<Client> remaining() {
            List<Client> r = new ArrayList<Client>(players);
            r.removeAll(gone);
            return r;
        }
    }

    private final GameServer server;
    private final Random random = new Random();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    /** The mini-game each connection has entered (explore). */
    private final Map<Client, Integer> games = new LinkedHashMap<Client, Integer>();
    /** Room chosen by JOIN_ROOM, waiting for its ROOM_MESSAGE. */
    private final Map<Client, Room> joining = new HashMap<Client, Room>();
    private final Map<Client, Table> seated = new HashMap<Client, Table>();
    private Timer timer;

    public TableService(GameServer server) {
        this.server = server;
        for (int game = 1; game <= 2; game++) {
            for (int i = 0; i < BETS.length; i++) {
                Room r = new Room(game, i + 1, BETS[i]);
                rooms.put(r.id, r);
            }
        }
    }

    /** Test view: {roomId, table number, host id, the 4 seats' player ids (-1 empty)}, or null. */
    public int[] tableOf(int playerId) {
        synchronized (server.world) {
            for (Map.Entry<Client, Table> e : seated.entrySet()) {
                if (e.getKey().player.id == playerId) {
                    Table t = e.getValue();
                    int[] v = {t.room.id, t.number, t.owner().player.id, -1, -1, -1, -1};
                    for (int i = 0; i < SEATS; i++) {
                        v[3 + i] = t.seats[i] == null ? -1 : t.seats[i].player.id;
                    }
                    return v;
                }
            }
            return null;
        }
    }

    public void disconnected(Client client) {
        leave(client);
        games.remove(client);
        joining.remove(client);
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        if (request < Requests.EXPLORE || request > Requests.TIMEOUT) {
            return false;
        }
        if (client.player == null) {
            return true;
        }
        int me = client.player.id;
        switch (request) {
            case Requests.EXPLORE: {
                int game = in.readByte();
                if (game == 1 || game == 2) {
                    Table t = seated.get(client);
                    if (t != null && t.room.game != game) {
                        leave(client);
                    }
                    games.put(client, game);
                    client.send(Answers.GAME_MODE, new Out().b(game));
                }
                return true;
            }
            case Requests.ROOM_LIST: {
                Integer game = games.get(client);
                if (game != null) {
                    sendRooms(client, game);
                }
                return true;
            }
            case Requests.JOIN_ROOM: {
                in.readInt(); // server id: the game, which the room id already tells
                Room r = rooms.get(in.readInt());
                in.readUTF(); // password: the rooms have none
                if (r == null) {
                    client.message("Phòng không tồn tại");
                } else {
                    joining.put(client, r);
                }
                return true;
            }
            case Requests.ROOM_MESSAGE: {
                String token = in.readUTF();
                int kind = in.readByte();
                Room r = joining.remove(client);
                if (kind == 1 && r != null) {
                    join(client, r, token);
                }
                return true;
            }
            case Requests.STORE: {
                int game = in.readInt();
                if (game == 1 || game == 2) {
                    sendRooms(client, game);
                }
                return true;
            }
            case Requests.ROOM: {
                Room r = rooms.get((int) in.readByte());
                Integer game = r != null ? Integer.valueOf(r.game) : games.get(client);
                if (game != null) {
                    sendRooms(client, game);
                }
                return true;
            }
            case Requests.TABLES: {
                in.readByte();
                Table current = seated.get(client);
                if (current == null) {
                    return true;
                }
                Table t = current.room.freeTable(current);
                if (t == null) {
                    sendSetup(client, current);
                } else {
                    leave(client);
                    sit(client, t);
                }
                return true;
            }
            case Requests.LEAVE_TABLE:
                if (at(client, in) != null) {
                    leave(client);
                }
                return true;
            case Requests.READY: {
                Table t = at(client, in);
                boolean ready = in.readBoolean();
                if (t == null) {
                    return true;
                }
                int seat = t.seatOf(client);
                if (t.match != null || (ready && client.player.gold < t.room.bet)) {
                    client.send(Answers.READY, new Out().i(me).z(t.ready[seat]));
                    client.message(t.match != null ? "Bàn đang chơi, không thể sẵn sàng" : "Không đủ tiền cược");
                    return true;
                }
                t.ready[seat] = ready;
                t.broadcast(Answers.READY, new Out().i(me).z(ready), null);
                return true;
            }
            case Requests.START: {
                Table t = at(client, in);
                if (t != null) {
                    start(client, t);
                }
                return true;
            }
            case Requests.KICK: {
                Table t = at(client, in);
                int id = in.readInt();
                if (t == null) {
                    return true;
                }
                Client target = t.byPlayer(id);
                if (t.owner() != client) {
                    client.message("Chỉ chủ bàn mới được đuổi người chơi");
                } else if (t.match != null) {
                    client.message("Bàn đang chơi, không thể đuổi người chơi");
                } else if (target != null && target != client) {
                    leave(target);
                    sendRooms(target, t.room.game);
                    target.message("Bạn đã bị chủ bàn mời ra khỏi bàn chơi");
                }
                return true;
            }
            case Requests.INVITE_LIST: {
                Table t = at(client, in);
                if (t == null) {
                    return true;
                }
                List<Player> list = new ArrayList<Player>();
                for (Map.Entry<Client, Integer> e : games.entrySet()) {
                    Client c = e.getKey();
                    if (list.size() < 20 && e.getValue() == t.room.game && !seated.containsKey(c)
                            && server.online(c.player.id) == c) {
                        list.add(c.player);
                    }
                }
                Out o = new Out().b(list.size());
                for (Player p : list) {
                    o.i(p.id).u(p.name).i(p.level);
                }
                client.send(Answers.INVITE_LIST, o);
                return true;
            }
            case Requests.INVITE: {
                Table t = at(client, in);
                Client target = server.online(in.readInt());
                if (t != null && target != null && t.seatOf(target) < 0 && t.open()
                        && Integer.valueOf(t.room.game).equals(games.get(target))) {
                    target.send(Answers.INVITED, new Out()
                            .u(client.player.name + " mời bạn vào bàn " + t.number + " phòng " + t.room.number
                                    + " (cược " + t.room.bet + " Gold). Bạn có đồng ý?")
                            .i(t.room.game).i(t.room.id).u("ban:" + t.number));
                }
                return true;
            }
            case Requests.TABLE_CHAT: {
                Table t = at(client, in);
                String text = in.readUTF().trim();
                if (t != null && text.length() > 0) {
                    t.broadcast(Answers.TABLE_CHAT, new Out().i(me).u(text.length() > 100 ? text.substring(0, 100) : text), client);
                }
                return true;
            }
            case Requests.PAIR: {
                Table t = at(client, in);
                int i1 = in.readByte();
                int i2 = in.readByte();
                if (t != null && t.match != null && t.match.board != null) {
                    pair(t, t.match, client, i1, i2);
                }
                return true;
            }
            case Requests.PICKS: {
                Table t = at(client, in);
                int n = in.readByte();
                Set<Integer> picked = new HashSet<Integer>();
                boolean fits = true;
                for (int i = 0; i < n; i++) {
                    int cell = in.readByte();
                    Match m = t == null ? null : t.match;
                    fits &= m != null && m.cells != null && cell >= 0 && cell < m.cells.length
                            && m.lost.contains(m.cells[cell]) && picked.add(cell);
                }
                if (t != null && t.match != null && t.match.cells != null) {
                    answer(t, t.match, client, fits && n == t.match.lost.size(), false);
                }
                return true;
            }
            case Requests.TIMEOUT: {
                Table t = at(client, in);
                if (t != null && t.match != null && t.match.cells != null) {
                    answer(t, t.match, client, false, true);
                }
                return true;
            }
            default:
                return true;
        }
    }

    /** Reads b tableId, b slot; the client's table if they name it, else null. */
    private Table at(Client client, DataInputStream in) throws IOException {
        int roomId = in.readByte();
        int number = in.readByte();
        Table t = seated.get(client);
        return t != null && t.room.id == roomId && t.number == number ? t : null;
    }

    private void sendRooms(Client client, int game) {
        List<Room> list = new ArrayList<Room>();
        for (Room r : rooms.values()) {
            if (r.game == game) {
                list.add(r);
            }
        }
        Out o = new Out().i(game).u(GAMES[game]).b(list.size());
        for (Room r : list) {
            o.i(game).i(r.id).u("Phòng " + r.number + ": " + r.bet + " Gold (" + r.players() + ")").u("phong:" + r.number);
        }
        client.send(Answers.ROOMS, o);
    }

    /** Seats the client in room r: at the table its token names (an invitation) if that one has room. */
    private void join(Client client, Room r, String token) {
        Table wanted = null;
        if (token.startsWith("ban:")) {
            try {
                int n = Integer.parseInt(token.substring(4));
                wanted = n >= 1 && n <= TABLES ? r.tables[n - 1] : null;
            } catch (NumberFormatException e) {
                wanted = null;
            }
        }
        Table current = seated.get(client);
        if (current != null && (current == wanted || (wanted == null && current.room == r))) {
            sendSetup(client, current);
            return;
        }
        if (client.player.gold < r.bet) {
            client.message("Bạn cần ít nhất " + r.bet + " Gold để vào phòng này");
            return;
        }
        Table t = wanted != null && wanted.open() ? wanted : r.freeTable(null);
        if (t == null) {
            client.message("Phòng đã hết chỗ, mời bạn chọn phòng khác");
            return;
        }
        leave(client);
        games.put(client, r.game);
        sit(client, t);
    }

    private void sit(Client client, Table t) {
        int seat = t.seatOf(null);
        t.seats[seat] = client;
        t.ready[seat] = false;
        t.order.add(client);
        seated.put(client, t);
        sendSetup(client, t);
        t.broadcast(Answers.PLAYER_JOINED, player(new Out().b(seat), t, seat), client);
    }

    private void sendSetup(Client client, Table t) {
        Out o = new Out().b(t.room.id).b(t.number).i(t.owner().player.id).i(t.room.bet)
                .u("Bàn " + t.number + ": " + t.room.bet + " Gold").b(SEATS);
        for (int i = 0; i < SEATS; i++) {
            player(o, t, i);
        }
        client.send(Answers.TABLE_SETUP, o);
    }

    /** PLAYER: i id, u name, i level, i gold, i dina, i avatar, z ready (id -1: empty seat). */
    private static Out player(Out o, Table t, int seat) {
        Client c = t.seats[seat];
        if (c == null) {
            return o.i(-1).u("").i(0).i(0).i(0).i(0).z(false);
        }
        Player p = c.player;
        return o.i(p.id).u(p.name).i(p.level).i(p.gold).i(p.dina).i(p.avatar).z(t.ready[seat]);
    }

    /** Takes the client from its table; mid-match it pays the bet. */
    private void leave(Client client) {
        Table t = seated.remove(client);
        if (t == null) {
            return;
        }
        boolean wasOwner = t.owner() == client;
        int seat = t.seatOf(client);
        t.seats[seat] = null;
        t.ready[seat] = false;
        t.order.remove(client);
        t.broadcast(Answers.PLAYER_LEFT, new Out().i(client.player.id), null);
        if (wasOwner && !t.order.isEmpty()) {
            t.broadcast(Answers.OWNER, new Out().i(t.owner().player.id), null);
        }
        Match m = t.match;
        if (m != null && m.players.contains(client) && m.gone.add(client)) {
            client.player.gold -= t.room.bet;
            if (m.remaining().size() < 2) {
                finish(t, m);
            } else if (m.cells != null && !m.pause && m.answered.containsAll(m.remaining())) {
                endLevel(t, m);
            }
        }
    }

    private void start(Client client, Table t) {
        String refusal = null;
        if (t.owner() != client) {
            refusal = "Chỉ chủ bàn mới được bắt đầu";
        } else if (t.match != null) {
            refusal = "Bàn đang chơi";
        } else if (t.order.size() < 2) {
            refusal = "Chưa đủ người chơi";
        } else {
            for (int i = 0; i < SEATS && refusal == null; i++) {
                Client c = t.seats[i];
                if (c != null && c != client && !t.ready[i]) {
                    refusal = "Còn người chưa sẵn sàng";
                } else if (c != null && c.player.gold < t.room.bet) {
                    refusal = c.player.name + " không đủ tiền cược";
                }
            }
        }
        if (refusal != null) {
            client.message(refusal);
            return;
        }
        List<Client> players = new ArrayList<Client>();
        for (Client c : t.seats) {
            if (c != null) {
                players.add(c);
            }
        }
        Match m = new Match(players);
        t.match = m;
        if (t.room.game == 2) {
            m.board = board();
            Out o = new Out().b(m.board.length);
            for (int[] cell : m.board) {
                o.b(cell[0]).b(cell[1] - 1);
            }
            for (Client c : players) {
                m.cleared.put(c, new boolean[m.board.length]);
            }
            t.broadcast(Answers.PAIRING_START, o, null);
            later(t, m, PAIR_TIME + SLACK, new Runnable() {
                public void run() {
                    finish(t, m);
                }
            });
        } else {
            level(t, m, 0);
        }
    }

    /** 8 different catalogue entries twice each, shuffled: {layer, catalogue id}. */
    private int[][] board() {
        List<int[]> kinds = new ArrayList<int[]>();
        Catalog cat = server.world.catalog;
        for (Catalog.Species s : cat.fish) {
            kinds.add(new int[] {0, s.id});
        }
        // decorations and toys only where the client gets a picture of them
        if ("generate".equals(cat.images.get("decorations"))) {
            for (Catalog.Decoration d : cat.decorations) {
                kinds.add(new int[] {2, d.id});
            }
        }
        if ("generate".equals(cat.images.get("toys"))) {
            for (Catalog.Toy y : cat.toys) {
                kinds.add(new int[] {3, y.id});
            }
        }
        Collections.shuffle(kinds, random);
        List<int[]> cells = new ArrayList<int[]>();
        for (int i = 0; i < PAIRS; i++) {
            cells.add(kinds.get(i));
            cells.add(kinds.get(i));
        }
        Collections.shuffle(cells, random);
        return cells.toArray(new int[0][]);
    }

    private void pair(Table t, Match m, Client client, int i1, int i2) {
        boolean[] done = m.cleared.get(client);
        int n = m.board.length;
        if (done == null || m.gone.contains(client) || i1 == i2 || i1 < 0 || i2 < 0 || i1 >= n || i2 >= n
                || done[i1] || done[i2] || m.board[i1][0] != m.board[i2][0] || m.board[i1][1] != m.board[i2][1]) {
            return;
        }
        done[i1] = true;
        done[i2] = true;
        int score = m.score.get(client) + 1;
        m.score.put(client, score);
        t.broadcast(Answers.PAIR_MADE, new Out().i(client.player.id).u(score + "/" + PAIRS).b(i1).b(i2), null);
        if (score == PAIRS) {
            finish(t, m);
        }
    }

    /** Sends one level of the pick game: the lost fish, then the board's fish (all different). */
    private void level(final Table t, final Match m, int level) {
        m.level = level;
        m.step++;
        m.pause = false;
        m.levelWon = false;
        m.answered.clear();
        m.lost.clear();
        List<Integer> species = new ArrayList<Integer>();
        for (Catalog.Species s : server.world.catalog.fish) {
            species.add(s.id);
        }
        Collections.shuffle(species, random);
        m.cells = new int[CELLS[level]];
        for (int i = 0; i < m.cells.length; i++) {
            m.cells[i] = species.get(i);
        }
        List<Integer> lost = new ArrayList<Integer>(species.subList(0, m.cells.length));
        Collections.shuffle(lost, random);
        lost = lost.subList(0, PICKS[level]);
        m.lost.addAll(lost);
        Out o = new Out().b(level).z(level == 0).b(lost.size());
        for (int id : lost) {
            o.s(id);
        }
        o.b(m.cells.length);
        for (int id : m.cells) {
            o.s(id);
        }
        t.broadcast(Answers.LEVEL, o, null);
        later(t, m, (SHOW[level] + PICK_TIME[level]) * 1000L + SLACK, new Runnable() {
            public void run() {
                endLevel(t, m);
            }
        });
    }

    private void answer(Table t, Match m, Client client, boolean right, boolean timeout) {
        if (m.pause || m.gone.contains(client) || !m.players.contains(client) || !m.answered.add(client)) {
            return;
        }
        if (right) {
            if (!m.levelWon) {
                m.levelWon = true;
                int score = m.score.get(client) + 1;
                m.score.put(client, score);
                t.broadcast(Answers.LABEL, new Out().i(client.player.id).u(score + "/" + LEVELS), null);
            }
            t.broadcast(Answers.PICK_RESULT, new Out().i(client.player.id), null);
        } else {
            client.send(Answers.PICK_RESULT, new Out().i(timeout ? -1 : -2));
        }
        if (m.answered.containsAll(m.remaining())) {
            endLevel(t, m);
        }
    }

    /** Everyone has answered or the time is over: the next level, or the results, after a pause. */
    private void endLevel(final Table t, final Match m) {
        for (Client c : m.remaining()) {
            if (m.answered.add(c)) {
                c.send(Answers.PICK_RESULT, new Out().i(-1));
            }
        }
        m.pause = true;
        m.step++;
        final int next = m.level + 1;
        later(t, m, PAUSE, new Runnable() {
            public void run() {
                if (next < LEVELS) {
                    level(t, m, next);
                } else {
                    finish(t, m);
                }
            }
        });
    }

    /**
     * Ends the match: the players left with the best score share the bets of the others (and of
     * those who left, who paid already); all equal and nobody left means nobody pays. The
     * changes go to the balances here and to the table as 21, then 11.
     */
    private void finish(Table t, Match m) {
        t.match = null;
        m.step++;
        int bet = t.room.bet;
        List<Client> left = m.remaining();
        int best = Integer.MIN_VALUE;
        for (Client c : left) {
            best = Math.max(best, m.score.get(c));
        }
        List<Client> winners = new ArrayList<Client>();
        int pot = bet * m.gone.size();
        for (Client c : left) {
            if (m.score.get(c) == best) {
                winners.add(c);
            } else {
                pot += bet;
            }
        }
        Out o = new Out().b(left.size());
        for (Client c : left) {
            int amount = pot == 0 ? 0 : winners.contains(c) ? pot / winners.size() : -bet;
            c.player.gold += amount;
            o.i(c.player.id).b(0).i(amount);
        }
        t.broadcast(Answers.MATCH_RESULTS, o, null);
        t.broadcast(Answers.MATCH_END, new Out(), null);
        for (int i = 0; i < SEATS; i++) {
            t.ready[i] = false;
        }
    }

    /** Runs r after ms under the World lock, if the match is still at the stage it was then. */
    private void later(final Table t, final Match m, long ms, final Runnable r) {
        if (timer == null) {
            timer = new Timer("stub-tables", true);
        }
        final int step = m.step;
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (server.world) {
                    if (t.match == m && m.step == step) {
                        try {
                            r.run();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, ms);
    }
}
