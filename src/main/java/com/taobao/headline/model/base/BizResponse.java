/*
 * Empty MTOP data object with only a public no-argument constructor.
 */
package com.taobao.headline.model.base;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 服务器返回业务头
 */

public class BizResponse implements IMTOPDataObject {

	public BizResponse() {
	}

}
