/*
 * Provides one lazily created GetExpression through a holder class that is initialised on the
 * first call to instance(). It also offers a helper that turns a time string into a long.
 */
package com.taobao.share.screenshot;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 用来获取表情包数据
 */
public class GetExpression {

    public static GetExpression instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GetExpression instance = new GetExpression();
    }

    private final static String TAG = "GetExpression";

    private ArrayList<ExpressionStruct> imageStrList;
    private ArrayList<Integer> validExpressionIds;

    private boolean getEmotionsFailed = false;

    private long timeParseLong(String time){
        // Returns -1 for an empty or non-numeric string. For example, "abc" gives -1 and "1500"
        // gives 1500.
        long result = -1;
        if(TextUtils.isEmpty(time)){
            return result;
        }
        try {
            result = Long.parseLong(time);
        }catch (Exception ex){

        }
        return result;
    }
}
