/*
 * Feeds a RecyclerView comment list with up to four sections, in order: hot header, hot comments,
 * target header and target comments. Four counters track each section's size so that rows can be
 * inserted at computed positions, which means sections must be filled in that order and the
 * counters reset together through resetData. Only comment rows are bound with data: avatar, nick,
 * time, nested replies, expression text and like state. Like toggles and error retries leave the
 * adapter as EventBus events, while clicks on nested replies go to the registered
 * ICommentAdapterListener. init must run before rows are bound, because the error view, the like
 * icons and expression parsing all use what it sets up.
 */
package com.taobao.android.social.comment.list.fragment.adapter;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.baseui.fragment.listview.TListViewStatusAdapter;
import com.taobao.android.baseui.ocx.errorview.BasicErrorView;
import com.taobao.android.baseui.ocx.errorview.ErrorCodeObject;
import com.taobao.android.headline.utility.url.UrlUtil;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.R;
import com.taobao.android.social.comment.list.fragment.ListData;
import com.taobao.android.social.comment.list.fragment.adapter.event.CommentErrorRefreshEvent;
import com.taobao.android.social.comment.list.fragment.adapter.event.InteractClickEvent;
import com.taobao.android.social.ui.floor.FloorLayout;
import com.taobao.android.social.util.ExpressionUtil;
import com.taobao.android.social.util.TimeUtils;
import com.taobao.android.social.util.Util;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 评论列表的适配器
 *
 */
public class CommentAdapter extends TListViewStatusAdapter{
    /**
     * View-type codes stored on each ListData row; onCreateViewHolderEx and onBindViewHolderEx
     * dispatch on them.
     */
    private final static int TListType_List_Hot = 4;
    private final static int TListType_List_Data = 5;
    private final static int TListType_List_Target = 3;
    /**
     * Created in init and released in unInit; it supplies the error view and reports retry clicks.
     */
    private BasicErrorView mBaseicErrorView;
    private Context mContext;
    private ICommentAdapterListener mListener;

    /**
     * Row counts per section, in list order hot head, hot data, target head, target data; sums of
     * the leading counts give insertion indexes, and only resetData clears them.
     */
    private int mHotHeadCount = 0;
    private int mHotDataCount = 0;
    private int mTargetHeadCount = 0;
    private int mTargetDataCount = 0;

    /**
     * Turns the error view's retry into a CommentErrorRefreshEvent on the default EventBus; the
     * adapter itself does not reload anything.
     */
    private BasicErrorView.IBasicErrorViewListener errorViewListener = new BasicErrorView.IBasicErrorViewListener() {
        @Override
        public void onRefrsh() {
            CommentErrorRefreshEvent event = new CommentErrorRefreshEvent();
            EventBus.getDefault().post(event);
        }
    };

    public CommentAdapter(){
        super();

    }

    /**
     * Must run before binding: the stored context is used for like icons and expression parsing.
     */
    public void init(Context context) {
        mContext = context;
        initErrorView();
    }

    /**
     * After this, setImageViewFromResource does nothing and onCreateErrorView returns null.
     */
    public void unInit(){
        unInitErrorView();
        mContext = null;
    }

    /**
     * Places the comment as the first target row, creating the target header first if there is
     * none. Example: 1 hot head, 3 hot rows and 1 target head give index 5, directly after the
     * target header.
     */
    public void addFrontTargetData(Comment comment) {
        if( mTargetHeadCount == 0 ) {
            addTargetHead();
        }

        int index = mHotHeadCount + mHotDataCount + mTargetHeadCount;
        mTargetDataCount += 1;
        ListData data = new ListData();
        data.setType(TListType_List_Data);
        data.setComment(comment);
        add(index, data);
    }

    /**
     * Appends at the end, so it has to be called before any hot data or target rows are added.
     */
    public void addHotHead(){
        mHotHeadCount += 1;
        ListData listData = new ListData();
        listData.setType(TListType_List_Hot);
        listData.setComment(null);
        add(listData);
    }

    /**
     * Each comment is appended as a data row and counted as hot, so hot rows must be added before
     * any target rows for the counters to match list order.
     */
    public void addHotData(List<Comment> lists) {

        int count = lists.size();
        for( int i = 0 ; i < count ; i++ ) {
            mHotDataCount += 1;
            Comment comment = lists.get(i);

            ListData data = new ListData();
            data.setType(TListType_List_Data);
            data.setComment(comment);
            add(data);
        }
    }

    public void addTargetHead(){
        // The index counts every row before the target section; with no target rows yet, the
        // header lands right after the hot section. The counter is raised only after the insert.
        int index = mHotHeadCount + mHotDataCount + mTargetDataCount ;
        ListData listData = new ListData();
        listData.setType(TListType_List_Target);
        listData.setComment(null);
        add(index, listData);
        mTargetHeadCount += 1;
    }

