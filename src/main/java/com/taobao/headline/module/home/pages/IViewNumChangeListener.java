package com.taobao.headline.module.home.pages;

/**
 * FEED 阅读数修改回调
 */
public interface IViewNumChangeListener
{
    /**
     * feed阅读数量修改了
     */
    void onFeedViewNumChanged(long feedId, int newViewNum);
}
