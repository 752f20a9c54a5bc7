/* Stand-in for the host platform's share result callback (com.ali.adapt.api.share.AliShareCallback). */
package com.ali.adapt.api.share;

public interface AliShareCallback {
    void onPrepare(AliShareType type, AliShareContent content);

    void onSuccess(AliShareType type, AliShareContent content);

    void onFailure(AliShareType type, AliShareContent content, AliShareException e);
}
