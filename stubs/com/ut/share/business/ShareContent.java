// Stand-in for the UT share SDK's share content.
package com.ut.share.business;

public class ShareContent {
    public String businessId;
    public String shareScene;
    public String title;
    public String description;
    public String imageUrl;
    public String url;
    public WWMessageType wwMsgType;
}
