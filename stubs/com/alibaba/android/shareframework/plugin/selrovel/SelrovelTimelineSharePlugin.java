// Stand-in for the share framework's Selrovel timeline plugin: the Selrovel share (see SelrovelSharePlugin).
package com.alibaba.android.shareframework.plugin.selrovel;

public abstract class SelrovelTimelineSharePlugin extends SelrovelSharePlugin {
}