    /**
     * Appends only the part of lists that keeps target rows within totalSize; once that cap is
     * reached, nothing more is added.
     */
    public void addTargetData(List<Comment> lists, int totalSize) {

        List<Comment> pList = checkTargetAddList(lists, totalSize);
        if ( pList != null) {
            int count = pList.size();
            for( int i = 0 ; i < count ; i++ ) {
                mTargetDataCount += 1;
                Comment comment = pList.get(i);

                ListData data = new ListData();
                data.setType(TListType_List_Data);
                data.setComment(comment);
                add(data);
            }
        }
    }


    /**
     * Trims the list so that the target data never exceeds totalSize;
     * returns null when no more target data may be added.
     */
    private List<Comment> checkTargetAddList(List<Comment> src, int totalSize){
        // Example: totalSize 10, 8 target rows already and src of 5; since 5 + 8 > 10, endpos is 2
        // and the first 2 comments are returned. With 10 or more rows already, the result is null.
        // The returned sublist is a view backed by src.
        List<Comment> pRet = src;

        int currentSize = mTargetDataCount;
        if( currentSize < totalSize ) {
            int resultSize = src.size();
            if( (resultSize + currentSize) > totalSize) {
                int endpos = totalSize - currentSize;
                pRet = src.subList(0, endpos);
            }
        } else {
            pRet = null;
        }
        return  pRet;
    }

    /**
     * Only one listener is held; a new registration replaces the previous one.
     */
    public void register(ICommentAdapterListener listAdpterListener){
        mListener = listAdpterListener;
    }

    public void unRegister(){
        mListener = null;
    }

    @Override
    public void resetData() {
        // Zeroed together with the base data, so later insertion indexes start from an empty list.
        mHotHeadCount = 0;
        mHotDataCount = 0;
        mTargetHeadCount = 0;
        mTargetDataCount = 0;

        super.resetData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup parent, int viewType) {
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type gets its own layout; the type is kept on the holder because binding
        // dispatches on the holder, not on the row data.
        switch ( viewType ) {
            case TListType_List_Data:
                rootView = inflater.inflate(R.layout.comment_list_view_item_data, null);
            break;

            case TListType_List_Hot:
                rootView = inflater.inflate(R.layout.comment_list_view_item_hot_head, null);
            break;

            case TListType_List_Target:
                rootView = inflater.inflate(R.layout.comment_list_view_item_target_head, null);
            break;

            default:
            break;
        }
        CommentHolder holder = new CommentHolder(rootView);
        holder.setType(viewType);
        return  holder;
    }

