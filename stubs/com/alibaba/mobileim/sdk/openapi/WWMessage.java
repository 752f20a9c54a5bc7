// Stand-in for the Wangwang IM SDK's message base: its type goes in and out of a Bundle.
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public abstract class WWMessage {
    private static final String MESSAGE_TYPE = "ww_message_type";
    protected int mType;

    public void toBundle(Bundle bundle) {
        bundle.putInt(MESSAGE_TYPE, mType);
    }

    public void fromBundle(Bundle bundle) {
        mType = bundle.getInt(MESSAGE_TYPE);
    }

    protected abstract boolean checkArgs();

    protected abstract int getSupportVersion();
}
