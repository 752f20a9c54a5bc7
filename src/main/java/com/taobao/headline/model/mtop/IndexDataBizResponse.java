/*
 * Response for the index data: extends BizResponse with a list of ColumnCategory tabs, each
 * wrapping a list of IndexColumn, plus findUrl and hotUrl strings.
 */
package com.taobao.headline.model.mtop;

import com.taobao.headline.model.base.BizResponse;

import java.util.List;

/**
 * 驱动标签下所有内容的父 BizResponse
 */
public class IndexDataBizResponse extends BizResponse{
    private List<ColumnCategory> tabs;
    private String findUrl;
    private String hotUrl;

    public List<ColumnCategory> getTabs() {
        return tabs;
    }

    public void setTabs(List<ColumnCategory> tabs) {
        this.tabs = tabs;
    }

    public String getFindUrl() {
        return findUrl;
    }

    public void setFindUrl(String findUrl) {
        this.findUrl = findUrl;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    //单个分类对象
    public class ColumnCategory{
        /**
         * ColumnCategory is a non-static inner class, so each instance is tied to an outer
         * IndexDataBizResponse and cannot be created without one.
         */
        private List<IndexColumn> list;

        public List<IndexColumn> getList() {
            return list;
        }

        public void setList(List<IndexColumn> list) {
            this.list = list;
        }
    }
}
