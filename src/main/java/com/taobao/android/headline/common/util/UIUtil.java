/*
 * Static helpers that find a child view by id under a View, Activity or Dialog and then set its
 * text, image, color, visibility, enabled state or listeners. Most helpers skip the work silently
 * when the parent or the found view is null, so a missing id leaves the screen unchanged instead
 * of throwing. Several overloads pass their lookup result on to setTextViewText,
 * setImageViewFromResource or setViewVisible, which hold the shared null checks. The plain casts
 * on findViewById results throw ClassCastException when the id names a view of another type; the
 * generic findViewById overloads return null instead.
 */
package com.taobao.android.headline.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.ui.ocx.ratingbar.FireRatingBar;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;

public class UIUtil {
    /**
     * The dialog itself is not checked for null here; only a missing view is skipped.
     */
    public static void setDialogViewOnClickListenerFromId(Dialog dialog, int id, View.OnClickListener l) {
        final View view = dialog.findViewById(id);

        if (null != view) {
            view.setOnClickListener(l);
        }
    }

    /**
     * Returns null both when nothing has this id and when the found view is not a WVUCWebView,
     * because the instanceof check guards the cast.
     */
    public static WVUCWebView getWVUCWebViewFromId(View parent, int id) {
        WVUCWebView pRet = null;

        final View view = getViewFromId(parent, id);

        if (null != view) {
            if (view instanceof WVUCWebView) {
                pRet = (WVUCWebView)view;
            }
        }
        return pRet;
    }

    /**
     * Null parent or unknown id gives null; a found view that is not a ViewGroup makes the cast
     * throw.
     */
    public static ViewGroup getViewGroupFromId(View parent, int id) {
        ViewGroup pRet = null;

        if (null != parent) {
            pRet = (ViewGroup)parent.findViewById(id);
        }

        return pRet;
    }

    public static View getViewFromId(View parent, int id) {
        View pRet = null;

        if (null != parent) {
            pRet = parent.findViewById(id);
        }

        return pRet;
    }

    /**
     * attachToRoot is false, so parent only supplies layout params and the caller must add the
     * returned view itself; a null context returns null.
     */
    public static View inflaterViewFromRes(Context context, int id, ViewGroup parent) {
        View pRet = null;

        if (null != context) {
            final LayoutInflater inflater = LayoutInflater.from(context);

            if (null != inflater) {
                pRet = inflater.inflate(id, parent, false);
            }
        }

        return pRet;
    }

    public static void startAnimation(AnimationDrawable drawable) {
        if (null != drawable) {
            drawable.start();
        }
    }

    public static void stopAnimation(AnimationDrawable drawable) {
        if (null != drawable) {
            drawable.stop();
        }
    }

    /**
     * Reads the background drawable, not the image drawable, so the animation must be set as the
     * view's background to be found.
     */
    public static AnimationDrawable getAnimationFromImageView(ImageView target) {
        AnimationDrawable pRet = null;
        if (null != target) {
            final Drawable drawable = target.getBackground();

            if ( (null != drawable) && (drawable instanceof AnimationDrawable)) {
                pRet = (AnimationDrawable)target.getBackground();
            }
        }
        return pRet;
    }

    public static void addViewFromId(View parent, int parentId, View child) {
        ViewGroup parentIdView = getViewGroupFromId(parent, parentId);

        if (parentIdView != null && child != null) {
            parentIdView.addView(child);
        }

    }

    public static RecyclerView getRecyclerViewFromId(View parent, int id) {
        RecyclerView pRet = null;

        if (null != parent) {
            pRet = (RecyclerView)parent.findViewById(id);
        }

        return pRet;
    }

    public static TextView getTextViewFromId(View parent, int id) {
        TextView pRet = null;

        if (null != parent) {
            pRet = (TextView)parent.findViewById(id);
        }

        return pRet;
    }

    /**
     * Unlike inflaterViewFromRes, this attaches the inflated view, so parent must be non-null here
     * because addView is called on it.
     */
    public static View addViewFromLayout(Context context, int id, ViewGroup parent) {
        View pRet = null;

        if (null != context) {
            final LayoutInflater inflater = LayoutInflater.from(context);

            if (null != inflater) {
                pRet = inflater.inflate(id, parent, false);

                parent.addView(pRet);
            }
        }

        return pRet;
    }

