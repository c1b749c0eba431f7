package cc.storytelling.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a password into the text sent and stored in its place.
 */
public class EncryptUtil {

    /**
     * @return MD5 of the UTF-8 bytes as lower-case hex
     */
    public static String encrypt(String plain) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HashUtils.toHex(digest.digest(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
