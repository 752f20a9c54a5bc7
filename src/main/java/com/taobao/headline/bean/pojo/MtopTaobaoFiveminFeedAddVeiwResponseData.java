/*
 * Add-view payload holding one public int result, 0 until assigned.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoFiveminFeedAddVeiwResponseData implements IMTOPDataObject {
    public int result;
}
