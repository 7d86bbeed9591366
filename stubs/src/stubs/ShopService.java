// Stand-in for the game's server, which cannot be had: the shop.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Shop requests: BUY (fish, decorations, toys, groceries, foods, avatars at their catalogue
 * prices in Gold or Dina) and EXPAND (the pond licence, grocery 5: three more fish places).
 */
public final class ShopService implements Service {
    /** A pond never grows past this many fish places. */
    static final int MAX_SLOTS = 30;
    /** Fish places one licence adds (the client's Navigator.expandSlots adds 3). */
    static final int SLOTS_PER_LICENCE = 3;
    /** The pond licence among the groceries. */
    static final int LICENCE = 5;

    private final GameServer server;

    public ShopService(GameServer server) {
        this.server = server;
    }

    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.BUY: {
                int category = in.readByte();
                int id = in.readShort();
                int quantity = in.readShort();
                int currency = in.readByte();
                if (client.player != null) {
                    buy(client, category, id, quantity, currency);
                }
                return true;
            }
            case Requests.EXPAND: {
                int step = in.readByte();
                if (client.player != null) {
                    expand(client, step);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 25: buys quantity items of a category (0 male / 8 female fish, 2 decoration, 3 toy,
     * 4 grocery, 5 food, 7 avatar by its icon id) for Gold (0) or Dina (1): -14 with the total
     * price. A decoration goes straight into the pond (the client adds it to the pond it draws);
     * everything else to the store.
     */
    private void buy(Client client, int category, int id, int quantity, int currency) {
        Player p = client.player;
        Catalog c = server.world.catalog;
        Catalog.Item item;
        if (category == 0 || category == 8) {
            item = c.species(id);
        } else if (category == 2) {
            item = c.decoration(id);
        } else if (category == 3) {
            item = c.toy(id);
        } else if (category == 4) {
            item = c.grocery(id);
        } else if (category == 5) {
            item = c.food(id);
        } else if (category == 7) {
            item = null;
            for (Catalog.Avatar each : c.avatars) {
                if (each.iconId == id) {
                    item = each;
                }
            }
        } else {
            item = null;
        }
        if (item == null) {
            client.message("Cửa hàng không có vật phẩm này");
            return;
        }
        String name = item.name;
        if (quantity <= 0) {
            client.message("Số lượng mua phải lớn hơn 0");
            return;
        }
        if (category == 7 && p.count(7, id) > 0) {
            client.message("Bạn đã mua avatar này rồi!");
            return;
        }
        if (p.level < item.requiredLevel) {
            client.message("Bạn chưa đủ cấp độ để mua " + name);
            return;
        }
        int unit = currency == 0 ? item.priceGold : currency == 1 ? item.priceDina : 0;
        if (unit <= 0) {
            client.message(name + " không bán bằng " + (currency == 0 ? "Gold" : "Dina"));
            return;
        }
        long total = (long) unit * quantity;
        if (p.balance(currency) < total) {
            client.message("Không đủ tiền");
            return;
        }
        p.addBalance(currency, (int) -total);
        if (category == 2) {
            for (int i = 0; i < quantity; i++) {
                p.pond.decorations.add(new Pond.Decoration(id));
            }
        } else {
            p.add(category, id, quantity);
        }
        client.send(Answers.ITEM_BOUGHT, new Out().s(category).s(id).s(quantity).b(currency).i((int) total));
    }

    /**
     * 26: the pond licence. Licence k = places / 3 - 1 (the client's wording) costs k times the
     * licence's catalogue prices, in Gold and Dina together. Step 0 quotes (-13 step 0), step 1
     * buys it: three more places (-13 step 1; the client adds them after its notice).
     */
    private void expand(Client client, int step) {
        Player p = client.player;
        if (client.viewingPond != -1 && client.viewingPond != p.id) {
            client.message("Chỉ thực hiện được trong ao của bạn");
            return;
        }
        Pond pond = p.pond;
        Catalog.Grocery licence = server.world.catalog.grocery(LICENCE);
        if (licence == null) {
            client.message("Cửa hàng không có vật phẩm này");
            return;
        }
        if (pond.slots.size() + SLOTS_PER_LICENCE > MAX_SLOTS) {
            client.message("Ao của bạn đã đạt kích thước tối đa");
            return;
        }
        int k = Math.max(1, pond.slots.size() / 3 - 1);
        int gold = licence.priceGold * k;
        int dina = licence.priceDina * k;
        if (step == 0) {
            client.send(Answers.EXPAND, new Out().b(0).i(gold).i(dina));
            return;
        }
        if (p.gold < gold || p.dina < dina) {
            client.message("Không đủ tiền");
            return;
        }
        p.gold -= gold;
        p.dina -= dina;
        pond.openSlots(SLOTS_PER_LICENCE);
        client.send(Answers.EXPAND, new Out().b(1).i(gold).i(dina));
    }
}
