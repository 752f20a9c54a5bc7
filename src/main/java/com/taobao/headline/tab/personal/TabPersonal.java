/*
 * Tab entry for the personal page. It builds a new PersonalFragment on each getContainer call and
 * supplies the active and inactive icons and a fixed title. It does nothing on double activation.
 */
package com.taobao.headline.tab.personal;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.headline.R;
import com.taobao.headline.tab.HeadlineBaseTab;

public class TabPersonal extends HeadlineBaseTab {

    public TabPersonal(Context context) {
        super(context);
    }

    @Override
    public Fragment getContainer() {
        return PersonalFragment.newInstance();
    }

    @Override
    public int getActiveIconId() {
        return R.drawable.personal_active;
    }

    @Override
    public int getInactiveIconId() {
        return R.drawable.personal_inactive;
    }

    @Override
    public String getTextTitle() {
        return "我的";
    }

    @Override
    public boolean isDragFromLeft() {
        return false;
    }

    @Override
    public void onDoubleActive() {
    }
}
