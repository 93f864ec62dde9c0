package app.net.messaging.client.model;

/**
 * A message handed to a {@link app.net.messaging.PayloadHandler} to be formatted.
 */
public class MessagePayload {
}
