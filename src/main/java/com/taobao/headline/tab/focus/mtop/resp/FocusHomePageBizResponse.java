/*
 * Typed result for the home-page call, filled into plain fields through getters and setters. It
 * extends BizResponse, and the callbacks use it as their response type parameter. Any list may
 * stay null when it is never set.
 */
package com.taobao.headline.tab.focus.mtop.resp;

import com.taobao.headline.model.base.BizResponse;

import java.util.List;

public class FocusHomePageBizResponse extends BizResponse {

    /**
     * Getters return the stored List itself, not a copy, so changes made through a getter alter
     * this response.
     */
    private List<KeyWordFeed> weeklyHotWords;
    private List<KeyWordFeed> myFocusWords;
    private List<KeyWordFeed> recommendFocusWords;

    /**
     * Package-private, unlike the lists, so other classes in this package can read it without the
     * getter.
     */
    long timestamp;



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
