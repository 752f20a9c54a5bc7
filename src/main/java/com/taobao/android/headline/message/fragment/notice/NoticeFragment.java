/*
 * Builds a ListView in code and binds it to NoticeAdapter, which reads mNotices. Once the view
 * exists it asks IMsgNoticeService for one page of notices, and the success callback replaces
 * mNotices and refreshes the adapter. The proxy and service are created on the first query and
 * kept in fields so that onDestroy can cancel the request. Each row's title and content come from
 * the notice's JSON body, which is parsed when the row is first shown and cached on the notice,
 * with the notice's own title as a fallback.
 */
package com.taobao.android.headline.message.fragment.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.anynetwork.annotation.ANProxy;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSON;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.message.R;
import com.taobao.android.headline.message.fragment.PageFragment;
import com.taobao.android.headline.message.fragment.notice.data.MsgNoticeContentTemplate;
import com.taobao.android.headline.message.fragment.notice.data.MsgNoticeData;
import com.taobao.android.headline.message.fragment.notice.data.MsgNoticeResp;
import com.taobao.android.headline.message.fragment.notice.service.IMsgNoticeService;

import java.util.ArrayList;
import java.util.List;

/**
 * The "通知" page: lists the signed-in user's notices of the message type set in
 * message_notice_type_id (title, content and time); tapping one opens its actionUrl.
 */
public class NoticeFragment extends PageFragment {

    /**
     * Size of the single query; no later page is requested.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Shared by the adapter and the click listener. Only onSuccess changes it, and it calls
     * notifyDataSetChanged right after.
     */
    private final List<MsgNoticeData> mNotices = new ArrayList<MsgNoticeData>();
    private final NoticeAdapter mAdapter = new NoticeAdapter();
    /**
     * Both stay null until the first queryNotices, so onDestroy can use a non-null mService as
     * proof that mProxy was built.
     */
    private ANProxy mProxy;
    private IMsgNoticeService mService;

    public static NoticeFragment newInstance() {

        return new NoticeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListView is the whole page, which is why onViewCreated can cast the view back to it.
        return new ListView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view;
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The list has no header views, so the click position indexes mNotices directly;
                // adding a header would shift it by one.
                String url = mNotices.get(position).actionUrl;
                // A notice without an actionUrl does nothing when tapped.
                if (!TextUtils.isEmpty(url)) {
                    NavHelper.nav(getActivity(), url);
                }
            }
        });
        // This runs on every view creation, so a recreated view reloads the first page.
        queryNotices();
    }

    @Override
    public void onDestroy() {

        // If no query was made there is nothing to cancel, and mProxy is still null.
        if (mService != null) {
            mProxy.cancel(mService);
        }
        super.onDestroy();
    }

    /**
     * The first page: no fromId and no isOld, so the service starts from the newest notice.
     */
    private void queryNotices() {

        if (mService == null) {
            mProxy = new ANProxy.Builder().build();
            mService = mProxy.create(IMsgNoticeService.class);
        }
        // The message type comes from a string resource, and the current login's nick and user id
        // go with each query.
        mService.queryMsg(getResources().getText(R.string.message_notice_type_id), PAGE_SIZE, null, null,
                UserLoginProviderProxy.getNick(), UserLoginProviderProxy.getUserId(),
                new IANCallback<MsgNoticeResp>() {
                    @Override
                    public void onSuccess(ANResponse response, ANRequest request, MsgNoticeResp data) {
                        // Clearing first makes each success replace the list instead of adding to
                        // it. A response without a model or list leaves the page empty.
                        mNotices.clear();
                        if (data != null && data.model != null && data.model.list != null) {
                            mNotices.addAll(data.model.list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ANResponse response, ANRequest request, int errorCode) {
                        // A failure only shows a toast, and mNotices keeps what it held.
                        CommonUtil.toastShowMsgLong(getActivity(), "通知加载失败");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * contentTemplet carries the notice body as JSON; it is read into contentTempletBak once.
     */
    private static MsgNoticeContentTemplate getTemplate(MsgNoticeData data) {

        // Parses only when nothing is cached and the raw body is non-empty. A body that throws
        // while parsing leaves the cache null, so the next call tries it again.
        if (data.contentTempletBak == null && !TextUtils.isEmpty(data.contentTemplet)) {
            try {
                data.contentTempletBak = JSON.parseObject(data.contentTemplet, MsgNoticeContentTemplate.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Null when the notice has no body or the body could not be parsed.
        return data.contentTempletBak;
    }

    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNotices.size();
        }

        @Override
        public Object getItem(int position) {
            return mNotices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mNotices.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every text field below is set again for each notice.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_notice_item, parent, false);
            }
            MsgNoticeData data = mNotices.get(position);
            MsgNoticeContentTemplate template = getTemplate(data);
            // With no template, or a template whose title is empty, the row shows data.title. A
            // template title of "A" shows "A".
            String title = template != null && !TextUtils.isEmpty(template.title) ? template.title : data.title;
            ((TextView) convertView.findViewById(R.id.message_notice_title)).setText(title);
            ((TextView) convertView.findViewById(R.id.message_notice_content)).setText(template != null ? template.content : null);
            ((TextView) convertView.findViewById(R.id.message_notice_time)).setText(data.time);
            return convertView;
        }
    }
}
