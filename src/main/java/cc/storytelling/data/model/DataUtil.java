package cc.storytelling.data.model;

import cc.storytelling.application.CSApplication;
import cc.storytelling.util.StringUtils;
import cc.storytelling.util.crypto.CryptoUtils;

/**
 * Decrypts reply payloads with the key the request was encrypted with: the current user's key,
 * or the root key when nobody is signed in.
 */
public class DataUtil {

    private static final String ROOT_KEY = "DEFAULT_KEY_PLACEHOLDER";

    public static String getDecryptedJSONDataInString(String encrypted) {
        if (StringUtils.isEmpty(encrypted)) {
            return "";
        }
        String key = ROOT_KEY;
        User user = CSApplication.getInstance().getCurrentUser();
        if (user != null) {
            key = user.getKey();
        }
        try {
            return CryptoUtils.decrypt(key, encrypted);
        } catch (Exception e) {
            throw new IllegalStateException("cannot decrypt the reply", e);
        }
    }
}
