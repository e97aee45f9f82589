package editor;

import android.webkit.WebView;

/** Script and path helpers of the poster editor. */
public final class JsUtils {

    private JsUtils() {
    }

    /** Whether the text holds the other's first characters (as many as given) at the index. */
    public static boolean regionEquals(String text, int index, int length, String other) {
        return text.regionMatches(index, other, 0, length);
    }

    /** The builder's prefix, the time in milliseconds and the ending, as a file name. */
    public static String timestampName(String ending, StringBuilder builder) {
        return builder.append(System.currentTimeMillis()).append(ending).toString();
    }

    /** Runs the built script with its last two parts in the page. */
    public static void loadJs(StringBuilder builder, String value, String ending, WebView webView) {
        webView.loadUrl(builder.append(value).append(ending).toString());
    }
}
