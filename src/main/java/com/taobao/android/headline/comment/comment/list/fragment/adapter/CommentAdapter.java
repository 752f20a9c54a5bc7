/*
 * Feeds a RecyclerView comment list laid out in up to four sections: a hot header, hot comments, a
 * target header, then target comments, each row a ListData tagged with one of three type
 * constants. Four counters track each section's size, so the target header and front-inserted own
 * comments can be placed at computed indexes while other rows are appended; resetData zeroes them
 * along with the rows. Only comment rows get data bound: avatar, nick, time, reply floors,
 * expression-parsed text and a like button that posts an InteractClickEvent. Floor taps go to the
 * registered ICommentAdapterListener, and error-view refreshes post a CommentErrorRefreshEvent.
 * init must run before error views or like icons can be produced, and unInit drops the context and
 * the error view.
 */
package com.taobao.android.headline.comment.comment.list.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.list.fragment.ListData;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.event.CommentErrorRefreshEvent;
import com.taobao.android.headline.comment.comment.list.fragment.adapter.event.InteractClickEvent;
import com.taobao.android.headline.comment.ui.floor.FloorLayout;
import com.taobao.android.headline.comment.util.ExpressionUtil;
import com.taobao.android.headline.comment.util.TimeUtils;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.ui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.headline.common.ui.ocx.errorview.BasicErrorView;
import com.taobao.android.headline.common.ui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.common.utility.url.UrlUtil;

import java.util.List;

public class CommentAdapter extends TListViewStatusAdapter {

    private Context mContext;
    private BasicErrorView mBaseicErrorView;
    private ICommentAdapterListener mListener;

    /**
     * Row counts per section, in list order hot head, hot data, target head, target data; their
     * sums give the insertion indexes used by addTargetHead and addFrontTargetData, so each add
     * method must update its own counter.
     */
    private int mHotHeadCount = 0;
    private int mHotDataCount = 0;
    private int mTargetHeadCount = 0;
    private int mTargetDataCount = 0;

    /**
     * Row types stored in each ListData and matched as the viewType when holders are created and
     * bound.
     */
    private static final int TListType_List_Target = 3;
    private static final int TListType_List_Hot = 4;
    private static final int TListType_List_Data = 5;

    //  评论列表——view holder 方式(cell)
    public class CommentHolder extends RecyclerView.ViewHolder {

        public CommentHolder(View itemView) {
            super(itemView);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * View type fixed when the holder is created, read back in onBindViewHolderEx to decide
         * whether the row needs binding.
         */
        private int type;
    }

    //  错误view接口
    private BasicErrorView.IBasicErrorViewListener errorViewListener = new BasicErrorView.IBasicErrorViewListener() {

        @Override
        public void onRefrsh() {
            // The refresh is broadcast as an event rather than handled here, so the list is
            // reloaded by whatever subscribes to it.
            CommentErrorRefreshEvent event = new CommentErrorRefreshEvent();
            EventHelper.post(event);
        }
    };

    //  评论带回复floor条目的单击事件
    private class FloorOnItemClickListener implements FloorLayout.OnItemClickListener {

        /**
         * Adapter position captured when the row was bound, reported together with the floor index
         * that was tapped.
         */
        private final int mPostion;
        public FloorOnItemClickListener(int postion) {
            mPostion = postion;
        }

        @Override
        public void onItemClick(View view, int floorPos) {
            // Null after unRegister, in which case the tap is dropped.
            if (null != mListener) {
                mListener.onFloorItemClick(mPostion, floorPos);
            }
        }
    }

    //  评论带回复floor条目的长按事件
    private class FloorOnItemLongClickListener implements FloorLayout.OnItemLongClickListener {
        private final int mPostion;
        public FloorOnItemLongClickListener(int postion) {
            mPostion = postion;
        }

        @Override
        public boolean onItemLongClick(View view, int floorPos) {
            // Stays false without a listener, so the long press is reported as not consumed.
            boolean bRet = false;
            if (null != mListener) {
                bRet = mListener.onFloorLongClick(mPostion, floorPos);
            }
            return bRet;
        }
    }

    //  初始化
    public void init(Context context) {
        mContext = context;
        // Creates the error view and hooks its refresh callback; until this runs,
        // onCreateErrorView returns null.
        initErrorView();
    }

    //  消除引用
    public void unInit() {
        // Afterwards like icons are no longer set, because setImageViewFromResource does nothing
        // without a context.
        unInitErrorView();
        mContext = null;
    }

    //  往前面添加自己评论
    public void addFrontTargetData(Comment comment) {
        // The first own comment also creates the target header when none exists yet.
        if (0 == mTargetHeadCount) {
            addTargetHead();
        }

        // Start of the target data section, computed after the counts include any header just
        // added: with 1 hot head, 3 hot comments and a new target head the index is 5, so the
        // comment goes above older target comments.
        int index = mHotHeadCount + mHotDataCount + mTargetHeadCount;
        ++mTargetDataCount;

        ListData data = new ListData();
        data.setType(TListType_List_Data);
        data.setComment(comment);
        add(index, data);
    }

