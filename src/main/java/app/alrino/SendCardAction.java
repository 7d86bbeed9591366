package app.alrino;

import app.alrino.main.Game;

/**
 * "Gửi" of the top-up card form: sends the card number and serial with the chosen top-up option.
 * The form has no checks of its own; the server answers (-50 text, or -37 on a credited card).
 */
public final class SendCardAction implements Action {
    private final InputField[] fields;
    private final PaymentOption item;

    SendCardAction(CardInfoAction owner, InputField[] fields, PaymentOption item) {
        this.fields = fields;
        this.item = item;
    }

    public final void run() {
        // The texts are read before dispose() drops the form's references.
        String cardNo = this.fields[0].getText();
        String serial = this.fields[1].getText();
        OptionMenu.getInstance().dispose();
        Game.showWait("Xin chờ");
        FoodManager.getInstance().submitCard(cardNo, serial, this.item.type);
    }
}
