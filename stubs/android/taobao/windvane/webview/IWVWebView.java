/* Stand-in for WindVane's web view interface: what the JS bridge and its plugins use of a web view. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWVWebView {

    /** Goes back in the page history; false when there is nothing to go back to. */
    boolean back();

    Context getContext();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
