package cc.storytelling.data.exception;

/**
 * The server answered with an empty payload where a list was asked for.
 */
public class NoDataException extends RuntimeException {
}