    /**
     * Uses the given context for resources, not the parent's; the found ImageView may be null and
     * is checked downstream.
     */
    public static void setImageViewFromResource(View parent, int id, Context context, int resId) {
        if (null != parent) {
            final ImageView imageView = (ImageView)parent.findViewById(id);

            setImageViewFromResource(context,imageView, resId);
        }
    }

    public static void setViewEnableFromId(Activity parent, int id, boolean bEnable) {
        if (null != parent) {
            final View view = parent.findViewById(id);

            if (null != view) {
                view.setEnabled(bEnable);
            }
        }
    }

    /**
     * The int goes straight to setBackgroundColor and is applied as a packed color value, whereas
     * setTextViewColorFromViewIDResID resolves a color resource id first.
     */
    public static void setViewBackgroundColorFromId(View parent, int id, int resColorId) {
        if (null != parent) {
            final View view = parent.findViewById(id);

            if (null != view) {
                view.setBackgroundColor(resColorId);
            }
        }
    }

    public static void setDialogTextViewTextFromId(Dialog parent, int id, String text) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(id);

            setTextViewText(textView, text);
        }
    }

    /**
     * Takes the context from parent, so no context argument is needed.
     */
    public static void setImageViewFromResource(View parent, int id, int resId) {
        if (null != parent) {
            final ImageView imageView = (ImageView)parent.findViewById(id);

            final Context context = parent.getContext();

            if (null != context) {
                setImageViewFromResource(context, imageView, resId);
            }

        }
    }

    /**
     * getDrawable runs before imageView is checked, so an unknown resId throws
     * Resources.NotFoundException even when imageView is null.
     */
    public static void setImageViewFromResource(Context context, ImageView imageView, int resId) {
        if (null != context) {
            final Drawable drawable = context.getResources().getDrawable(resId);

            if ((null != drawable) && (null != imageView)) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public static void setImageViewFromResource(ImageView imageView, int resId) {
        if (null != imageView) {
            final Drawable drawable = imageView.getResources().getDrawable(resId);

            if ((null != drawable) && (null != imageView)) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public static void setTextViewTextFromId(View parent, int id, String text) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(id);

            setTextViewText(textView, text);
        }
    }

    /**
     * text must be non-null since its length is read first; when cut, subLength minus one chars
     * are kept, e.g. "abcdefgh", 5, "..." gives "abcd...", and subLength below 1 with a longer
     * text makes substring throw.
     */
    public static void setTextViewTextFromIdWithLength(View parent, int id, String text, int subLength, String padding) {
        final String subText = (text.length() > subLength) ? (text.substring(0, subLength - 1) + padding) : text;

        setTextViewTextFromId(parent, id, subText);
    }

    public static void setViewBackgroundFromId(View parent, int id, int resId) {
        if (null != parent) {
            final View background = parent.findViewById(id);

            if (null != background) {
                background.setBackgroundResource(resId);
            }
        }
    }

    public static void setViewBackground(View view, int resId) {
        if (null != view) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
     */
    public static void setViewVisible(View target, boolean bShow) {
        if (null != target) {
            if (bShow) {
                target.setVisibility(View.VISIBLE);
            } else {
                target.setVisibility(View.GONE);
            }
        }
    }

    public static void setViewVisibleFromId(Activity parent, int id, boolean bShow) {
        if (null != parent) {
            final View view = parent.findViewById(id);

            setViewVisible(view, bShow);
        }
    }

    public static void setViewVisibleFromId(View parent, int id, boolean bShow) {
        if (null != parent) {
            final View view = parent.findViewById(id);

            setViewVisible(view, bShow);
        }
    }

    public static void setTextViewTextFromId(Activity parent, int id, String text) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(id);

            setTextViewText(textView, text);
        }
    }

    /**
     * The string is looked up through BaseUtil; if that yields null, setTextViewText leaves the
     * existing text in place.
     */
    public static void setTextViewTextFromId(View parent, int id, int resId) {
        if (null != parent) {
            final Context context = parent.getContext();

            final String text = BaseUtil.getResourcesString(context, resId);
            final TextView textView = (TextView)parent.findViewById(id);

            setTextViewText(textView, text);
        }
    }

    /**
     * A null text is ignored rather than clearing the view; pass "" to clear it.
     */
    public static void setTextViewText(TextView textView, String text) {
        if ((null != textView) && (null != text)) {
            textView.setText(text);
        }
    }

    public static void setTextViewColor(TextView textView, int resId) {
        if (null != textView) {
            textView.setTextColor(resId);
        }
    }

    public static void setTextViewColorFromId(View parent, int id, int resId) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(id);

            if (null != textView) {
                textView.setTextColor(resId);
            }
        }
    }

    public static void setTextViewGravityFromId(View parent, int id, int gravity) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(id);

            if (null != textView) {
                textView.setGravity(gravity);
            }
        }
    }

    /**
     * Resolves resColorId through the parent's resources into an actual color before applying it.
     */
    public static void setTextViewColorFromViewIDResID(View parent, int viewId, int resColorId) {
        if (null != parent) {
            final TextView textView = (TextView)parent.findViewById(viewId);

            if (null != textView) {
                final Context context = parent.getContext();

                if (null != context) {
                    final int color = context.getResources().getColor(resColorId);

                    textView.setTextColor(color);
                }
            }
        }
    }

    public static void setAnyImageViewFromId(View parent, int id, String imageUrl) {
        if (null != parent) {
            final AnyImageView anyImageView = (AnyImageView)parent.findViewById(id);
            setAnyImageViewFromUrl(anyImageView, imageUrl);
        }
    }

    /**
     * Null or empty URLs are skipped; otherwise the URL is parsed to a Uri and handed to the
     * shared ImageLoaderSupport instance for loading.
     */
    public static void setAnyImageViewFromUrl(AnyImageView anyImageView, String imageUrl) {
        if ((null != anyImageView) && (!TextUtils.isEmpty(imageUrl))) {
            final Uri uri = Uri.parse(imageUrl);

            if (null != uri) {
                final ImageLoaderSupport imageLoader = ImageLoaderSupport.instance();

                imageLoader.loadImage(anyImageView, uri);
            }
        }
    }

    public static void setViewOnClickListenerFromId(Activity activity, int id, View.OnClickListener l) {
        if (activity != null) {
            final View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }

    /**
     * parent is dereferenced without a check, so it must be non-null here, unlike the Activity
     * overload.
     */
    public static void setViewOnClickListenerFromId(View parent, int id, View.OnClickListener l) {
        final View view = parent.findViewById(id);
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public static void setViewOnTouchListenerFromId(View parent, int id, View.OnTouchListener l) {
        final View view = parent.findViewById(id);
        if (view != null) {
            view.setOnTouchListener(l);
        }
    }

    /**
     * A null listener is skipped, so this cannot be used to clear an existing listener.
     */
    public static void setOnClickListener(View parent, View.OnClickListener l) {
        if ( (null != parent) && (null != l) ) {
            parent.setOnClickListener(l);
        }
    }

    public static void setButtonEnable(Button button, boolean bEnable) {
        if (null != button) {
            button.setEnabled(bEnable);
        }
    }

    /**
     * Only a FireRatingBar under this id gets the rating; any other view type or a missing id is
     * ignored.
     */
    public static void setFireHot(View rootView, int targetId, int hotPoint) {
        if (rootView != null) {
            View tempView = rootView.findViewById(targetId);
            if (tempView != null && tempView instanceof FireRatingBar) {
                ((FireRatingBar)tempView).setRating(hotPoint);
            }
        }
    }

    /**
     * Needs a positive id and non-null class; isAssignableFrom accepts subclasses, e.g. asking for
     * TextView returns a Button, while a type mismatch returns null instead of throwing.
     */
    public static <T> T findViewById(Dialog v, int id, Class<T> clazz) {
        T pRet = null;

        if ( (null != v) && (id > 0) && (null != clazz) ) {
            final View temp = v.findViewById(id);

            if ( (null != temp) && (clazz.isAssignableFrom(temp.getClass())) ) {
                pRet = (T)temp;
            }
        }

        return pRet;
    }

    public static <T> T findViewById(Activity v, int id, Class<T> clazz) {
        T pRet = null;

        if ( (null != v) && (id > 0) && (null != clazz) ) {
            final View temp = v.findViewById(id);

            if ( (null != temp) && (clazz.isAssignableFrom(temp.getClass())) ) {
                pRet = (T)temp;
            }
        }

        return pRet;
    }

    public static <T> T findViewById(View v, int id, Class<T> clazz) {
        T pRet = null;

        if ( (null != v) && (id > 0) && (null != clazz) ) {
            final View temp = v.findViewById(id);

            if ( (null != temp) && (clazz.isAssignableFrom(temp.getClass())) ) {
                pRet = (T)temp;
            }
        }

        return pRet;
    }

}
