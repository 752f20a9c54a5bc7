/*
 * An empty BizResponse subclass, a second distinct response type with no members.
 */
package com.taobao.android.social.comment.menu.mtop;

import com.taobao.headline.model.base.BizResponse;

public class CommetReportBizResponse extends BizResponse {
    
}
