// Stand-in for the game's server, which cannot be had: the item catalogues, read from
// stubs/data/catalog.txt.
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogues the client loads after login (-5 groups 0-7, -4) and the server's own settings
 * (images, new-player values). File format: "[section]" lines, then one entry per line with
 * fields separated by '|'; '#' starts a comment line. Sections [images] and [newplayer] hold
 * key=value lines.
 */
public final class Catalog {
    /** What every shop item has (groceries and avatars need no level: theirs stays 0). */
    public static class Item {
        public int id;
        public String name;
        public int priceGold;
        public int priceDina;
        public int requiredLevel;
    }

    /** Group 0: fish species; id is 1-based (the client stores id - 1 as the fish type). */
    public static final class Species extends Item {
        public int iconId;
        public int level;         // shown level ("Cấp độ"; PacketHandler2 breedTime)
        public int growMinutes;   // maxLife: minutes until grown
        public int hunger;        // feeding cycle
        public int sellPrice;
        public int coin;          // growth: coins a grown fish drops
        public int coinInterval;  // speed: coin interval / days usable
    }

    /** Group 2: decorations. */
    public static final class Decoration extends Item {
        public int layer;
        public int effect;
        public int placement;
    }

    /** Group 3: toys (troughs). */
    public static final class Toy extends Item {
        public int iconId;
        public int playTime;
        public int frameCount;
    }

    /** Group 4: groceries and tools. */
    public static final class Grocery extends Item {
        public int iconId;
        public int effectValue;
    }

    /** Group 5: foods. */
    public static final class Food extends Item {
        public int iconId;
        public int nutrition;
    }

    /** Group 6 entries and -4 rows share this shape. */
    public static final class Entry {
        public int id;            // group 6: id; -4: category
        public String name;
        public String text;       // group 6: property text
        public int value;         // -4: value
    }

    /** Group 7: avatars. */
    public static final class Avatar extends Item {
        public int iconId;
    }

    public final List<Species> fish = new ArrayList<Species>();
    public final List<Integer> slotItems = new ArrayList<Integer>();
    public final List<Decoration> decorations = new ArrayList<Decoration>();
    public final List<Toy> toys = new ArrayList<Toy>();
    public final List<Grocery> groceries = new ArrayList<Grocery>();
    public final List<Food> foods = new ArrayList<Food>();
    public final List<Entry> tileTypes = new ArrayList<Entry>();
    public final List<Avatar> avatars = new ArrayList<Avatar>();
    public final List<Entry> tiles = new ArrayList<Entry>();
    public final Map<String, String> images = new LinkedHashMap<String, String>();
    public final Map<String, String> newPlayer = new LinkedHashMap<String, String>();

    public static Catalog load() throws IOException {
        Catalog c = new Catalog();
        DataFiles.read("catalog.txt", c::add);
        return c;
    }

