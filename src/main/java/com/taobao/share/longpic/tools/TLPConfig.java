/*
 * The root object for template JSON: a base width, replaced by 750 when not positive, plus the
 * item list as given.
 */
package com.taobao.share.longpic.tools;

import java.util.ArrayList;

public class TLPConfig {

    private static final int DEFAULT_BASEWIDTH = 750;

    //默认以 750 px宽度为基准，手机屏幕宽度比例放大缩小
    public int baseWidth;

    public ArrayList<TLPConfigItem> template;

    public TLPConfig(int base, ArrayList<TLPConfigItem> templateItem) {
        baseWidth = base > 0 ? base : DEFAULT_BASEWIDTH;
        template = templateItem;
    }
}
