/*
 * Payload of the column list call. Columns come grouped by tab, each TabDo holding its own list,
 * next to the find and hot page URLs.
 */
package com.taobao.headline.business.columnlist;

import com.taobao.headline.business.bean.Column;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 栏目列表返回结果内部数据
 * 
 */
public final class ColumnResponseData implements IMTOPDataObject {
    public ArrayList<TabDo> tabs;
    /**找货栏目跳转页面*/
    public String findUrl;
    /**爆料栏目跳转页面*/
    public String hotUrl;

    public static class TabDo implements IMTOPDataObject {
        public ArrayList<Column> list;
    }
}
