package cc.storytelling.data.exception;

/**
 * The episode has no further message to show.
 */
public class NoMoreMessageException extends RuntimeException {
}
