/*
 * Chat window screen that keeps one ChatLog per conversation thread as a tab and draws the tabs
 * through BubblePainter over the screen it was opened from. Incoming messages, friend requests and
 * selectTab find a tab by thread id or create one. Switching tabs saves the shared input field's
 * draft into the old tab and loads the new tab's soft keys, draft and input flag. Tabs with a
 * pending request swap the side soft keys for yes and no. The painter's selected and count must
 * follow currentIndex and tabs.size(); removeTab always syncs them, while addTab syncs only while
 * the panel is showing.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatPanel extends Screen
{
    private static ChatPanel instance;

    /**
     * Holds ChatLog entries. findTab matches them by comparing ChatLog.threadId with the thread id.
     */
    public Vector tabs;

    /**
     * Index of the shown tab; kept below tabs.size(), and 0 when there are no tabs.
     */
    public int currentIndex;

    /**
     * One field shared by all tabs; its text is saved into and loaded from the current tab on each
     * switch.
     */
    private InputField inputField;

    /**
     * Copied from the current tab; when false, paint skips the field and keys do not reach it.
     */
    private boolean showInput;

    boolean ready;

    private MenuItem menuItem;

    /**
     * Left command captured in show and restored by updateMenu for tabs without a pending request.
     */
    private MenuItem savedLeftCommand;

    private MenuItem yesCommand;

    private MenuItem noCommand;

    /**
     * Screen shown before this one: paint draws it underneath, back returns to it and onHide
     * forwards to it. It stays null until show runs.
     */
    private Screen screen;
    
    /**
     * Inset of the panel from each screen edge; cinitclone sets both margins to 20, so a 240-pixel
     * screen gives a 200-pixel panel.
     */
    public static int marginX;
    
    public static int marginY;
    
    public static ChatPanel getInstance()
    {
        if (instance == null)
        {
            instance = new ChatPanel();
        }
        return instance;
    }

    public final void show(Screen screen)
    {
        this.screen = screen;
        // With tabs present, the newest tab is selected and the painter is opened over it, sized
        // to the panel.
        if (tabs.size() > 0)
        {
            ChatPanel.getInstance().currentIndex = ChatPanel.getInstance().tabs.size() - 1;
            BubblePainter.getInstance().open(getTab(currentIndex).title, Game.screenWidth - marginX * 2, Game.screenHeight - marginY * 2, tabs.size());
            BubblePainter.getInstance().selected = this.currentIndex;
            ChatPanel.getInstance().loadCurrentTab();
            this.showInput = getTab(currentIndex).showInput;
        }
        // Read after loadCurrentTab has set leftCommand, so with tabs present this saves that
        // tab's left button.
        savedLeftCommand = leftCommand;
        updateMenu();
        super.show();
    }

    public ChatPanel()
    {
        tabs = new Vector();
        inputField = new InputField();
        // Places the field at the bottom of the panel, 5 pixels in from each side, in screen
        // coordinates. The margins must already be set, which the static initializer does.
        this.inputField.x = marginX + 5;
        this.inputField.y = Game.screenHeight - Screen.lineHeight - marginY - 7;
        this.inputField.width = Game.screenWidth - marginX * 2 - 10;
        this.inputField.height = Screen.lineHeight + 2;
        this.inputField.focused = true;
        this.inputField.setMaxLength(100);
        this.showInput = true;
        this.currentIndex = 0;
        this.menuItem = new MenuItem("Menu", new TabMenuAction(this));
        yesCommand = new MenuItem("Có", new ClearHistoryYesAction(this));
        noCommand = new MenuItem("Không", new ClearHistoryNoAction(this));
        // Does nothing here, since no tabs exist yet.
        loadCurrentTab();
    }

    /**
     * Falls back to Navigator when the panel was never shown from another screen.
     */
    public final void back()
    {
        if (screen != null)
        {
            screen.show();
        } else
        {
            Navigator.getInstance().show();
        }
    }

    /**
     * Copies the tab's soft keys, draft text and input flag into the panel. The painter is updated
     * only while this screen is current; otherwise show opens it later.
     */
    private void loadCurrentTab()
    {
        if (this.tabs.size() == 0)
        {
            return;
        }
        this.leftCommand = this.getTab(currentIndex).leftButton;
        this.rightCommand = this.getTab(currentIndex).rightButton;
        inputField.setText(getTab(currentIndex).text);
        showInput = getTab(currentIndex).showInput;
        getTab(currentIndex).reset();
        if (Game.currentScreen == this)
        {
            BubblePainter.getInstance().updateText(getTab(currentIndex).title, currentIndex);
        }
    }

    /**
     * Needs a current tab; onKey checks for one before calling.
     */
    private void saveInput()
    {
        getTab(currentIndex).text = inputField.getText();
    }

    public final void addMessage(int threadId, String displayName, String message)
    {
        ChatLog chatLog;
        if ((chatLog = findTab(threadId)) == null)
        {
            chatLog = new ChatLog(displayName, threadId, new MenuItem("Chat", new SendAction(this)), this.inputField.command, true);
            addTab(chatLog);
        }
        chatLog.appendLabeled(displayName, message);
    }

    /**
     * Marks the tab pendingRequest, which makes updateMenu show the yes/no commands. A tab that
     * already exists gets its soft keys refreshed at once.
     */
    public final void addFriendRequest(int threadId, String displayName, String message)
    {
        ChatLog chatLog;
        if ((chatLog = findTab(threadId)) == null)
        {
            chatLog = new ChatLog(displayName, threadId, new MenuItem("Chat", new SendAction2(this)), this.inputField.command, true);
            chatLog.pendingRequest = true;
            addTab(chatLog);
        } else
        {
            chatLog.pendingRequest = true;
            updateMenu();
        }
        chatLog.appendLabeled(displayName, message);
    }

    protected final void sendMessage()
    {
        // An empty draft sends nothing.
        if (this.inputField.getText().equals(""))
        {
            return;
        }
        ChatLog chatLog = getTab(currentIndex);
        String msg = inputField.getText();
        // Always sends to the current tab's thread, then echoes the line locally with the player's
        // name.
        FoodManager.getInstance().sendChat(chatLog.threadId, msg);
        inputField.setText("");
        chatLog.appendWrapped((new StringBuffer(String.valueOf(AlriNoMidlet.player.name))).append(": ").append(msg).toString());
    }

    public final ChatLog findTab(int threadId)
    {
        // Linear scan that returns the first tab with this thread id, or null.
        int tabCount = this.tabs.size();
        for (int i = 0; i < tabCount; i++)
        {
            if (((ChatLog)this.tabs.elementAt(i)).threadId == threadId)
            {
                return (ChatLog)tabs.elementAt(i);
            }
        }

        return null;
    }

    public final ChatLog getTab(int index)
    {
        // An index at or past the end gives null; a negative index makes Vector.elementAt throw.
        if (index < tabs.size())
        {
            return (ChatLog)tabs.elementAt(index);
        }
        return null;
    }

    public final void paint(Graphics g)
    {
        // The previous screen is drawn first, so show must have set screen.
        screen.paint(g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        BubblePainter.getInstance().paintList(g);
        // Moves the origin to the content area below the tab strip.
        g.translate(marginX, marginY + 22);
        ChatLog chatLog = getTab(currentIndex);
        if (chatLog == null)
        {
            super.paint(g);
            return;
        }
        if (chatLog.maxScroll > 0)
        {
            HeaderBar.getInstance().paint(g, Game.screenWidth - 48, 0);
        }
        g.setClip(0, 0, Game.screenWidth - marginX * 2, Game.screenHeight - marginY * 2 - 26);
        // scrollPos is static on ChatLog, so one offset serves every tab.
        g.translate(0, -ChatLog.scrollPos);
        // only the lines inside the visible area are drawn
        int firstLine;
        if ((firstLine = ChatLog.scrollPos / chatLog.lineHeight) < 0)
        {
            firstLine = 0;
        }
        int lastLine;
        if ((lastLine = firstLine + chatLog.maxHeight / chatLog.lineHeight + 1) > chatLog.lines.size())
        {
            lastLine = chatLog.lines.size();
        }
        for (int lineIndex = firstLine; lineIndex < lastLine; lineIndex++)
        {
            TextUtil.drawText(g, (String)chatLog.lines.elementAt(lineIndex), 10, lineIndex * chatLog.lineHeight + 5, 0, 0);
        }

        if (showInput)
        {
            // The field's position is in screen coordinates, so the translation is cleared first;
            // the clip set above still contains it.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            inputField.paint(g);
        }
        super.paint(g);
    }

    public final void onKey(int keyCode)
    {
        // Held up and down keys scroll here and again in update.
        if (Game.keyHeld[2] && getTab(currentIndex) != null)
        {
            getTab(currentIndex).scroll(-1);
        }
        if (Game.keyHeld[8] && getTab(currentIndex) != null)
        {
            getTab(currentIndex).scroll(1);
        }
        if (Game.keys[10])
        {
            back();
            Game.resetKeys();
            centerCommand = menuItem;
            Game.keys[10] = false;
        }
        if (keyCode == -3 && getTab(currentIndex) != null)
        {
            // The key's flag is used up here, or the tab menu opened next would move on it.
            Game.keys[4] = false;
            saveInput();
            // Wraps to the last tab; with 3 tabs, index 0 goes to 2.
            currentIndex--;
            if (currentIndex < 0)
            {
                currentIndex = this.tabs.size() - 1;
            }
            loadCurrentTab();
            getTab(currentIndex).updateScroll();
        }
        if (keyCode == -4 && getTab(currentIndex) != null)
        {
            Game.keys[6] = false;
            saveInput();
            currentIndex++;
            if (currentIndex >= this.tabs.size())
            {
                currentIndex = 0;
            }
            loadCurrentTab();
            getTab(currentIndex).updateScroll();
        }
        // Runs after any tab switch, so the key reaches the newly loaded tab's draft.
        if (showInput)
        {
            this.inputField.keyPressed(keyCode);
        }
        // Runs after every key, since switching tabs can change whether yes and no apply.
        updateMenu();
        super.onKey(keyCode);
    }

    /**
     * Center is always the tab menu. Pending tabs put yes/no on the side keys; other tabs get
     * the saved left command and the field's command.
     */
    private void updateMenu()
    {
        ChatLog chatLog;
        if ((chatLog = getTab(currentIndex)) != null && chatLog.pendingRequest)
        {
            this.leftCommand = yesCommand;
            this.rightCommand = noCommand;
            this.centerCommand = menuItem;
        } else
        {
            this.centerCommand = menuItem;
            this.leftCommand = savedLeftCommand;
            this.rightCommand = inputField.command;
        }
    }

    public final void update()
    {
        if (Game.keyHeld[2] && getTab(currentIndex) != null)
        {
            getTab(currentIndex).scroll(-1);
        }
        if (Game.keyHeld[8] && getTab(currentIndex) != null)
        {
            getTab(currentIndex).scroll(1);
        }
        super.update();
    }

    public final void onHide()
    {
        if (showInput)
        {
            this.inputField.update();
        }
        screen.onHide();
    }

    public final void removeTab(ChatLog chatLog)
    {
        tabs.removeElement(chatLog);
        // Example: removing a tab from 3 while on index 2 leaves index 1. An empty list gives -1,
        // which is reset to 0 below.
        if (currentIndex >= tabs.size())
        {
            currentIndex = tabs.size() - 1;
        }
        if (tabs.size() == 0)
        {
            currentIndex = 0;
        }
        // The painter is synced here whether or not the panel is showing.
        BubblePainter.getInstance().selected = currentIndex;
        BubblePainter.getInstance().setCount(this.tabs.size());
        loadCurrentTab();
        updateMenu();
    }

    public final void selectTab(int threadId, String displayName)
    {
        ChatLog chatLog;
        if ((chatLog = findTab(threadId)) == null)
        {
            chatLog = new ChatLog(displayName, threadId, new MenuItem("Chat", new SendAction3(this)), this.inputField.command, true);
            addTab(chatLog);
        }
        int tabCount = tabs.size();
        // Finds the tab by identity to set currentIndex; a tab just added ends up as the last
        // index.
        for (int i = 0; i < tabCount; i++)
        {
            if (tabs.elementAt(i) == chatLog)
            {
                currentIndex = i;
            }
        }

        loadCurrentTab();
    }

    private void addTab(ChatLog chatLog)
    {
        tabs.addElement(chatLog);
        // Only a visible panel updates the painter's count; show reopens the painter with the full
        // count.
        if (Game.currentScreen == this)
        {
            BubblePainter.getInstance().setCount(tabs.size());
        }
    }

    static 
    {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone()
    {
        marginX = 20;
        marginY = 20;
    }

    /**
     * Margins stay 0 until cinitclone runs again.
     */
    public static void clears()
    {
    	instance = null;
    	marginX = 0;
    	marginY = 0;
    }
}
