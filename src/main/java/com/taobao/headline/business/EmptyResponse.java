/*
 * Lets a call be parsed when only its success matters: getData always returns null.
 */
package com.taobao.headline.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 空mtop response，主要用于可以mtop 请求特有的返回，但是不需要使用返回的数据
 */
public final class EmptyResponse extends BaseOutDo{
    /**
     * 忽略返回数据
     */
    @Override
    public Object getData() {
        return null;
    }
}
