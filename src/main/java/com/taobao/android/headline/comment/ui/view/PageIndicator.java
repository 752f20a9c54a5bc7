package com.taobao.android.headline.comment.ui.view;

import android.support.v4.view.ViewPager;

/**
 * IconPageIndicator  滑动指示接口
 */
@Deprecated
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    /** 
     * 绑定目标ViewPager
     * @param view
     */
    void setViewPager(ViewPager view);  
  
    /** 
     * 绑定目标ViewPager,默认滚动到指定页面 
     * @param view 目标ViewPager
     * @param initialPosition 默认滚动页面
     */  
    void setViewPager(ViewPager view, int initialPosition);  
  
    /** 
     * 设置ViewPager当前页面 
     */  
    void setCurrentItem(int item);  
  
    /** 
     * 监听ViewPager页面改变 
     */  
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);  
  
    /** 
     * 通知数据集发生改变 
     */  
    void notifyDataSetChanged();  
}
