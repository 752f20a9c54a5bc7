/*
 * Describes the voteCounter MTOP call with feedId and subIds; its ecode and session flags start
 * false and, unlike the name and version, are not final.
 */
package com.taobao.headline.model.business.vote;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VoteRequest implements IMTOPDataObject{
    public final String API_NAME = "mtop.taobao.fivemin.voteCounter";
    public final String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String feedId;
    public String subIds;
}
