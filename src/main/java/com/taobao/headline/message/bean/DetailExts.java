package com.taobao.headline.message.bean;

/**
 * Exts of a type 1 push message: the feed detail page to open.
 */
public class DetailExts extends AppExts {

    public String feedUrl;
}
