/*
 * Carries the settings for opening one hybrid web page: its address, title, share data and which
 * action bar items to show. Being Serializable, it travels as an Intent extra and as a fragment
 * argument under the key in Tag, and HybridWebViewFragment writes it back under that same key when
 * saving state.
 */
package com.taobao.leopard.component.hybrid;

import com.alibaba.android.shareframework.data.ShareInfo;

import java.io.Serializable;
import java.util.HashMap;

// 跳转到Hybrid页面的时候需要的控制数据
public class HybridParam implements Serializable {
    /**
     * Key for this object in Intent extras and fragment Bundles; the activity, the deep-link
     * parser and the fragment all read and write under it.
     */
    public static String Tag = HybridParam.class.getSimpleName();

    private String id;                                  // 内容id
    private String pageUrl;                             // 页面Url
    private HashMap<String, String> data;               // 业务数据
    /**
     * Also required before an empty action bar title is replaced by the title the page reports.
     */
    private boolean showHomeAsUp = false;               // 显示左上角的返回按钮;

    /**
     * Set as the action bar title only when non-empty.
     */
    private String title;                               // 页面标题

    private boolean showSearch;
    /**
     * When true the activity creates a share controller, but the share menu item appears only if
     * shareInfo is also set.
     */
    private boolean showShare = false;
    private ShareInfo shareInfo;
    private boolean showFloatBar;                       // 显示悬浮按钮

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public boolean isShowHomeAsUp() {
        return showHomeAsUp;
    }

    public void setShowHomeAsUp(boolean showHomeAsUp) {
        this.showHomeAsUp = showHomeAsUp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isShowFloatBar() {
        return showFloatBar;
    }

    public void setShowFloatBar(boolean showFloatBar) {
        this.showFloatBar = showFloatBar;
    }

}
