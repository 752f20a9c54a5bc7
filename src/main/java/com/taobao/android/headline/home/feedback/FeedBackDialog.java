/*
 * Shows a bottom-anchored tips dialog where the user picks reasons for negative feedback on one
 * feed entry, then submits them. show stores the feed id and list position, opens the dialog,
 * wires the submit button and fills a two-column grid of reasons from the feed through
 * ReasonAdapter. Each reason toggle calls back here to rewrite the title and submit texts from the
 * adapter's checked count. Submit sends the feed id and the adapter's JSON reason string, then
 * dismisses the dialog. On success a SubmitFeedbackEvent carrying the stored position is posted.
 * Every other method reads mDialog, so show must run first.
 */
package com.taobao.android.headline.home.feedback;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.model.feed.Feed;
import com.taobao.android.headline.common.model.feed.FeedBackItem;
import com.taobao.android.headline.common.mtop.feedback.FeedBackService;
import com.taobao.android.headline.common.ui.ocx.dialog.TipsDialog;
import com.taobao.android.headline.common.util.BaseUtil;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.FeedUtil;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.event.SubmitFeedbackEvent;
import com.taobao.android.headline.home.feedback.adapter.IReasonAdapterListener;
import com.taobao.android.headline.home.feedback.adapter.ReasonAdapter;
import com.taobao.android.headline.home.feedback.resp.FeedBackBizResponse;

import java.util.List;

public class FeedBackDialog {

    private TipsDialog mDialog;
    private ReasonAdapter mAdapter;

    /**
     * Both values are overwritten on each show; removeFeedItem acts only when mPosition is zero or
     * more.
     */
    private long mFeedId = 0;
    private int mPosition = -1;

    public void show(View anchor, int position, Feed feed) {
        mFeedId = feed.feedId;
        mPosition = position;

        Context context = anchor.getContext();
        // A fresh dialog is built on every show and replaces the earlier reference.
        mDialog = new TipsDialog(context, R.style.Dialog_Tips);
        mDialog.showDialog(anchor, R.layout.feedback_content_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.drawable.tip_arrow_2_top,
                R.drawable.tip_arrow_2_bottom);

        // Runs after showDialog so that the layout passed there is in place when the views are
        // looked up.
        initView(context, feed);
    }

    private void initView(Context context, Feed feed) {
        UIUtil.setViewOnClickListenerFromId(mDialog.findViewById(R.id.tv_submit), R.id.tv_submit, submitClickListener);

        initList(feed);
    }

    private void initList(Feed feed) {
        List<FeedBackItem> list = FeedUtil.getFeedFeedBackList(feed);

        // A null or empty reason list leaves mAdapter null, so submit only dismisses and reason
        // changes are ignored.
        if (!checkIsNeedInitRecyclerView(list)) {
            mAdapter = null;
            return;
        }

        RecyclerView recyclerView = UIUtil.getRecyclerViewFromId(mDialog.findViewById(R.id.reason_recycler),
                R.id.reason_recycler);
        mAdapter = new ReasonAdapter();
        mAdapter.addData(list);
        mAdapter.setListener(reasonAdapterListener);
        initListLayoutManager(recyclerView);

        recyclerView.setAdapter(mAdapter);
    }

    private void initListLayoutManager(RecyclerView recyclerView) {
        Context context = getContext();
        // Without a context the recycler view gets no layout manager.
        if (context == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private Context getContext() {
        return mDialog.getContext();
    }

    /**
     * Returns true only for a non-null list with at least one item.
     */
    private boolean checkIsNeedInitRecyclerView(List<FeedBackItem> list) {
        if (list != null) {
            return list.size() > 0;
        }
        return false;
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit();
        }
    };

    private void submit() {
        // When nothing is checked, getCheckReason returns null and that null is sent as the
        // reason. The dialog is dismissed right away without waiting for the response.
        if (mAdapter != null) {
            String reason = mAdapter.getCheckReason();
            FeedBackService.get().negativefeedback(mFeedId, reason, MTopUtil.getMtopKeyApp(), callBack);
        }
        mDialog.dismiss();
    }

    /**
     * Only success has an effect; errors and cancellations do nothing, so the entry stays in the
     * list.
     */
    private IANCallback callBack = new IANCallback<FeedBackBizResponse>() {
        @Override
        public void onSuccess(ANResponse response, ANRequest request, FeedBackBizResponse data) {
            removeFeedItem();
        }

        @Override
        public void onError(ANResponse response, ANRequest request, int errorCode) {
        }

        @Override
        public void onCancel() {

        }
    };

    private void removeFeedItem() {
        // Posts the position of the feed entry so that whoever handles the event can remove that
        // row.
        if (mPosition >= 0) {
            SubmitFeedbackEvent event = new SubmitFeedbackEvent();
            event.setPosition(mPosition);
            EventHelper.post(event);
        }
    }

    private IReasonAdapterListener reasonAdapterListener = new IReasonAdapterListener() {
        @Override
        public void onReasonChanged() {
            onReasonSelectChanged();
        }
    };

    private void onReasonSelectChanged() {
        if (mAdapter == null) {
            return;
        }

        String title;
        String submit;
        Context context = mDialog.getContext();

        // With 2 reasons checked, the title comes from the format string filled with 2 and the
        // submit text uses the checked string. With 0 checked, both fall back to the normal and
        // unchecked strings.
        int checkCount = mAdapter.getTotalCheck();
        if (checkCount <= 0) {
            title = BaseUtil.getResourcesString(context, R.string.feedback_content_title_normal);
            submit = BaseUtil.getResourcesString(context, R.string.feedback_content_submit_no_checked);
        } else {
            title = BaseUtil.getResourcesString(context,
                    R.string.feedback_content_title_format,
                    checkCount);
            submit = BaseUtil.getResourcesString(context,
                    R.string.feedback_content_submit_checked);
        }

        UIUtil.setTextViewTextFromId(mDialog.findViewById(R.id.tv_title), R.id.tv_title, title);
        UIUtil.setTextViewTextFromId(mDialog.findViewById(R.id.tv_submit), R.id.tv_submit, submit);
    }

}
