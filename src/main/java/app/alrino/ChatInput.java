/*
 * Keeps one shared chat input: getInstance creates it on first use, and clears drops it so the
 * next call builds a fresh one. The constructor places a focused, 40-character input field across
 * the full width just above the soft-key strip. The close, send and delete items each get this
 * instance, and they work on the same field, sending flag, lastSendTime and listener.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ChatInput {

    public InputField popup;
    public boolean sending = false;
    private static ChatInput instance;
    TextListener listener;
    public MenuItem closeCommand = new MenuItem("Đóng", new CloseChatAction(this));
    public MenuItem chatCommand = new MenuItem("Chat", new SendChatAction(this));
    public MenuItem deleteCommand = new MenuItem("Xóa", new DeleteChatAction(this));
    /**
     * Time in milliseconds of the last send that went through. SendChatAction drops any send made
     * within 2000 ms of it.
     */
    long lastSendTime;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static ChatInput getInstance() {
        if (instance == null) {
            instance = new ChatInput();
            return instance;
        }
        return instance;
    }

    protected ChatInput() {
        this.popup = new InputField();
        this.popup.x = 0;
        // The field sits 22 pixels above the soft-key strip.
        this.popup.y = Game.screenHeight - Game.softKeyHeight - 22;
        this.popup.width = Game.screenWidth;
        this.popup.height = Screen.lineHeight + 2;
        this.popup.focused = true;
        this.popup.setMaxLength(40);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        ChatInput.instance = null;
    }
}
