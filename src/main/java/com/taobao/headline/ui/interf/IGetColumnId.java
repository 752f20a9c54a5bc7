package com.taobao.headline.ui.interf;

/**
 * Feed流页面获取是哪个栏目的接口
 */
public interface IGetColumnId {
    
    /**
     * 获取是哪个栏目的id
     * @return 栏目ID
     */
    int getColumnId();
}
