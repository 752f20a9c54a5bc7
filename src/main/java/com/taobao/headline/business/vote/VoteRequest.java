/*
 * Request data object for a vote counter call, holding a fixed API name and version, session and
 * encoding flags, and the feed and sub-item ids to send.
 */
package com.taobao.headline.business.vote;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VoteRequest implements IMTOPDataObject
{
	public final String API_NAME = "mtop.taobao.fivemin.voteCounter";
    public final String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
	
	public String feedId;
	public String subIds;

}
