// Stand-in for the share framework's description of a plugin: its key, name and icon.
package com.alibaba.android.shareframework.plugin;

public class SharePluginInfo {
    public String mPluginKey;
    public String mName;
    public int mIconResource;
}
