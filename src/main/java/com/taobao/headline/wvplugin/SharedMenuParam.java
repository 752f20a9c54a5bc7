package com.taobao.headline.wvplugin;

import java.util.List;

/**
 * Params of the page's TBSharedModule "showSharedMenu" call, parsed from its JSON: what to share,
 * and the share targets ("wxfriend", "wxtimeline", "sinaweibo", "qq"); exactly one target shares
 * straight to it, otherwise the share menu opens.
 */
public class SharedMenuParam {

    private String title;
    private String text;
    private String image;
    private String url;
    private String headUrl;
    private String qrConfig;
    private List<String> targets;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getQrConfig() {
        return qrConfig;
    }

    public void setQrConfig(String qrConfig) {
        this.qrConfig = qrConfig;
    }

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }
}
