// Stand-in for the game's server, which cannot be had: ponds.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Pond requests: POND (own pond or any pond by owner id), VISIT, LEAVE_POND, and what is done in
 * a pond: fish talk, feeding (also in a visited pond), selling one or all grown fish, curing one
 * or all sick fish, releasing a stored fish, placing / removing / moving / renewing a toy,
 * crossbreeding, collecting the coins and cleaning the tank.
 *
 * The pond lives on the server's clock (advance()): a fish grows for its species' growMinutes
 * from the time it was released; it wants its feedings counted as the client counts them (see
 * hungry()); while past half of its growth and fed it drops a coin into the pond every
 * coinInterval minutes; 18 hours after the last cleaning (48 with the water filter, grocery 9)
 * every fish then in the pond falls sick, and from 12 hours (42) the tank may be cleaned.
 * Requests about "the pond" without an owner id act on the pond the client looks at (the last
 * POND / VISIT); selling, curing all, breeding, releasing and toys only in the player's own pond.
 */
public final class PondService implements Service {
    /** Toy places of every pond: -7 always sends this many (empty ones as -1). */
    static final int TOY_PLACES = 6;
    /** Cells toys can stand on (Trough.rows x Trough.columns in the client). */
    static final int TOY_CELLS = 3 * 6;

    private final GameServer server;
    private final Random random = new Random();

