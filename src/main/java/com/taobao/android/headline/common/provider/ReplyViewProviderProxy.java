/*
 * Holds one ReplyViewProvider made by reflection in inject, and forwards init and unInit to it;
 * both do nothing until an inject succeeds. Because sProxy never changes after that, init and the
 * matching unInit always reach the same instance.
 */
package com.taobao.android.headline.common.provider;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 评论com.taobao.android.headline.common.provider管理类，使用者可以通过此类注入及获取{@link ReplyViewProvider}
 */
public class ReplyViewProviderProxy {

    private static ReplyViewProvider sProxy;

    /**
     * 注入实现 ReplyViewProvider接口，然后传入实现的Class类
     * @param clazz
     */
    public static void inject(Class clazz) {
        // A class that does not implement the interface is skipped; a construction failure is
        // printed and leaves sProxy null.
        if (sProxy == null && ReplyViewProvider.class.isAssignableFrom(clazz)) {
            try {
                sProxy = (ReplyViewProvider) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ReplyViewProvider getProxy() {
        return sProxy;
    }


    /**
     * 初始化评论View，获取入口
     * @param context  context
     * @param containerView view放置的container容器
     * @param replyParam 所需参数
     */
    public static void init(Context context,ViewGroup containerView,ReplyViewProvider.ReplyParam replyParam){
        if(sProxy != null){
            sProxy.init(context , containerView , replyParam);
        }
    }

    /**
     * 释放评论View，回收相关资源
     */
    public static void unInit(){
        if(sProxy != null){
            sProxy.unInit();
        }

    }


}
