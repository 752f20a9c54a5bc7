/*
 * Declares the headline content calls: column and feed listing, feed detail and bundle lookups,
 * base data, favourite feeds, ACCS binding and unbinding for a device id, fivemin feed fetches and
 * view counting. Every method returns void and takes an IRemoteBaseListener, so any result reaches
 * the caller through that listener rather than through a return value.
 */
package com.taobao.headline.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public interface IHeadLineService extends BizService {

    /**
     * The paging arguments here are boxed Long, so callers can pass null, unlike the primitive
     * parameters of feed_GetFeedDetail and favor_GetFeeds.
     */
    public void column_GetColumnList(Long pageSize, Long pageIndex, String action, Long cursor, IRemoteBaseListener listener);

    public void feed_GetNextData(Long columnId, Long pageIndex, Long pageSize, Long cursor, String action, Long anchor, IRemoteBaseListener listener);

    public void feed_GetFeedDetail(long feedId, int pixel_width, int pixel_height, long columnId, IRemoteBaseListener listener);

    public void feed_GetFeedBundle(String action, long feedId, IRemoteBaseListener listener);

    public void feed_GetBaseData(IRemoteBaseListener listener);

    public void favor_GetFeeds(long pageSize, int pageIndex, long cursor, IRemoteBaseListener listener);

    public void fivemin_BindACCS(String deviceId, IRemoteBaseListener listener);

    public void fivemin_UnbindACCS(IRemoteBaseListener listener);

    public void fivemin_GetFeedsFrom(long offset, long cursor, IRemoteBaseListener listener);

    void feed_AddView(long feedId, IRemoteBaseListener mView);

}
