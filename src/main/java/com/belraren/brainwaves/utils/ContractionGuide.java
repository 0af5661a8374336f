/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a toolbar titled with the
 * presets string. onCreate inflates the layout and wires the toolbar, then finds the views and
 * starts loading. A spinner stays visible until the page client reports that the page has
 * finished. The toolbar arrow, the back action and the WebView's key listener all step back
 * through the WebView's history first, and the activity is left only when no history remains.
 */
package com.belraren.brainwaves.utils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belraren.brainwaves.R;

public class ContractionGuide extends AppCompatActivity implements View.OnClickListener {

    WebView privacyWebView;
    ProgressBar progress;
    Toolbar toolbar;
    private String strUrl = "file:///android_asset/brainwavesinfo.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setToolbar and init, since both look up views with
        // findViewById and would get null otherwise.
        setContentView(R.layout.activity_webview);
        setToolbar();
        init();
    }

    public void init() {
        privacyWebView = findViewById(R.id.privacyWebView);
        progress = findViewById(R.id.progress);
        loadUrl();
    }

    public void setToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.presets));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void loadUrl() {
        try {
            WebSettings webSettings = privacyWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // Shown before loading starts; MyCustomizedWebClient.onPageFinished hides it again.
            progress.setVisibility(View.VISIBLE);
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            privacyWebView.setOnKeyListener(new backInWB());
            privacyWebView.setWebViewClient(new MyCustomizedWebClient());
            privacyWebView.loadUrl(strUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*onBackPress*/
    @Override
    public void onBackPressed() {
        try {
            if (privacyWebView != null) {
                // Web history comes first, so the activity closes only after the page cannot go
                // back any further.
                if (privacyWebView.canGoBack()) {
                    privacyWebView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*backInWB*/
    class backInWB implements View.OnKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; returning false for everything else, or when there
            // is no history, lets the event reach the activity.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                WebView webView = (WebView) v;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    }

    /*MyCustomizedWebClient*/
    private class MyCustomizedWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        }
    }

    @Override
    public void onClick(View view) {

    }
}
