/*
 * Shared constants: the URL scheme and app name, an intent action, the MTOP success code, QR-code
 * extra keys, activity request codes and SharedPreferences keys.
 */
package com.taobao.leopard.constant;

public class Constants {

	public static final String SCHEME               = "headline";
	public static final String APP_NAME				= "headline";
	public static final String H5_ROUTER_PATH		= "m.taobao.com/router.htm";
	/**
	 * Evaluates to "android.intent.action.headline" because APP_NAME is "headline".
	 */
	public static final String ACTION               = "android.intent.action." + APP_NAME;
	public static final String SCHEME_INTERNAL = "headline";
	//MTOP SUCCESS
	public static final String MTOP_SUCCESS = "SUCCESS";

	//--------------------- QR CODE------------------------
	public static final String QR_TYPE       = "qr_type";
	public static final String QR_ICON 		 = "icon";
	public static final String QR_TITLE      = "title";
	public static final String QR_SUB_TITLE  = "subtitle";
	public static final String QR_QR_CODE    = "qrcode";
	public static final String QR_ACTIONBAR_TITLE  = "actionbar_title";

	/**
	 * The {0} slot stands where the userId query value goes.
	 */
	public static final String ICON_URL = "http://wwc.alicdn.com/avatar/getAvatar.do?userId={0}&width=160&height=160&type=sns";

	/********************* 打开头条相关  **************************/

    //--------------------- 路径: 起上层目录 ------------------
 	public static final String APP_ROOT_PATH = APP_NAME;

	/**
	 * The two request codes are distinct, so activity results for taking a photo and for picking a
	 * picture can be told apart.
	 */
	public final static int  REQ_TAKE_PHOTO     = 16;
	public final static int  REQ_PICK_PICTURE   = 17;

	public final static int  UPDATE_TYPE_ANDROID = 2;
    //--------------------- 摄像头相关常量 -------------------
    public static final String CAPTION = "caption.jpg";

	public static final String  SP_IS_LAUNCHED        = "isLaunched";
	/**
	 * GpsUtil stores 1 or -1 under the two GPS keys: whether the user agreed to enable GPS, and
	 * whether the prompt was silenced.
	 */
	public static final String  SP_GPS_ENABLE         = "enableGPS";
	public static final String  SP_GPS_NO_LONGER_POPUP= "gpsNoLongerPopup";

	public static final String  SP_DEFAULT_SETTING        = "defaultSP";
}
