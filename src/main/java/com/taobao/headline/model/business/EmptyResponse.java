/*
 * Serializable response type that adds nothing to BizResponse.
 */
package com.taobao.headline.model.business;

import com.taobao.headline.model.base.BizResponse;

import java.io.Serializable;

public final class EmptyResponse extends BizResponse implements Serializable {
	
}
