/*
 * Generated registry of hub services: a static list of NXTServiceInfo entries, filled once when
 * the class initializes, each holding the class names and id that the hub finder matches on.
 * NXTHubServiceFinder loads this class by name and reads sInfoList by reflection, so the field
 * must stay public, static and named sInfoList.
 */
package com.alibaba.android.nxt.service.manager.gen;

import com.alibaba.android.nxt.annotations.NXTServiceInfo;

import java.util.ArrayList;

public final class NXTServiceHubInfo {
    /**
     * Declared as an ArrayList because the finder accepts the field value only through an
     * instanceof ArrayList check; any other List type would leave the finder with no entries.
     */
    public final static ArrayList<NXTServiceInfo> sInfoList
            = new ArrayList<NXTServiceInfo>();

    static {
        // Entry order matters: the finder stops at the first entry that matches the lookup name
        // and whose classes load.
        sInfoList.add(new NXTServiceInfo(0, "NXTCacheServiceImpl", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.storage.NXTCacheServiceImpl", false, "com.alibaba.android.nxt.servicehub.impl.storage.AliStorageCacheAdaptService"));
        // Each add is followed by a print of the implementation-to-interface mapping, which goes
        // to standard output once, during static initialization.
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.storage.NXTCacheServiceImpl=>com.alibaba.android.nxt.servicehub.impl.storage.AliStorageCacheAdaptService");
        sInfoList.add(new NXTServiceInfo(0, "NXTLogServiceImpl", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.log.NXTLogServiceImpl", false, "com.ali.adapt.api.log.AliLogAdaptService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.log.NXTLogServiceImpl=>com.ali.adapt.api.log.AliLogAdaptService");
        sInfoList.add(new NXTServiceInfo(0, "AliApplicationService", "UI", 1, "com.alibaba.android.nxt.servicehub.impl.app.NXTApplicationServiceImpl", false, "com.ali.adapt.api.app.AliApplicationService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.app.NXTApplicationServiceImpl=>com.ali.adapt.api.app.AliApplicationService");
        sInfoList.add(new NXTServiceInfo(0, "NXTNavServiceImpl", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.nav.NXTNavServiceImpl", false, "com.ali.adapt.api.nav.AliNaviService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.nav.NXTNavServiceImpl=>com.ali.adapt.api.nav.AliNaviService");
        sInfoList.add(new NXTServiceInfo(0, "LocationService", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.location.AMapLocationService", false, "com.ali.adapt.api.location.AliLocationAdaptService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.location.AMapLocationService=>com.ali.adapt.api.location.AliLocationAdaptService");
        sInfoList.add(new NXTServiceInfo(0, "MonitorService", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.monitor.UTAnalyticsService", false, "com.ali.adapt.api.monitor.AliMonitorAdaptService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.monitor.UTAnalyticsService=>com.ali.adapt.api.monitor.AliMonitorAdaptService");
        sInfoList.add(new NXTServiceInfo(0, "ShareService", "WORK", 1, "com.alibaba.android.nxt.servicehub.impl.share.ShareFrameworkService", false, "com.ali.adapt.api.share.AliShareAdaptService"));
        System.out.println("==============com.alibaba.android.nxt.servicehub.impl.share.ShareFrameworkService=>com.ali.adapt.api.share.AliShareAdaptService");
    }
}
