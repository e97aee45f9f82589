/*
 * Checks the screen that shows a privacy document: a web address is loaded into its own WebView,
 * any other address finishes the screen, and the static openDocument helper hands only web
 * addresses on to webmain. The address rules are tested directly on isHttpUrl and then again
 * through a started activity.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDocumentActivityTest {

    /**
     * Wraps the address in the extra key that the activity reads its document URL from.
     */
    private static Intent documentIntent(String url) {
        return new Intent().putExtra(PrivacyDocumentActivity.EXTRA_DOCUMENT_URL, url);
    }

    @Test
    public void loadsAGoodAddressInItsOwnWebView() {
        PrivacyDocumentActivity activity = Robolectric.buildActivity(PrivacyDocumentActivity.class,
                documentIntent("https://example.org/privacy")).setup().get();
        ShadowWebView web = Shadows.shadowOf(activity.webView);
        assertEquals("https://example.org/privacy", web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // The error layout stays hidden when a valid address loads.
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
    }

    @Test
    public void refusesAddressesWithoutWebSchemeOrHost() {
        // Null, a non-web scheme and "https:abc", which has a scheme but no host, are all refused.
        // Upper-case "HTTP" is accepted, so the scheme check ignores case.
        assertFalse(PrivacyDocumentActivity.isHttpUrl(null));
        assertFalse(PrivacyDocumentActivity.isHttpUrl("file:///sdcard/a.html"));
        assertFalse(PrivacyDocumentActivity.isHttpUrl("https:abc"));
        assertTrue(PrivacyDocumentActivity.isHttpUrl("HTTP://example.org"));
        ActivityController<PrivacyDocumentActivity> bad = Robolectric.buildActivity(
                PrivacyDocumentActivity.class, documentIntent("file:///etc/passwd")).setup();
        assertTrue(bad.get().isFinishing());
        // A refused address finishes the screen before its WebView is ever assigned, so the field
        // stays null.
        assertNull(bad.get().webView);
    }

    @Test
    public void openDocumentHandsAGoodAddressToWebmainAndDropsABadOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An ftp address starts nothing, so getNextStartedActivity returns null.
        PrivacyDocumentActivity.openDocument(caller, "ftp://example.org", 0);
        assertNull(Shadows.shadowOf(caller).getNextStartedActivity());
        PrivacyDocumentActivity.openDocument(caller, "https://example.org/doc", 0);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(webmain.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/doc", started.getStringExtra("c_cur_url"));
    }
}
