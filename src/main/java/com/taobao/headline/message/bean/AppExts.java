package com.taobao.headline.message.bean;

/**
 * The app part of a push message's exts. type 1 opens a feed detail (see DetailExts); any other
 * type opens the launcher.
 */
public class AppExts {

    public int type;
}