    //  添加最热head
    public void addHotHead() {
        // Appended at the end, so hot rows must be added before any target rows for the counters
        // to match list positions.
        ++mHotHeadCount;

        ListData listData = new ListData();
        listData.setType(TListType_List_Hot);
        listData.setComment(null);
        add(listData);
    }

    //  添加最热数据
    public void addHotData(List<Comment> lists) {
        // Each comment is appended and counted one at a time; an empty list adds nothing.
        int count = lists.size();
        for (int i=0; i < count; ++i) {
            ++mHotDataCount;
            Comment comment = lists.get(i);
            ListData data = new ListData();
            data.setType(TListType_List_Data);
            data.setComment(comment);
            add(data);
        }
    }

    //  添加目标head
    public void addTargetHead() {
        // This is the end of the hot section: 1 hot head and 3 hot
        // comments give index 4.
        int index = mHotHeadCount + mHotDataCount;

        // The head counter is incremented only after insertion, so the index above counts hot rows
        // alone and the header lands between the hot and target sections.
        ListData listData = new ListData();
        listData.setType(TListType_List_Target);
        listData.setComment(null);
        add(index, listData);
        ++mTargetHeadCount;
    }

    //  添加目标数据
    public void addTargetData(List<Comment> lists, int totalSize) {
        // Trimmed so the target section never exceeds totalSize; null means the section is already
        // full and nothing is added.
        List<Comment> list = checkTargetAddList(lists, totalSize);
        if (null != list) {
            int count = list.size();
            for (int i=0; i < count; ++i) {
                ++mTargetDataCount;
                Comment comment = list.get(i);
                ListData data = new ListData();
                data.setType(TListType_List_Data);
                data.setComment(comment);
                add(data);
            }
        }
    }

    //  注册
    public void register(ICommentAdapterListener listAdpterListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        mListener = listAdpterListener;
    }

    //  去掉注册
    public void unRegister() {
        mListener = null;
    }

    //  重置计数并清空数据
    @Override
    public void resetData() {
        // Counters go to zero together with the rows cleared by super.resetData, otherwise later
        // insert indexes would point past the emptied list.
        mHotHeadCount = 0;
        mHotDataCount = 0;
        mTargetHeadCount = 0;
        mTargetDataCount = 0;

        super.resetData();
    }

    //  截取不超过总数的目标数据，已满时返回null
    private List<Comment> checkTargetAddList(List<Comment> src, int totalSize) {
        // Example: totalSize 10 with 8 target comments held and 5 offered gives endpos 2, so only
        // the first two are returned; with 8 held and 2 offered, src comes back whole.
        List<Comment> pRet = src;
        int currentSize = mTargetDataCount;
        if (currentSize < totalSize) {
            int resultSize = src.size();
            if ((resultSize + currentSize) > totalSize) {
                int endpos = totalSize - currentSize;
                // subList returns a view backed by src, not a copy.
                pRet = src.subList(0, endpos);
            }
        } else {
            // Also reached when totalSize is 0, since the counter is never negative.
            pRet = null;
        }

        return pRet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Headers carry no comment, so their layouts are shown exactly as inflated.
        switch (viewType) {
            case TListType_List_Target:
                rootView = inflater.inflate(R.layout.comment_list_view_item_target_head, null);
                break;
            case TListType_List_Hot:
                rootView = inflater.inflate(R.layout.comment_list_view_item_hot_head, null);
                break;
            case TListType_List_Data:
                rootView = inflater.inflate(R.layout.comment_list_view_item_data, null);
                break;
        }

        CommentHolder holder = new CommentHolder(rootView);
        holder.setType(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        if (null != obj && obj instanceof ListData) {
            ListData listData = (ListData) obj;
            CommentHolder commentHolder = (CommentHolder) holder;

            // Dispatches on the type stored in the holder; header rows have nothing to bind.
            int type = commentHolder.getType();
            switch (type) {
                case TListType_List_Data:
                    onBindViewHolderData(commentHolder.itemView, listData, position);
                    break;
            }
        }
    }

    //  错误条目创建
    @Override
    public View onCreateErrorView(LayoutInflater inflater) {
        View pRet = null;
        // Null before init or after unInit.
        if (null != mBaseicErrorView) {
            pRet = mBaseicErrorView.inflate(inflater);
        }
        return pRet;
    }

    //  错误条目绑定
    @Override
    public void onBindErrorView(RecyclerView.ViewHolder holder, Object params) {
        if (null != params && params instanceof ErrorCodeObject) {
            ErrorCodeObject errorCodeObject = (ErrorCodeObject) params;
            // Error details go to the single shared BasicErrorView instance, not to the holder
            // passed in.
            mBaseicErrorView.showErrorCode(errorCodeObject);
        }
    }

    //  空界面创建
    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View pRet = null;
        if (null != inflater) {
            pRet = inflater.inflate(R.layout.comment_list_empty_layout, null);
        }
        return pRet;
    }

