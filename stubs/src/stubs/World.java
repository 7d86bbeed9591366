// Stand-in for the game's server, which cannot be had: everything it knows, kept in memory.
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state: the catalogues and all players (accounts, ponds, stock, friends, mail).
 * Nothing is saved; a restart starts again from stubs/data (catalog.txt and world.txt).
 * GameServer runs every request with this object locked.
 */
public final class World {
    public final Catalog catalog;
    private final Map<String, Player> byName = new LinkedHashMap<String, Player>();
    private final Map<Integer, Player> byId = new LinkedHashMap<Integer, Player>();
    private int nextId = 1001;

    public World(Catalog catalog) {
        this.catalog = catalog;
    }

    /** The catalogues from catalog.txt and the seed players from world.txt. */
    public static World load() throws IOException {
        World w = new World(Catalog.load());
        w.seed();
        return w;
    }

    public Player find(String name) {
        return name == null ? null : byName.get(name.toLowerCase());
    }

    public Player get(int id) {
        return byId.get(id);
    }

    public Collection<Player> players() {
        return byId.values();
    }

    /** A new account with the new-player values of catalog.txt, or null if the name is taken. */
    public Player register(String name, String password) {
        if (find(name) != null) {
            return null;
        }
        Player p = new Player(nextId++, name, password);
        byName.put(name.toLowerCase(), p);
        byId.put(p.id, p);
        long now = System.currentTimeMillis();
        p.level = catalog.start("level", 1);
        p.gold = catalog.start("gold", 0);
        p.dina = catalog.start("dina", 0);
        p.avatar = catalog.start("avatar", 1);
        p.add(7, p.avatar, 1);
        p.pond.openSlots(catalog.start("slots", 6));
        p.pond.lastCleaned = now;
        for (String[] t : triples(catalog.newPlayer.get("stock"))) {
            p.add(DataFiles.num(t[0]), DataFiles.num(t[1]), DataFiles.num(t[2]));
        }
        for (String[] t : triples(catalog.newPlayer.get("fish"))) {
            int slot = p.pond.freeSlot();
            if (slot >= 0) {
                Pond.Fish f = new Pond.Fish(DataFiles.num(t[0]), DataFiles.num(t[1]), now);
                f.fed = DataFiles.num(t[2]);
                p.pond.slots.set(slot, f);
            }
        }
        return p;
    }

    /** "a:b:c, d:e:f" as triples; empty for null. */
    private static List<String[]> triples(String list) {
        List<String[]> out = new ArrayList<String[]>();
        if (list == null || list.trim().length() == 0) {
            return out;
        }
        for (String item : list.split(",")) {
            String[] t = item.trim().split(":");
            if (t.length != 3) {
                throw new IllegalArgumentException("type:id:count expected in [newplayer], got " + item);
            }
            out.add(t);
        }
        return out;
    }

    public void befriend(Player a, Player b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.friendRequests.remove(b.id);
        b.friendRequests.remove(a.id);
    }

    /**
     * world.txt: [accounts] name|password|level|gold|dina|avatar|fullName|status|email|gender|experience;
     * [friends] name|name; [stock] name|type|id|quantity; [fish] name|species|category|hoursOld|fed;
     * [decorations] name|id; [toys] name|toyId|cell|hoursAgo; [diary] name|text.
     */
    private void seed() throws IOException {
        long now = System.currentTimeMillis();
        try {
            DataFiles.read("world.txt", (section, line) -> {
                String[] f = DataFiles.fields(line);
                if (section.equals("accounts")) {
                    Player p = register(f[0], f[1]);
                    if (p == null) {
                        throw new IllegalArgumentException("account " + f[0] + " twice");
                    }
                    p.level = DataFiles.num(f[2]);
                    p.gold = DataFiles.num(f[3]);
                    p.dina = DataFiles.num(f[4]);
                    p.remove(7, p.avatar, 1);
                    p.avatar = DataFiles.num(f[5]);
                    p.add(7, p.avatar, 1);
                    p.fullName = f[6];
                    p.status = f[7];
                    p.email = f[8];
                    p.gender = DataFiles.num(f[9]);
                    p.experience = DataFiles.num(f[10]);
                    return;
                }
                Player p = find(f[0]);
                if (p == null) {
                    throw new IllegalArgumentException("unknown account " + f[0]);
                }
                if (section.equals("friends")) {
                    Player q = find(f[1]);
                    if (q == null) {
                        throw new IllegalArgumentException("unknown account " + f[1]);
                    }
                    befriend(p, q);
                } else if (section.equals("stock")) {
                    p.add(DataFiles.num(f[1]), DataFiles.num(f[2]), DataFiles.num(f[3]));
                } else if (section.equals("fish")) {
                    int slot = p.pond.freeSlot();
                    if (slot < 0) {
                        p.pond.slots.add(null);
                        slot = p.pond.slots.size() - 1;
                    }
                    Pond.Fish fish = new Pond.Fish(DataFiles.num(f[1]), DataFiles.num(f[2]),
                            now - DataFiles.num(f[3]) * 3600000L);
                    fish.fed = DataFiles.num(f[4]);
                    fish.lastFed = now;
                    p.pond.slots.set(slot, fish);
                } else if (section.equals("decorations")) {
                    p.pond.decorations.add(new Pond.Decoration(DataFiles.num(f[1])));
                } else if (section.equals("toys")) {
                    p.pond.toys.add(new Pond.Toy(DataFiles.num(f[1]), now - DataFiles.num(f[3]) * 3600000L,
                            DataFiles.num(f[2])));
                } else if (section.equals("diary")) {
                    p.diary.add(f[1]);
                } else {
                    throw new IllegalArgumentException("unknown section [" + section + "]");
                }
            });
        } catch (java.io.FileNotFoundException e) {
            // no world.txt: the world starts empty
        }
    }
}
