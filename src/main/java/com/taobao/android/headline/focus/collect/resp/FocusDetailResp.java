/*
 * Carries the result delivered to getKeywordDetail's callback as plain public fields added to
 * BizResponse. Nothing here is computed, so every field holds whatever response parsing fills in.
 */
package com.taobao.android.headline.focus.collect.resp;

import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

public class FocusDetailResp extends BizResponse {

    public String  name;
    public String  coverPicUrl;
    public String  brief;
    public long    keyId;
    public long    publishId;
    public int     feedCount;
    public long    lastGmtModified;
    public long    subScribeCount;
    public boolean isReaded;
    public boolean subScribed;
    public String  detailUrl;

    public List<String> picList;//聚焦背景头图
}
