/*
 * Chat callbacks: request, update and result messages, a message with its exception, an error, and
 * the end.
 */
package app.chat;

import com.galvivo.plugin.chat.MessageException;

public interface MessageListener {
    void onMessage(Message message, MessageException e);

    void onError(MessageException e);

    void onFinish();

    void onRequest(Message message);

    void onResult(Message message);

    void onUpdate(Message message);
}
