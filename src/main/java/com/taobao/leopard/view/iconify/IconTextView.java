/*
 * Whenever text is set, replaces each "{name}" whose name is an IconValue with that icon's
 * character and leaves the rest of the text as it is. setText sends the text through compute,
 * which scans the braces left to right and asks find about each name between them.
 */
package com.taobao.leopard.view.iconify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws each "{icon_name}" in its text as that IconValue's character; other text,
 * and names that are no IconValue, stay as they are.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null passes through unchanged; any other text is rebuilt as a plain String, so styling
        // spans on a Spanned are dropped.
        super.setText(text == null ? null : compute(text.toString()), type);
    }

    private static String compute(String text) {
        StringBuilder out = new StringBuilder(text.length());
        int start = 0;
        int open;
        // Example: "a{icon_shoucangjia}b{x}" gives "a★b{x}". A '{' with no later '}' ends the
        // scan, and the rest is copied as it is; "{{icon_shoucangjia}" looks up
        // "{icon_shoucangjia", finds nothing and stays unchanged.
        while ((open = text.indexOf('{', start)) >= 0) {
            int close = text.indexOf('}', open);
            if (close < 0) {
                break;
            }
            out.append(text, start, open);
            IconValue icon = find(text.substring(open + 1, close));
            if (icon != null) {
                out.append(icon.character());
            } else {
                out.append(text, open, close + 1);
            }
            start = close + 1;
        }
        return out.append(text.substring(start)).toString();
    }

    /**
     * Linear search over every constant with an exact, case-sensitive match of the enum name;
     * returns null when none matches.
     */
    private static IconValue find(String name) {
        for (IconValue icon : IconValue.values()) {
            if (icon.name().equals(name)) {
                return icon;
            }
        }
        return null;
    }
}
