/*
 * Opens WebViewActivity directly with ADDRESS and INFO extras and checks Back. An info page closes
 * at once despite having history, while a landing page steps back through its history once before
 * closing.
 */
package com.jallavia.oldstylecasgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test public void infoPageShowsItsAddressAndBackReturnsToTheGame() {
        WebViewActivity page = open("https://policy.example/", true);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals("https://policy.example/", web.getLastLoadedUrl());
        // The pushed entry makes canGoBack true, which shows that INFO alone is what closes the
        // page.
        web.pushEntryToHistory("https://policy.example/more");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test public void landingPageBackStepsThroughItsHistoryFirst() {
        WebViewActivity page = open("https://landing.example/start", false);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        // With two entries, one goBack is possible; after it canGoBack is false, so the second
        // press finishes the activity.
        web.pushEntryToHistory("https://landing.example/start");
        web.pushEntryToHistory("https://landing.example/next");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    private static WebViewActivity open(String address, boolean info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.ADDRESS, address)
                .putExtra(WebViewActivity.INFO, info);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }
}
