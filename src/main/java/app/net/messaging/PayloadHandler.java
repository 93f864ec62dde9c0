/*
 * Declares a handler that formats a message payload as a string and delivers string messages.
 */
package app.net.messaging;

import app.net.messaging.client.model.MessagePayload;

public interface PayloadHandler {
    void deliver(String message);
    String format(MessagePayload payload);
}
