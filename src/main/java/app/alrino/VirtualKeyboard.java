/*
 * A single shared editor, made on the first getInstance call, turns one InputField into a
 * full-screen TextBox and back. open picks the input constraints from the field's mode, trims the
 * text to fit, shows the box and takes its commands. commandAction then ends the edit: only OK
 * writes the box's text into the field, and either command resets the state and shows the game
 * canvas again. clears drops the shared editor, so the next getInstance builds a new one.
 */
package app.alrino;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The phone's own text editor, for touch screens where multi-tap is not at hand. It edits one
 * InputField in a full-screen TextBox; OK copies the text back, both commands return to the game
 * canvas. visible is true while the editor is shown.
 */
public final class VirtualKeyboard implements CommandListener {

    private static VirtualKeyboard instance;

    public boolean visible;

    /**
     * Set only between open and commandAction; null otherwise.
     */
    private InputField field;

    private TextBox box;

    private javax.microedition.lcdui.Command okCommand;

    private javax.microedition.lcdui.Command cancelCommand;

    static {
        Static.regClass(9);
        cinitclone();
    }

    public static VirtualKeyboard getInstance() {
        if (instance == null) {
            instance = new VirtualKeyboard();
        }
        return instance;
    }

    private VirtualKeyboard() {
        this.okCommand = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
        this.cancelCommand = new javax.microedition.lcdui.Command("Hủy", javax.microedition.lcdui.Command.CANCEL, 2);
    }

    public final void open(InputField field) {
        // While an edit is open, a second open is ignored, so the first field keeps the box.
        if (this.visible) {
            return;
        }
        // Serial and card-number fields take digits only, password fields mask input, and all
        // others take any text.
        int constraints = TextField.ANY;
        if (field.inputMode == InputField.MODE_SERIAL || field.inputMode == InputField.MODE_CARD_NUMBER) {
            constraints = TextField.NUMERIC;
        } else if (field.inputMode == InputField.MODE_PASSWORD) {
            constraints = TextField.ANY | TextField.PASSWORD;
        }
        String text = field.getText();
        // TextBox rejects initial text longer than its maximum size, so for example a 12-character
        // text with maxLength 10 keeps its first 10.
        if (text.length() > field.maxLength) {
            text = text.substring(0, field.maxLength);
        }
        this.field = field;
        this.box = new TextBox("Nhập", text, field.maxLength, constraints);
        this.box.addCommand(this.okCommand);
        this.box.addCommand(this.cancelCommand);
        this.box.setCommandListener(this);
        this.visible = true;
        Display.getDisplay(InputField.midlet).setCurrent(this.box);
    }

    public final void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        if (c == this.okCommand) {
            this.field.setText(this.box.getString());
        }
        this.visible = false;
        this.field = null;
        this.box = null;
        Display.getDisplay(InputField.midlet).setCurrent((Displayable) InputField.canvas);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
