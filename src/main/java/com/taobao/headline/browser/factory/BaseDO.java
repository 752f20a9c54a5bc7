/*
 * Serializable carrier of one page's display settings (action bar, social bar), a feed id and its
 * URL, stored in the fragment Bundle under "base" by FragmentFactory.
 */
package com.taobao.headline.browser.factory;

import java.io.Serializable;

public class BaseDO implements Serializable {
	private boolean showActionBar;
	private boolean showSocialBar;
	
	/**
	 * Set to -1 by makeBaseDO when neither the Intent nor the URL gives a usable id.
	 */
	private long feedId;			//feedId，处理相关的业务逻辑
	private String url;				//Url,方便在分解时使用
	
	public boolean isShowActionBar() {
		return showActionBar;
	}
	public void setShowActionBar(boolean showActionBar) {
		this.showActionBar = showActionBar;
	}
	public boolean isShowSocialBar() {
		return showSocialBar;
	}
	public void setShowSocialBar(boolean showSocialBar) {
		this.showSocialBar = showSocialBar;
	}
	public long getFeedId() {
		return feedId;
	}
	public void setFeedId(long feedId) {
		this.feedId = feedId;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
