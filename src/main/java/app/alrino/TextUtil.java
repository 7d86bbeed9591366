package app.alrino;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing helpers and the two fonts of the game. Each font object wraps one lcdui Font:
 * font (bold) is used for outlined text and most measuring and wrapping, smallFont (plain) for
 * plain text such as list labels. Plain text is drawn with smallFont, outlined text with font.
 */
public final class TextUtil {

    public static TextUtil font;

    public static TextUtil smallFont;

    private Font nativeFont;

    static {
        Static.regClass(5);
        cinitclone();
    }

    private TextUtil(Font nativeFont) {
        this.nativeFont = nativeFont;
    }

    public final int stringWidth(String s) {
        return this.nativeFont.stringWidth(s);
    }

    public final int getHeight() {
        return this.nativeFont.getHeight();
    }

    /**
     * Splits text into lines no wider than maxWidth pixels. Breaks at '\n' and between words; a
     * word wider than a line is cut between characters. An empty paragraph gives an empty line.
     */
    public final String[] wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        int length = text.length();
        while (start <= length) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = length;
            }
            this.wrapParagraph(text.substring(start, end), maxWidth, lines);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void wrapParagraph(String paragraph, int maxWidth, Vector lines) {
        if (paragraph.length() == 0) {
            lines.addElement("");
            return;
        }
        StringBuffer line = new StringBuffer();
        int i = 0;
        int length = paragraph.length();
        while (i < length) {
            int wordEnd = paragraph.indexOf(' ', i);
            if (wordEnd < 0) {
                wordEnd = length;
            }
            String word = paragraph.substring(i, wordEnd);
            String candidate = line.length() == 0 ? word : line.toString() + " " + word;
            if (this.nativeFont.stringWidth(candidate) <= maxWidth) {
                line.setLength(0);
                line.append(candidate);
            } else {
                if (line.length() > 0) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                // A word too wide for a whole line is cut into pieces that fit.
                while (this.nativeFont.stringWidth(word) > maxWidth && word.length() > 1) {
                    int cut = word.length() - 1;
                    while (cut > 1 && this.nativeFont.substringWidth(word, 0, cut) > maxWidth) {
                        cut--;
                    }
                    lines.addElement(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            i = wordEnd + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
    }

    /**
     * Draws plain text. The anchor may be any combination the game uses: 0 means top-left,
     * HCENTER wins over LEFT/RIGHT, and VCENTER centres the line on y.
     */
    public static void drawText(Graphics g, String s, int x, int y, int color, int anchor) {
        Font f = smallFont.nativeFont;
        g.setFont(f);
        g.setColor(color);
        g.drawString(s, x, alignY(y, anchor, f), textAnchor(anchor));
    }

    /**
     * Draws text with a one-pixel outline: the string in outlineColor at the four neighbouring
     * positions, then in color on top.
     */
    public static void drawText(Graphics g, String s, int x, int y, int color, int outlineColor, int anchor) {
        Font f = font.nativeFont;
        g.setFont(f);
        int top = alignY(y, anchor, f);
        int a = textAnchor(anchor);
        g.setColor(outlineColor);
        g.drawString(s, x - 1, top, a);
        g.drawString(s, x + 1, top, a);
        g.drawString(s, x, top - 1, a);
        g.drawString(s, x, top + 1, a);
        g.setColor(color);
        g.drawString(s, x, top, a);
    }

    private static int alignY(int y, int anchor, Font f) {
        if ((anchor & Graphics.VCENTER) != 0) {
            return y - f.getHeight() / 2;
        }
        return y;
    }

    /**
     * Turns a game anchor into one Graphics.drawString accepts.
     */
    private static int textAnchor(int anchor) {
        int h;
        if ((anchor & Graphics.HCENTER) != 0) {
            h = Graphics.HCENTER;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            h = Graphics.RIGHT;
        } else {
            h = Graphics.LEFT;
        }
        int v;
        if ((anchor & Graphics.VCENTER) != 0) {
            v = Graphics.TOP;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            v = Graphics.BOTTOM;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            v = Graphics.BASELINE;
        } else {
            v = Graphics.TOP;
        }
        return h | v;
    }

    public static void cinitclone() {
        font = new TextUtil(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        smallFont = new TextUtil(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    public static void clears() {
        font = null;
        smallFont = null;
    }
}
