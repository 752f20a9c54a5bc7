/*
 * Feeds a RecyclerView with a mixed list of feed beans, where each bean's item type is also the
 * layout resource to inflate and onBindViewHolder picks a bind routine by the bean's runtime
 * class. The bind routines write text, image URLs, visibility and colors into a FeedViewHolder,
 * and store the bean, the holder or ids in view tags and content descriptions. One shared click
 * listener is attached to the clickable views, and the package-private handlers (onFeedClick,
 * onVoteClick, onSubscribeClick, playVideo) read those stored values back to update the beans,
 * send votes or subscription changes through HeadlineService, and pass key=value click details to
 * TBS. The hosting context is used for video playback and toasts; release() drops it and cancels
 * any pending subscription request, after which playback and subscription toasts are skipped.
 */
package com.taobao.headline.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.business.mtop.HeadlineService;
import com.taobao.headline.customview.CountDownView;
import com.taobao.headline.customview.PercentProgressBar;
import com.taobao.headline.customview.PercentTextView;
import com.taobao.headline.ui.interf.IGetVideoPlayListener;
import com.taobao.headline.ui.interf.VideoPlayListener;
import com.taobao.headline.ui.uibean.AFeedUIBean;
import com.taobao.headline.ui.uibean.BannerTextItem;
import com.taobao.headline.ui.uibean.BigImageItem;
import com.taobao.headline.ui.uibean.ButtonItem;
import com.taobao.headline.ui.uibean.CountDownItem;
import com.taobao.headline.ui.uibean.DateTimeItem;
import com.taobao.headline.ui.uibean.ImageItem;
import com.taobao.headline.ui.uibean.LiveRoomItem;
import com.taobao.headline.ui.uibean.OneImageItem;
import com.taobao.headline.ui.uibean.OneThreeImagesItem;
import com.taobao.headline.ui.uibean.SubscriptionItem;
import com.taobao.headline.ui.uibean.TextImageItem;
import com.taobao.headline.ui.uibean.TextItem;
import com.taobao.headline.ui.uibean.ThreeImageItem;
import com.taobao.headline.ui.uibean.TopicItem;
import com.taobao.headline.ui.uibean.VideoItem;
import com.taobao.headline.ui.uibean.VoteItem;
import com.taobao.headline.ui.uibean.WeekHotItem;
import com.taobao.headline.util.AppConstants;
import com.taobao.headline.util.FeedStatusCache;
import com.taobao.headline.util.TimeUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Tab this adapter shows; it defaults to 0 and is appended to feed and subscribe click details
     * and to the data-board tag, so the owner should set it before rows are bound.
     */
    public int tabId = 0;
    /**
     * Host context; release() sets it to null, and playVideo, onViewDetachedFromWindow and
     * SubscribeListener check for that (via instanceof or != null) before using it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Backing list read by every position-based method; it is public, so any outside change must
     * be followed by a notify call to keep RecyclerView in step.
     */
    public ArrayList<AFeedUIBean> items;
    /**
     * Created on the first subscribe click and reused for later ones, so release() can cancel its
     * requests; votes use their own HeadlineService instances that are not kept here.
     */
    private HeadlineService mtopService;

    public RecyclerAdapter( Context context ) {
        this.context = context;
        this.inflater = LayoutInflater.from( context );
        this.items = new ArrayList( 20 );
    }

    /**
     * Replaces the contents in place rather than swapping the list reference. Neither this nor
     * addItems notifies the RecyclerView, so the caller must call notifyDataSetChanged or a range
     * notify afterwards.
     */
    public final void setItems( ArrayList<AFeedUIBean> newItems ) {
        this.items.clear();
        this.items.addAll( newItems );
    }

    public final void addItems( ArrayList<AFeedUIBean> newItems ) {
        this.items.addAll( newItems );
    }

    public final boolean isEmpty() {
        return this.items.size() == 0;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The bean's item type is a layout resource id that onCreateViewHolder inflates directly, so
     * bean types sharing a layout also share recycled holders.
     */
    public final int getItemViewType( int position ) {
        return this.items.get( position ).getItemType();
    }

    public final AFeedUIBean getItem( int position ) {
        return this.items.get( position );
    }

    /**
     * The id is just the position, so it changes whenever items are inserted or removed ahead of
     * it.
     */
    public final long getItemId( int position ) {
        return position;
    }

    /**
     * viewType is the layout id from getItemViewType; every row gets the same FeedViewHolder
     * class, and the bind step decides which child views are touched.
     */
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        View view = inflater.inflate( viewType, parent, false );
        return new FeedViewHolder( view );
    }

    /**
     * The first matching instanceof branch wins, so if one bean class extends another, the
     * subclass test must come first. Feed-style rows first color the title by read state: status
     * true gives 0xFF666666, the same gray markFeedRead applies on click, otherwise 0xFF051B28. A
     * bean matching no branch gets only the data-board tag.
     */
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
        AFeedUIBean item = getItem( position );
        FeedViewHolder viewHolder = ( FeedViewHolder ) holder;
        if ( item instanceof TextImageItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindTextImage( viewHolder, ( TextImageItem ) item );
        } else if ( item instanceof ThreeImageItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindThreeImage( viewHolder, ( ThreeImageItem ) item );
        } else if ( item instanceof OneImageItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindOneImage( viewHolder, ( OneImageItem ) item );
        } else if ( item instanceof BigImageItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindBigImage( viewHolder, ( BigImageItem ) item );
        } else if ( item instanceof TopicItem ) {
            bindTopic( viewHolder, ( TopicItem ) item );
        } else if ( item instanceof WeekHotItem ) {
            bindWeekHot( viewHolder, ( WeekHotItem ) item );
        } else if ( item instanceof OneThreeImagesItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindOneThreeImages( viewHolder, ( OneThreeImagesItem ) item );
        } else if ( item instanceof SubscriptionItem ) {
            bindSubscription( viewHolder, ( SubscriptionItem ) item );
        } else if ( item instanceof TextItem ) {
            bindText( viewHolder, ( TextItem ) item );
        } else if ( item instanceof ButtonItem ) {
            bindButton( viewHolder, ( ButtonItem ) item );
        } else if ( item instanceof VoteItem ) {
            bindVote( viewHolder, ( VoteItem ) item );
        } else if ( item instanceof ImageItem ) {
            // Plain image rows need only their picture, so no helper is called.
            viewHolder.setImageUrl( R.id.iv_feed_image, ( ( ImageItem ) item ).image );
        } else if ( item instanceof BannerTextItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindBanner( viewHolder, ( BannerTextItem ) item );
        } else if ( item instanceof VideoItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindVideo( viewHolder, ( VideoItem ) item );
        } else if ( item instanceof LiveRoomItem ) {
            viewHolder.setTextColor( R.id.tv_feed_title, item.status ? 0xFF666666 : 0xFF051B28 );
            bindLiveRoom( viewHolder, ( LiveRoomItem ) item );
        } else if ( item instanceof CountDownItem ) {
            bindCountDown( viewHolder, ( CountDownItem ) item );
        } else if ( item instanceof DateTimeItem ) {
            bindDateTime( viewHolder, ( DateTimeItem ) item );
        }

        // Runs only while the data-board flag is on; any exception is swallowed so tagging cannot
        // break binding. For tabId 2 and position 5 the tag string ends in "2-5".
        if ( AppConstants.IS_DATA_BOARD_ACTIVE ) {
            try {
                com.taobao.a.a.a.setSpmTag( holder.itemView, "a21aq.7934973.1999016588." + tabId + "-" + position );
            } catch ( Exception e ) {
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow( RecyclerView.ViewHolder holder ) {
        // Only video rows are handed back; the host's VideoPlayListener gets the row view to
        // recycle, and nothing happens if the context is gone, does not implement
        // IGetVideoPlayListener, or returns no listener.
        if ( holder.getItemViewType() == R.layout.headline_item_video_feed ) {
            if ( context instanceof IGetVideoPlayListener ) {
                VideoPlayListener listener = ( ( IGetVideoPlayListener ) context ).getVideoPlayListener();
                if ( listener != null ) {
                    listener.recycleVideo( holder.itemView );
                }
            }
        }

    }

    /**
     * Call when the owner is torn down: clearing context makes late subscription responses skip
     * their toasts and playVideo skip playback, and cancelling mtopService stops pending subscribe
     * requests. onCreateViewHolder needs inflater, so no new rows can be created after this.
     */
    public void release() {
        context = null;
        inflater = null;
        if ( mtopService != null ) {
            mtopService.cancel();
            mtopService = null;
        }
    }


    /**
     * Stores the VoteItem in the row's itemView tag, which onVoteClick reads back. A voted item
     * shows the result layout with shares computed from the counts; an unvoted one shows both
     * option buttons, each tagged with the holder so the click can find its row.
     */
    private final void bindVote( FeedViewHolder holder, VoteItem item ) {
        holder.itemView.setTag( item );
        holder.setText( R.id.headline_vote_title, item.name );
        holder.setText( R.id.headline_vote_desc, item.descDetail );


        if ( item.hasVoted ) {
            //已经选过
            holder.setVisibility( R.id.headline_vote_select_layout, View.GONE );
            holder.setVisibility( R.id.headline_vote_result_layout, View.VISIBLE );
            holder.setText( R.id.headline_vote_left_text, item.pros );
            holder.setText( R.id.headline_vote_right_text, item.cons );

            PercentTextView leftNumTv = ( PercentTextView ) holder.getView( R.id.headline_vote_left_num );
            PercentTextView rightNumTv = ( PercentTextView ) holder.getView( R.id.headline_vote_right_num );
            PercentProgressBar leftProgress = ( PercentProgressBar ) holder.getView( R.id.headline_vote_left_progress );
            PercentProgressBar rightProgress = ( PercentProgressBar ) holder.getView( R.id.headline_vote_right_progress );
            // Defaults to an even split when there are no votes, which avoids 0/0, a NaN in float.
            // Otherwise prosNum 3 and consNum 1 give 0.75 and 0.25.
            float leftNum = 0.5f;
            float rightNum = 0.5f;
            if ( !( item.prosNum == 0 && item.consNum == 0 ) ) {
                leftNum = 1.0f * item.prosNum / ( item.prosNum + item.consNum );
                rightNum = 1.0f - leftNum;
            }
            // Binding passes false here, while onVoteClick passes true for the same calls.
            leftNumTv.setPercent( leftNum, false );
            rightNumTv.setPercent( rightNum, false );

            // The bars get the share divided by 1.02, so 0.75 becomes about 0.735; the percent
            // text views keep the undivided value.
            leftProgress.setPercent( leftNum / 1.02f, false );
            rightProgress.setPercent( rightNum / 1.02f, false );
        } else {
            //未选，显示按钮
            holder.setVisibility( R.id.headline_vote_select_layout, View.VISIBLE );
            holder.setVisibility( R.id.headline_vote_result_layout, View.GONE );
            //按钮点击
            TextView optionLeftBtn = ( TextView ) holder.getView( R.id.headline_vote_left_btn );
            TextView optionRightBtn = ( TextView ) holder.getView( R.id.headline_vote_right_btn );
            optionLeftBtn.setText( item.pros );
            optionRightBtn.setText( item.cons );
            // Both buttons share the adapter-wide listener; onVoteClick tells them apart by view
            // id.
            optionLeftBtn.setOnClickListener( itemClickListener );
            optionRightBtn.setOnClickListener( itemClickListener );
            optionLeftBtn.setTag( holder );
            optionRightBtn.setTag( holder );
        }

    }

    /**
     * Month-day and weekday are joined by a single space into one label.
     */
    private static void bindDateTime( FeedViewHolder holder, DateTimeItem item ) {
        holder.setText( R.id.tv_month_day, item.monthDay + " " + item.weekDay );
        holder.setText( R.id.tv_time_desc, item.timeDesc );
    }

    /**
     * All colors come from the item rather than the layout, and the countdown view is restarted
     * from item.endTime on every bind, so a recycled row counts toward its new item's end.
     */
    private static void bindCountDown( FeedViewHolder holder, CountDownItem item ) {
        holder.setText( R.id.tv_time_head, item.name );

        holder.itemView.setBackgroundColor( item.backgroundColor );
        holder.setTextColor( R.id.tv_time_head, item.nameColor );

        CountDownView view = ( CountDownView ) holder.getView( R.id.tv_time_day );
        view.setTimeDescColor( item.timeDescColor );
        view.setTimeNumberColor( item.timeNumberColor );
        view.setTimeNumberBackgroundColor( item.timeNumberBackgroundColor );
        view.startCountDown( item.endTime );
    }


    /**
     * Live-room rows color the upper and lower text by read state, in addition to the title that
     * onBindViewHolder already colored.
     */
    private static void bindLiveRoom( FeedViewHolder holder, LiveRoomItem item ) {
        holder.setText( R.id.tv_feed_title, item.name );
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        holder.setText( R.id.tv_upper_text, item.upperText );
        holder.setTextColor( R.id.tv_upper_text, item.status ? 0xFF666666 : 0xFF051B28 );
        holder.setText( R.id.tv_lower_text, item.lowerText );
        holder.setTextColor( R.id.tv_lower_text, item.status ? 0xFF666666 : 0xFF051B28 );
        holder.setText( R.id.tv_view_user_count, item.viewUserCount );
    }

    /**
     * One large image plus three small ones; unlike the text-image rows, the count icons keep
     * whatever visibility the view already has.
     */
    private static void bindOneThreeImages( FeedViewHolder holder, OneThreeImagesItem item ) {
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        //设置大图
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        //设置三张小图
        holder.setImageUrl( R.id.iv_feed_image_left, item.imageLeft );
        holder.setImageUrl( R.id.iv_feed_image_middle, item.imageCenter );
        holder.setImageUrl( R.id.iv_feed_image_right, item.imageRight );

        //浏览次数,点赞次数
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );

        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }

    private static void bindBigImage( FeedViewHolder holder, BigImageItem item ) {
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        //设置大图
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        //浏览次数,点赞次数
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );
        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }

    /**
     * Both branches set the tag image's visibility, so a recycled view never keeps the previous
     * row's tag image.
     */
    private static void bindFeedCommon( AFeedUIBean item, FeedViewHolder holder ) {
        //设置标题
        if ( !TextUtils.isEmpty( item.tag ) ) {
            // leading full-width spaces leave room for the tag image over the title
            holder.setText( R.id.tv_feed_title, "\u3000\u3000" + item.name );
            holder.setVisibility( R.id.iv_feed_tag_image, View.VISIBLE );
            holder.setImageUrl( R.id.iv_feed_tag_image, item.tag );
        } else {
            holder.setText( R.id.tv_feed_title, item.name );
            holder.setVisibility( R.id.iv_feed_tag_image, View.GONE );
        }
    }

    /**
     * Shows the top-right icon only for a non-empty URL; hiding it otherwise keeps a recycled row
     * from showing an old icon.
     */
    private static void bindLogo( AFeedUIBean item, TUrlImageView imageView ) {
        if ( !TextUtils.isEmpty( item.topRightIconUrl ) ) {
            imageView.setImageUrl( item.topRightIconUrl );
            imageView.setVisibility( View.VISIBLE );
        } else {
            imageView.setVisibility( View.GONE );
        }
    }

    /**
     * Binds the special-topic bar first, then the shared title and tag image, then image, counts
     * and logo.
     */
    private void bindTextImage( FeedViewHolder holder, TextImageItem item ) {
        bindSpecialTopicBar( item, holder.getView( R.id.fl_special_topic_bar ) );
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        //设置图片
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        //浏览次数,点赞次数
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );

        // The icons hide only when both counts are null; if either is present, both icons show,
        // including the one whose count is missing.
        if ( item.viewNum == null && item.favorNum == null ) {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.GONE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.GONE );
        } else {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.VISIBLE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.VISIBLE );
        }
        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }

    private void bindThreeImage( FeedViewHolder holder, ThreeImageItem item ) {
        bindSpecialTopicBar( item, holder.getView( R.id.fl_special_topic_bar ) );
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        // Icon and text both follow showEnd; with showEnd false the text is set to empty so a
        // recycled row does not keep an old time.
        holder.setVisibility( R.id.icon_time, item.showEnd ? View.VISIBLE : View.GONE );
        // Remaining time is endTime minus the current clock, both in milliseconds, so an end one
        // hour away passes 3,600,000 to formatLeftTime. It is computed only at bind, so the text
        // does not change until the row is bound again.
        holder.setText( R.id.tv_feed_activity_time, item.showEnd ? TimeUtils.formatLeftTime( item.endTime - System.currentTimeMillis() ) : "" );
        //设置三张图
        holder.setImageUrl( R.id.iv_feed_image_left, item.imageLeft );
        holder.setImageUrl( R.id.iv_feed_image_middle, item.imageCenter );
        holder.setImageUrl( R.id.iv_feed_image_right, item.imageRight );

        //浏览次数,点赞次数
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );

        if ( item.viewNum == null && item.favorNum == null ) {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.GONE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.GONE );
        } else {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.VISIBLE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.VISIBLE );
        }
        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }

    private void bindOneImage( FeedViewHolder holder, OneImageItem item ) {
        bindSpecialTopicBar( item, holder.getView( R.id.fl_special_topic_bar ) );
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        holder.setVisibility( R.id.icon_time, item.showEnd ? View.VISIBLE : View.GONE );
        holder.setText( R.id.tv_feed_activity_time, item.showEnd ? TimeUtils.formatLeftTime( item.endTime - System.currentTimeMillis() ) : "" );
        //设置图片
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        //浏览次数,点赞次数
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );

        if ( item.viewNum == null && item.favorNum == null ) {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.GONE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.GONE );
        } else {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.VISIBLE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.VISIBLE );
        }
        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }

    /**
     * Same fields as the one-image row plus the banner description, but without a special-topic
     * bar.
     */
    private void bindBanner( FeedViewHolder holder, BannerTextItem item ) {
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        holder.setVisibility( R.id.icon_time, item.showEnd ? View.VISIBLE : View.GONE );
        holder.setText( R.id.tv_feed_activity_time, item.showEnd ? TimeUtils.formatLeftTime( item.endTime - System.currentTimeMillis() ) : "" );
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        holder.setText( R.id.headline_item_banner_text, item.desc );

        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );

        if ( item.viewNum == null && item.favorNum == null ) {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.GONE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.GONE );
        } else {
            holder.setVisibility( R.id.tv_feed_readCount_icon, View.VISIBLE );
            holder.setVisibility( R.id.tv_feed_favorCount_icon, View.VISIBLE );
        }
        bindLogo( item, ( TUrlImageView ) holder.getView( R.id.iv_feed_logo_activity ) );
    }


    // Shared click handler for all clickable views bound by this adapter
    private final View.OnClickListener itemClickListener = new FeedClickListener( this );

    /**
     * Reads the video URL from the clicked view's content description and the feed id from its
     * tag, both set by bindVideo, and hands them to the host's VideoPlayListener; with no context
     * or listener the click is ignored.
     */
    void playVideo( View view ) {
        if ( context instanceof IGetVideoPlayListener ) {
            VideoPlayListener listener = ( ( IGetVideoPlayListener ) context ).getVideoPlayListener();
            if ( listener != null ) {
                listener.playVideo( view, ( String ) view.getContentDescription(), ( String ) view.getTag() );
            }
        }
    }

    /**
     * The clicked button's tag is the FeedViewHolder set in bindVote, and that holder's itemView
     * tag is the VoteItem. The item is changed locally before the request is sent, so the result
     * shows at once and any later rebind draws it as voted.
     */
    void onVoteClick( View v ) {
        int id = v.getId();
        FeedViewHolder holder = ( FeedViewHolder ) v.getTag();
        if ( holder != null ) {
            VoteItem item = ( VoteItem ) holder.itemView.getTag();
            if ( item != null ) {
                //临时设置已经投票
                item.hasVoted = true;
                // Any view id other than the left button counts as a vote for the right side.
                if ( id == R.id.headline_vote_left_btn ) {
                    item.prosNum++;
                } else {
                    item.consNum++;
                }
                // Only a desc containing %d is reformatted with the new total; with 3 earlier
                // votes, "%d votes" becomes "4 votes". Otherwise descDetail keeps its previous
                // text.
                if ( item.desc != null && item.desc.contains( "%d" ) ) {
                    item.descDetail = String.format( item.desc, item.consNum + item.prosNum );
                }


                //已经选过
                holder.setVisibility( R.id.headline_vote_select_layout, View.GONE );
                holder.setVisibility( R.id.headline_vote_result_layout, View.VISIBLE );
                holder.setText( R.id.headline_vote_left_text, item.pros );
                holder.setText( R.id.headline_vote_right_text, item.cons );
                holder.setText( R.id.headline_vote_desc, item.descDetail );

                PercentTextView leftNumTv = ( PercentTextView ) holder.getView( R.id.headline_vote_left_num );
                PercentTextView rightNumTv = ( PercentTextView ) holder.getView( R.id.headline_vote_right_num );
                PercentProgressBar leftProgress = ( PercentProgressBar ) holder.getView( R.id.headline_vote_left_progress );
                PercentProgressBar rightProgress = ( PercentProgressBar ) holder.getView( R.id.headline_vote_right_progress );
                // No zero check is needed here: the increment above makes the total at least one
                // when counts start non-negative. With 3 to 1 before a left click, 4 to 1 gives
                // 0.8 and 0.2.
                float leftNum = 1.0f * item.prosNum / ( item.prosNum + item.consNum );
                float rightNum = 1.0f - leftNum;

                leftNumTv.setPercent( leftNum, true );
                rightNumTv.setPercent( rightNum, true );

                leftProgress.setPercent( leftNum / 1.02f, true );
                rightProgress.setPercent( rightNum / 1.02f, true );


                // The vote is sent with the chosen option's id, TBS.a.ctrlClicked gets the side,
                // and FeedStatusCache.markVoteStatus is then called with the feed id.
                if ( id == R.id.headline_vote_left_btn ) {
                    //投票
                    new HeadlineService().vote( item.feedId, item.prosId );
                    TBS.a.ctrlClicked( CT.Button, "Feed", new String[]{
                            "feed_id=" + item.feedId, "state=leftBtn"
                    } );
                } else {
                    new HeadlineService().vote( item.feedId, item.consId );
                    TBS.a.ctrlClicked( CT.Button, "Feed", new String[]{
                            "feed_id=" + item.feedId, "state=rightBtn"
                    } );
                }
                FeedStatusCache.markVoteStatus( item.feedId );
            }
        }

    }

    /**
     * The clicked view's tag is the bean stored by a bind method. Read state is recorded only when
     * the clicked view contains a tv_feed_title child; otherwise the detail address is still
     * passed to Nav without marking anything.
     */
    void onFeedClick( View v ) {
        AFeedUIBean item = ( AFeedUIBean ) v.getTag();
        if ( item != null ) {
            TextView titleView = ( TextView ) v.findViewById( R.id.tv_feed_title );
            markFeedRead( item.feedId, titleView );
            if ( titleView != null ) {
                item.status = true;
            }
            // This is the parent feed id that bindSubItem stores; for views without a content
            // description the detail reads topic_id=null.
            String topicId = ( String ) v.getContentDescription();
            Nav.from( context ).b( "https://h5.m.headline.example/headlines/hlFeedDetail.htm?feedId=" + item.feedId );
            TBS.a.ctrlClicked( CT.Button, "TopicFeed", new String[]{
                    "feed_id=" + item.feedId, "topic_id=" + topicId, "tab_id=" + tabId
            } );
        }
    }

    /**
     * Caches the read mark and recolors the title to the read gray together; with a null view
     * neither happens.
     */
    private static void markFeedRead( String feedId, TextView textView ) {
        if ( textView != null ) {
            FeedStatusCache.markFeedStatus( feedId );
            textView.setTextColor( 0xFF666666 );
        }
    }

    /**
     * The position is parsed from the content description written by bindSubscription and is
     * passed on so the response can refresh that row. The reported state reflects the state before
     * the click, so an already subscribed item reports offRecommend.
     */
    void onSubscribeClick( View v ) {
        SubscriptionItem item = ( SubscriptionItem ) v.getTag();
        int position = Integer.parseInt( ( String ) v.getContentDescription() );
        String position2 = item.hasSubscribe ? "state=offRecommend" : "state=onRecommend";
        //打点
        TBS.a.ctrlClicked( CT.Button, "RecommendAccountBtn", new String[]{
                "feed_id=" + item.feedId, "bizsource_id=" + item.bizSourceId, "location_id=" + item.index, "tab_id=" + tabId, position2
        } );

        if ( mtopService == null ) {
            mtopService = new HeadlineService();
        }
        // Each click gets a new listener carrying this item and position; the request chosen
        // depends on the current hasSubscribe.
        if ( !item.hasSubscribe ) {
            mtopService.subscribeAdd( item.bizSourceId, new SubscribeListener( position, item ) );
        } else {
            mtopService.subscribeRemove( item.bizSourceId, new SubscribeListener( position, item ) );
        }
    }

    /**
     * Shown only for a non-empty specialColumnName; the bar is tagged with the whole item so
     * onFeedClick can read its feedId.
     */
    private void bindSpecialTopicBar( AFeedUIBean item, View special_topic_bar ) {
        if ( !TextUtils.isEmpty( item.specialColumnName ) ) {
            special_topic_bar.setVisibility( View.VISIBLE );
            special_topic_bar.setTag( item );
            TextView specialTextView = ( TextView ) special_topic_bar.findViewById( R.id.tv_special_topic_bar );
            specialTextView.setText( item.specialColumnName );
            special_topic_bar.setOnClickListener( itemClickListener );
        } else {
            special_topic_bar.setVisibility( View.GONE );
        }
    }

    /**
     * Topic rows show two sub-items, whose content description is the topic's own feedId.
     */
    private void bindTopic( FeedViewHolder holder, TopicItem item ) {
        holder.setText( R.id.tv_feed_topic_title, item.name );
        holder.setImageUrl( R.id.iv_feed_topic_image, item.image );

        bindSubItem( holder.getView( R.id.item_topic_body_top ), item.feedId, item.item1 );
        bindSubItem( holder.getView( R.id.item_topic_body_middle ), item.feedId, item.item2 );
    }

    /**
     * Both header views carry the WeekHotItem as tag and share the click listener, so clicking
     * either reaches onFeedClick with the whole item.
     */
    private void bindWeekHot( FeedViewHolder holder, WeekHotItem item ) {
        View tvHotTitle = holder.getView( R.id.ll_hot_title );
        View tvHotTitle1 = holder.getView( R.id.ll_enter_column );
        ( ( TextView ) tvHotTitle.findViewById( R.id.tv_feed_title ) ).setText( item.name );

        tvHotTitle.setTag( item );
        tvHotTitle1.setTag( item );
        tvHotTitle.setOnClickListener( itemClickListener );
        tvHotTitle1.setOnClickListener( itemClickListener );

        bindSubItem( holder.getView( R.id.item_hot_body_top ), item.feedId, item.item1 );
        bindSubItem( holder.getView( R.id.item_hot_body_middle ), item.feedId, item.item2 );
        bindSubItem( holder.getView( R.id.item_hot_body_bottom ), item.feedId, item.item3 );
    }

    /**
     * A null sub-item hides its view and returns before touching its children. Each visible slot
     * is tagged with its own TextImageItem, so a click acts on that article while topic_id reports
     * the parent feedId.
     */
    private void bindSubItem( View subItem, String feedId, TextImageItem item ) {
        if ( item != null ) {
            subItem.setVisibility( View.VISIBLE );
        } else {
            subItem.setVisibility( View.GONE );
            return;
        }
        subItem.setTag( item );
        subItem.setContentDescription( feedId );
        subItem.setOnClickListener( itemClickListener );

        TextView titleView = ( TextView ) subItem.findViewById( R.id.tv_feed_title );
        titleView.setText( item.name );

        // Colored by read state, so sub-items marked read by an earlier click stay gray after
        // rebinding.
        titleView.setTextColor( item.status ? 0xFF666666 : 0xFF051B28 );
        TextView readCountView = ( TextView ) subItem.findViewById( R.id.tv_feed_readCount );
        readCountView.setText( item.viewNum );

        TextView favorCountView = ( TextView ) subItem.findViewById( R.id.tv_feed_favorCount );
        favorCountView.setText( item.favorNum );

        TextView bizSourceView = ( TextView ) subItem.findViewById( R.id.tv_feed_biz_source );
        bizSourceView.setText( item.bizSource );

        TUrlImageView ivIcon = ( TUrlImageView ) subItem.findViewById( R.id.iv_feed_image );
        ivIcon.setImageUrl( item.image );
    }

    /**
     * Unlike the image rows, the video row leaves the count icons and the top-right logo
     * untouched; clicks on the video body go to the shared listener.
     */
    private void bindVideo( FeedViewHolder holder, VideoItem item ) {
        bindSpecialTopicBar( item, holder.getView( R.id.fl_special_topic_bar ) );
        bindFeedCommon( item, holder );
        holder.setText( R.id.tv_feed_biz_source, item.bizSource );
        holder.setVisibility( R.id.icon_time, item.showEnd ? View.VISIBLE : View.GONE );
        holder.setText( R.id.tv_feed_activity_time, item.showEnd ? TimeUtils.formatLeftTime( item.endTime - System.currentTimeMillis() ) : "" );
        holder.setImageUrl( R.id.iv_feed_image, item.image );
        // playVideo reads the video url from the content description and the feed id from the tag
        holder.setContentDescription( R.id.fl_video_body, ( CharSequence ) item.videoUrl );
        holder.setTag( R.id.fl_video_body, ( Object ) item.feedId );
        holder.setOnClickListener( R.id.fl_video_body, itemClickListener );
        holder.setText( R.id.tv_feed_readCount, item.viewNum );
        holder.setText( R.id.tv_feed_favorCount, item.favorNum );
    }

    /**
     * Button text and selected state follow hasSubscribe; the button carries the item as tag and
     * its adapter position, as text, in the content description for onSubscribeClick.
     */
    private void bindSubscription( FeedViewHolder holder, SubscriptionItem item ) {
        holder.setText( R.id.tv_account_name, item.sourceName );
        holder.setText( R.id.tv_account_description, item.description );
        holder.setImageUrl( R.id.iv_feed_image, item.sourceIcon );
        holder.setVisibility( R.id.line_subscription, item.needLine ? View.VISIBLE : View.GONE );
        TextView tv = ( TextView ) holder.getView( R.id.tv_subscribe_btn );
        if ( !item.hasSubscribe ) {
            tv.setText( "订阅" );
            tv.setSelected( false );
        } else {
            tv.setText( "已订阅" );
            tv.setSelected( true );
        }
        tv.setTag( item );
        tv.setContentDescription( holder.getAdapterPosition() + "" );
        holder.setOnClickListener( R.id.tv_subscribe_btn, itemClickListener );
    }


    private void bindText( FeedViewHolder holder, TextItem item ) {
        TextView textView = ( TextView ) holder.getView( R.id.text_feed_title );
        textView.setText( item.name );
        textView.setGravity( item.gravity );
        textView.setTextColor( item.color );
    }

    private void bindButton( FeedViewHolder holder, ButtonItem item ) {
        TextView buttonView = ( TextView ) holder.getView( R.id.button_feed_text );
        buttonView.setText( item.name );
        // Restyling is skipped when the current text color already matches. When it differs, a
        // GradientDrawable background gets a 1dp stroke of the same color; any other background
        // keeps its look.
        if ( item.color != buttonView.getCurrentTextColor() ) {
            buttonView.setTextColor( item.color );
            Drawable background = buttonView.getBackground();
            if ( background instanceof GradientDrawable ) {
                ( ( GradientDrawable ) background ).setStroke( ( int ) TimeUtils.dip2px( context, 1.0f ), item.color );
            }
        }
        buttonView.setTag( item );
    }

    /**
     * Carries the bean and row position from the click, so the response can flip hasSubscribe and
     * refresh only that row.
     */
    private class SubscribeListener implements IRemoteBaseListener {

        private SubscriptionItem item;
        private int position;

        public SubscribeListener( int position, SubscriptionItem item ) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onSuccess( int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o ) {
            // After release() the context is null, so a late response changes nothing, not even
            // the item.
            if ( context != null ) {
                // Type 1 marks the item subscribed and type 2 unsubscribed; any other type still
                // refreshes the row without changing state.
                if ( 1 == type ) {
                    item.hasSubscribe = true;
                    Toast.makeText( context, "订阅成功，可在“订阅频道”中查看", Toast.LENGTH_SHORT ).show();
                } else if ( 2 == type ) {
                    item.hasSubscribe = false;
                    Toast.makeText( context, "已取消订阅", Toast.LENGTH_SHORT ).show();
                }
                notifyItemChanged( position );
            }
        }


        @Override
        public void onSystemError( int type, MtopResponse mtopResponse, Object o ) {
            // System errors get the same toasts as other errors.
            onError( type, mtopResponse, o );
        }

        @Override
        public void onError( int type, MtopResponse mtopResponse, Object o ) {

            if ( context != null ) {
                // A session-expired return code asks the user to log in; any other code gets a
                // generic retry message.
                if ( "FAIL_SYS_SESSION_EXPIRED".equals( mtopResponse.getRetCode() ) ) {
                    Toast.makeText( context, "请先登录哦！", Toast.LENGTH_SHORT ).show();
                } else {
                    Toast.makeText( context, "系统错误请重试!", Toast.LENGTH_SHORT ).show();
                }
            }
        }
    }
}
