/*
 * Shows a web page of the configuration in a WebView: type 1 the privacy policy, type 2 the web
 * page. Without an address it says so and closes.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525081.R;

public class ActivityWebView extends AppCompatActivity {
    private static final String EXTRA_TYPE = "WEB_TYPE";

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, ActivityWebView.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getIntExtra(EXTRA_TYPE, 2) == 1
                ? ActivitySplash.privacyPolicyUrl : ActivitySplash.webPageUrl;
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.no_web_page, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
