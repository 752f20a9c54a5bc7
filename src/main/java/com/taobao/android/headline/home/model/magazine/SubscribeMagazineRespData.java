/*
 * Payload of the magazine subscribe response, holding one boolean result flag.
 */
package com.taobao.android.headline.home.model.magazine;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubscribeMagazineRespData implements IMTOPDataObject, Serializable {

    public boolean result;
}
