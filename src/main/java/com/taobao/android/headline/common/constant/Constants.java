/*
 * Shared constants: shared-preference file and key names, app scheme and name strings, an intent
 * action, QR-code extra keys, photo request codes and fixed URLs.
 */
package com.taobao.android.headline.common.constant;

public class Constants {

    public static final String SP_DEFAULT_SETTING = "defaultSP";
    public static final String SP_GPS_ENABLE = "enableGPS";
    public static final String SP_GPS_NO_LONGER_POPUP = "gpsNoLongerPopup";

    public static final String SP_IS_LAUNCHED = "isLaunched";

    public static final String APP_ROOT_PATH = "headline";

    public final static String SCHEME = "headline";
    public final static String APP_NAME = "headline";

    public static final String ACTION = "android.intent.action.headline";

    public static final String CAPTION = "caption.jpg";
    /**
     * The {0} slot holds the userId query value and must be filled in before the URL is requested.
     */
    public static final String ICON_URL = "http://avatar.example/avatar/getAvatar.do?userId={0}&width=160&height=160&type=sns";

    public static final String MTOP_SUCCESS = "SUCCESS";

    public static final String SCHEME_INTERNAL = "headline";
    public static final String H5_ROUTER_PATH = "m.headline.example/router.htm";

    public static final int UPDATE_TYPE_ANDROID = 2;

    public final static String QR_TYPE = "qr_type";
    public final static String QR_QR_CODE = "qrcode";
    public final static String QR_TITLE = "title";
    public final static String QR_SUB_TITLE = "subtitle";
    public final static String QR_ICON = "icon";
    public final static String QR_ACTIONBAR_TITLE = "actionbar_title";

    /**
     * The two request codes differ so a result handler can tell a camera capture from a gallery
     * pick.
     */
    public static final int REQ_TAKE_PHOTO = 0x10;
    public static final int REQ_PICK_PICTURE = 0x11;
    
    public static final String URL_SHARE = "https://h5.headline.example/headlines/hlFeedDetail.htm";
}
