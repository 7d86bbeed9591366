/*
 * Receives the chat text each time SendChatAction sends it.
 */
package app.alrino;

public interface TextListener {

    void onText(String text);
}
