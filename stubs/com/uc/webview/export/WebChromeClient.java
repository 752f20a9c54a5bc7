/* Stand-in for the UC core's chrome client: Android's WebChromeClient with UC's own custom-view callback type. */
package com.uc.webview.export;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
