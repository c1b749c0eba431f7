/*
 * Hashes text with SHA-1 and writes any digest's bytes as lower-case hex through toHex, which
 * other helpers in this package also use.
 */
package cc.storytelling.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * @return SHA-1 of the UTF-8 bytes as lower-case hex
     */
    public static String hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return toHex(digest.digest(text.getBytes("UTF-8")));
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff. %02x pads to two
            // digits, so 10 prints as 0a.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
