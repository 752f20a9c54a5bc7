/*
 * Holds the single business id constant, 39, which both service interfaces inherit.
 */
package com.taobao.headline.mtop;

public interface BizService {


    public static final int BIZ_ID = 39;
}
