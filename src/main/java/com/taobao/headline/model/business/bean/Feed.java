/*
 * One feed item as delivered over mtop; it can nest child feeds and carries an ExternalMap of
 * display extras.
 */
package com.taobao.headline.model.business.bean;

import java.io.Serializable;
import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class Feed implements Serializable, IMTOPDataObject {

	public int form = 0;

	public String id;
	public String name;
	public String description;
	public String imageUrl;
	/**
	 * These stay -1 when no value is set, so an unset count can be told from a real zero.
	 */
	public int viewNum = -1;
	public int favourCount = -1;

	public String monthDay;
	public String weekDay;

	public String videoUrl;
	public String detailUrl;

	public String openUrl;

	public String comment;

	public ExternalMap externalMap;

	public String tagImageUrl;

	/**
	 * Child feeds of the same type, letting items nest.
	 */
	public ArrayList<Feed> feeds;

	public ArrayList<String> itemPicList;

	public String specialColumnFullName;

	public String specialColumnUrl;

    public String endTime;
    public boolean showEnd;

	public String topRightIconUrl;

    public String bizSourceId;
    public String bizSourceName;

    public String bizSourceIcon;

    public String feedId;

}
