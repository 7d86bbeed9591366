/*
 * Shows a chat panel over a parent screen, with one ChatTab per conversation id and a single
 * shared InputField whose text is saved per tab when the user switches tabs. Incoming messages
 * arrive through addMessage or addUnreadMessage, which create tabs when they are missing. open
 * selects the last tab and sizes PopupRenderer, which paints the tab strip. Key handling cycles
 * through tabs with wraparound and scrolls lines, and updateSoftKeys swaps in answer commands
 * while the current tab waits for a reply. open must run before paint or hide, since both use the
 * parent it stores.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class ChatPanel
        extends BaseScreen {


    /**
     * Open tabs in the order they were added. current indexes this list and is kept at zero or
     * above, so getTab checks only the upper bound.
     */
    public Vector tabs = new Vector();
    private BaseScreen parent;
    public int current;
    private InputField input;
    private static ChatPanel instance;
    /**
     * Copied from the current tab by loadTab and open. When false, the input is not painted, gets
     * no keys, and is not closed by hide.
     */
    private boolean inputVisible = true;
    boolean active;
    private Command menuCommand;
    /**
     * Center soft key captured in open; updateSoftKeys restores it whenever the current tab has no
     * pending answer.
     */
    private Command rightCommand;
    private Command yesCommand;
    private Command noCommand;
    /**
     * Inset of the panel from each screen edge. It is 20 after class load, and clears sets it to 0
     * until cinitclone runs again.
     */
    public static int marginX;
    public static int marginY;

    static {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone() {
        marginX = 20;
        marginY = 20;
    }

    public static ChatPanel getInstance() {
        if (instance == null) {
            instance = new ChatPanel();
        }
        return instance;
    }

    public final void open(BaseScreen parent) {
        this.parent = parent;
        if (tabs.size() > 0) {
            getInstance().current = getInstance().tabs.size() - 1;
            // The panel is the screen less both margins on each axis; for example, a 240 by 320
            // screen with margins of 20 gives 200 by 280.
            PopupRenderer.getInstance().showOptions(getTab(current).title, GameCanvas.screenWidth - (marginX * 2), GameCanvas.screenHeight - (marginY * 2), tabs.size());
            PopupRenderer.getInstance().selected = current;
            // loadTab sets centerSoftKey to the tab's chat command. The code below then captures that
            // value as rightCommand, so this order must be kept.
            getInstance().loadTab();
            inputVisible = getTab(current).inputVisible;
        }
        rightCommand = centerSoftKey;
        updateSoftKeys();
        super.show();
    }

    /**
     * Places the input along the bottom of the panel: with margins of 20 and a 240-pixel screen, x
     * is 25 and the width is 190. The final loadTab returns at once because no tab exists yet.
     */
    public ChatPanel() {
        this.input = new InputField();
        input.x = marginX + 5;
        input.y = GameCanvas.screenHeight - lineHeight - marginY - 7;
        input.width = GameCanvas.screenWidth - (marginX * 2) - 10;
        input.height = lineHeight + 2;
        input.focused = true;
        input.setMaxLength(100);
        current = 0;
        menuCommand = new Command("Menu", new TabMenuAction(this));
        yesCommand = new Command("Có", new ConfirmYesAction(this));
        noCommand = new Command("Không", new ConfirmNoAction(this));
        loadTab();
    }

    /**
     * Returns to the stored parent, or to PondScreen when open has not stored one.
     */
    public final void goBack() {
        if (parent != null) {
            parent.show();
            return;
        }
        PondScreen.getInstance().show();
    }

    /**
     * Makes tab current the shown one: its commands go to the soft keys, its saved text goes to
     * the input, and select is called on it. The popup selection is synced only while this panel
     * is on screen, because the popup is laid out in open.
     */
    private void loadTab() {
        if (tabs.size() == 0) {
            return;
        }
        centerSoftKey = getTab(current).chatCommand;
        rightSoftKey = getTab(current).inputCommand;
        input.setText(getTab(current).pendingText);
        inputVisible = getTab(current).inputVisible;
        getTab(current).select();
        if (GameCanvas.currentScreen == this) {
            PopupRenderer.getInstance().setSelection(getTab(current).title, current);
        }
    }

    /**
     * Called before current changes, so each tab keeps its own unsent text.
     */
    private void saveInput() {
        getTab(current).pendingText = input.getText();
    }

    /**
     * Routes a received line to the tab with this id. When no such tab exists, a new one is added
     * at the end of the list, titled with this message's title.
     */
    public final void addMessage(int tabId, String title, String message) {
        ChatTab tab;
        if ((tab = findTab(tabId)) == null) {
            tab = new ChatTab(title, tabId, new Command("Chat", new ChatSendActionA(this)), input.clearCommand, true);
            addTab(tab);
        }
        tab.addMessage(title, message);
    }

    /**
     * Works like addMessage but marks the tab as awaiting an answer. Soft keys are refreshed at
     * once only for an existing tab; a new tab gets its answer buttons on the next key press or
     * open.
     */
    public final void addUnreadMessage(int tabId, String title, String message) {
        ChatTab tab;
        if ((tab = findTab(tabId)) == null) {
            tab = new ChatTab(title, tabId, new Command("Chat", new ChatSendActionB(this)), input.clearCommand, true);
            tab.needsConfirm = true;
            addTab(tab);
        } else {
            tab.needsConfirm = true;
            updateSoftKeys();
        }
        tab.addMessage(title, message);
    }

    /**
     * An empty input sends nothing. Otherwise the text goes to ChatLog under the current tab's id,
     * the input is cleared, and the line is echoed locally with the player's name in front, as in
     * "name: hi".
     */
    protected final void sendMessage() {
        if (input.getText().equals("")) {
            return;
        }
        ChatTab tab = getTab(current);
        String text = input.getText();
        ChatLog.getInstance().sendChat(tab.id, text);
        input.setText("");
        tab.addLine(new StringBuffer().append(FishWorldMidlet.player.name).append(": ").append(text).toString());
    }

    /**
     * Scans linearly by id and returns the first match, or null.
     */
    public final ChatTab findTab(int tabId) {
        int size = tabs.size();
        for (int idx = 0; idx < size; idx++) {
            if (((ChatTab) tabs.elementAt(idx)).id == tabId) {
                return (ChatTab) tabs.elementAt(idx);
            }
        }
        return null;
    }

    public final ChatTab getTab(int index) {
        if (index < tabs.size()) {
            return (ChatTab) tabs.elementAt(index);
        }
        return null;
    }

    /**
     * Paints the parent first as a backdrop, then the panel frame in absolute coordinates, then
     * moves the origin to the content area 22 pixels below the panel top.
     */
    public final void paint(Graphics graphics) {
        Graphics g = graphics;
        ChatTab tab;
        parent.paint(graphics);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        PopupRenderer.getInstance().paintPanel(graphics);
        graphics.translate(marginX, marginY + 22);
        tab = getTab(current);
        if (tab == null) {
            super.paint(graphics);
            return;
        }
        g = graphics;
        ChatTab shown = tab;
        if (tab.unreadCount > 0) {
            IndicatorIcon.getInstance().draw(g, GameCanvas.screenWidth - 48, 0);
        }
        // Clips to the message area: the panel width by the panel height less 26.
        g.setClip(0, 0, GameCanvas.screenWidth - (marginX * 2), GameCanvas.screenHeight - (marginY * 2) - 26);
        // scrollY is static on ChatTab, so all tabs share one scroll position.
        g.translate(0, -ChatTab.scrollY);
        // only the lines inside the scrolled view are drawn
        int first;
        if ((first = ChatTab.scrollY / shown.lineHeight) < 0) {
            first = 0;
        }
        // With scrollY 45 and lineHeight 15, first is 3. A viewHeight of 150 then gives last = 3 +
        // 10 + 1 = 14, where the extra 1 covers a partly visible row, capped at the number of
        // lines.
        int last;
        if ((last = first + shown.viewHeight / shown.lineHeight + 1) > shown.lines.size()) {
            last = shown.lines.size();
        }
        for (int line = first; line < last; line++) {
            TextRenderer.drawPlain(g, (String) shown.lines.elementAt(line), 10, line * shown.lineHeight + 5, 0, 0);
        }
        if (inputVisible) {
            // The input uses absolute coordinates, so the scroll and margin translation is undone
            // first.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            input.paint(graphics);
        }
        super.paint(graphics);
    }

    /**
     * While keyHeld entries 2 and 8 are set, the current tab scrolls by -1 or 1; update repeats
     * this every frame.
     */
    public final void onKey(int key) {
        if (GameCanvas.keyHeld[2] && getTab(current) != null) {
            getTab(current).scroll(-1);
        }
        if (GameCanvas.keyHeld[8] && getTab(current) != null) {
            getTab(current).scroll(1);
        }
        // Leaving clears all key state, and the press is consumed by resetting its flag.
        if (GameCanvas.keyPressed[10]) {
            goBack();
            GameCanvas.clearKeys();
            leftSoftKey = menuCommand;
            GameCanvas.keyPressed[10] = false;
        }
        // Key code -3 steps to the previous tab and -4 to the next, both wrapping around; for
        // example, with 3 tabs, stepping back from 0 lands on 2. The input text is saved before
        // the switch and restored from the new tab.
        if (key == -3 && getTab(current) != null) {
            saveInput();
            current--;
            if (current < 0) {
                current = tabs.size() - 1;
            }
            loadTab();
            getTab(current).refresh();
        }
        if (key == -4 && getTab(current) != null) {
            saveInput();
            current++;
            if (current >= tabs.size()) {
                current = 0;
            }
            loadTab();
            getTab(current).refresh();
        }
        if (inputVisible) {
            input.onKey(key);
        }
        // Runs after every key, so a tab switch or a newly pending answer updates the buttons.
        updateSoftKeys();
        super.onKey(key);
    }

    /**
     * When the current tab awaits an answer, center and right get the yes and no commands.
     * Otherwise center gets rightCommand. Every tab's chat command only calls sendMessage, which
     * reads current, so it still sends from whichever tab is shown.
     */
    private void updateSoftKeys() {
        ChatTab tab;
        if ((tab = getTab(current)) != null && tab.needsConfirm) {
            centerSoftKey = yesCommand;
            rightSoftKey = noCommand;
            leftSoftKey = menuCommand;
            return;
        }
        leftSoftKey = menuCommand;
        centerSoftKey = rightCommand;
        rightSoftKey = input.clearCommand;
    }

    public final void update() {
        if (GameCanvas.keyHeld[2] && getTab(current) != null) {
            getTab(current).scroll(-1);
        }
        if (GameCanvas.keyHeld[8] && getTab(current) != null) {
            getTab(current).scroll(1);
        }
        super.update();
    }

    public final void hide() {
        if (inputVisible) {
            input.close();
        }
        parent.hide();
    }

    /**
     * Clamps current after the removal: with 3 tabs and current 2, removing one leaves current at
     * 1, and removing the last tab sets it to 0. The popup count and the soft keys are then
     * refreshed to match.
     */
    public final void removeTab(ChatTab tab) {
        tabs.removeElement(tab);
        if (current >= tabs.size()) {
            current = tabs.size() - 1;
        }
        if (tabs.size() == 0) {
            current = 0;
        }
        PopupRenderer.getInstance().selected = current;
        PopupRenderer.getInstance().setOptionCount(tabs.size());
        loadTab();
        updateSoftKeys();
    }

    /**
     * Creates the tab if needed and makes it current, finding its index by identity; soft keys are
     * not refreshed here.
     */
    public final void openTab(int tabId, String title) {
        ChatTab tab;
        if ((tab = findTab(tabId)) == null) {
            tab = new ChatTab(title, tabId, new Command("Chat", new ChatSendActionC(this)), input.clearCommand, true);
            addTab(tab);
        }
        int size = tabs.size();
        for (int idx = 0; idx < size; idx++) {
            if (tabs.elementAt(idx) == tab) {
                current = idx;
            }
        }
        loadTab();
    }

    /**
     * The popup count is updated only while the panel is showing, since open sets the count on
     * entry.
     */
    private void addTab(ChatTab tab) {
        tabs.addElement(tab);
        if (GameCanvas.currentScreen == this) {
            PopupRenderer.getInstance().setOptionCount(tabs.size());
        }
    }

    /**
     * After this call, getInstance builds a fresh panel, but the margins stay 0 until cinitclone
     * runs again.
     */
    public static void clears() {
        instance = null;
        marginX = 0;
        marginY = 0;
    }
}
