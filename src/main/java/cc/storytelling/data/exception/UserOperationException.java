package cc.storytelling.data.exception;

/**
 * An account or pay request the server refused; the message is the server's text. toString gives just
 * the message, since that is what the screens show.
 */
public class UserOperationException extends RuntimeException {

    public UserOperationException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
