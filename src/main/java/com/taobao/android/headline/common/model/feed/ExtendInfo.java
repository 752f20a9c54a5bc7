/*
 * Holds optional display extras for a feed card, such as bottom-line and divider flags and
 * magazine, consultation and theme details. Feed moves it through a Parcel as one Java-serialized
 * object rather than field by field.
 */
package com.taobao.android.headline.common.model.feed;

import java.io.Serializable;
import java.util.List;

public class ExtendInfo implements Serializable {
    /**
     * Starts true, so a card gets its bottom line unless the data turns it off, while the split
     * starts off.
     */
    public boolean need_down_line = true; //是否需要在卡片底部加一条线
    public boolean need_down_split = false; //是否需要在卡片底部加一个分割

    public String entryPicUrl;
    public String magazineName;
    public String magazineTermNum;
    public String counselingPic;
    public String background_color;
    public String color;
    public long themeId;
    public long magazineId;
    public int magazineTermPublishId;
    public String topicTag;
    public String magazineLogoUrl;
    public String counselingTip;
    public String counselingTitle;
    //问诊状态
    public int counselingStatus;
    public String counselingStartTime;
    public String counselingEndTime;


    public boolean belong_recommend_mode;

    public String position;

    /**
     * 文章报时类型
     */
    public String fiveMinsTag;

    public long lastModifiedTimestamp;

    public boolean termFlag;

    public List<String> personIcons;
}