    /**
     * Fills one comment row; views are set in both branches because RecyclerView reuses rows, and
     * values from an earlier comment would otherwise remain visible.
     */
    private void onBindViewHolderData(View parent, ListData listData, final int position) {
        final Comment comment = listData.getComment();
        AnyImageView mImageViewAvator = (AnyImageView) parent.findViewById(R.id.tf_comment_content_item_head);
        TextView mTextViewName = (TextView) parent.findViewById(R.id.tf_comment_content_item_name);
        TextView mTextViewTime = (TextView) parent.findViewById(R.id.tf_comment_content_item_time);
        FloorLayout mFloorLayout = (FloorLayout) parent.findViewById(R.id.sc_commment_floor_layout);
        TextView mTextViewContent = (TextView) parent.findViewById(R.id.tf_comment_content_item_comment);
        TextView likeNum = (TextView) parent.findViewById(R.id.comment_list_item_like_num);
        ImageView likeImg = (ImageView) parent.findViewById(R.id.comment_list_item_like_img);
        LinearLayout likeImgLayout = (LinearLayout) parent.findViewById(R.id.comment_list_item_like_img_parent);

        setAnyImageView(mImageViewAvator, comment.getCommenterHeadPic());

        mTextViewName.setText(comment.getCommenterNick());
        mTextViewTime.setText(TimeUtils.formatTime(comment.getTimestamp()));

        //      是否显示楼层回复列表区
        if (null != comment.getPalist() && comment.getPalist().size() > 0) {
            UIUtil.setViewVisibleFromId(parent, R.id.comment_floor_layout_parent, true);
            mFloorLayout.setComments(comment.getPalist());
        } else {
            UIUtil.setViewVisibleFromId(parent, R.id.comment_floor_layout_parent, false);
        }

        //  是否显示评论区
        if (TextUtils.isEmpty(comment.getContent())) {
            mTextViewContent.setVisibility(View.GONE);
        } else {
            mTextViewContent.setVisibility(View.VISIBLE);
            SpannableString content = parseExpressions(comment.getContent());
            mTextViewContent.setText(content);
        }

        //  顶区域
        final Comment.InteractCountStatus interactCountStatus = comment.getInteractCountStatus();
        long favourCount = interactCountStatus.getFavourCount();
        // Zero or negative counts show blank text instead of a number.
        if ((favourCount > 0)) {
            likeNum.setText(Util.formatNum(favourCount));
        } else {
            likeNum.setText("");
        }

        boolean favourStatus = interactCountStatus.isFavourStatus();
        if (favourStatus) {
            setImageViewFromResource(mContext, likeImg, R.drawable.comment_list_btn_like);
        } else {
            setImageViewFromResource(mContext, likeImg, R.drawable.comment_list_btn_nolike);
        }

        // The like state is read at click time, not bind time: a tap on a liked comment posts a
        // remove event, otherwise an add event, each carrying the comment id and the bound
        // position.
        likeImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactCountStatus.isFavourStatus()) {
                    InteractClickEvent event = new InteractClickEvent();
                    event.setType(InteractClickEvent.InteractType.InteractType_Remove);
                    event.setCommentId(comment.getCommentId());
                    event.setPosition(position);
                    EventHelper.post(event);
                } else {
                    InteractClickEvent event = new InteractClickEvent();
                    event.setType(InteractClickEvent.InteractType.InteractType_Add);
                    event.setCommentId(comment.getCommentId());
                    event.setPosition(position);
                    EventHelper.post(event);
                }
            }
        });

        //  楼层条目
        FloorOnItemClickListener onItemClickListener = new FloorOnItemClickListener(position);
        mFloorLayout.setOnItemClickListener(onItemClickListener);

        FloorOnItemLongClickListener onItemLongClickListener = new FloorOnItemLongClickListener(position);
        mFloorLayout.setOnItemLongClickListener(onItemLongClickListener);
    }

    private void initErrorView() {
        mBaseicErrorView = new BasicErrorView();
        mBaseicErrorView.register(errorViewListener);
    }

    private void unInitErrorView() {
        if (null != mBaseicErrorView) {
            mBaseicErrorView.unRegister();
            mBaseicErrorView = null;
        }
    }

    private void setAnyImageView(AnyImageView headIcon, String url) {
        if (null != headIcon) {
            // Loading is skipped when the converted URL is empty.
            String httpUrl = UrlUtil.getHttpUrl(url);
            if (!TextUtils.isEmpty(httpUrl)) {
                Uri uri = Uri.parse(httpUrl);
                if (null != uri) {
                    ImageLoaderSupport.instance().loadImage(headIcon, uri);
                }
            }
        }
    }

    public void setImageViewFromResource(Context context, ImageView imageView, int id) {
        if (null != context) {
            Drawable drawable = context.getResources().getDrawable(id);
            if (null != drawable && null != imageView) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    //      表情字符串解析
    protected SpannableString parseExpressions(String txt) {
        // Empty text skips the cached expression parser and yields an empty span.
        return TextUtils.isEmpty(txt) ? new SpannableString("") : ExpressionUtil.getExpressionStringWithCache(mContext, txt);
    }
}
