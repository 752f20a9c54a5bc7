// Stand-in for the share framework's long-picture share target: a share type and its app key.
package com.alibaba.android.shareframework.plugin.taolongpic;

public class ShareTypeTarget {
    public final String type;
    public String appKey;

    public ShareTypeTarget(String type) {
        this.type = type;
    }
}
