package app.alrino;

import app.alrino.main.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * One-line text field drawn on the game canvas. Letters are typed by multi-tap on the number
 * keys ('#' switches abc / ABC / 123); keyboards that send characters directly are accepted as
 * well. Its command is the "Xóa" soft key, which deletes the last character. Tapping a focused
 * field on a touch screen opens the phone's own editor (VirtualKeyboard).
 */
public final class InputField implements Action {

    /** Input modes: 0 serial and 1 card number take digits only, 2 password, 3 account. */
    public static final int MODE_SERIAL = 0;
    public static final int MODE_CARD_NUMBER = 1;
    public static final int MODE_PASSWORD = 2;
    public static final int MODE_ACCOUNT = 3;
    /** Any text, for chat and server prompts. */
    public static final int MODE_TEXT = 4;

    /** The MIDlet and the game canvas, needed to show the phone's editor and come back. */
    public static MIDlet midlet;
    public static Object canvas;
    /** The focused field seen in the last frame; while one is set, digits type instead of steering. */
    public static InputField typing;
    public static InputField editing;

    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    /** The field's soft key: deletes the last character. */
    public MenuItem command;

    private StringBuffer text = new StringBuffer();
    int maxLength = 30;
    int inputMode = MODE_TEXT;

    /** Letter case for multi-tap: 0 abc, 1 ABC, 2 123. */
    private int caseMode;
    /** The last character is still being chosen by repeated taps of lastKey. */
    private boolean pending;
    private int lastKey = -1;
    private int tapIndex;
    private long lastTapTime;
    private int blink;

    /** A second tap of the same key within this time picks the next character. */
    private static final long TAP_TIMEOUT = 1000L;

    private static final String[] KEY_CHARS = {
        " 0", ".,?!1@-_'", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"
    };
    private static final String STAR_CHARS = "*+-/=()&%";
    private static final String[] CASE_NAMES = {"abc", "ABC", "123"};

    public InputField() {
        this.command = new MenuItem("Xóa", this);
    }