    public PondService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.POND:
            case Requests.VISIT: {
                int ownerId = in.readInt();
                if (client.player == null) {
                    return true;
                }
                Player owner = server.world.get(ownerId);
                if (owner == null) {
                    client.message("Không tìm thấy ao của người chơi này");
                    return true;
                }
                if (request == Requests.VISIT && owner != client.player) {
                    owner.diary.add(client.player.name + " đã ghé thăm ao của bạn");
                }
                client.viewingPond = owner.id;
                client.send(Answers.POND, pond(server.world, owner, owner == client.player, System.currentTimeMillis()));
                return true;
            }
            case Requests.LEAVE_POND:
                client.viewingPond = -1;
                return true;
            case Requests.FISH_TALK: {
                int slot = in.readShort();
                int code = in.readByte();
                if (client.player != null) {
                    fishTalk(client, slot, code);
                }
                return true;
            }
            case Requests.FEED: {
                int ownerId = in.readInt();
                int slot = in.readShort();
                int foodId = in.readShort();
                if (client.player != null) {
                    feed(client, ownerId, slot, foodId);
                }
                return true;
            }
            case Requests.SELL_FISH: {
                int slot = in.readShort();
                if (ownPond(client)) {
                    sellFish(client, slot);
                }
                return true;
            }
            case Requests.SELL_ALL: {
                int step = in.readByte();
                if (ownPond(client)) {
                    sellAll(client, step);
                }
                return true;
            }
            case Requests.CURE_ALL: {
                int step = in.readByte();
                if (ownPond(client)) {
                    cureAll(client, step);
                }
                return true;
            }
            case Requests.CURE_FISH: {
                int slot = in.readShort();
                if (client.player != null) {
                    cureFish(client, slot);
                }
                return true;
            }
            case Requests.RELEASE_FISH: {
                int species = in.readShort();
                int category = in.readByte();
                if (ownPond(client)) {
                    release(client, species, category);
                }
                return true;
            }
            case Requests.PLACE_TOY: {
                in.readShort();
                int toyId = in.readShort();
                if (ownPond(client)) {
                    placeToy(client, toyId);
                }
                return true;
            }
            case Requests.REMOVE_TOY: {
                int toyId = in.readShort();
                if (ownPond(client)) {
                    removeToy(client, toyId);
                }
                return true;
            }
            case Requests.MOVE_TOY: {
                int toyId = in.readShort();
                int cell = in.readByte();
                if (ownPond(client)) {
                    moveToy(client, toyId, cell);
                }
                return true;
            }
            case Requests.RENEW_TOY: {
                int toyId = in.readShort();
                int currency = in.readByte();
                if (ownPond(client)) {
                    renewToy(client, toyId, currency);
                }
                return true;
            }
            case Requests.BREED: {
                int maleSlot = in.readShort();
                int femaleSlot = in.readShort();
                if (ownPond(client)) {
                    breed(client, maleSlot, femaleSlot);
                }
                return true;
            }
            case Requests.COLLECT_COINS: {
                int ownerId = in.readInt();
                if (client.player != null) {
                    collectCoins(client, ownerId);
                }
                return true;
            }
            case Requests.CLEAN_TANK:
                if (client.player != null) {
                    cleanTank(client);
                }
                return true;
            default:
                return false;
        }
    }

    // ---- the pond's clock ----

    /** Hours after which a pond counts as dirty: 18, or 48 with the water filter (grocery 9). */
    static int dirtyAfterHours(Player owner) {
        return owner.count(4, 9) > 0 ? 48 : 18;
    }

    /** Hours after which the tank may be cleaned (the client shows the dirt from then on): 12 or 42. */
    static int cleanableAfterHours(Player owner) {
        return dirtyAfterHours(owner) - 6;
    }

    /** The last three species of the catalogue (35-37): never hungry, sick or sold, no coins. */
    static boolean special(World world, int species) {
        return species > world.catalog.fish.size() - 3;
    }

    /** The species of this fish, or null when there is no fish or no such species. */
    static Catalog.Species species(World world, Pond.Fish f) {
        return f == null ? null : world.catalog.species(f.species);
    }

    /** Grown: the species' whole growth time has passed. */
    static boolean grown(Catalog.Species s, Pond.Fish f, long now) {
        return f.grownMinutes(s, now) >= s.growMinutes;
    }

    /**
     * Whether the fish wants food, by the client's rule (Fish.isHungry) on the feedings so far:
     * none yet is hungry; before half of its growth it needs a multiple of the species' hunger
     * cycle m, from half on a multiple other than m itself (2m, 3m, ...). A cycle of 0 never eats.
     */
    static boolean hungry(Catalog.Species s, Pond.Fish f, long now) {
        int m = s.hunger;
        if (m == 0 || m == -1) {
            return false;
        }
        if (f.fed == 0) {
            return true;
        }
        int life = s.growMinutes - f.grownMinutes(s, now);
        if (life < s.growMinutes / 2) {
            return !(f.fed % m == 0 && f.fed != m);
        }
        return f.fed % m != 0;
    }

    /**
     * Brings a pond up to now: the toy places are there, the dirt makes the fish sick (once per
     * dirty spell, the fish that were in the pond when it turned dirty), special fish count their
     * days, and fed fish past half of their growth drop their coins into the pond.
     */
    static void advance(World world, Player owner, long now) {
        Pond pond = owner.pond;
        while (pond.toys.size() < TOY_PLACES) {
            pond.toys.add(null);
        }
        long sickAt = pond.lastCleaned + dirtyAfterHours(owner) * 3600000L;
        boolean sickening = now >= sickAt && pond.sickenedFor != pond.lastCleaned;
        for (Pond.Fish f : pond.slots) {
            Catalog.Species s = species(world, f);
            if (s == null) {
                continue;
            }
            if (special(world, f.species)) {
                f.sick = false;
                f.days = (int) Math.min(s.coinInterval, Math.max(0, (now - f.born) / 86400000L));
                continue;
            }
            if (sickening && f.born <= sickAt) {
                f.sick = true;
            }
            if (f.fed >= s.hunger && s.coinInterval > 0) {
                long start = f.born + s.growMinutes * 60000L / 2;
                long end = f.born + s.growMinutes * 60000L;
                long t = Math.min(now, end);
                if (t > start) {
                    int ticks = (int) ((t - start) / (s.coinInterval * 60000L));
                    if (ticks > f.coinTicks) {
                        pond.coins += (ticks - f.coinTicks) * s.coin;
                        f.coinTicks = ticks;
                    }
                }
            }
        }
        if (sickening) {
            pond.sickenedFor = pond.lastCleaned;
        }
    }

    /** Experience needed for a level, as the client counts it (User.levelExperience). */
    static int levelExperience(int level) {
        return 40 * level * (level - 1);
    }

    /** Adds experience and raises the level as the client does (User.checkLevelUp). */
    static void addExperience(Player p, int exp) {
        p.experience += exp;
        while (p.experience >= levelExperience(p.level + 1)) {
            p.level++;
        }
    }

    /** Experience for selling a grown fish of this species. */
    static int sellExperience(Catalog.Species s) {
        return Math.max(1, s.sellPrice / 20);
    }

    /** Brings this owner's pond up to the server's clock (advance above); returns that time. */
    private long advance(Player owner) {
        long now = System.currentTimeMillis();
        advance(server.world, owner, now);
        return now;
    }

    // ---- which pond ----

    /** The owner of the pond the client looks at (its own pond when it looks at none). */
    private Player viewed(Client client) {
        Player owner = client.viewingPond == -1 ? null : server.world.get(client.viewingPond);
        return owner == null ? client.player : owner;
    }

    /** True for a logged-in client in its own pond; otherwise tells the player so. */
    private boolean ownPond(Client client) {
        if (client.player == null) {
            return false;
        }
        if (viewed(client) != client.player) {
            client.message("Chỉ thực hiện được trong ao của bạn");
            return false;
        }
        return true;
    }

    private static Pond.Fish fishAt(Pond pond, int slot) {
        return slot >= 0 && slot < pond.slots.size() ? pond.slots.get(slot) : null;
    }

    /** The first toy place holding a toy of this id, or -1. */
    private static int toyIndex(Pond pond, int toyId) {
        for (int i = 0; i < pond.toys.size(); i++) {
            Pond.Toy t = pond.toys.get(i);
            if (t != null && t.id == toyId) {
                return i;
            }
        }
        return -1;
    }

    /** Sends a message to every other client looking at this owner's pond. */
    private void toViewers(Player owner, Client except, int command, Out payload) {
        for (Player p : server.world.players()) {
            Client c = server.online(p.id);
            if (c != null && c != except && c.viewingPond == owner.id) {
                c.send(command, payload);
            }
        }
    }

    // ---- the requests ----

    /** 13: the fish at this slot of the viewed pond says something about its state (-24). */
    private void fishTalk(Client client, int slot, int code) {
        Player owner = viewed(client);
        long now = advance(owner);
        Pond.Fish f = fishAt(owner.pond, slot);
        Catalog.Species s = species(server.world, f);
        if (s == null) {
            return;
        }
        String text;
        if (special(server.world, f.species)) {
            text = "Tôi là " + s.name + ", còn " + Math.max(0, s.coinInterval - f.days) + " ngày nữa";
        } else if (f.sick) {
            text = "Tôi bị bệnh rồi, chữa cho tôi với!";
        } else if (hungry(s, f, now)) {
            text = "Đói quá, cho tôi ăn với!";
        } else if (code == 4) {
            text = owner.pond.hoursSinceClean(now) >= cleanableAfterHours(owner)
                    ? "Nước bẩn quá, vệ sinh bể đi!" : "Nước trong bể sạch quá!";
        } else if (code == 5) {
            text = owner == client.player ? "Cảm ơn " + owner.name + " đã chăm sóc tôi!"
                    : "Chào " + client.player.name + ", ao của " + owner.name + " đẹp không?";
        } else if (grown(s, f, now)) {
            text = "Tôi đã trưởng thành, bán được rồi!";
        } else {
            int left = s.growMinutes - f.grownMinutes(s, now);
            text = "Còn " + left / 60 + " giờ " + left % 60 + " phút nữa tôi sẽ trưởng thành";
        }
        client.send(Answers.FISH_SAYS, new Out().s(slot).u(text));
    }

    /**
     * 14: a fish of ownerId's pond eats one pellet of the feeder's food: the food is used up; a
     * hungry fish counts the feeding and the feeder earns the food's nutrition as experience.
     * -15 to the feeder; the owner and other visitors looking at the pond get the new feeding
     * count too (with food id 0, which no stock holds, and no experience).
     */
    private void feed(Client client, int ownerId, int slot, int foodId) {
        Player feeder = client.player;
        Player owner = server.world.get(ownerId);
        if (owner == null) {
            return;
        }
        long now = advance(owner);
        Pond.Fish f = fishAt(owner.pond, slot);
        Catalog.Species s = species(server.world, f);
        if (s == null) {
            return;
        }
        Catalog.Food food = server.world.catalog.food(foodId);
        if (food == null || !feeder.remove(5, foodId, 1)) {
            client.message("Vui lòng mua tại cửa hàng");
            return;
        }
        int exp = 0;
        if (hungry(s, f, now)) {
            f.fed++;
            f.lastFed = now;
            exp = food.nutrition;
            addExperience(feeder, exp);
            if (owner != feeder) {
                owner.diary.add(feeder.name + " đã cho " + s.name + " trong ao của bạn ăn");
            }
        }
        int grown = f.grownMinutes(s, now);
        client.send(Answers.FISH_FED, new Out().s(slot).s(foodId).i(grown).s(f.fed).b(exp));
        toViewers(owner, client, Answers.FISH_FED, new Out().s(slot).s(0).i(grown).s(f.fed).b(0));
    }

    /** The reason a fish cannot be sold, or null when it can. */
    private String unsellable(Catalog.Species s, Pond.Fish f, long now) {
        if (special(server.world, f.species)) {
            return "Cá đặc biệt, không bán được";
        }
        if (f.sick) {
            return "Cá bệnh, không bán được";
        }
        if (hungry(s, f, now)) {
            return "Cá đói, không bán được";
        }
        if (!grown(s, f, now)) {
            return "Cá chưa trưởng thành, không bán được";
        }
        return null;
    }

    /** 15: sells the grown fish at this slot for its catalogue price (-10). */
    private void sellFish(Client client, int slot) {
        Player p = client.player;
        long now = advance(p);
        Pond.Fish f = fishAt(p.pond, slot);
        Catalog.Species s = species(server.world, f);
        if (s == null) {
            client.message("Đã hết");
            return;
        }
        String refusal = unsellable(s, f, now);
        if (refusal != null) {
            client.message(refusal);
            return;
        }
        int exp = sellExperience(s);
        p.pond.slots.set(slot, null);
        p.gold += s.sellPrice;
        addExperience(p, exp);
        client.send(Answers.FISH_SOLD, new Out().s(slot).i(s.sellPrice).i(exp).i(p.gold));
    }

    /** Slots of the own pond's fish that can be sold now. */
    private List<Integer> sellable(Player p, long now) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < p.pond.slots.size(); i++) {
            Pond.Fish f = p.pond.slots.get(i);
            Catalog.Species s = species(server.world, f);
            if (s != null && unsellable(s, f, now) == null) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * 16: sell every grown fish at once for 1 Dina a fish. Step 0 quotes the Dina (-19 step 0),
     * step 1 sells (-19 step 1: gold, exp, fish sold).
     */
    private void sellAll(Client client, int step) {
        Player p = client.player;
        long now = advance(p);
        List<Integer> slots = sellable(p, now);
        if (slots.isEmpty()) {
            client.message("Không có cá bán");
            return;
        }
        int dina = Math.min(127, slots.size());
        if (step == 0) {
            client.send(Answers.SELL_ALL, new Out().b(0).b(dina));
            return;
        }
        if (p.dina < dina) {
            client.message("Không đủ Dina");
            return;
        }
        int gold = 0;
        int exp = 0;
        for (int slot : slots) {
            Catalog.Species s = server.world.catalog.species(p.pond.slots.get(slot).species);
            gold += s.sellPrice;
            exp += sellExperience(s);
            p.pond.slots.set(slot, null);
        }
        p.dina -= dina;
        p.gold += gold;
        addExperience(p, exp);
        client.send(Answers.SELL_ALL, new Out().b(1).b(dina).i(gold).i(exp).i(slots.size()));
    }

    /**
     * 17: cure every sick fish: one medicine (grocery 7) and 1 Dina a fish. Step 0 quotes
     * (-12 step 0: Dina, pills); step 1 cures: -28 for each fish (the client takes one medicine
     * each) and -12 step 1 (the client takes the Dina).
     */
    private void cureAll(Client client, int step) {
        Player p = client.player;
        long now = advance(p);
        List<Integer> sick = new ArrayList<Integer>();
        for (int i = 0; i < p.pond.slots.size(); i++) {
            Pond.Fish f = p.pond.slots.get(i);
            if (f != null && f.sick) {
                sick.add(i);
            }
        }
        if (sick.isEmpty()) {
            client.message("Không có cá bệnh");
            return;
        }
        int pills = sick.size();
        int dina = Math.min(127, sick.size());
        if (step == 0) {
            client.send(Answers.CURE_ALL, new Out().b(0).b(dina).s(pills));
            return;
        }
        if (p.count(4, 7) < pills) {
            client.message("Bạn chưa có đủ thuốc chữa bệnh, mời bạn vào cửa hàng để mua");
            return;
        }
        if (p.dina < dina) {
            client.message("Không đủ Dina");
            return;
        }
        p.remove(4, 7, pills);
        p.dina -= dina;
        for (int slot : sick) {
            p.pond.slots.get(slot).sick = false;
            client.send(Answers.FISH_CURED, new Out().s(slot));
        }
        client.send(Answers.CURE_ALL, new Out().b(1).b(dina));
    }

    /** 18: cures the sick fish at this slot of the viewed pond with one medicine (-28). */
    private void cureFish(Client client, int slot) {
        Player p = client.player;
        Player owner = viewed(client);
        advance(owner);
        Pond.Fish f = fishAt(owner.pond, slot);
        if (f == null) {
            client.message("Đã hết");
            return;
        }
        if (!f.sick) {
            client.message("Không có cá bệnh");
            return;
        }
        if (!p.remove(4, 7, 1)) {
            client.message("Bạn chưa có thuốc chữa bệnh, mời bạn vào cửa hàng để mua");
            return;
        }
        f.sick = false;
        if (owner != p) {
            owner.diary.add(p.name + " đã chữa bệnh cho " + server.world.catalog.species(f.species).name + " trong ao của bạn");
        }
        client.send(Answers.FISH_CURED, new Out().s(slot));
    }

    /** 19: a stored fish (category 0 male, 8 female) goes into the first empty slot (-17). */
    private void release(Client client, int species, int category) {
        Player p = client.player;
        if ((category != 0 && category != 8) || server.world.catalog.species(species) == null
                || p.count(category, species) < 1) {
            client.message("Vui lòng mua tại cửa hàng");
            return;
        }
        int slot = p.pond.freeSlot();
        if (slot < 0) {
            client.message("Ao đã đầy, hãy bán bớt cá hoặc mở rộng ao");
            return;
        }
        p.remove(category, species, 1);
        p.pond.slots.set(slot, new Pond.Fish(species, category, System.currentTimeMillis()));
        client.send(Answers.FISH_RELEASED, new Out().s(slot).s(species).s(0).s(category));
    }

    /** 20: a stored toy goes to the first empty toy place, standing on the cell of that number (-61). */
    private void placeToy(Client client, int toyId) {
        Player p = client.player;
        advance(p);
        if (server.world.catalog.toy(toyId) == null || p.count(3, toyId) < 1) {
            client.message("Vui lòng mua tại cửa hàng");
            return;
        }
        int place = p.pond.toys.indexOf(null);
        if (place < 0) {
            client.message("Bể đã hết chỗ đặt, hãy xóa bớt đồ trang trí");
            return;
        }
        p.remove(3, toyId, 1);
        p.pond.toys.set(place, new Pond.Toy(toyId, System.currentTimeMillis(), place));
        client.send(Answers.TOY_PLACED, new Out().s(place).s(toyId).s(0).s(place));
    }

    /** 21: the toy of this id is thrown away (-26 with its place). */
    private void removeToy(Client client, int toyId) {
        Player p = client.player;
        advance(p);
        int place = toyIndex(p.pond, toyId);
        if (place < 0) {
            client.message("Bể chưa có đồ trang trí");
            return;
        }
        p.pond.toys.set(place, null);
        client.send(Answers.TOY_REMOVED, new Out().s(place));
    }

    /** 22: the toy of this id now stands on this cell (-20). */
    private void moveToy(Client client, int toyId, int cell) {
        Player p = client.player;
        int place = toyIndex(p.pond, toyId);
        if (place < 0 || cell < 0 || cell >= TOY_CELLS) {
            client.message("Không di chuyển được");
            return;
        }
        p.pond.toys.get(place).cell = cell;
        client.send(Answers.TOY_MOVED, new Out());
    }

    /** 23: restarts the toy's running time for 2/3 of its price in Gold (0) or Dina (1) (-23). */
    private void renewToy(Client client, int toyId, int currency) {
        Player p = client.player;
        int place = toyIndex(p.pond, toyId);
        Catalog.Toy type = server.world.catalog.toy(toyId);
        if (place < 0 || type == null) {
            client.message("Bể chưa có đồ trang trí");
            return;
        }
        int price = (currency == 0 ? type.priceGold : type.priceDina) * 2 / 3;
        if (price <= 0 || (currency != 0 && currency != 1)) {
            client.message("Không gia hạn được bằng " + (currency == 0 ? "Gold" : "Dina"));
            return;
        }
        if (p.balance(currency) < price) {
            client.message("Không đủ tiền");
            return;
        }
        p.addBalance(currency, -price);
        p.pond.toys.get(place).placedAt = System.currentTimeMillis();
        client.send(Answers.TOY_RENEWED, new Out().s(place).s(currency).i(price));
    }

    /**
     * 24: crossbreeds the male and the female at these slots: both must be grown, healthy, fed,
     * not special and not bred before; it needs a fuel can (groceries 1-4), a fish stone (6,
     * used up) and the breeding machine (8). The chance is 40% plus 10% per effect point of the
     * best fuel can owned; the child (the father's or the mother's species, either gender) goes
     * to the store (-59).
     */
    private void breed(Client client, int maleSlot, int femaleSlot) {
        Player p = client.player;
        long now = advance(p);
        Pond.Fish male = fishAt(p.pond, maleSlot);
        Pond.Fish female = fishAt(p.pond, femaleSlot);
        Catalog.Species ms = species(server.world, male);
        Catalog.Species fs = species(server.world, female);
        if (ms == null || fs == null || male.category != 0 || female.category != 8) {
            client.message("Mời bạn chọn cá đực và cá cái để lai");
            return;
        }
        if (special(server.world, male.species) || special(server.world, female.species)) {
            client.message("Cá đặc biệt, không lai được");
            return;
        }
        if (male.stage == 1 || female.stage == 1) {
            client.message("Cá đã được lai rồi");
            return;
        }
        if (male.sick || female.sick || hungry(ms, male, now) || hungry(fs, female, now)
                || !grown(ms, male, now) || !grown(fs, female, now)) {
            client.message("Cá phải trưởng thành, khỏe mạnh và no mới lai được");
            return;
        }
        int fuel = 0;
        for (int id = 1; id <= 4; id++) {
            Catalog.Grocery g = server.world.catalog.grocery(id);
            if (g != null && p.count(4, id) > 0) {
                fuel = Math.max(fuel, g.effectValue);
            }
        }
        boolean stone = p.count(4, 6) > 0;
        boolean machine = p.count(4, 8) > 0;
        if (fuel == 0 && !stone && !machine) {
            client.message("Cần có bình xăng,ngư thạch,máy lai để lai, Mời bạn vào cửa hàng để mua");
            return;
        }
        if (fuel == 0 || !stone || !machine) {
            client.message("Cần có " + (fuel == 0 ? "bình xăng" : !stone ? "ngư thạch" : "máy lai")
                    + " để lai, Mời bạn vào cửa hàng để mua");
            return;
        }
        p.remove(4, 6, 1);
        male.stage = 1;
        female.stage = 1;
        if (random.nextInt(100) >= Math.min(90, 40 + 10 * fuel)) {
            client.send(Answers.BREED, new Out().b(0).s(maleSlot).s(femaleSlot));
            return;
        }
        int child = random.nextBoolean() ? male.species : female.species;
        int category = random.nextBoolean() ? 0 : 8;
        p.add(category, child, 1);
        client.send(Answers.BREED, new Out().b(1).s(maleSlot).s(femaleSlot).s(child).s(category));
    }

    /** 27: the coins the fish have dropped in the own pond go to the Gold (-11). */
    private void collectCoins(Client client, int ownerId) {
        Player p = client.player;
        if (ownerId != p.id) {
            client.message("Bạn chỉ lượm được tiền trong ao của mình");
            return;
        }
        advance(p);
        int coins = p.pond.coins;
        if (coins <= 0) {
            client.message("Chưa có tiền để lượm");
            return;
        }
        p.pond.coins = 0;
        p.gold += coins;
        client.send(Answers.COINS_COLLECTED, new Out().i(coins));
    }

    /**
     * 28: cleans the viewed pond once it is dirty: 10 exp in the own pond, 5 in a friend's (whose
     * owner and visitors see it clean at once, -29 with no exp).
     */
    private void cleanTank(Client client) {
        Player p = client.player;
        Player owner = viewed(client);
        long now = advance(owner);
        if (owner.pond.hoursSinceClean(now) < cleanableAfterHours(owner)) {
            client.message("Bể đang sạch, chưa cần vệ sinh");
            return;
        }
        owner.pond.lastCleaned = now;
        int exp = owner == p ? 10 : 5;
        addExperience(p, exp);
        if (owner != p) {
            owner.diary.add(p.name + " đã vệ sinh bể giúp bạn");
        }
        client.send(Answers.TANK_CLEANED, new Out().b(exp));
        toViewers(owner, client, Answers.TANK_CLEANED, new Out().b(0));
    }

    /**
     * -7 for owner's pond; own = the receiver is the owner (then the owned stock follows).
     * <pre>
     * i ownerId, s slotCount, slotCount x {l slotId; if != -1: s fishId; if != -1: b category, i status,
     *   i age, i feedTime, b state, s timer, b stage, [s size if fishId is 35-37]},
     * s decoCount x {s id, b 0, z active}, l hoursSinceClean, l condition (2 = dirty),
     * s toyCount x {s toyId; if != -1: i elapsedTime, b cell}, [own: s n x {b type, s id, i quantity}]
     * </pre>
     * status = minutes grown, age = feedings, feedTime = minutes since the last feeding, state =
     * feedings (the client's Fish.age, which its hunger rule reads), timer = 1 if sick, stage = 1
     * if crossbred, size = days used.
     */
    public static Out pond(World world, Player owner, boolean own, long now) {
        advance(world, owner, now);
        Pond pond = owner.pond;
        Out o = new Out().i(owner.id);
        o.s(pond.slots.size());
        for (int i = 0; i < pond.slots.size(); i++) {
            o.l(i);
            Pond.Fish f = pond.slots.get(i);
            Catalog.Species s = species(world, f);
            if (s == null) {
                o.s(-1);
                continue;
            }
            o.s(f.species).b(f.category).i(f.grownMinutes(s, now)).i(f.fed)
                    .i((int) ((now - f.lastFed) / 60000L)).b(f.fed).s(f.sick ? 1 : 0).b(f.stage);
            if (f.species == 35 || f.species == 36 || f.species == 37) {
                o.s(f.days);
            }
        }
        int decorations = 0;
        for (Pond.Decoration d : pond.decorations) {
            if (world.catalog.decoration(d.id) != null) {
                decorations++;
            }
        }
        o.s(decorations);
        for (Pond.Decoration d : pond.decorations) {
            if (world.catalog.decoration(d.id) != null) {
                o.s(d.id).b(0).z(d.active);
            }
        }
        long hours = pond.hoursSinceClean(now);
        o.l(hours).l(hours >= dirtyAfterHours(owner) ? 2 : 0);
        o.s(pond.toys.size());
        for (Pond.Toy t : pond.toys) {
            if (t == null || world.catalog.toy(t.id) == null) {
                o.s(-1);
            } else {
                o.s(t.id).i((int) ((now - t.placedAt) / 60000L)).b(t.cell);
            }
        }
        if (own) {
            o.s(owner.stock.size());
            for (Player.Owned item : owner.stock) {
                o.b(item.type).s(item.id).i(item.quantity);
            }
        }
        return o;
    }
}
