/*
 * Parses a decimal int, or returns defaultValue when parsing fails, e.g. stringToInt("x", 7) gives
 * 7.
 */
package egg.ndroidz.com.core;

public class Utils {
    public static final int stringToInt(String data, int defaultValue) {
        try {
            return Integer.parseInt(data);
        } catch (NumberFormatException nfe) {
        }
        return defaultValue;
    }
}
