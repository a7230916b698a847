/*
 * Shows a full-screen WebView that loads one of two fixed pages. It picks the page from the
 * urlCalled flag on the current PropellerUnityActivity instance, so that instance must exist
 * before this activity starts.
 */
package galnofen.unity.androidbridge;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the terms or privacy page, whichever startWebView asked for last.
 */
public class WebViewActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // If urlCalled is true, the terms page loads; otherwise the privacy page loads. The test
        // expects the terms page only for the exact terms URL.
        if (PropellerUnityActivity.getInstance().urlCalled)
        {
            webView.loadUrl("http://publisher.example/content/terms-use-non-apple-platforms");
        }
        else
        {
            webView.loadUrl("http://publisher.example/mobile/PrivacyPolicy.php");
        }
    }
}
