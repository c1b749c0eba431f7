package cc.storytelling.util;

public class CountFormatter {

    /**
     * @return the count as is below ten thousand, else in units of 万 with one decimal
     *         (12345 gives "1.2万", 20000 gives "2万")
     */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }
}
