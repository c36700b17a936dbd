/*
 * A checked exception for chat message failures that carries only a message.
 */
package com.galvivo.plugin.chat;

public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
