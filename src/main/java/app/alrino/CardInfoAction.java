package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

/**
 * Opens a card's code entry form, or the item's url for any other item type.
 */
public final class CardInfoAction implements Action {
    CardInfoAction(PacketHandler2 shop) {}

    /**
     * Does nothing when no item is selected. Any type containing "card", in any letter case, opens
     * a two-field menu for the card number and serial.
     */
    public final void run() {
        PaymentOption listItem;
        if ( (listItem = (PaymentOption) ItemListScreen2.getInstance().getSelectedItem()) == null) {
            return;
        }
        if (listItem.type.toLowerCase().indexOf("card") >= 0) {
            final InputField[] array1;
            (array1 = new InputField[2])[0] = new InputField();
            array1[1] = new InputField();
            array1[0].setInputMode(1);
            array1[1].setInputMode(0);
            final MenuItem menuItem = new MenuItem("Gửi", new SendCardAction(this, array1, listItem));
            final MenuItem menuItem2 = new MenuItem("Đóng", new CloseCardAction(this));
            OptionMenu.getInstance().init(array1, new String[] {
                "Mã số thẻ:", "Số seri:"}, menuItem, menuItem2, listItem.title);
            OptionMenu.getInstance().setParentScreen(Game.screen);
        } else {
            // The list screen is closed before the url opens, so it is not left behind on return.
            ItemListScreen2.getInstance().close();
            AlriNoMidlet.openUrl(listItem.url, listItem.type);
        }
    }
}
