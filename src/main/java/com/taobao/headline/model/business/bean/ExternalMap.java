package com.taobao.headline.model.business.bean;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A map of extra details about the feed item
 */
public final class ExternalMap implements IMTOPDataObject {
	public int index;
	public String[] titleWithTime;

	/**
	 * The only field here that starts at true instead of the type default.
	 */
	public boolean need_down_line = true;

	public String color;

	public String backgroundColor;

	public String sub_title;

	public String timeNumberColor;

	public String timeNumberBackgroundColor;

	public String timeDescColor;

	// The id of the card to which this feed belongs
	public String cardColumnId;

	// The view count of live column feeds
	public String liveColumnTodayPvStr;

	public String nameColor;

	public String consId;

	public String pros;

	public String cons;

	public String prosId;

	/**
	 * consNum and prosNum are ints, while consId and prosId are strings.
	 */
	public int consNum;

	public int prosNum;

	public String position;
	
}
