/*
 * Integer ids one through seven, one per named app module; the constants carry no behaviour.
 */
package com.taobao.android.headline.common;

public class ModuleConstants {

    public static final int MODULE_ID_MAIN = 1;
    public static final int MODULE_ID_FOCUS = 2;
    public static final int MODULE_ID_PERSONAL = 3;
    public static final int MODULE_ID_HOME = 4;
    public static final int MODULE_ID_COMMENT = 5;
    public static final int MODULE_ID_BROSWER = 6;
    public static final int MODULE_ID_LOGIN = 7;
}
