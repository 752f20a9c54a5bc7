/*
 * Extends the common holder with a public bInit flag that callers can read or write directly or
 * through its getter and setter.
 */
package com.taobao.android.headline.focus.home.holder;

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
