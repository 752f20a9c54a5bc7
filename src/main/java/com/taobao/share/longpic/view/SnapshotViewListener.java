package com.taobao.share.longpic.view;

/**
 * popuwindow回调方法
 */

public interface SnapshotViewListener {

    /**
     *  分享的平台回调
     *  target  被点击的分享平台
     */
    public void doAction(String target);

}
