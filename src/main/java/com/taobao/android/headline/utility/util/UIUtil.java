/*
 * Helpers that find views by id inside a parent View or Dialog, then inflate or attach them, show
 * or hide them, or set their text, images, backgrounds and click listeners. Others start and stop
 * animations kept in an ImageView's background. Many helpers do nothing when the view or value
 * they need is null or empty, so missing data leaves the current UI as it is. The id-based lookups
 * cast the found view to the type the helper expects.
 */
package com.taobao.android.headline.utility.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class UIUtil {
    /**
     * 从Resource加载布局文件
     *
     * @param context
     * @param layoutId 布局文件的Res的ID号
     * @param parent 布局文件需要加入的父布局
     * return 子布局
     */
    public static View addViewFromLayout(Context context, int layoutId, ViewGroup parent)
    {
        View childView = null;

        if (context != null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);// 从应用程序资源中获取LayoutInflater，用来对资源dom树进行解析化
            if (layoutInflater != null)
            {
                // attachToRoot is false, so the parent's layout params are applied without
                // attaching the view. The addView below is then the only attach, and parent must
                // be non-null for it.
                childView = layoutInflater.inflate(layoutId, parent, false);
                parent.addView(childView);// ViewGroup的addView方法
            }
        }

        return childView;
    }

    /**
     * Inflates the same way as addViewFromLayout but leaves the view unattached for the caller to
     * add. A null context gives null.
     */
    public static View inflaterViewFromRes(Context context, int layoutId, ViewGroup parent)
    {
        View childView = null;

        if (context != null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            if (layoutInflater != null)
            {
                childView = layoutInflater.inflate(layoutId, parent, false);
            }
        }

        return childView;

    }

    /**
     * 为id对应的子控件设置点击回调
     *
     * @param parentView  对应的父View的句柄
     * @param onClickListener  唤醒的view的按钮的点击回调函数
     * @param id 相关参数的id
     */
    public static void setViewOnClickListenerFromId(View parentView, int id, View.OnClickListener onClickListener)
    {
            // parentView must be non-null. An id that is not found in it is ignored.
            View view = parentView.findViewById(id);
            if (view != null)
            {
                view.setOnClickListener(onClickListener);
            }

    }

    /**
     * Searches the dialog's window, so the dialog's content must already be set for the id to be
     * found. parentView must be non-null.
     */
    public static void setDialogViewOnClickListenerFromId(Dialog parentView, int id, View.OnClickListener onClickListener)
    {
        View view = parentView.findViewById(id);
        if (view != null)
        {
            view.setOnClickListener(onClickListener);
        }

    }
    /**
     * 设置指定的view的Visible属性
     *
     * @param parentView 父View
     * @param id  对应的view在xml布局文件中对应的id值
     * @param isVisible true:显示View
     */
    public static void setViewVisibleFromId(View parentView, int id, boolean isVisible)
    {
        // parentView must be non-null. A missing child is passed on as null, and setViewVisible
        // ignores it.
        View view = parentView.findViewById(id);
        setViewVisible(view, isVisible);
    }

    /**
     * 设置本View的可见属性
     *
     * @param view
     * @param isVisible
     */
    public static void setViewVisible(View view, boolean isVisible)
    {
        if (view != null)
        {
            if (isVisible)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout
                // space.
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置ID对应的view的背景
     *
     * @param parentView 父View
     * @param id 子view在父View中的ID
     * @param resId 背景在Resouces中的ID
     */
    public static void setViewBackgroundFromId(View parentView, int id, int resId)
    {
        if (parentView != null)
        {
            View view = parentView.findViewById(id);
            if (view != null)
            {
                view.setBackgroundResource(resId);
            }
        }
    }

    /**
     * 设置图片的值 View
     *
     * @param parentView
     * @param id
     * @param resId
     */
    public static void setImageViewFromResource(View parentView, int id, Context context, int resId)
    {
        if (parentView != null)
        {
            // The cast throws ClassCastException if id names a view that is not an ImageView. A
            // missing id passes null on, and the overload ignores it.
            ImageView imageView = (ImageView)parentView.findViewById(id); // 找到我们需要展现的img图片控件
            setImageViewFromResource(context, imageView, resId);
        }
    }

    /**
     * The drawable is loaded from resId before imageView is checked, so an invalid resId throws
     * even when imageView is null.
     */
    public static void setImageViewFromResource(Context context, ImageView imageView, int resId)
    {
        if (context != null)
        {
            Resources resources = context.getResources();
            Drawable drawable = resources.getDrawable(resId);// 从资源文件中找到我们的图形的使用
            if (drawable != null && imageView != null)
            {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * 设置TextView控件的值，如果是null时候则什么也不做
     *
     * @param parentView 父View
     * @param id 对应的view的id
     * @param str 显示的字符串
     */
    public static void setTextViewTextFromId(View parentView, int id, String str)
    {
        if (parentView != null)
        {
            // The cast throws ClassCastException if id names a view that is not a TextView. A
            // missing view or empty str then changes nothing.
            TextView textView = (TextView)parentView.findViewById(id);
            setTextViewText(textView, str);
        }
    }

    /**
     * 设置字符串，如果超过len长度的话，则截断字符串并做展示
     *
     * @param parentView  UIView的父句柄
     * @param id UIView文件中对应的ID
     * @param str 现实的字符串
     * @param len 设置的显示的最大长度
     * @param tail 在字符串最后端添加的字符
     */
    public static void setTextViewTextFromIdWithLength(View parentView, int id, String str, int len, String tail)
    {
        String string = str;
        // str must be non-null and len at least 1. A longer string keeps len - 1 characters plus
        // tail, so "abcdef" with len 4 and tail "…" gives "abc…", four characters in all. A string
        // of length len or less is shown unchanged.
        if (string.length() > len)
        {
            // 取前len-1个字符
            string = string.substring(0, len - 1);
            string += tail;// 设置追加的字符串"…"
        }

        setTextViewTextFromId(parentView,id, string);
    }

    /**
     * Dialog form of setTextViewTextFromId, with the same TextView cast and the same rule for
     * empty text.
     */
    public static void setDialogTextViewTextFromId(Dialog parentView, int id, String str)
    {
        if (parentView != null)
        {
            TextView textView = (TextView)parentView.findViewById(id);
            setTextViewText(textView, str);
        }
    }

    /**
     * 设置文本内容
     *
     * @param view
     * @param str
     */
    public static void setTextViewText(TextView view, String str)
    {
        if (view != null)
        {
            // A null or empty str keeps the text the view already shows instead of clearing it, so
            // a reused view can keep old text.
            if (!TextUtils.isEmpty(str))
            {
                view.setText(str); // 设置展示的文字
            }
        }
    }

    /**
     * 从ImageView的背景中获取AnimationDrawable，背景不是动画时返回null
     *
     * @param imageView 动画的对象
     */
    public static AnimationDrawable getAnimationFromImageView(ImageView imageView)
    {
        AnimationDrawable drawable = null;

        if (imageView != null)
        {
            // Reads the background, not the image set through setImageDrawable, so the animation
            // must be assigned as the view's background.
            Drawable drawableOfImageView = imageView.getBackground();// 加载背景文件的时候
            if (drawableOfImageView != null)
            {
                if (drawableOfImageView instanceof AnimationDrawable)// 查看是否是动画，然后才能进行其他的有关动画的操作
                {
                    // The instanceof check above makes this cast succeed. Any other background
                    // type leaves the result null.
                    drawable = (AnimationDrawable) imageView.getBackground();// 从父类的指针中复制到子类的指针中去，然后进行了向下的类型转换
                }
            }
        }

        return drawable;
    }

    /**
     * Accepts the possibly null result of getAnimationFromImageView, so a view without an animated
     * background is simply skipped.
     */
    public static void startAnimation(AnimationDrawable drawable)
    {
        if (drawable != null)
        {
            drawable.start();// 开始加载动画
        }
    }

    /**
     * Null-tolerant counterpart of startAnimation, for the same drawable.
     */
    public static void stopAnimation(AnimationDrawable drawable)
    {
        if (drawable != null)
        {
            drawable.stop();// 停止动画
        }
    }

    /**
     * 把子View添加到id对应的ViewGroup中
     *
     * @param parentView
     * @param parentId
     * @param childView
     */
    public static void addViewFromId(View parentView, int parentId, View childView)
    {
        // getViewFromId casts to ViewGroup, so parentId must name a ViewGroup. childView must not
        // already have a parent, or addView throws IllegalStateException.
        ViewGroup parentView2 = getViewFromId(parentView, parentId);
        if (parentView2 != null && childView != null)
        {
            parentView2.addView(childView);
        }
    }

    /**
     * 获取id对应的RecyclerView
     * @param parentView
     * @param id
     * @return
     */
    public static RecyclerView getRecyclerViewFromId(View parentView, int id)
    {
        RecyclerView recyclerView = null;

        if (parentView != null)
        {
            // The cast throws ClassCastException if id names a view that is not a RecyclerView. A
            // missing id returns null.
            recyclerView = (RecyclerView)parentView.findViewById(id);
        }

        return recyclerView;
    }

    /**
     * 获取ViewGroup类型的View
     *
     * @param parentView 父类的View的xml文件的句柄
     * @param id ViewGroup类型的View对应的id
     * @return 返回子View的句柄
     */
    public static ViewGroup getViewFromId(View parentView, int id)
    {
        ViewGroup viewGroup = null;
        if (parentView != null)
        {
            // Same pattern as getRecyclerViewFromId, for any ViewGroup. A non-ViewGroup view makes
            // the cast throw.
            viewGroup = (ViewGroup)parentView.findViewById(id);
        }

        return viewGroup;
    }

    /**
     * 设置对应的SimpleDraweeView空间，统一的通用接口
     * @param parentView SimpleDraweeView的父View指针
     * @param id SimpleDraweeView类型的View对应的id
     * @param url 对应的imageView的url地址
     */
    public static void setSimpleDraweeViewFromId(View parentView, int id, String url)
    {
        if (parentView != null)
        {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView)parentView.findViewById(id);
            if (simpleDraweeView != null)
            {
                // An empty url leaves the previous image in place rather than clearing it.
                if (!TextUtils.isEmpty(url))
                {
                    Uri uri = Uri.parse(url); // 讲一个字符串形式的URI解析成一个uri解析指针然后用来解析数据
                    if (uri != null)
                    {
                        simpleDraweeView.setImageURI(uri); // 进行图片的设置解析
                    }
                }
            }
        }
    }

    /**
     * simpleDraweeView is not checked, so it must be non-null whenever url is non-empty. The view
     * loads the image from the parsed URI.
     */
    public static void setSimpleDraweeViewFromUrl(SimpleDraweeView simpleDraweeView, String url)
    {

        if (!TextUtils.isEmpty(url))
        {
            Uri uri = Uri.parse(url); // 讲一个字符串形式的URI解析成一个uri解析指针然后用来解析数据
            if (uri != null)
            {
                simpleDraweeView.setImageURI(uri); // 进行图片的设置解析
            }
        }

    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener. The listener goes on
     * parentView itself, not on a child.
     */
    public static void setOnClickListener(View parentView, View.OnClickListener onClickListener)
    {
        if (parentView != null && onClickListener != null)
        {
            parentView.setOnClickListener(onClickListener);
        }
    }
}
