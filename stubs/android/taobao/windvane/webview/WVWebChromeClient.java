/*
 * Stand-in for WindVane's chrome client of its older web view (android.taobao.windvane.webview.WVWebChromeClient):
 * Android's WebChromeClient. Page calls reach the plugins through the bridge interface that WVWebView adds,
 * so this client adds nothing; the app overrides its title, progress and prompt events.
 */
package android.taobao.windvane.webview;

import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
}