    /** Account names take letters, digits and '_' only. */
    public static boolean isAllowedChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_';
    }

    public final void setText(String s) {
        this.commit();
        this.text = new StringBuffer(s);
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void setInputMode(int mode) {
        this.commit();
        this.inputMode = mode;
    }

    /** The "Xóa" command. */
    public final void run() {
        this.deleteChar();
    }

    public final void deleteChar() {
        this.commit();
        if (this.text.length() > 0) {
            this.text.setLength(this.text.length() - 1);
        }
    }

    private boolean isNumeric() {
        return this.inputMode == MODE_SERIAL || this.inputMode == MODE_CARD_NUMBER;
    }

    private boolean accepts(char c) {
        if (this.isNumeric()) {
            return c >= '0' && c <= '9';
        }
        if (this.inputMode == MODE_ACCOUNT) {
            return isAllowedChar(c);
        }
        return true;
    }

    /** Ends the multi-tap choice; the character stays as it is. */
    private void commit() {
        this.pending = false;
        this.lastKey = -1;
    }

    private void append(char c) {
        if (this.text.length() < this.maxLength) {
            this.text.append(c);
        }
    }

    /**
     * Takes a raw key code: number keys, '*' and '#' by their lcdui codes, characters typed on a
     * keyboard by their char code; the clear key deletes. Other keys (arrows, soft keys) are left
     * to the screen.
     */
    public final void keyPressed(int keyCode) {
        if (keyCode == -8 || keyCode == 8) {
            this.deleteChar();
            return;
        }
        boolean digitKey = keyCode >= '0' && keyCode <= '9';
        if (this.isNumeric() || digitKey && this.caseMode == 2) {
            if (digitKey) {
                this.commit();
                this.append((char) keyCode);
            }
            return;
        }
        if (keyCode == '#') {
            this.commit();
            this.caseMode = (this.caseMode + 1) % 3;
            return;
        }
        String chars = null;
        if (digitKey) {
            chars = KEY_CHARS[keyCode - '0'];
        } else if (keyCode == '*') {
            chars = STAR_CHARS;
        }
        if (chars != null) {
            this.multiTap(keyCode, this.tapChoices(chars));
            return;
        }
        if (keyCode >= 32 && this.accepts((char) keyCode)) {
            this.commit();
            this.append((char) keyCode);
        }
    }

    /** The characters a key offers in this mode and letter case. */
    private String tapChoices(String chars) {
        StringBuffer choices = new StringBuffer();
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (this.caseMode == 1 && c >= 'a' && c <= 'z') {
                c = (char) (c - 'a' + 'A');
            }
            if (this.accepts(c)) {
                choices.append(c);
            }
        }
        return choices.toString();
    }

    private void multiTap(int keyCode, String choices) {
        if (choices.length() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (this.pending && keyCode == this.lastKey && now - this.lastTapTime < TAP_TIMEOUT) {
            this.tapIndex = (this.tapIndex + 1) % choices.length();
            this.text.setCharAt(this.text.length() - 1, choices.charAt(this.tapIndex));
        } else {
            this.commit();
            if (this.text.length() >= this.maxLength) {
                return;
            }
            this.tapIndex = 0;
            this.text.append(choices.charAt(0));
            this.pending = true;
            this.lastKey = keyCode;
        }
        this.lastTapTime = now;
    }

    /**
     * Per-frame step: ends a multi-tap choice after its timeout, blinks the cursor, and opens the
     * phone's editor when the focused field is tapped.
     */
    public final void update() {
        if (this.pending && System.currentTimeMillis() - this.lastTapTime >= TAP_TIMEOUT) {
            this.commit();
        }
        this.blink++;
        if (this.focused) {
            editing = this;
        }
        if (this.focused && Game.pointerPressed && Game.isPointerIn(this.x, this.y, this.width, this.height)) {
            this.commit();
            VirtualKeyboard.getInstance().open(this);
        }
    }

    public final void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.setColor(this.focused ? 16777215 : 14540253);
        g.fillRect(this.x, this.y, this.width, this.height);
        g.setColor(this.focused ? 16749576 : 4679168);
        g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        g.clipRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);

        String shown = this.text.toString();
        if (this.inputMode == MODE_PASSWORD) {
            // Stars, except the character still being chosen by multi-tap.
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append(this.pending && i == shown.length() - 1 ? shown.charAt(i) : '*');
            }
            shown = stars.toString();
        }
        int room = this.width - 6;
        String caseName = null;
        if (this.focused && !this.isNumeric()) {
            caseName = CASE_NAMES[this.caseMode];
            room -= TextUtil.smallFont.stringWidth(caseName) + 2;
            TextUtil.drawText(g, caseName, this.x + this.width - 3, this.y + this.height / 2, 8421504, Graphics.RIGHT | Graphics.VCENTER);
            g.clipRect(this.x + 1, this.y + 1, room + 4, this.height - 2);
        }
        int textWidth = TextUtil.smallFont.stringWidth(shown);
        int textX = this.x + 3;
        if (textWidth > room) {
            // Only the end of a long text is shown.
            textX += room - textWidth;
        }
        TextUtil.drawText(g, shown, textX, this.y + this.height / 2, 0, Graphics.LEFT | Graphics.VCENTER);
        if (this.focused) {
            int end = textX + textWidth;
            if (this.pending) {
                // The character being chosen is underlined.
                int w = TextUtil.smallFont.stringWidth(shown.substring(shown.length() - 1));
                g.setColor(0);
                g.drawLine(end - w, this.y + this.height - 3, end - 1, this.y + this.height - 3);
            } else if ((this.blink >> 2 & 1) == 0) {
                g.setColor(0);
                g.drawLine(end + 1, this.y + 2, end + 1, this.y + this.height - 3);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
