/*
 * One page of feeds plus display extras from the server. The class is Serializable, so a page can
 * be written out whole.
 */
package com.taobao.headline.model.business.feedlist;

import com.taobao.android.headline.common.model.BizResponse;
import com.taobao.android.headline.common.model.feed.Feed;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedListResponseData extends BizResponse implements Serializable,
        IMTOPDataObject {
    public String newDataTip;
    public ArrayList<Feed> feedList;
    public String refreshBgColor;
    /**
     * FeedListBusiness sets this after conversion to the last feed's publishId.
     */
    public String lastId;
}
