/*
 * Request body for the column list call: API_NAME and VERSION name the mtop API, two flags turn
 * off encoding and session, and cityCode is optional.
 */
package com.taobao.headline.business.columnlist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 栏目列表请求业务对象
 *
 */
public final class ColumnRequest implements IMTOPDataObject{
    public final String API_NAME = "mtop.taobao.fivemin.getBaseData";
    public final String VERSION = "4.0" ;
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    /**城市code。如310100，未上传城市code时有客户端的地址库来解析*/
    public String cityCode;
}
