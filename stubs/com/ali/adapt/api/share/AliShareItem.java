/* Stand-in for the host platform's share target settings (com.ali.adapt.api.share.AliShareItem): its type, name and the target app's id and secret. */
package com.ali.adapt.api.share;

public class AliShareItem {
    private AliShareType shareType;
    private String name;
    private String appId;
    private String secretId;

    public AliShareType getShareType() {
        return shareType;
    }

    public void setShareType(AliShareType shareType) {
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }
}
