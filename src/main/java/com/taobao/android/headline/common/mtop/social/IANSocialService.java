/*
 * Declares the social interaction requests (favour add, favour remove, comment creation and a
 * count-and-status query) as annotated interface methods, and SocialService builds the
 * implementation through ANProxy. Each request goes to the API named in its @ANRequest annotation,
 * with @ANMTopData parameters sent under the given field names and @ANMTopDataMap maps carrying
 * free-form fields, and every callback is marked for posting on the UI thread.
 */
package com.taobao.android.headline.common.mtop.social;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANCallbackPostThread;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopDataMap;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;

import java.util.Map;

public interface IANSocialService {
    /**
     * Unlike favourRemove, the add request also sends accountId alongside the target fields.
     */
    @ANRequest(MTopApiName = "mtop.cybertron.interact.favour.add")
    public void favourAdd(@ANMTopData(name = "targetType") int targetType, @ANMTopData(name = "subType") int subType, @ANMTopData(name = "targetId") long targetId, @ANMTopData(name = "accountId") long accountId, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.favour.remove")
    public void favourRemove(@ANMTopData(name = "targetType") int targetType, @ANMTopData(name = "subType") int subType, @ANMTopData(name = "targetId") long targetId, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.comment.new")
    public void commentNew(@ANMTopDataMap Map<String, Object> map, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);

    @ANRequest(MTopApiName = "mtop.cybertron.interact.countandstatus")
    public void countAndStatus(@ANMTopDataMap Map<String, Object> map, @ANCallbackPostThread(ANCallbackPostThread.UI) IANCallback callback);
}
