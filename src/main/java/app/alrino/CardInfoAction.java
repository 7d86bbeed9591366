/*
 * Handles the payment option selected in the shared item list. A card-type option opens a
 * two-field form for card number and serial, with send and close commands. Any other option closes
 * the list and passes its url and type to AlriNoMidlet.openUrl.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class CardInfoAction implements Action {
    CardInfoAction(PacketHandler2 shop) {}

    public final void run() {
        PaymentOption listItem;
        // If nothing is selected, nothing happens.
        if ( (listItem = (PaymentOption) ItemListScreen2.getInstance().getSelectedItem()) == null) {
            return;
        }
        // The option counts as a card when its type contains "card" in any letter case.
        if (listItem.type.toLowerCase().indexOf("card") >= 0) {
            final InputField[] fields = new InputField[2];
            fields[0] = new InputField();
            fields[1] = new InputField();
            fields[0].setInputMode(InputField.MODE_CARD_NUMBER);
            fields[1].setInputMode(InputField.MODE_SERIAL);
            final MenuItem sendCommand = new MenuItem("Gửi", new SendCardAction(this, fields, listItem));
            final MenuItem closeCommand = new MenuItem("Đóng", new CloseCardAction(this));
            OptionMenu.getInstance().init(fields, new String[] {
                "Mã số thẻ:", "Số seri:"}, sendCommand, closeCommand, listItem.title);
            OptionMenu.getInstance().setParentScreen(Game.screen);
        } else {
            ItemListScreen2.getInstance().close();
            AlriNoMidlet.openUrl(listItem.url, listItem.type);
        }
    }
}
