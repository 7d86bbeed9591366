// Stand-in for the game's server, which cannot be had, and for its billing (card / SMS top-up):
// nothing is ever paid.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;

/** Top-up list (-36) and card submission, which the stand-in always answers as unpaid. */
public final class BillingService implements Service {
    public boolean handle(Client client, int request, DataInputStream in) throws IOException {
        switch (request) {
            case Requests.TOP_UP_LIST: {
                // -36 rows {u title, u value, u note}. Which of value/note the client takes as the
                // URL and which as the type is not fixed, so both carry the same text: "card"
                // opens the card form; an sms: address is opened as a URL.
                Out o = new Out();
                o.u("Thẻ cào điện thoại").u("card").u("card");
                o.u("Nạp qua SMS").u("sms:8077").u("sms:8077");
                client.send(Answers.TOP_UP_OPTIONS, o);
                return true;
            }
            case Requests.CARD: {
                in.readUTF(); // card number
                in.readUTF(); // serial
                in.readUTF(); // option
                client.message("Thẻ chưa được thanh toán. Nạp tiền không thành công");
                return true;
            }
            default:
                return false;
        }
    }
}
