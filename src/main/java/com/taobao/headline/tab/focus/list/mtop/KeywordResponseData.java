/*
 * The response type for focusOn and focusOff. It adds nothing to BizResponse, so callers see only
 * the inherited fields.
 */
package com.taobao.headline.tab.focus.list.mtop;

import com.taobao.android.headline.common.model.BizResponse;

public class KeywordResponseData extends BizResponse {

}
