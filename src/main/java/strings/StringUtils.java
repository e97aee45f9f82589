/*
 * String and path helpers of the poster editor. Methods that take a builder append to it in place,
 * so reusing one builder piles up text.
 */
package strings;

import java.io.File;

/** String building helpers of the poster editor. */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Appends the four values through String.valueOf, so a null comes out as "null". It returns
     * nothing; the builder holds the result.
     */
    public static void appendFour(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    /**
     * Example: an empty builder with 3 and "px" gives "3px". Any text already in the builder stays
     * in front.
     */
    public static String appendIntText(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Returns false both for a missing path and for a plain file.
     */
    public static boolean dirExists(String path) {
        return new File(path).isDirectory();
    }

    public static String joinFour(StringBuilder builder, Object first, Object second, Object third, Object fourth) {
        return builder.append(first).append(second).append(third).append(fourth).toString();
    }

    public static String joinThree(StringBuilder builder, Object first, Object second, Object third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** The number after the prefix, as in "01". */
    public static String numberWithPrefix(int number, String prefix) {
        // No padding is added: 12 with "0" gives "012".
        return prefix + number;
    }

    /**
     * Starts a new builder so the caller can keep appending.
     */
    public static StringBuilder startWith(Object first, Object second, Object third, Object fourth, Object fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
}
