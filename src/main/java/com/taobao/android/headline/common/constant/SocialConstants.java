/*
 * Defines string keys paired with default int values for target type, sub type and account id,
 * plus a comment-list page address and a keyboard flag key.
 */
package com.taobao.android.headline.common.constant;

public class SocialConstants {

    public static final String TARGET_ID="targetId";
    public static final String TARGET_TYPE="targetType";
    public static final int TARGET_TYPE_VALUE=5;

    public static final String SUB_TYPE = "subType";
    public static final int SUB_TYPE_VALUE=0;

    public static final String ACCOUNT_ID="accountId";
    public static final int DEFAULT_ACCOUNT_ID=-1;

    public static final String COMMENT_LIST_URL="http://h5.shop.example/weapp/commentList.htm";

    public static final String SHOW_KEYBOARD="isShowKeyboard";

}
