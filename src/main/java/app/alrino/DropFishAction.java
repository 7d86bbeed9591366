package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * "Thả cá": lists the fish in storage that can be released into the pond ("<name>-Đực(n)" or
 * "<name>-Cái(n)"). With both male and female fish stored it first asks which; with none it offers
 * the shop. Choosing a fish sends the release request (ConfirmSellAction / RejectSellAction), and
 * the answer (-17) reopens the list while fish remain.
 */
public final class DropFishAction implements Action {
    private static final int ASK = -1;
    private static final int MALE = 0;
    private static final int FEMALE = 8;
    private static final int CLOSE = 1;

    private final Navigator tank;
    private final int list;

    DropFishAction(Navigator tank) {
        this(tank, ASK);
    }

    private DropFishAction(Navigator tank, int list) {
        this.tank = tank;
        this.list = list;
    }

    public final void run() {
        if (this.list == CLOSE) {
            Game.closeDialog();
        } else if (this.list == MALE) {
            Game.closeDialog();
            Navigator.openFishChoices(this.tank);
        } else if (this.list == FEMALE) {
            Game.closeDialog();
            Navigator.openCageChoices(this.tank);
        } else if (DataManager.getInstance().fishInTank.size() > 0 && DataManager.getInstance().fishInCage.size() > 0) {
            Vector items = new Vector();
            items.addElement(new MenuItem("Cá đực", new DropFishAction(this.tank, MALE)));
            items.addElement(new MenuItem("Cá cái", new DropFishAction(this.tank, FEMALE)));
            items.addElement(new MenuItem("Đóng", new DropFishAction(this.tank, CLOSE)));
            Game.showMenu("Thả cá", items);
        } else if (DataManager.getInstance().fishInCage.size() > 0) {
            Navigator.openCageChoices(this.tank);
        } else {
            // Also the empty case: the male list offers the shop when there is nothing to list.
            Navigator.openFishChoices(this.tank);
        }
    }
}
