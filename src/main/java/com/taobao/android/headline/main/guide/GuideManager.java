/*
 * Shows a one-time welcome guide dialog, once per recorded app version code, using a private
 * SharedPreferences file named "guide". showGuide first asks checkTargetVersionCode whether the
 * given version still needs a guide, which also records that version and its shown flag. Only then
 * does dispatchShowGuide pick the guide to display, and every version from 4 up gets guide4. Both
 * the preferences and the context come from the constructor, so a null context makes every call do
 * nothing and return false.
 */
package com.taobao.android.headline.main.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.main.R;

/**
 * 本类用于管理欢迎页guide<br>
 *     依赖于SharedPreferences
 */
public class GuideManager {
    private SharedPreferences sp;
    private Context mContext;

    /**
     * A null context leaves both sp and mContext null, so showGuide always returns false.
     */
    public GuideManager(Context context) {
        if (context != null) {
            mContext = context;
            sp = mContext.getSharedPreferences("guide", Context.MODE_PRIVATE);
        }
    }

    /**
     * 显示Guide引导
     */
    public boolean showGuide(int targetVersionCode) {
        boolean isDeal = false;
        if (checkTargetVersionCode(targetVersionCode)) {
            isDeal = dispatchShowGuide(targetVersionCode);
        }
        return isDeal;
    }

    /**
     * 检测输入target versionCode是否需要处理
     */
    private boolean checkTargetVersionCode(int versionCode) {
        boolean isValid = false;
        if (sp != null) {
            //已记录的版本号
            int spVersionCode = sp.getInt("versionCode", 0);
            boolean hasShown = sp.getBoolean("hasShow", false);
            if (spVersionCode != versionCode) {
                sp.edit().putInt("versionCode", versionCode).commit();
                sp.edit().putBoolean("hasShow", true).commit();
                isValid = true;
            }else {
                if (!hasShown) {
                    sp.edit().putBoolean("hasShow", true).commit();
                    isValid = true;
                }else {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * 根据不同的targetVersionCode, 分发不同的guide实现
     * @return 函数是否处理了对应的version guide
     */
    private boolean dispatchShowGuide(int versionCode) {
        boolean isDeal = false;
        // Every version code of 4 or more maps to the same guide.
        if (versionCode >= 4) {
            isDeal = true;
            guide4();
        }
        return isDeal;
    }

    private void guide4() {
        if (mContext != null) {
            final ExtraDialog dialog = new ExtraDialog(mContext, R.style.Guide_Dialog);
            dialog.showDialog(R.layout.guide_home_1_1_0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置点击事件
            View dismissView = dialog.findViewById(R.id.tv_dismiss_guide_home);
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
