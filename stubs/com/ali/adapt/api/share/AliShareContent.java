/* Stand-in for the host platform's share content (com.ali.adapt.api.share.AliShareContent): title, text, link, image and extra info. */
package com.ali.adapt.api.share;

import java.util.HashMap;

public class AliShareContent {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private HashMap<String, Object> extraInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
