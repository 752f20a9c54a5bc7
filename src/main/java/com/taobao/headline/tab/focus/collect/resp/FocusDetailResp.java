/*
 * Keyword detail response with public fields: counts, read and subscription flags, last-modified
 * time, picture list, and cover and detail URLs.
 */
package com.taobao.headline.tab.focus.collect.resp;

import com.taobao.headline.model.base.BizResponse;

import java.util.List;

public class FocusDetailResp extends BizResponse
{
    public int feedCount;
    public boolean isReaded;
    public long lastGmtModified;
    public List<String> picList;
    public long publishId;
    public boolean subScribed;
    public String name;
    public long keyId;
    public String coverPicUrl;
    public String detailUrl;

    public long subScribeCount;
}
