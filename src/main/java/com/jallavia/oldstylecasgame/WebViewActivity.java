/*
 * Shows, inside a WebView, the page whose address arrives in the ADDRESS extra. The INFO extra
 * decides what Back does: a landing page first walks back through its own history, while an info
 * page closes at once.
 */
package com.jallavia.oldstylecasgame;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {

    public static final String ADDRESS = "address";
    public static final String INFO = "info";

    private WebView mWebView;
    private boolean mInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // A missing INFO extra reads as false, so Back walks the page history as it does for a
        // landing page.
        mInfo = getIntent().getBooleanExtra(INFO, false);
        mWebView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this view rather than handing them to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(ADDRESS));
    }//end onCreate

    @Override public void onBackPressed() {
        // For an info page, Back ignores any history and closes the activity.
        if (!mInfo && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }//end onBackPressed

}//end WebViewActivity
