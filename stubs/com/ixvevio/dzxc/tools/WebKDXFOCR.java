/*
 * Stand-in for the app's client of iFlytek's web OCR service, which can't be had here: it reads
 * no text from the picture and answers "".
 */
package com.ixvevio.dzxc.tools;

public final class WebKDXFOCR {

    private WebKDXFOCR() {
    }

    public static String kdxfocrmain(String path, byte[] image, String appId, String apiKey) {
        return "";
    }
}
