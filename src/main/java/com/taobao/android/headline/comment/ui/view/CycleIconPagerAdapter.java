/*
 * Counts a ViewPager adapter reports: the actual item count, the page count and the instance
 * count.
 */
package com.taobao.android.headline.comment.ui.view;

/**
 * ViewPager适配器中需要实现该接口
 */
@Deprecated
public interface CycleIconPagerAdapter {  
    /** 
     * 获取实际的广告数目  
     */  
    int getActualCount();

    int getCount();
    
    /**
     * 获取实例个数
     */
    int getInstanceCount();
}
