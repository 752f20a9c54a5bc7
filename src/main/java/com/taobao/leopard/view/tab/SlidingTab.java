/*
 * A tab view that inflates a caller-chosen layout into itself and finds an icon view and a title
 * view in it by id. setCustomView must run first, because until then both views are null and
 * setTitle and setIcon do nothing. The icon is either a font glyph string, which setSelected can
 * swap between two entries, or a drawable placed above the text.
 */
package com.taobao.leopard.view.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.taobao.leopard.view.iconify.IconTextView;

/**
 * 只负责实现简单的UI显示操纵
 *
 */
public class SlidingTab extends FrameLayout implements ISlidingTab {

    private static final String TAG = SlidingTab.class.getSimpleName();

    private int mTabViewLayoutId;

    private int mIconViewId;

    private int mTitleViewId;

    private IconTextView mIcon;

    private String mIconFonts[];

    private IconTextView mTitle;

    public SlidingTab(Context context) {
        super(context);
    }

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(mTabViewLayoutId, this);
        mIcon = (IconTextView) findViewById(mIconViewId);
        mTitle = (IconTextView) findViewById(mTitleViewId);
    }

    public void setCustomView(int tabViewLayoutId, int iconViewId, int titleViewId) {
        mTabViewLayoutId = tabViewLayoutId;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
        init(getContext());
    }

    @Override
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void setIcon(int iconId, String[] iconFont) {
        // The glyph array is kept only when it is non-empty. Its first entry wins over iconId,
        // which is used only when that entry is empty and the id is non-zero.
        if (mIcon != null && iconFont != null && iconFont.length != 0) {
            mIconFonts = iconFont;
            if (!TextUtils.isEmpty(mIconFonts[0])) {
                mIcon.setText(mIconFonts[0]);
            } else {
                if (iconId != 0) {
                    mIcon.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
                }
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mIcon != null) {
            // With a {normal, selected} pair, selecting shows index 1 and deselecting shows index
            // 0, while a one-entry array leaves the text unchanged.
            if (mIconFonts != null && mIconFonts.length >= 2) {
                mIcon.setText(selected ? mIconFonts[1] : mIconFonts[0]);
            }
        }
    }
}
