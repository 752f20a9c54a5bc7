package com.taobao.headline.activity.home;

import com.taobao.headline.model.base.BizResponse;

import java.io.Serializable;

/**
 * 空返回对象
 */
public final class EmptyResponse extends BizResponse implements Serializable {
}
