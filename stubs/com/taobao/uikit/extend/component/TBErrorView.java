/*
 * Stand-in for the host UI kit's error view (com.taobao.uikit.extend.component.TBErrorView): a centred
 * panel with one action button; setButton sets its text and click listener, and an empty text hides it.
 */
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TBErrorView extends LinearLayout {

    public enum ButtonType {
        BUTTON_POSITIVE
    }

    private Button mPositiveButton;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        if (mPositiveButton == null) {
            mPositiveButton = new Button(getContext());
            addView(mPositiveButton);
        }
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        mPositiveButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
