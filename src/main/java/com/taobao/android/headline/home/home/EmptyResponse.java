package com.taobao.android.headline.home.home;

import com.taobao.android.headline.common.model.BizResponse;

import java.io.Serializable;

/**
 * 服务端无返回结果时用此数据
 */
public final class EmptyResponse extends BizResponse implements Serializable {
}
