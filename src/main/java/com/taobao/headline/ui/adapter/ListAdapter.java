/*
 * Binds a mixed news feed list to rows. Each AFeedUIBean supplies its own view type and layout id,
 * and onBindViewHolder dispatches on the bean's class to a process method that fills that layout
 * through the ViewHolder. Several article kinds share helpers for the tag and title, the top-right
 * icon, the special topic bar and child slots. Most clickable views carry their bean, or the
 * holder, as a tag and go to one shared InnerClickListener built around this adapter. Video and
 * subscription clicks instead go to listeners the host sets. forwardToDetailPage and
 * markFeedReadStatus cover navigation and read marking outside binding.
 */
package com.taobao.headline.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.R;
import com.taobao.headline.util.FeedStatusUtils;
import com.taobao.headline.util.HeadlineUtils;
import com.taobao.headline.customview.CountDownView;
import com.taobao.headline.customview.PercentProgressBar;
import com.taobao.headline.customview.PercentTextView;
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
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ListAdapter extends ViewHolderAdapter<AFeedUIBean> {
    /**
     * Title color for unread items. TEXT_READ is used once a bean's status flag is true, or after
     * markFeedReadStatus.
     */
    private static final int TEXT_UNREAD = 0XFF051B28;
    private static final int TEXT_READ = 0XFF666666;
    /**
     * Context used to create rows, to convert dp to px, and to build the Nav for detail pages.
     */
    Context mContext;
    /**
     * Tab id sent with detail-page tracking; it stays 0 until setTabId is called.
     */
    int mTabId = 0;

    public ListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Affects only the tab_id sent by later forwardToDetailPage calls; rows already bound are
     * untouched.
     */
    public void setTabId(int id) {
        mTabId = id;
    }

    @Override
    public int getItemViewType(int position) {
        AFeedUIBean model = data.get(position);
        return model.getItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value any getItemType returns, so adding a bean type may mean
        // raising it.
        return 17;
    }

    @Override
    public ViewHolder onCreateViewHolder(int position, View convertView, ViewGroup parent) {
        // The layout comes from the bean itself, so a new row uses the layout of the item at this
        // position.
        AFeedUIBean model = getItem(position);
        return ViewHolder.get(mContext, convertView, parent, model.getLayoutId());
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, AFeedUIBean aFeedUIBean, int position) {
        // Checks run top to bottom and the first match wins, so if one bean class extends another,
        // the subclass must be tested earlier. A bean that matches no branch leaves the row as it
        // was created or recycled. For the plain article types the title color is set here, before
        // the process method runs: status true picks TEXT_READ and false picks TEXT_UNREAD.
        if (aFeedUIBean instanceof TextImageItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processTextImageItem(viewHolder, (TextImageItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof ThreeImageItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processThreeImageItem(viewHolder, (ThreeImageItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof OneImageItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processOneImageItem(viewHolder, (OneImageItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof BigImageItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processBigImageItem(viewHolder, (BigImageItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof TopicItem) {
            processTopicItem(viewHolder, (TopicItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof WeekHotItem) {
            processWeekHotItem(viewHolder, (WeekHotItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof OneThreeImagesItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processOneThreeImagesItem(viewHolder, (OneThreeImagesItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof SubscriptionItem) {
            processSubscriptionItem(viewHolder, (SubscriptionItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof TextItem) {
            processTextItem(viewHolder, (TextItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof ButtonItem) {
            processButtonItem(viewHolder, (ButtonItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof VoteItem) {
            processVoteItem(viewHolder, (VoteItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof ImageItem) {
            // Image rows need only the picture, so no helper method is used.
            viewHolder.setImageUrl(R.id.iv_feed_image, ((ImageItem) aFeedUIBean).image);
        } else if (aFeedUIBean instanceof BannerTextItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processBannerTextItem(viewHolder, (BannerTextItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof VideoItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processVideoItem(viewHolder, (VideoItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof LiveRoomItem) {
            int color = aFeedUIBean.status ? TEXT_READ : TEXT_UNREAD;
            viewHolder.setTextColor(R.id.tv_feed_title, color);
            processLiveShowRoomEntryItem(viewHolder, (LiveRoomItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof CountDownItem) {
            processCountDownItem(viewHolder, (CountDownItem) aFeedUIBean);
        } else if (aFeedUIBean instanceof DateTimeItem) {
            processDateTimeItem(viewHolder, (DateTimeItem) aFeedUIBean);
        }
    }


    /**
     * Shows either the result panel or the two choice buttons. Both branches set the visibility of
     * both layouts, so a recycled row never shows the other state. The row view is tagged with the
     * bean and the buttons with the holder, for the shared click listener.
     */
    private void processVoteItem(final ViewHolder holder, VoteItem model) {
        holder.getConvertView().setTag(model);
        holder.setText(R.id.headline_vote_title, model.name);
        holder.setText(R.id.headline_vote_desc, model.descDetail);
        if (model.hasVoted) {
            holder.setVisibility(R.id.headline_vote_select_layout, View.GONE);
            holder.setVisibility(R.id.headline_vote_result_layout, View.VISIBLE);
            holder.setText(R.id.headline_vote_left_text, model.pros);
            holder.setText(R.id.headline_vote_right_text, model.cons);
            PercentTextView leftPercent = (PercentTextView) holder.getView(R.id.headline_vote_left_num);
            PercentTextView rightPercent = (PercentTextView) holder.getView(R.id.headline_vote_right_num);
            PercentProgressBar leftProgress = (PercentProgressBar) holder.getView(R.id.headline_vote_left_progress);
            PercentProgressBar rightProgress = (PercentProgressBar) holder.getView(R.id.headline_vote_right_progress);
            float left, right;
            // With zero votes on both sides the division below would be 0 by 0 and give NaN, so
            // the split falls back to half and half.
            if (model.prosNum == 0 && model.consNum == 0) {
                left = 0.5f;
                right = 0.5f;
            } else {
                // This is the share of pros among all votes: 3 pros and 1 con give left 0.75 and
                // right 0.25.
                left = model.prosNum * 1f / (model.prosNum + model.consNum);
                right = 1 - left;
            }
            leftPercent.setPercent(left, false);
            rightPercent.setPercent(right, false);
            // The progress bars get the shares divided by 1.02, so 0.75 becomes about 0.735, while
            // the number labels keep the exact shares.
            leftProgress.setPercent(left / 1.02f, false);
            rightProgress.setPercent(right / 1.02f, false);
        } else {
            holder.setVisibility(R.id.headline_vote_select_layout, View.VISIBLE);
            holder.setVisibility(R.id.headline_vote_result_layout, View.GONE);
            TextView leftBtn = (TextView) holder.getView(R.id.headline_vote_left_btn);
            TextView rightBtn = (TextView) holder.getView(R.id.headline_vote_right_btn);
            leftBtn.setText(model.pros);
            rightBtn.setText(model.cons);
            leftBtn.setOnClickListener(mInnerClickListener);
            rightBtn.setOnClickListener(mInnerClickListener);
            leftBtn.setTag(holder);
            rightBtn.setTag(holder);
        }
    }

    /**
     * Click handlers supplied by the host for subscribe buttons and video bodies. Set them before
     * binding, because rows bound earlier keep whatever handler was attached then.
     */
    private View.OnClickListener mSubscribeListener;
    private View.OnClickListener mPlayVideoListener;

    public void setOnPlayVideoListener(View.OnClickListener playListener) {
        mPlayVideoListener = playListener;
    }

    public void setOnSubscribeListener(View.OnClickListener subListener) {
        mSubscribeListener = subListener;
    }

    private static void processDateTimeItem(ViewHolder holder, DateTimeItem model) {
        // Month-day and weekday are joined with one space into a single label.
        holder.setText(R.id.tv_month_day, model.monthDay + " " + model.weekDay);
        holder.setText(R.id.tv_time_desc, model.timeDesc);
    }

    /**
     * Applies the bean's colors to the row, the header text and the countdown view, then starts
     * the countdown toward endTime.
     */
    private static void processCountDownItem(ViewHolder holder, CountDownItem model) {
        holder.setText(R.id.tv_time_head, model.name);
        holder.getConvertView().setBackgroundColor(model.backgroundColor);
        holder.setTextColor(R.id.tv_time_head,model.nameColor);
        CountDownView timeDay = (CountDownView) holder.getView(R.id.tv_time_day);
        timeDay.setTimeDescColor(model.timeDescColor);
        timeDay.setTimeNumberColor(model.timeNumberColor);
        timeDay.setTimeNumberBackgroundColor(model.timeNumberBackgroundColor);
        timeDay.startCountDown(model.endTime);
    }

    /**
     * Title and image are filled here, while the title color comes from onBindViewHolder. Both
     * secondary lines follow the same read status.
     */
    private static void processLiveShowRoomEntryItem(ViewHolder holder, LiveRoomItem model) {
        holder.setText(R.id.tv_feed_title, model.name);
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setText(R.id.tv_upper_text, model.upperText);
        int color = model.status ? TEXT_READ : TEXT_UNREAD;
        holder.setTextColor(R.id.tv_upper_text, color);
        holder.setText(R.id.tv_lower_text, model.lowerText);
        color = model.status ? TEXT_READ : TEXT_UNREAD;
        holder.setTextColor(R.id.tv_lower_text, color);
        holder.setText(R.id.tv_view_user_count, model.viewUserCount);
    }

    /**
     * Fills the single large image and all three thumbnails, so this layout needs all four image
     * views.
     */
    private static void processOneThreeImagesItem(ViewHolder holder, OneThreeImagesItem model) {
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setImageUrl(R.id.iv_feed_image_left, model.imageLeft);
        holder.setImageUrl(R.id.iv_feed_image_middle, model.imageCenter);
        holder.setImageUrl(R.id.iv_feed_image_right, model.imageRight);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    /**
     * Same as the text-image row but without the special topic bar.
     */
    private static void processBigImageItem(ViewHolder holder, BigImageItem model) {
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    /**
     * Both branches set the tag image's visibility, so a recycled row never keeps the previous
     * item's tag. With a tag URL, the title gets the leading padding and the tag image is loaded;
     * without one, the bare name is shown.
     */
    private static void handleTagAndTitle(AFeedUIBean model, ViewHolder holder) {
        if (!TextUtils.isEmpty(model.tag)) {
            holder.setText(R.id.tv_feed_title, "　　" + model.name);//2 个全角空格
            holder.setVisibility(R.id.iv_feed_tag_image, View.VISIBLE);
            holder.setImageUrl(R.id.iv_feed_tag_image, model.tag);
        } else {
            holder.setText(R.id.tv_feed_title, model.name);
            holder.setVisibility(R.id.iv_feed_tag_image, View.GONE);
        }
    }

    /**
     * Shows and loads the corner icon only for a non-empty URL; otherwise it is hidden so reuse
     * cannot leave a stale icon.
     */
    private static void handleTopRightIcon(AFeedUIBean model, TUrlImageView topRightIconView) {
        if (!TextUtils.isEmpty(model.topRightIconUrl)) {
            topRightIconView.setImageUrl(model.topRightIconUrl);
            topRightIconView.setVisibility(View.VISIBLE);
        } else {
            topRightIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the special topic bar first, then calls the shared title and icon helpers. Unlike
     * the static process methods, this one needs the instance because the bar uses the shared
     * click listener.
     */
    private void processTextImageItem(ViewHolder holder, TextImageItem model) {
        handleSpecialTopicBar(model, holder.getView(R.id.fl_special_topic_bar));
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    private void processThreeImageItem(ViewHolder holder, ThreeImageItem model) {
        handleSpecialTopicBar(model, holder.getView(R.id.fl_special_topic_bar));
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setVisibility(R.id.icon_time, model.showEnd ? View.VISIBLE : View.GONE);
        // Remaining time is endTime minus now, in milliseconds: an endTime 90000 ms ahead passes
        // 90000 to formatLeftTime. It is computed only when the row is bound, so the label does
        // not tick on screen. With showEnd false the time icon is hidden.
        holder.setText(R.id.tv_feed_activity_time, model.showEnd ? HeadlineUtils.formatLeftTime(model.endTime - System.currentTimeMillis()) : "");
        holder.setImageUrl(R.id.iv_feed_image_left, model.imageLeft);
        holder.setImageUrl(R.id.iv_feed_image_middle, model.imageCenter);
        holder.setImageUrl(R.id.iv_feed_image_right, model.imageRight);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    private void processOneImageItem(ViewHolder holder, OneImageItem model) {
        handleSpecialTopicBar(model, holder.getView(R.id.fl_special_topic_bar));
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setVisibility(R.id.icon_time, model.showEnd ? View.VISIBLE : View.GONE);
        // Same remaining-time label as in processThreeImageItem, computed once per bind.
        holder.setText(R.id.tv_feed_activity_time, model.showEnd ? HeadlineUtils.formatLeftTime(model.endTime - System.currentTimeMillis()) : "");
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    /**
     * Like processOneImageItem without the special topic bar, plus a description line in the
     * banner text view.
     */
    private void processBannerTextItem(ViewHolder holder, BannerTextItem model) {
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setVisibility(R.id.icon_time, model.showEnd ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_feed_activity_time, model.showEnd ? HeadlineUtils.formatLeftTime(model.endTime - System.currentTimeMillis()) : "");
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        holder.setText(R.id.headline_item_banner_text, model.desc);
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
        TUrlImageView topRightIconView1 = (TUrlImageView) holder.getView(R.id.iv_feed_logo_activity);
        handleTopRightIcon(model, topRightIconView1);
    }

    /**
     * Header and footer carry the whole bean as their tag and go to the shared listener. The three
     * body slots are filled from item1, item2 and item3, and processChildItem hides any slot whose
     * child is null.
     */
    private void processWeekHotItem(ViewHolder holder, WeekHotItem model) {
        View header = holder.getView(R.id.ll_hot_title);
        View footer = holder.getView(R.id.ll_enter_column);
        TextView titleView = (TextView) header.findViewById(R.id.tv_feed_title);
        titleView.setText(model.name);
        header.setTag(model);
        footer.setTag(model);
        header.setOnClickListener(this.mInnerClickListener);
        footer.setOnClickListener(this.mInnerClickListener);
        View item1 = holder.getView(R.id.item_hot_body_top);
        processChildItem(item1, model.feedId, model.item1);
        View item2 = holder.getView(R.id.item_hot_body_middle);
        processChildItem(item2, model.feedId, model.item2);
        View item3 = holder.getView(R.id.item_hot_body_bottom);
        processChildItem(item3, model.feedId, model.item3);
    }

    /**
     * Topic rows handle their tag image inline, without the title padding that handleTagAndTitle
     * adds, and show only two child slots.
     */
    private void processTopicItem(ViewHolder holder, TopicItem model) {
        holder.setText(R.id.tv_feed_topic_title, model.name);
        holder.setText(R.id.tv_feed_topic_desc, model.desc);
        holder.setImageUrl(R.id.iv_feed_topic_image, model.image);
        if (!TextUtils.isEmpty(model.tag)) {
            holder.setVisibility(R.id.iv_feed_tag_image, View.VISIBLE);
            holder.setImageUrl(R.id.iv_feed_tag_image, model.tag);
        } else {
            holder.setVisibility(R.id.iv_feed_tag_image, View.GONE);
        }

        View item1 = holder.getView(R.id.item_topic_body_top);
        processChildItem(item1, model.feedId, model.item1);
        View item2 = holder.getView(R.id.item_topic_body_middle);
        processChildItem(item2, model.feedId, model.item2);
    }

    /**
     * A null child hides the slot, so lists with fewer children bind without empty rows showing.
     * Otherwise the slot is tagged with the child bean and holds the parent feedId in its content
     * description, both for the shared click listener.
     */
    private void processChildItem(View holder, String feedId, TextImageItem item1ChildInfo) {
        if (item1ChildInfo != null) {
            holder.setVisibility(View.VISIBLE);
            holder.setTag(item1ChildInfo);
            holder.setContentDescription(feedId);
            holder.setOnClickListener(this.mInnerClickListener);

            // Views are looked up inside the slot itself, and the child's own status picks its
            // title color.
            TextView title = (TextView) holder.findViewById(R.id.tv_feed_title);
            title.setText(item1ChildInfo.name);
            title.setTextColor(item1ChildInfo.status ? TEXT_READ : TEXT_UNREAD);
            TextView readCount = (TextView) holder.findViewById(R.id.tv_feed_readCount);
            readCount.setText(item1ChildInfo.viewNum);
            TextView favorCount = (TextView) holder.findViewById(R.id.tv_feed_favorCount);
            favorCount.setText(item1ChildInfo.favorNum);
            TextView bizSource = (TextView) holder.findViewById(R.id.tv_feed_biz_source);
            bizSource.setText(item1ChildInfo.bizSource);
            TUrlImageView image = (TUrlImageView) holder.findViewById(R.id.iv_feed_image);
            image.setImageUrl(item1ChildInfo.image);
        } else {
            holder.setVisibility(View.GONE);
        }
    }


    /**
     * Unlike the other article rows, no top-right icon is handled here.
     */
    private void processVideoItem(final ViewHolder holder, VideoItem model) {
        handleSpecialTopicBar(model, holder.getView(R.id.fl_special_topic_bar));
        handleTagAndTitle(model, holder);
        holder.setText(R.id.tv_feed_biz_source, model.bizSource);
        holder.setVisibility(R.id.icon_time, model.showEnd ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_feed_activity_time, model.showEnd ? HeadlineUtils.formatLeftTime(model.endTime - System.currentTimeMillis()) : "");
        holder.setImageUrl(R.id.iv_feed_image, model.image);
        // The video body carries the video URL as its content description and the feedId as its
        // tag, for whichever play listener is attached.
        holder.setContentDescription(R.id.fl_video_body, model.videoUrl);
        holder.setTag(R.id.fl_video_body, model.feedId);
        // When no host listener is set, no click handler is attached here.
        if (mPlayVideoListener != null) {
            holder.setOnClickListener(R.id.fl_video_body, mPlayVideoListener);
        }
        holder.setText(R.id.tv_feed_readCount, model.viewNum);
        holder.setText(R.id.tv_feed_favorCount, model.favorNum);
    }

    private void processSubscriptionItem(ViewHolder holder, SubscriptionItem model) {

        holder.setText(R.id.tv_subscription_count, model.subscribeNum);
        holder.setText(R.id.tv_account_name, model.sourceName);
        holder.setText(R.id.tv_account_description, model.description);
        holder.setImageUrl(R.id.iv_feed_image, model.sourceIcon);
        holder.setVisibility(R.id.line_subscription, model.needLine ? View.VISIBLE : View.GONE);

        TextView bt_subscribe = (TextView) holder.getView(R.id.tv_subscribe_btn);

        // The label and the selected state always change together, so they never disagree on a
        // recycled button.
        if (!model.hasSubscribe) {
            bt_subscribe.setText("订阅");
            bt_subscribe.setSelected(false);
        } else {
            bt_subscribe.setText("已订阅");
            bt_subscribe.setSelected(true);
        }

        // The bean rides on the button tag for the host listener. With no listener set, the click
        // handler is removed so a recycled button does nothing.
        if (mSubscribeListener != null) {
            bt_subscribe.setTag(model);
            holder.setOnClickListener(R.id.tv_subscribe_btn, mSubscribeListener);
        } else holder.setOnClickListener(R.id.tv_subscribe_btn, (View.OnClickListener) null);
    }

    private void processTextItem(ViewHolder holder, TextItem model) {
        // Text rows take their gravity and color from the bean on every bind.
        TextView textView = (TextView) holder.getView(R.id.text_feed_title);
        textView.setText(model.name);
        textView.setGravity(model.gravity);
        textView.setTextColor(model.color);
    }

    private void processButtonItem(ViewHolder holder, ButtonItem model) {
        TextView textFeed = (TextView) holder.getView(R.id.button_feed_text);
        textFeed.setText(model.name);
        // Color and stroke are reapplied only when the bean's color differs from the one already
        // shown, which skips the work on recycled buttons of the same color.
        if (model.color != textFeed.getCurrentTextColor()) {
            textFeed.setTextColor(model.color);
            Drawable background = textFeed.getBackground();
            // Only a GradientDrawable background gets its outline recolored, at a width of 1 dp
            // converted to pixels for this screen.
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setStroke((int) HeadlineUtils.dip2px(mContext, 1), model.color);
            }
        }
        // The tag holds the bean; no click listener is attached in this method.
        textFeed.setTag(model);
    }

    /**
     * One listener instance built around this adapter serves every row. As a field initializer it
     * is set before the constructor body runs, so it exists before any bind.
     */
    private final View.OnClickListener mInnerClickListener = new InnerClickListener(this);

    /**
     * Shows the bar only for a non-empty column name, tagged with the bean and wired to the shared
     * listener; otherwise the bar is hidden so a recycled row does not keep it.
     */
    private void handleSpecialTopicBar(AFeedUIBean model, View specialTopicBarView) {
        if (!TextUtils.isEmpty(model.specialColumnName)) {//特殊话题专栏
            specialTopicBarView.setVisibility(View.VISIBLE);
            specialTopicBarView.setTag(model);
            ((TextView) specialTopicBarView.findViewById(R.id.tv_special_topic_bar))
                    .setText(model.specialColumnName);
            specialTopicBarView.setOnClickListener(this.mInnerClickListener);
        } else {
            specialTopicBarView.setVisibility(View.GONE);
        }
    }

    /**
     * todo 该方法应该拆分为两个分开的方法，其一标记已读，其二切换标题颜色
     */
    static void markFeedReadStatus(String feedId, TextView textView) {
        // A null TextView skips both steps, so the read mark is not stored either.
        if (textView != null) {
            FeedStatusUtils.markFeedStatus(feedId);
            textView.setTextColor(TEXT_READ);
        }
    }

    /**
     * 统一跳转详情页
     * 跳转到详情页面
     */
    void forwardToDetailPage(String feedId, String topicId) {
        // The feedId is appended to the query unchanged.
        String url = "https://h5.example/headlines/hlFeedDetail.htm?feedId=" + feedId;
        final Nav nav = Nav.from(mContext);
        nav.b(url);
        // The tracking call carries page TopicFeed plus the feed, topic and tab ids as key=value
        // strings; without a setTabId call the tab part is tab_id=0.
        String page = "TopicFeed";
        String arg1 = "feed_id=" + feedId;
        String arg2 = "topic_id=" + topicId;
        String arg3 = "tab_id=" + mTabId;
        TBS.a.ctrlClicked(CT.Button, page, new String[]{arg1, arg2, arg3});
    }
}
