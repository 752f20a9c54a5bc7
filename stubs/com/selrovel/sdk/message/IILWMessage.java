// Stand-in for the Selrovel chat SDK's share message.
package com.selrovel.sdk.message;

public interface IILWMessage {
    void setAppkey(String appKey);

    void setMessageActiviy(String activity);
}
