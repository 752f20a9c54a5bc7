/*
 * Helpers that find a child view by id under a root view and either set its listener, visibility,
 * text or text colour, or read its text.
 */
package com.taobao.android.socialbar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class UIUtil {

    /**
     * rootView must be non-null here and in setViewVisible; only the child lookup is checked.
     */
    static public void setViewClickListener(View rootView, int id, View.OnClickListener l) {
        View view = rootView.findViewById(id);
        if (view != null)
            view.setOnClickListener(l);
    }

    static public void setViewVisible(View rootView, int id, boolean bShow) {
        View view = rootView.findViewById(id);
        if (view != null) {
            // Hiding uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
            if (bShow)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    static public String getTextViewText(View rootView, int id) {
        // Returns null if the root or the child is missing.
        String strRet = null;
        if (rootView != null) {
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView != null) {
                strRet = textView.getText().toString();
            }
        }
        return strRet;
    }

    static public void setTextViewText(View rootView, int id, String text) {
        if (rootView != null) {
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView != null) {
                // Null or empty text clears the view to an empty string.
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                } else {
                    textView.setText("");
                }
            }
        }
    }
    
    static public void setViewColor(View rootView, Context context, int viewId, int colorId) {
        if (rootView != null) {
            TextView textView = (TextView) rootView.findViewById(viewId);
            if (textView != null && context != null) {
            	// colorId is a colour resource id resolved through the context, not a packed
            	// colour value.
            	int color = context.getResources().getColor(colorId);
            	textView.setTextColor(color);
            }
        }
    }
}