    private void add(String section, String line) {
        if (section.equals("images") || section.equals("newplayer")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("key=value expected");
            }
            (section.equals("images") ? images : newPlayer).put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            return;
        }
        String[] f = DataFiles.fields(line);
        int k = 0;
        if (section.equals("fish")) {
            Species s = new Species();
            s.id = DataFiles.num(f[k++]);
            s.name = f[k++];
            s.iconId = DataFiles.num(f[k++]);
            s.level = DataFiles.num(f[k++]);
            s.priceGold = DataFiles.num(f[k++]);
            s.priceDina = DataFiles.num(f[k++]);
            s.growMinutes = DataFiles.num(f[k++]);
            s.hunger = DataFiles.num(f[k++]);
            s.sellPrice = DataFiles.num(f[k++]);
            s.requiredLevel = DataFiles.num(f[k++]);
            s.coin = DataFiles.num(f[k++]);
            s.coinInterval = DataFiles.num(f[k++]);
            fish.add(s);
        } else if (section.equals("slots")) {
            slotItems.add(DataFiles.num(f[0]));
        } else if (section.equals("decorations")) {
            Decoration d = new Decoration();
            d.id = DataFiles.num(f[k++]);
            d.name = f[k++];
            d.priceGold = DataFiles.num(f[k++]);
            d.priceDina = DataFiles.num(f[k++]);
            d.requiredLevel = DataFiles.num(f[k++]);
            d.layer = DataFiles.num(f[k++]);
            d.effect = DataFiles.num(f[k++]);
            d.placement = DataFiles.num(f[k++]);
            decorations.add(d);
        } else if (section.equals("toys")) {
            Toy t = new Toy();
            t.id = DataFiles.num(f[k++]);
            t.iconId = DataFiles.num(f[k++]);
            t.name = f[k++];
            t.priceGold = DataFiles.num(f[k++]);
            t.priceDina = DataFiles.num(f[k++]);
            t.requiredLevel = DataFiles.num(f[k++]);
            t.playTime = DataFiles.num(f[k++]);
            t.frameCount = DataFiles.num(f[k++]);
            toys.add(t);
        } else if (section.equals("groceries")) {
            Grocery g = new Grocery();
            g.id = DataFiles.num(f[k++]);
            g.iconId = DataFiles.num(f[k++]);
            g.name = f[k++];
            g.priceGold = DataFiles.num(f[k++]);
            g.priceDina = DataFiles.num(f[k++]);
            g.effectValue = DataFiles.num(f[k++]);
            groceries.add(g);
        } else if (section.equals("foods")) {
            Food fd = new Food();
            fd.id = DataFiles.num(f[k++]);
            fd.iconId = DataFiles.num(f[k++]);
            fd.name = f[k++];
            fd.nutrition = DataFiles.num(f[k++]);
            fd.priceGold = DataFiles.num(f[k++]);
            fd.priceDina = DataFiles.num(f[k++]);
            fd.requiredLevel = DataFiles.num(f[k++]);
            foods.add(fd);
        } else if (section.equals("tiletypes")) {
            Entry e = new Entry();
            e.id = DataFiles.num(f[k++]);
            e.name = f[k++];
            e.text = f.length > k ? f[k] : "";
            tileTypes.add(e);
        } else if (section.equals("avatars")) {
            Avatar a = new Avatar();
            a.id = DataFiles.num(f[k++]);
            a.name = f[k++];
            a.priceGold = DataFiles.num(f[k++]);
            a.priceDina = DataFiles.num(f[k++]);
            a.iconId = DataFiles.num(f[k++]);
            avatars.add(a);
        } else if (section.equals("tiles")) {
            Entry e = new Entry();
            e.id = DataFiles.num(f[k++]);
            e.name = f[k++];
            e.value = DataFiles.num(f[k++]);
            tiles.add(e);
        } else {
            throw new IllegalArgumentException("unknown section [" + section + "]");
        }
    }

    /** The entry of this id in a list, or null. */
    private static <T extends Item> T byId(List<T> list, int id) {
        for (T item : list) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public Species species(int id) {
        return byId(fish, id);
    }

    public Decoration decoration(int id) {
        return byId(decorations, id);
    }

    public Toy toy(int id) {
        return byId(toys, id);
    }

    public Grocery grocery(int id) {
        return byId(groceries, id);
    }

    public Food food(int id) {
        return byId(foods, id);
    }

    public Avatar avatar(int id) {
        return byId(avatars, id);
    }

    /** A new-player setting as a number. */
    public int start(String key, int fallback) {
        String v = newPlayer.get(key);
        return v == null ? fallback : DataFiles.num(v);
    }

    private boolean generate(String kind) {
        return "generate".equals(images.get(kind));
    }

    // ---- the -5 groups and -4, in the layouts PacketHandler2 reads ----

    /** -5 with the group number first, then the group body. */
    public byte[] group(int group) {
        Out o = new Out().b(group);
        switch (group) {
            case 0:
                o.s(fish.size());
                for (Species s : fish) {
                    o.s(s.id).u(s.name).s(s.iconId).s(s.level).i(s.priceGold).i(s.priceDina)
                            .s(s.growMinutes).s(s.hunger).i(s.sellPrice).s(s.requiredLevel)
                            .i(s.coin).s(s.coinInterval);
                    o.image(generate("fish") ? Images.sheet("0_" + s.id, 3, 32, 24) : null);
                }
                break;
            case 1:
                o.s(slotItems.size());
                for (Integer id : slotItems) {
                    o.s(id);
                }
                break;
            case 2:
                o.s(decorations.size());
                for (Decoration d : decorations) {
                    o.b(d.id).u(d.name).i(d.priceGold).i(d.priceDina).s(d.requiredLevel)
                            .b(d.layer).s(d.effect).b(d.placement);
                    o.image(generate("decorations") ? Images.sheet("2_" + d.id, 3, 32, 32) : null);
                }
                break;
            case 3:
                o.s(toys.size());
                o.image(generate("sheets") && toys.size() > 0 ? Images.sheet("ToyImage", toys.size(), 24, 24) : null);
                for (Toy t : toys) {
                    o.b(t.id).s(t.iconId).u(t.name).i(t.priceGold).i(t.priceDina).s(t.requiredLevel)
                            .s(t.playTime).b(t.frameCount);
                    o.image(generate("toys") && t.frameCount > 0 ? Images.sheet("3_" + t.id, t.frameCount, 40, 32) : null);
                }
                break;
            case 4:
                o.s(groceries.size());
                o.image(generate("sheets") && groceries.size() > 0 ? Images.sheet("GroceryImage", groceries.size(), 24, 24) : null);
                for (Grocery g : groceries) {
                    o.b(g.id).s(g.iconId).u(g.name).i(g.priceGold).i(g.priceDina).i(g.effectValue);
                }
                break;
            case 5:
                o.s(foods.size());
                o.image(generate("sheets") && foods.size() > 0 ? Images.sheet("FoodImage", foods.size(), 24, 24) : null);
                for (Food f : foods) {
                    o.b(f.id).s(f.iconId).u(f.name).b(f.nutrition).i(f.priceGold).i(f.priceDina).s(f.requiredLevel);
                }
                break;
            case 6:
                o.s(tileTypes.size());
                for (Entry e : tileTypes) {
                    o.b(e.id).u(e.name).u(e.text);
                }
                break;
            case 7:
                o.s(avatars.size());
                for (Avatar a : avatars) {
                    o.s(a.id).u(a.name).i(a.priceGold).i(a.priceDina).s(a.iconId);
                }
                o.image(generate("sheets") && avatars.size() > 0 ? Images.sheet("AvatarImage", avatars.size(), 32, 32) : null);
                break;
            default:
                throw new IllegalArgumentException("no catalogue group " + group);
        }
        return o.bytes();
    }

    /** -4: b n, n x {b category, u name, i value}. */
    public byte[] tileList() {
        Out o = new Out().b(tiles.size());
        for (Entry e : tiles) {
            o.b(e.id).u(e.name).i(e.value);
        }
        return o.bytes();
    }
}
