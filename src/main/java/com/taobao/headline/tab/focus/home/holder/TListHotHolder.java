/*
 * Common holder plus one public flag, bInit, which starts false and can be read or written
 * directly or through its accessors.
 */
package com.taobao.headline.tab.focus.home.holder;

import android.view.View;

public class TListHotHolder extends TListCommonHolder {

    public boolean bInit;

    public TListHotHolder(View itemView) {
        super(itemView);
    }

    public boolean isbInit() {
        return bInit;
    }

    public void setbInit(boolean bInit) {
        this.bInit = bInit;
    }
}