    @Override
    public void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
        Object obj = this.getItem(position);
        // Header rows use static layouts, so only data rows receive any binding.
        if ( ( obj != null) && ( obj instanceof  ListData)){
            ListData listData = (ListData)obj;
            CommentHolder commentHolder = (CommentHolder)holder;
            int type = commentHolder.getType();
            switch ( type) {
                case TListType_List_Data:
                    onBindViewHolderData(commentHolder.itemView, listData, position);
                break;

                default:
                break;
            }
        }
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater) {
        View pRet = null;
        // Yields null before init or after unInit, since the error view exists only between them.
        if ( mBaseicErrorView != null) {
            pRet = mBaseicErrorView.inflate(inflater);
        }
        return pRet;
    }

    @Override
    public void onBindErrorView(RecyclerView.ViewHolder holder, Object params) {
        // Params that are not an ErrorCodeObject are ignored.
        if ( (params != null) && ( params instanceof ErrorCodeObject) ) {
            ErrorCodeObject errorCodeObject = (ErrorCodeObject)params;
            mBaseicErrorView.showErrorCode(errorCodeObject);
        }
    }


    @Override
    public View onCreateEmptyView(LayoutInflater inflater) {
        View pRet = null;
        // A missing inflater yields null instead of an empty-state view.
        if ( inflater != null) {
            pRet = inflater.inflate(R.layout.comment_list_empty_layout, null);
        }
        return pRet;
    }

    private void onBindViewHolderData(View parent, ListData listData, final int position){
        // The child views are looked up again on every bind; position is captured by the listeners
        // created below and reported with their events.
        final Comment comment = listData.getComment();
        SimpleDraweeView mImageViewAvator = (SimpleDraweeView)parent.findViewById(R.id.tf_comment_content_item_head);
        TextView mTextViewName = (TextView)parent.findViewById(R.id.tf_comment_content_item_name);
        TextView mTextViewTime = (TextView)parent.findViewById(R.id.tf_comment_content_item_time);
        FloorLayout mFloorLayout = (FloorLayout)parent.findViewById(R.id.sc_commment_floor_layout);
        TextView mTextViewContent = (TextView)parent.findViewById(R.id.tf_comment_content_item_comment);

        TextView likeNum = (TextView)parent.findViewById(R.id.comment_list_item_like_num);
        ImageView likeImg = (ImageView)parent.findViewById(R.id.comment_list_item_like_img);
        LinearLayout likeImgLayout = (LinearLayout)parent.findViewById(R.id.comment_list_item_like_img_parent);


        //head icon
        setSimpleDraweeView(mImageViewAvator, comment.getCommenterHeadPic());

        //name
        mTextViewName.setText(comment.getCommenterNick());

        //time
        mTextViewTime.setText(TimeUtils.formatTime(comment.getTimestamp()));

        //floor
        if(comment.getPalist() != null && comment.getPalist().size() > 0) {
            // The nested reply area is shown only when the reply list has entries; otherwise its
            // parent container is hidden.
            UIUtil.setViewVisibleFromId(parent, R.id.comment_floor_layout_parent, true);
            mFloorLayout.setComments(comment.getPalist());
        } else {
            UIUtil.setViewVisibleFromId(parent, R.id.comment_floor_layout_parent, false);
        }

        //content
        if (TextUtils.isEmpty(comment.getContent())) {
            // Empty content hides the text view entirely rather than leaving a blank line.
            mTextViewContent.setVisibility(View.GONE);
        } else {
            mTextViewContent.setVisibility(View.VISIBLE);
            SpannableString content = parseExpressions(comment.getContent());
            mTextViewContent.setText(content);
        }

        final Comment.InteractCountStatus interactCountStatus = comment.getInteractCountStatus();
        long favourCount = interactCountStatus.getFavourCount();
        // A count of zero or below shows empty text instead of a number.
        if (favourCount > 0){
            likeNum.setText(Util.formatNum(favourCount));
        } else {
            likeNum.setText("");
        }

        boolean favourStatus = interactCountStatus.isFavourStatus();
        // The icon only reflects the like state; it is drawn only when init has set mContext.
        if (favourStatus) {
            setImageViewFromResource(mContext, likeImg, R.drawable.comment_list_btn_like);
        } else {
            setImageViewFromResource(mContext, likeImg, R.drawable.comment_list_btn_nolike);
        }

        // The like state is read again at click time from the same status object: Remove is posted
        // when liked, Add otherwise. The adapter changes neither icon nor count here; that is left
        // to whatever handles the event.
        likeImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactCountStatus.isFavourStatus()) {
                    InteractClickEvent event = new InteractClickEvent();
                    event.setType(InteractClickEvent.InteractType.InteractType_Remove);
                    event.setCommentId(comment.getCommentId());
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                } else {
                    InteractClickEvent event = new InteractClickEvent();
                    event.setType(InteractClickEvent.InteractType.InteractType_Add);
                    event.setCommentId(comment.getCommentId());
                    event.setPosition(position);
                    EventBus.getDefault().post(event);
                }
            }
        });

        // Nested reply clicks are forwarded with this row's position as parentPosition and the
        // reply's index inside the floor.
        FloorOnItemClickListener onItemClickListener = new FloorOnItemClickListener(position);
        mFloorLayout.setOnItemClickListener(onItemClickListener);

        FloorOnItemLongClickListener onItemLongClickListener = new FloorOnItemLongClickListener(position);
        mFloorLayout.setOnItemLongClickListener(onItemLongClickListener);
    }


    /**
     * Ties one comment row's position to its floor's item clicks; nothing happens while no
     * listener is registered.
     */
    private class FloorOnItemClickListener implements FloorLayout.OnItemClickListener {
        private final int mPostion;

        public FloorOnItemClickListener(int postion){
            mPostion = postion;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mListener != null ) {
                mListener.onFloorItemClick(mPostion, position);
            }
        }
    }

    /**
     * Returns the listener's answer, or false when no listener is registered.
     */
    private class FloorOnItemLongClickListener implements FloorLayout.OnItemLongClickListener {
        private final int mPostion;

        public FloorOnItemLongClickListener(int postion){
            mPostion = postion;
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            boolean bRet = false;
            if (mListener != null ) {
                bRet = mListener.onFloorLongClick(mPostion, position);
            }
            return  bRet;
        }
    }

    private void initErrorView(){
        mBaseicErrorView = new BasicErrorView();
        // The registered listener turns retry clicks into refresh events.
        mBaseicErrorView.register(errorViewListener);
    }

    private void unInitErrorView(){
        if ( mBaseicErrorView != null ) {
            mBaseicErrorView.unRegister();
            mBaseicErrorView = null;
        }
    }



    /**
     * The URL is converted with UrlUtil.getHttpUrl first; an empty result leaves the view's
     * current image unchanged.
     */
    private void setSimpleDraweeView(SimpleDraweeView headIcon, String url){
        if(headIcon != null) {
            String httpUrl = UrlUtil.getHttpUrl(url);
            if(!TextUtils.isEmpty(httpUrl)) {
                Uri uri = Uri.parse(httpUrl);

                if(uri != null) {
                    headIcon.setImageURI(uri);
                }
            }
        }
    }


    /**
     * Does nothing without a context, that is before init or after unInit.
     */
    public void setImageViewFromResource(Context context, ImageView imageView, int resourceId) {
        if(context != null) {
            Drawable drawable = context.getResources().getDrawable(resourceId);
            if(drawable != null && imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    protected SpannableString parseExpressions(String txt) {
        // Null or empty text yields an empty SpannableString; anything else is turned into
        // expression spans through ExpressionUtil's cache.
        return TextUtils.isEmpty(txt) ? new SpannableString(""): ExpressionUtil.getExpressionStringWithCache(mContext, txt);
    }

    /**
     * Keeps the view type chosen at creation so binding knows which layout the holder contains.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        private int type;

        public CommentHolder(View itemView) {
            super(itemView);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
