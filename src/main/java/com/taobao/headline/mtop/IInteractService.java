/*
 * Declares the calls that act on one feed: favouring, unfavouring, reading counts and status, and
 * reporting. Each answers through the IRemoteBaseListener it is given.
 */
package com.taobao.headline.mtop;

import com.taobao.headline.bean.Feed;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public interface IInteractService extends BizService {
    public void favour_Add(IRemoteBaseListener mFavourListener, Feed feed);

    public void favour_Remove(IRemoteBaseListener mFavourListener, Feed feed);

    public void countAndStatus(IRemoteBaseListener mCountAndStatusListener, Feed mFeed);

    void report(IRemoteBaseListener mReportListener, long feedId);
}
