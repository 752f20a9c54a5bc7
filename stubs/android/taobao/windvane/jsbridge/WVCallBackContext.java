/*
 * Stand-in for WindVane's callback of one page call: success or error runs the page's
 * window.WindVane.onSuccess / onFailure with the call's id and a {"ret": ...} result, on the main thread.
 */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {

    static final String RET_SUCCESS = "HY_SUCCESS";
    static final String RET_FAILED = "HY_FAILED";
    static final String RET_NO_HANDLER = "HY_NO_HANDLER";

    private final IWVWebView mWebView;
    private final String mCallbackId;

    WVCallBackContext(IWVWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public void success() {
        answer("onSuccess", RET_SUCCESS);
    }

    public void error() {
        answer("onFailure", RET_FAILED);
    }

    void error(String ret) {
        answer("onFailure", ret);
    }

    private void answer(String function, String ret) {
        final String script = "window.WindVane&&window.WindVane." + function + "(" + JSONObject.quote(mCallbackId)
                + ",{\"ret\":" + JSONObject.quote(ret) + "});";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
