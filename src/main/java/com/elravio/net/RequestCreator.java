/*
 * Builds a request that puts HTML text into a TextView, either right away or through the Jekyll
 * instance's queue. When no Uri is given, into shows the text at once. Otherwise into turns the
 * Uri into an MD5 hex key, can show placeholder HTML first, and submits a TextViewAction to
 * Jekyll. The placeholder state set by usePlaceholder and clearPlaceholder is read on each later
 * into call, and into must run on the main thread.
 */
package com.elravio.net;

import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.elravio.action.Action;
import com.elravio.action.TextViewAction;
import com.elravio.core.Callback;
import com.elravio.core.Jekyll;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestCreator {
    private static final String LOG_TAG = RequestCreator.class.getSimpleName();
    private Jekyll jekyll;
    private Uri uri;
    private String text;
    private boolean usePlaceholder = false;
    private String placeholder;

    /**
     * The constructor throws if the Jekyll instance is already shut down, so no request can be
     * built after shutdown.
     */
    public RequestCreator(@NonNull Jekyll jekyll, @Nullable Uri uri, @NonNull String text) {
        if (jekyll.isShutdown()) {
            throw new IllegalStateException(
                    "Jekyll instance already shut down. Cannot submit new requests.");
        }
        if (jekyll == null || text == null) {
            throw new IllegalStateException("Jekyll or text must not be null.");
        }
        this.jekyll = jekyll;
        this.uri = uri;
        this.text = text;
    }

    public RequestCreator into(@NonNull TextView target, @Nullable Callback callback) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Method call should happen from the main thread.");
        }
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        // With no Uri, the text is shown at once and nothing is enqueued, so the callback is not
        // used on this path.
        if (uri == null) {
            if (jekyll.getDefaultTypeface() != null) {
                target.setTypeface(jekyll.getDefaultTypeface());
            }
            target.setText(Html.fromHtml(text));
            return this;
        }
        Request request = new Request(uri, text);
        // The key is the MD5 of the full Uri string as 32 lowercase hex characters.
        String requestKey = hash(uri.toString());
        if (jekyll.debuggable) {
            Log.i(LOG_TAG, "Url " + uri.toString() + " mapped to: " + requestKey);
        }
        // The placeholder is shown before the action is submitted.
        if (usePlaceholder) {
            if (jekyll.getDefaultTypeface() != null) {
                target.setTypeface(jekyll.getDefaultTypeface());
            }
            target.setText(Html.fromHtml(placeholder));
        }
        Action<TextView> action = new TextViewAction(jekyll, target, request, requestKey, callback,
                text);
        jekyll.enqueueAndSubmit(action);
        return this;
    }

    /**
     * Returns "" for null or empty input. Otherwise it hashes the bytes in the platform's default
     * charset, giving 16 digest bytes and 32 hex characters. If MD5 is unavailable, it returns the
     * decimal String.hashCode instead.
     */
    public String hash(String target) {
        String ret = "";
        if (!TextUtils.isEmpty(target)) {
            try {
                byte[] bytes = target.getBytes();
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] theDigest = md.digest(bytes);
                if (null != theDigest) {
                    ret = bytesToHexString(theDigest);
                }
            } catch (NoSuchAlgorithmException e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                ret = String.valueOf(target.hashCode());
            }
        }
        return ret;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension. For example, byte -1 becomes "ff" rather
            // than "ffffffff", and byte 10 gives "a", which is padded to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public RequestCreator into(TextView target) {
        return into(target, null);
    }

    /**
     * The placeholder stays in effect for every later into call until clearPlaceholder is called.
     */
    public RequestCreator usePlaceholder(String placeholder) {
        usePlaceholder = true;
        this.placeholder = placeholder;
        return this;
    }

    public RequestCreator clearPlaceholder() {
        usePlaceholder = false;
        return this;
    }

}
