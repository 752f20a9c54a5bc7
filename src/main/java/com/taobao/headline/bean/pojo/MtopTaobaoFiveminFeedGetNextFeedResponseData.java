/*
 * Reuses every field of Feed as the next-feed payload, adding only the IMTOPDataObject type.
 */
package com.taobao.headline.bean.pojo;

import com.taobao.headline.bean.Feed;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFeedGetNextFeedResponseData extends Feed implements IMTOPDataObject {
}
