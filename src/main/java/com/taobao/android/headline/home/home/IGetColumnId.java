package com.taobao.android.headline.home.home;

/**
 * Fragment实现此接口，可以根据此标识位在ViewPager中找到对应项
 */
public interface IGetColumnId {
    
    /**
     * @return 栏目ID
     */
    int getColumnId();
    
}
