// Stand-in for the game's server, which cannot be had: one account and its player.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** An account (name, password) with the player's record, pond, stock and social lists. */
public final class Player {
    /** An owned stack: type is the item category (0/8 fish, 2 decoration, 3 toy, 4 grocery, 5 food, 7 avatar). */
    public static final class Owned {
        public int type;
        public int id;
        public int quantity;

        public Owned(int type, int id, int quantity) {
            this.type = type;
            this.id = id;
            this.quantity = quantity;
        }
    }

    /** A private message kept for a player who was offline. */
    public static final class Mail {
        public final int senderId;
        public final String sender;
        public final String text;

        public Mail(int senderId, String sender, String text) {
            this.senderId = senderId;
            this.sender = sender;
            this.text = text;
        }
    }

    /** A message (command and payload) kept for a player who was offline: friend answers, gifts. */
    public static final class Notice {
        public final int command;
        public final byte[] payload;

        public Notice(int command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }
    }

    public final int id;
    public final String name;
    public String password;
    public int level = 1;
    public int experience;
    public int gold;
    public int dina;
    /** Avatar id as on the wire (1-based; the client keeps avatar - 1). */
    public int avatar = 1;
    public int points;
    public String fullName = "";
    public String status = "";
    public String email = "";
    public int gender;

    public final Pond pond = new Pond();
    public final List<Owned> stock = new ArrayList<Owned>();
    public final Set<Integer> friends = new LinkedHashSet<Integer>();
    /** Ids of players whose friend request waits for this player's answer. */
    public final Set<Integer> friendRequests = new LinkedHashSet<Integer>();
    public final List<Mail> mailbox = new ArrayList<Mail>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final List<String> diary = new ArrayList<String>();

    public Player(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }

    public Owned find(int type, int id) {
        for (Owned o : stock) {
            if (o.type == type && o.id == id) {
                return o;
            }
        }
        return null;
    }

    public int count(int type, int id) {
        Owned o = find(type, id);
        return o == null ? 0 : o.quantity;
    }

    public void add(int type, int id, int quantity) {
        Owned o = find(type, id);
        if (o == null) {
            stock.add(new Owned(type, id, quantity));
        } else {
            o.quantity += quantity;
        }
    }

    /** Takes up to quantity away; returns false (and takes nothing) if fewer are owned. */
    public boolean remove(int type, int id, int quantity) {
        Owned o = find(type, id);
        if (o == null || o.quantity < quantity) {
            return false;
        }
        o.quantity -= quantity;
        if (o.quantity == 0) {
            stock.remove(o);
        }
        return true;
    }

    /** Balance by the client's currency index: 0 Gold, 1 Dina. */
    public int balance(int currency) {
        return currency == 0 ? gold : dina;
    }

    public void addBalance(int currency, int amount) {
        if (currency == 0) {
            gold += amount;
        } else {
            dina += amount;
        }
    }
}
