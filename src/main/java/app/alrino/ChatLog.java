/*
 * Holds the scrolling chat history of one thread. Messages are wrapped to the panel width and
 * added as lines, and only the last 100 are kept. When this log is the panel's current tab,
 * updateScroll recomputes the scroll range and jumps to the bottom. scroll moves a target by one
 * line per call and eases the shown position toward it. The scroll fields are static, so every
 * ChatLog shares one position, and reset and clears zero it.
 */
package app.alrino;

import java.util.Vector;

import app.alrino.main.Game;

public final class ChatLog {

    public String title;
    public MenuItem leftButton;
    public MenuItem rightButton;
    Vector lines = new Vector();
    public String text = "";
    public int threadId;
    public boolean showInput;
    public int maxHeight;
    public int lineHeight = 13;
    public int maxScroll = 0;
    public boolean pendingRequest;
    private static int scrollOffset;
    public static int scrollPos;
    private static int scrollVelocity;
    private static int scrollDelta;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public ChatLog(String title, int threadId, MenuItem left, MenuItem right, boolean scrollable) {
        this.title = title;
        this.threadId = threadId;
        this.leftButton = left;
        this.rightButton = right;
        this.showInput = true;
        // Text height: the screen height minus twice the panel's vertical margin, minus 54 pixels.
        this.maxHeight = Game.screenHeight - (ChatPanel.marginY << 1) - 54;
        this.reset();
    }

    public final void appendLabeled(String label, String message) {
        this.appendWrapped(new StringBuffer(String.valueOf(label)).append(": ").append(message).toString());
    }

    public final void appendWrapped(String message) {
        // Pixel width given to wrap: the screen width less both horizontal margins and another 30
        // pixels.
        int maxChars = Game.screenWidth - ((ChatPanel.marginX << 1) + 30);
        String[] wrapped = TextUtil.font.wrap(message, maxChars);
        int j = wrapped.length;
        for (int i = 0; i < j; ++i) {
            this.lines.addElement(wrapped[i]);
            // Once the count passes 100 the oldest line is dropped, so the log never holds more
            // than 100 lines.
            if (this.lines.size() > 100) {
                this.lines.removeElementAt(0);
            }
        }
        if (ChatPanel.getInstance().getTab(ChatPanel.getInstance().currentIndex) == this) {
            this.updateScroll();
        }
    }

    public final void updateScroll() {
        int lineCount = this.lines.size();
        // The header bar gets the content height at a fixed 13 pixels per line, not at lineHeight.
        HeaderBar.getInstance().init(this.maxHeight, lineCount * 13, scrollPos);
        // This is negative when all lines fit, and scroll then refuses to move down.
        this.maxScroll = lineCount * this.lineHeight - this.maxHeight;
        if (lineCount * this.lineHeight > this.maxHeight) {
            // Jumps to the bottom, with the visible height rounded down to whole lines. Example
            // with 20 lines, lineHeight 13 and maxHeight 200: maxScroll is 60, but scrollPos
            // becomes 260 − 15·13 = 65.
            scrollPos = lineCount * this.lineHeight - this.maxHeight / this.lineHeight * this.lineHeight;
        }
    }

    public void scroll(int direction) {
        if (direction == -1 && scrollOffset >= this.lineHeight) {
            scrollOffset -= this.lineHeight;
        }
        if (direction == 1 && this.maxScroll > 0 && scrollOffset < this.maxScroll) {
            scrollOffset += this.lineHeight;
        }
        if (scrollPos == scrollOffset) return;
        // Easing step: the velocity gains four times the gap, the position moves by velocity/16,
        // and the low 4 bits carry over. Example with a gap of 13: the velocity becomes 52, the
        // position moves 3 and 4 is kept. Each call makes only one step, so the position converges
        // only over repeated calls.
        scrollDelta = scrollOffset - scrollPos << 2;
        scrollVelocity += scrollDelta;
        scrollPos += scrollVelocity >> 4;
        scrollVelocity &= 15;
        HeaderBar.getInstance().update(scrollPos, scrollPos + 1);
    }

    public void reset() {
        ChatLog.scrollPos = 0;
        ChatLog.scrollOffset = 0;
        this.updateScroll();
        // After updateScroll may have jumped to the bottom, the target is set to match the
        // position so that no easing starts.
        ChatLog.scrollOffset = ChatLog.scrollPos;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        scrollOffset = 0;
        scrollPos = 0;
        scrollVelocity = 0;
        scrollDelta = 0;
    }

}
