package cc.storytelling.data.exception;

/**
 * A message request the server refused; the message is the server's text. toString gives just
 * the message, since that is what the screens show.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
