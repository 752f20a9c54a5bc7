/*
 * Holds the reward fields of a sign-in reply on top of the shared business response base class.
 */
package com.taobao.android.headline.home.tab.fiveminutes.resp;

import com.taobao.android.headline.common.model.BizResponse;

public class FiveMinutesSignInResp extends BizResponse {
    public long id;
    public String name;
    public String coverPic;
    public int contentType;
    public String content;
    public String validStartDate;
    public String validEndDate;
}
