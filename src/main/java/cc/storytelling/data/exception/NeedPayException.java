package cc.storytelling.data.exception;

/**
 * The next message is behind a paid node the user has not unlocked.
 */
public class NeedPayException extends RuntimeException {
}
