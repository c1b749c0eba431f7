package cc.storytelling.util;

public class StringUtils {

    /**
     * @return true for null or a text of length 0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
