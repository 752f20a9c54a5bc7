/*
 * One feedback option in Feed.feedBackList, held as text, value and type strings.
 */
package com.taobao.android.headline.common.model.feed;

public class FeedBackItem {
    public String text;
    public String value;
    public String type;
}
