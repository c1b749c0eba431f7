package cc.storytelling.data.exception;

/**
 * A story request the server refused; the message is the server's text. toString gives just
 * the message, since that is what the screens show.
 */
public class StoryException extends RuntimeException {

    public StoryException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
