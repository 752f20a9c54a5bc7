/*
 * Response payload for the feed detail call: the list of feeds the server returns.
 */
package com.taobao.headline.model.business.detail;

import com.taobao.headline.model.business.bean.Feed;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedDetailData implements IMTOPDataObject {
    public ArrayList<Feed> feedList;
}
