package parts;

/** Request helpers of the web screens. */
public final class JsUtils {

    private JsUtils() {
    }

    /** The prefix and the time in milliseconds, appended to the builder. */
    public static String timestamp(String prefix, StringBuilder builder) {
        return builder.append(prefix).append(System.currentTimeMillis()).toString();
    }
}
