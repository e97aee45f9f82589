package util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvevio.dzxc.pubapplication;

/**
 * Small helpers that the screens share: two-entry extras bundles, starting a screen with them,
 * and string joins and cuts. The screens come from several versions and call some of them by
 * more than one name.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** Extras with two strings. */
    public static Bundle create(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static Bundle createBundle(String key1, String value1, String key2, String value2) {
        return create(key1, value1, key2, value2);
    }

    public static Bundle stringBundle(String key1, String value1, String key2, String value2) {
        return create(key1, value1, key2, value2);
    }

    public static Bundle bundleOfStrings(String key1, String value1, String key2, String value2) {
        return create(key1, value1, key2, value2);
    }

    /** Extras with two ints; note the first key comes before both values. */
    public static Bundle bundleOfInts(String key1, int value1, int value2, String key2) {
        Bundle bundle = new Bundle();
        bundle.putInt(key1, value1);
        bundle.putInt(key2, value2);
        return bundle;
    }

    public static Bundle intBundle(String key1, int value1, int value2, String key2) {
        return bundleOfInts(key1, value1, value2, key2);
    }

    public static Bundle createBundle(String key1, int value1, int value2, String key2) {
        return bundleOfInts(key1, value1, value2, key2);
    }

    public static void startWithExtras(Intent intent, Bundle extras, int flags, Activity activity, Intent start) {
        intent.putExtras(extras);
        intent.addFlags(flags);
        activity.startActivity(start);
    }

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concat3(String first, String second, String third) {
        return concat(first, second, third);
    }

    public static String surround(Object first, Object middle, Object last) {
        return concat(first, middle, last);
    }

    public static String joinTo(StringBuilder sb, Object first, Object second) {
        return sb.append(first).append(second).toString();
    }

    public static void setTextJoined(StringBuilder sb, Object value, String unit, TextView view) {
        view.setText(joinTo(sb, value, unit));
    }

    public static String withSeparator(String separator, String text) {
        return separator + text;
    }

    /** Where prefix, value and suffix stand together in the text, or -1. */
    public static int indexOfPair(StringBuilder prefix, String value, String suffix, String text) {
        return text.indexOf(joinTo(prefix, value, suffix));
    }

    /** The text after the marker, whose length is given ("color:" is 6). */
    public static String cutAfter(int markerLength, String text, String marker) {
        return text.substring(text.indexOf(marker) + markerLength);
    }

    public static String substringAfter(int markerLength, String text, String marker) {
        return cutAfter(markerLength, text, marker);
    }

    /** A number written as text, times the scale. */
    public static float scaled(String value, float scale) {
        return Float.parseFloat(value) * scale;
    }

    /** Days from today to the given month and day ("-06-01") of the year. */
    public static long daysUntil(int year, String monthDay, pubapplication app, String today) {
        return pubapplication.daysBetween(today, year + monthDay);
    }
}
