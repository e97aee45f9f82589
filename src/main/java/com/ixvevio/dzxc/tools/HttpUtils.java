package com.ixvevio.dzxc.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's own HTTP reads: post sends a form and returns the reply, getBytes gets the reply's bytes.
 * A failed request answers "http_error_" and the status (400 when no reply came).
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** Posts the fields to the address, waiting at most the given seconds; the reply as text. */
    public static String post(String url, Map<String, String> fields, int timeoutSeconds) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(conn);
        } catch (Exception e) {
            return "http_error_400";
        }
    }

    public static String post(String url, Map<String, String> fields) {
        return post(url, fields, 10);
    }

    /** The reply's bytes to a GET, or null when none came. */
    public static byte[] getBytes(String url) {
        try {
            String reply = read((HttpURLConnection) new URL(ascii(url)).openConnection());
            return reply.startsWith("http_error_") ? null : reply.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The address with its non-ASCII characters percent-encoded in UTF-8, as Android's HTTP client sends it. */
    private static String ascii(String url) {
        StringBuilder sb = new StringBuilder();
        url.codePoints().forEach(c -> sb.append(c < 128 ? String.valueOf((char) c)
                : URLEncoder.encode(new String(Character.toChars(c)), StandardCharsets.UTF_8)));
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws java.io.IOException {
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return "http_error_" + status;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
