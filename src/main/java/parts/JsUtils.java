package parts;

/** Request helpers of the web screens. */
public final class JsUtils {

    private JsUtils() {
    }

    /** The prefix and the time in milliseconds, appended to the builder. */
    public static String timestamp(String prefix, StringBuilder builder) {
        return builder.append(prefix).append(System.currentTimeMillis()).toString();
    }

    /** The key the server gives a list: the MD5 of the builder's prefix and the value. */
    public static String buildKey(String value, StringBuilder builder) {
        return common.ActivityTracker.encode(builder.append(value).toString());
    }
}
