// Stand-in for the Selrovel chat SDK's API.
package com.selrovel.sdk.openapi;

import android.content.Context;

import com.selrovel.sdk.message.IILWMessage;

public interface ILWAPI {
    void transactData(Context context, IILWMessage message, int version);
}
