/*
 * A mutable chat message: content is a public field that any holder can change.
 */
package app.chat;

/**
 * A chat message as the observer registry hands it to its listeners.
 */
public class Message {
    public String content;

    public Message(String content) {
        this.content = content;
    }
}
