/*
 * Applies a loaded font to a TextView. On completion it sets the Typeface, then sets the stored
 * text parsed as HTML, so character references in it are decoded. It then reports success to the
 * optional callback. A null target is skipped, but success is still reported. On failure only the
 * callback is notified.
 */
package com.elravio.action;

import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.elravio.cache.From;
import com.elravio.core.Callback;
import com.elravio.core.Jekyll;
import com.elravio.net.Request;

/**
 * TextView Action
 */
public class TextViewAction extends Action<TextView> {

    private static final String LOG_TAG = TextViewAction.class.getSimpleName();

    public TextViewAction(
            Jekyll jekyll,
            TextView target,
            Request request,
            String key,
            Callback callback,
            String text
    ) {
        super(jekyll, target, request, key, callback, text);
    }

    @Override
    public void onComplete(Typeface result, From from) {
        TextView target = getTarget();
        if (target != null) {
            if (jekyll.debuggable) Log.i(LOG_TAG, "Set iconfont: " + request.getUri().toString() + " with unicode: " + text);
            target.setTypeface(result);
            target.setText(Html.fromHtml(text));
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
