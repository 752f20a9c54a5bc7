/*
 * Turns comment text into a SpannableString in which known bracketed codes are drawn as images.
 * getExpressionStringWithCache looks the text up in an LRU cache of 200 parsed strings, parses it
 * through getExpressionString on a miss, and hands back a fresh copy. getExpressionString scans
 * for bracketed runs with EXPRESSION_PATTERN and maps each run through the EXPRESSIONS table to a
 * drawable resource.
 */
package com.taobao.android.headline.comment.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.LruCache;

import com.taobao.android.headline.comment.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expression codes in comment text, such as "[微笑]", as their images. Unknown codes
 * stay text.
 */
public class ExpressionUtil {

    /**
     * Matches '[', then one or more characters that are not brackets, then ']'; in '[[微笑]' the
     * match starts at the inner bracket, and '[]' never matches.
     */
    private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Keys include the brackets because lookups use the whole matched text, matcher.group().
     */
    private static final Map<String, Integer> EXPRESSIONS = new HashMap<String, Integer>();

    static {
        EXPRESSIONS.put("[微笑]", R.drawable.comment_expression_smile);
        EXPRESSIONS.put("[大笑]", R.drawable.comment_expression_laugh);
        EXPRESSIONS.put("[哭]", R.drawable.comment_expression_cry);
        EXPRESSIONS.put("[怒]", R.drawable.comment_expression_angry);
        EXPRESSIONS.put("[惊讶]", R.drawable.comment_expression_surprise);
        EXPRESSIONS.put("[赞]", R.drawable.comment_expression_good);
        EXPRESSIONS.put("[爱心]", R.drawable.comment_expression_heart);
        EXPRESSIONS.put("[再见]", R.drawable.comment_expression_bye);
    }

    /** Parsed texts, so rows bound again are not parsed again. */
    private static final LruCache<String, SpannableString> sCache = new LruCache<String, SpannableString>(200);

    /**
     * Returns a copy of the parsed text, since callers add their own spans to it.
     */
    public static SpannableString getExpressionStringWithCache(Context context, String text) {
        // Android's LruCache rejects a null key, so text must not be null; the key is the text
        // alone, so a hit returns spans built with the Context of the first call.
        SpannableString parsed = sCache.get(text);
        if (parsed == null) {
            parsed = getExpressionString(context, text);
            sCache.put(text, parsed);
        }
        // The copy keeps the cached spans, so spans the caller adds go onto the copy and never
        // reach the cached instance.
        return new SpannableString(parsed);
    }

    private static SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EXPRESSION_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer resId = EXPRESSIONS.get(matcher.group());
            if (resId != null) {
                // A new Drawable is loaded for every match, and its bounds are set to its
                // intrinsic size, because an ImageSpan draws its drawable within those bounds.
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a code does not become
                // part of its image span.
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
