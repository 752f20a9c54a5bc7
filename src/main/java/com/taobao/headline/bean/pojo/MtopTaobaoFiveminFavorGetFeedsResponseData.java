/*
 * Payload of the favorites feed reply, carrying a timestamp and a list of Feed objects. Code
 * written against IHasFeedList or IHasTimestamp can read it through those interfaces.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;
import com.taobao.headline.bean.IHasFeedList;
import com.taobao.headline.bean.IHasTimestamp;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFavorGetFeedsResponseData implements IHasFeedList, IHasTimestamp, IMTOPDataObject {
    private long timeStamp = 0;
    /**
     * Starts as an empty list, so getFeedList returns non-null unless setFeedList is given null.
     */
    private ArrayList<Feed> feedList = new ArrayList<Feed>();

    @Override
    public ArrayList<Feed> getFeedList() {
        return feedList;
    }

    public void setFeedList(ArrayList<Feed> feedList) {
        this.feedList = feedList;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
