/*
 * Holds the parsed home page result: three lists of KeyWordFeed entries for the hot, followed and
 * recommended sections, plus a timestamp. HomePageANCallback puts it on a HomePageEvent on
 * success. The lists start null and stay so unless set, so readers must allow for null as well as
 * empty.
 */
package com.taobao.android.headline.focus.mtop.resp;

import com.taobao.android.headline.common.model.BizResponse;

import java.util.List;

/**
 * 作用：关注页——在首页Mtop请求回来后用来保存传递的数据
 */
public class FocusHomePageBizResponse extends BizResponse {

    private List<KeyWordFeed> weeklyHotWords;// 热门话题
    private List<KeyWordFeed> myFocusWords;// 我关注的
    private List<KeyWordFeed> recommendFocusWords;// 头条推荐
    /**
     * Package-private, unlike the lists, so classes in this package can read it directly as well
     * as through the getter.
     */
    long timestamp;// 时间戳

    public List<KeyWordFeed> getWeeklyHotWords() {
        return weeklyHotWords;
    }

    public void setWeeklyHotWords(List<KeyWordFeed> weeklyHotWords) {
        this.weeklyHotWords = weeklyHotWords;
    }

    public List<KeyWordFeed> getMyFocusWords() {
        return myFocusWords;
    }

    public void setMyFocusWords(List<KeyWordFeed> myFocusWords) {
        this.myFocusWords = myFocusWords;
    }

    public List<KeyWordFeed> getRecommendFocusWords() {
        return recommendFocusWords;
    }

    public void setRecommendFocusWords(List<KeyWordFeed> recommendFocusWords) {
        this.recommendFocusWords = recommendFocusWords;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
