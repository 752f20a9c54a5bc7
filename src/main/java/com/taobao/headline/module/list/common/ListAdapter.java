/*
 * Binds feed list models to the views of their rows, one field view at a time. For any FeedItem,
 * renderItemFieldToView first colours the main title by read status, then runs exactly one handler
 * chosen by the model's runtime type. Each handler matches on the field's view id to toggle
 * visibility of tags, sources, timers and logos, and to attach click listeners; most end with
 * handleActivityLogo. Read state lives in FeedStatusDao: child titles query it while rendering,
 * and markFeedReadStatus writes it and rebinds the whole list. Countdown and activity-time views
 * get delayed runnables, and the playing VideoPlayer is kept in a field that the seek bar listener
 * reads.
 */
package com.taobao.headline.module.list.common;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.headline.APage;
import com.taobao.headline.R;
import com.taobao.headline.bean.Feed;
import com.taobao.headline.module.list.common.FeedStatusDao.FeedStatus;
import com.taobao.headline.module.list.model.AdCell;
import com.taobao.headline.module.list.model.ArticleFeedItem;
import com.taobao.headline.module.list.model.BigImageItem;
import com.taobao.headline.module.list.model.BigSquareImageItem;
import com.taobao.headline.module.list.model.CardFeedCell;
import com.taobao.headline.module.list.model.ColumnBarItem;
import com.taobao.headline.module.list.model.EmptyFeedItem;
import com.taobao.headline.module.list.model.ErrorItem;
import com.taobao.headline.module.list.model.FeedItem;
import com.taobao.headline.module.list.model.GalleryFeedItem;
import com.taobao.headline.module.list.model.GroupFeedCell;
import com.taobao.headline.module.list.model.ImageFeedCell;
import com.taobao.headline.module.list.model.LiveCell;
import com.taobao.headline.ui.tbaseadapter.TBaseAdapter;
import com.taobao.headline.util.CountFormatter;
import com.taobao.tao.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundRectFeature;

import java.util.Date;

/**
 * Overrides renderItemFieldToView from TBaseAdapter to add per-type visibility, colour, timer and
 * click behaviour, and holds the current video player for the listeners it creates.
 */
public class ListAdapter extends TBaseAdapter {

    /**
     * Host activity, read once at construction. It opens FeedStatusDao for child titles, reads
     * string resources, converts dp for avatar corners, feeds CountFormatter.formatLeftTime and
     * starts the Nav chain.
     */
    Context context;
    /**
     * Set through setCurrentPlayer and read by the seek bar listener at each event. It starts
     * null, and the listener checks for that before use.
     */
    VideoPlayer mPlayer;

    /**
     * handleTagTextView adds this prefix to tag colour strings that lack it, so both "FF0000" and
     * "#FF0000" reach Color.parseColor as "#FF0000".
     */
    private static final String POUND_SIGN = "#";

    /**
     * Only the host's activity is kept, not the host itself. If host.getActivity() returns null at
     * this point, context stays null for every later use.
     */
    public ListAdapter(final APage host, final Class<?>... itemClasses) {
        super(itemClasses);
        this.context = host.getActivity();
    }

    /**
     * Called with one field view of a row and the model bound to it. The title step runs first,
     * but only for a FeedItem on the tv_feed_title view. Then at most one type branch runs, chosen
     * by the first instanceof test that matches, so if one model class extended another, the
     * earlier branch would win. A value of none of these types gets only the title step.
     */
    @Override
    protected void renderItemFieldToView(final View[] drawViews, final View field, final Object item,
            final Object value) {
        // 直接设置TextView颜色
        if (R.id.tv_feed_title == field.getId() && value instanceof FeedItem) {
            // Read is shown in grey 0xFF666666, and every other status, including null, in black.
            // Setting a colour in both branches resets a view that was earlier rendered for a read
            // item.
            FeedStatus feedStatus = ((FeedItem) value).getStatus();

            TextView feedTitle = (TextView) field;
            if (feedStatus == FeedStatus.Read) {
                feedTitle.setTextColor(0xFF666666);
            }
            else {
                feedTitle.setTextColor(Color.BLACK);
            }

        }
        // 倒计时
        if (value instanceof CardFeedCell) {
            processCountDownItem(drawViews, field, value);
        }
        // 播放视频
        else if (value instanceof AdCell) {
            processVideoItem(drawViews, field, value);
        }
        // 处理大直播入口
        else if (value instanceof ImageFeedCell) {
            processLiveShowRoomEntryItem(field, value);
        }
        // 处理图文投放
        else if (value instanceof ArticleFeedItem) {
            processTextImageItem(field, value);
        }
        // 处理三图投放
        else if (value instanceof LiveCell) {
            processThreeImageItem(field, value);
        }
        // 处理单栏投放
        else if (value instanceof ColumnBarItem) {
            processOneImageItem(field, value);
        }
        // 处理单图三图投放
        else if (value instanceof EmptyFeedItem) {
            processOneThreeImagesItem(field, value);
        }
        // 处理大图投放
        else if (value instanceof BigImageItem) {
            processBigImageItem(field, value);

        }
        // 处理专题
        else if (value instanceof GroupFeedCell) {
            processSpecialTopicItem(drawViews, field, value);
        }
        // 处理本周热点-大热门
        else if (value instanceof ErrorItem) {
            processWeekHotItem(drawViews, field, value);
        }
        // 处理头像投放
        else if (value instanceof GalleryFeedItem) {
            processHeadPortraitBannerItem(field, value);
        }
        // 处理大方形图投放
        else if (value instanceof BigSquareImageItem) {
            processBigSquareImageItem(field, value);
        }

    }

    /**
     * Shows the upper and lower text views only when their strings are non-empty. It then colours
     * both views by the cell's own read status, using the same grey and black as the list title.
     */
    private void processLiveShowRoomEntryItem(View field, Object value) {
        ImageFeedCell tab = (ImageFeedCell) value;
        // 处理文字
        if (R.id.tv_upper_text == field.getId()) {
            String upperText = tab.getUpperText();
            // 处理接口不存在的情况
            if (TextUtils.isEmpty(upperText)) {
                field.setVisibility(View.GONE);
            }
            else {
                field.setVisibility(View.VISIBLE);
            }
        }

        if (R.id.tv_lower_text == field.getId()) {
            String lowerText = tab.getLowerText();
            // 处理接口不存在的情况
            if (TextUtils.isEmpty(lowerText)) {
                field.setVisibility(View.GONE);
            }
            else {
                field.setVisibility(View.VISIBLE);
            }
        }

        // The cast holds because ImageFeedCell is also passed to handleActivityLogo, which takes a
        // FeedItem. Both text views use the whole cell's status, not the status of a child feed.
        if (R.id.tv_upper_text == field.getId() || R.id.tv_lower_text == field.getId()) {
            FeedItem feedItem = (FeedItem) value;
            FeedStatus feedStatus = feedItem.getStatus();

            TextView feedTitle = (TextView) field;
            if (feedStatus == FeedStatus.Read) {
                feedTitle.setTextColor(0xFF666666);
            }
            else {
                feedTitle.setTextColor(Color.BLACK);
            }

        }
        handleActivityLogo(tab, field);
    }

    /**
     * 处理子feed已读未读
     */
    private void handleChildFeedReadStatus(View field, Object value) {
        // Colours the three child title views of a grouped row from the stored status of the
        // matching child: top uses getFeed0, middle uses getFeed1 and bottom uses getFeed2. Other
        // field views and non-FeedItem values are left untouched.
        if (value instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) value;

            if (R.id.tv_feed_title_top == field.getId()) {
                markChildFeedReadStatus(feedItem.getFeed0(), field);
            }
            if (R.id.tv_feed_title_middle == field.getId()) {
                markChildFeedReadStatus(feedItem.getFeed1(), field);
            }
            if (R.id.tv_feed_title_bottom == field.getId()) {
                markChildFeedReadStatus(feedItem.getFeed2(), field);
            }

        }
    }

    /**
     * Builds a new FeedStatusDao on the adapter's context at every call, so each child title
     * rendering costs one status lookup. Read greys the title; any other result, including null,
     * turns it black.
     */
    final void markChildFeedReadStatus(Feed feed, View field) {
        FeedStatusDao dao = new FeedStatusDao(context);
        FeedStatus feedStatus = dao.queryStatus(feed);
        TextView feedTitle = (TextView) field;
        if (feedStatus == FeedStatus.Read) {
            feedTitle.setTextColor(0xFF666666);
        }
        else {
            feedTitle.setTextColor(Color.BLACK);
        }
    }

    /**
     * Stores the feed as read and greys the given title immediately, so the change shows before
     * the list rebinds. This DAO uses the view's context rather than the stored adapter context.
     */
    final void markFeedReadStatus(Feed feed, View field) {
        FeedStatusDao dao = new FeedStatusDao(field.getContext());
        dao.saveStatus(feed, FeedStatus.Read);

        TextView feedTitle = (TextView) field;
        feedTitle.setTextColor(0xFF666666);
        // Rebinding every row lets child titles, which query the DAO while rendering, pick up the
        // status just saved.
        this.notifyDataSetChanged();
    }

    /**
     * 转到feed详情页
     */
    final void forwardToDetailPage(Feed feed, Long specialTopicId) {
        // Puts the feed, the topic id and a flag marking the call as native into one Bundle; Feed
        // is Serializable, as putSerializable requires. It then passes the bundle and the parsed
        // detail-page URI as arguments in the Nav call chain started from the adapter's context.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_feed", feed);
        // putLong takes a primitive long, so a null specialTopicId fails here on unboxing; callers
        // must pass a value.
        bundle.putLong("key_special_topic_id", specialTopicId);
        bundle.putBoolean("key_from_native", true);
        Nav.from(context).d().a(bundle)
                .a(Uri.parse("http://h5.m.shop.example/headlines/hlFeedDetail.htm"));
    }

    /**
     * 处理倒计时
     */
    private void processCountDownItem(View[] drawViews, final View field, final Object value) {
        // Only the day text view of a countdown card is handled; every other field of a
        // CardFeedCell passes through untouched.
        CardFeedCell item = (CardFeedCell) value;
        // 处理倒计时
        if (R.id.tv_time_day == field.getId()) {
            TextView m = (TextView) field;
            Date endTime = item.getEndTime();
            // A null end time skips both the text and the scheduled update, so this method leaves
            // the view as it was.
            if (endTime != null) {
                m.setText(countDownTime(endTime));

                // Once the current text is set, a CountDownRunnable holding this adapter, the end
                // time and the view is posted on the view's message queue, to run one second
                // later.
                m.postDelayed(new CountDownRunnable(this, endTime, m), 1000);
            }
        }

    }

    final SpannableString countDownTime(Date date) {

        // betweenTime is the time left until the end in milliseconds and turns negative once the
        // end has passed; each CountFormatter call below derives one unit from it.
        long systemTime = System.currentTimeMillis();
        long endTime = date.getTime();
        long betweenTime = endTime - systemTime;

        int day = CountFormatter.formatDays(betweenTime);
        int hours = CountFormatter.formatHours(betweenTime);
        int mintues = CountFormatter.formatMinutes(betweenTime);
        int seconds = CountFormatter.formatSeconds(betweenTime);

        StringBuffer buffer = new StringBuffer();
        // The layout depends on day. From one day up, the text reads days, hours, minutes. At
        // exactly zero days it shifts down one unit to hours, minutes, seconds. For a negative day
        // it is fixed at zeros with day, hour and minute labels. If the formatters give day 2,
        // hours 5, minutes 30, the text is "02 天 05 小时 30 分 ". With day 0, hours 5, minutes 30 and
        // seconds 12 it is "05 小时 30 分 12 秒 ".
        String _day = day >= 1 ? (countTimeValue(day) + " 天 ") : (day == 0 ? (countTimeValue(hours) + " 小时 ") : "00 天 ");
        String _hours = day >= 1 ? (countTimeValue(hours) + " 小时 ") : (day == 0 ? (countTimeValue(mintues) + " 分 ") : "00 小时 ");
        String _mintues = day >= 1 ? (countTimeValue(mintues) + " 分 ") : (day == 0 ? (countTimeValue(seconds) + " 秒 ")
                : "00 分 ");
        buffer.append(_day).append(_hours).append(_mintues);
        SpannableString ss = new SpannableString(buffer.toString());

        // countTimeValue always yields two characters, which is what lets every span offset below
        // be fixed. The first number, at 0..2, is always drawn at 21 dp.
        ss.setSpan(new AbsoluteSizeSpan(21, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // For an int, this test means day == 0. In "05 小时 30 分 12 秒 " the label 小时 sits at 3..5,
        // minutes at 6..8, 分 at 9..10, seconds at 11..13 and 秒 at 14..15. Labels get 12 dp and
        // numbers 21 dp.
        if (day < 1 && day >= 0) {
            ss.setSpan(new AbsoluteSizeSpan(12, true), 3, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(21, true), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 9, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(21, true), 11, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 14, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else {
            // Used both for day >= 1 and for negative days, since both build "NN 天 NN 小时 NN 分 ".
            // Here 天 sits at 3..4, hours at 5..7, 小时 at 8..10, minutes at 11..13 and 分 at 14..15.
            ss.setSpan(new AbsoluteSizeSpan(12, true), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(21, true), 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(21, true), 11, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 14, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Both layouts are 16 characters long, so 0..15 turns everything white except the trailing
        // space.
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Always returns exactly two characters: 99 and above give "99", 10 to 98 print as they are, 0
     * to 9 get a leading zero (7 gives "07"), and negatives give "00". countDownTime's fixed span
     * offsets depend on this width.
     */
    private String countTimeValue(int value) {
        String day = "";
        if (value >= 99) {
            day = "99";
        }
        else if (value >= 10 && value < 99) {
            day = value + "";
        }
        else if (value < 10 && value >= 0) {
            day = "0" + value;
        }
        else {
            day = "00";
        }
        return day;
    }

    /**
     * The getter and setter expose mPlayer. The seek bar listener reads the field directly each
     * time an event arrives.
     */
    public VideoPlayer getCurrentPlayer() {
        return mPlayer;
    }

    public void setCurrentPlayer(VideoPlayer player) {
        mPlayer = player;
    }

    /**
     * Runs once for every field view of an ad row, so the view lookups and listener assignments
     * below repeat for each field. Each setter replaces the previous listener, which leaves one
     * listener per view, built for the current cell. The title, tag and time steps each apply only
     * to their own field view.
     */
    private void processVideoItem(View[] drawViews, final View field, final Object value) {
        AdCell cell = (AdCell) value;
        TUrlImageView play_button = (TUrlImageView) this.getViewById(drawViews, R.id.iv_video_play_button);
        TUrlImageView stop_button = (TUrlImageView) this.getViewById(drawViews, R.id.iv_video_stop_button);
        TUrlImageView cover = (TUrlImageView) this.getViewById(drawViews, R.id.iv_video_cover);
        LinearLayout controlArea = (LinearLayout) this.getViewById(drawViews, R.id.ll_video_control_area);
        SeekBar seekbar = (SeekBar) this.getViewById(drawViews, R.id.sb_video_progress);
        // The seek bar listener reads mPlayer when an event arrives, so it follows whichever
        // player is current at that moment, not the one current at binding time.
        seekbar.setOnSeekBarChangeListener(new VideoOnSeekBarChangeListener());

        TextureView textureview = (TextureView) this.getViewById(drawViews, R.id.ttv_video_player);
        textureview.setSurfaceTextureListener(new VideoSurfaceTextureListener(this, cell, textureview));

        // The play, stop and surface listeners all receive this adapter, the play button and the
        // control area, so they act on the same controls. Only the play listener also gets the
        // cell, the seek bar and the cover.
        play_button.setOnClickListener(new VideoPlayClickListener(this, cell, seekbar, play_button, cover, controlArea));
        stop_button.setOnClickListener(new VideoStopClickListener(this, stop_button, play_button, controlArea));
        textureview.setOnClickListener(new VideoSurfaceClickListener(this, stop_button, play_button, controlArea));

        // Only the title view gets a listener carrying the cell and the title itself.
        if (R.id.tv_feed_title == field.getId()) {
            TextView title = (TextView) field;
            title.setOnClickListener(new FeedTitleClickListener(this, cell, title));
        }

        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(cell.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(cell, field);
            }
        }

        // Ad rows never show the clock icon or the activity time, whatever the cell holds.
        if (R.id.icon_time == field.getId() || R.id.tv_feed_activity_time == field.getId()) {
            field.setVisibility(View.GONE);
        }
        handleActivityLogo(cell, field);
    }

    /**
     * The tag is shown only when non-empty and is styled by handleTagTextView; the source is shown
     * only when non-empty. processBigImageItem and processOneThreeImagesItem apply the same rules
     * to their own models.
     */
    private void processBigSquareImageItem(View field, Object value) {
        BigSquareImageItem item = (BigSquareImageItem) value;
        // 处理标签
        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(item.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(item, field);
            }
        }
        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            if (!TextUtils.isEmpty(item.getBizSource())) {
                field.setVisibility(View.VISIBLE);
            }
            else {
                field.setVisibility(View.GONE);
            }
        }
        handleActivityLogo(item, field);
    }

    /**
     * 处理头像投放
     */
    private void processHeadPortraitBannerItem(View field, Object value) {
        // The portrait is shown only when its string is non-empty and then gets round corners. The
        // source view follows the usual rule of being shown only when non-empty.
        GalleryFeedItem tab = (GalleryFeedItem) value;

        // 设置头像
        if (R.id.iv_head_portrait == field.getId()) {
            TUrlImageView ivAdvertise = (TUrlImageView) field;
            String headPortrait = tab.getHeadPortrait();
            // 处理接口不存在的情况
            if (TextUtils.isEmpty(headPortrait)) {
                ivAdvertise.setVisibility(View.GONE);
            }
            else {
                ivAdvertise.setVisibility(View.VISIBLE);
                // 头像圆角
                ivAdvertise.removeFeature(RoundRectFeature.class);
                RoundRectFeature roundRectFeature = new RoundRectFeature();
                // 25 dp is converted to pixels for the current screen and used for both radii, so
                // the corners are circular.
                float cornerRadii = DensityUtil.dip2px(context, 25);
                roundRectFeature.setRadiusX(cornerRadii);
                roundRectFeature.setRadiusY(cornerRadii);
                ivAdvertise.addFeature(roundRectFeature);
            }
        }

        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            String bizSource = tab.getBizSource();
            // 处理接口不存在的情况
            if (TextUtils.isEmpty(bizSource)) {
                field.setVisibility(View.GONE);
            }
            else {
                field.setVisibility(View.VISIBLE);
            }

        }
        handleActivityLogo(tab, field);
    }

    /**
     * Handles the row the same way as processSpecialTopicItem, but with the WeekHot listener
     * classes, and it shows the three tag images instead of hiding them. Each clickable area gets
     * a listener holding this adapter and the item, and the column entry also receives all of the
     * row's views.
     */
    private void processWeekHotItem(View[] drawViews, final View field, final Object value) {
        ErrorItem item = (ErrorItem) value;

        // 专题标题
        if (R.id.ll_special_topic_title == field.getId()) {
            LinearLayout specialTopicTitle = (LinearLayout) field;
            specialTopicTitle.setOnClickListener(new WeekHotTitleClickListener(this, item));
        }
        // 处理body上部分
        if (R.id.ll_special_topic_body_top == field.getId()) {
            LinearLayout top = (LinearLayout) field;
            top.setOnClickListener(new WeekHotTopClickListener(this, item));
        }
        // 处理body中部分
        if (R.id.ll_special_topic_body_middle == field.getId()) {
            LinearLayout middle = (LinearLayout) field;
            middle.setOnClickListener(new WeekHotMiddleClickListener(this, item));
        }
        // 处理body下部分
        if (R.id.ll_special_topic_body_bottom == field.getId()) {
            LinearLayout bottom = (LinearLayout) field;
            bottom.setOnClickListener(new WeekHotBottomClickListener(this, item));
        }
        // 处理进入专栏
        if (R.id.ll_enter_column == field.getId()) {
            LinearLayout enterColumn = (LinearLayout) field;
            enterColumn.setOnClickListener(new WeekHotColumnClickListener(this, drawViews, item));
        }

        if (R.id.iv_feed_tag_image_top == field.getId() || R.id.iv_feed_tag_image_middle == field.getId()
                || R.id.iv_feed_tag_image_bottom == field.getId()) {
            field.setVisibility(View.VISIBLE);
        }

        // 处理子feed已读未读
        handleChildFeedReadStatus(field, value);
        handleActivityLogo(item, field);
    }

    /**
     * 处理专题
     */

    private void processSpecialTopicItem(View[] drawViews, final View field, final Object value) {
        // Connects the title, the three body sections and the column entry to SpecialTopic
        // listeners that hold this adapter and the item. It then hides the three tag images and
        // colours the child titles from stored read status.
        GroupFeedCell item = (GroupFeedCell) value;

        // 专题标题
        if (R.id.ll_special_topic_title == field.getId()) {
            LinearLayout specialTopicTitle = (LinearLayout) field;
            specialTopicTitle.setOnClickListener(new SpecialTopicTitleClickListener(this, item));
        }
        // 处理body上部分
        if (R.id.ll_special_topic_body_top == field.getId()) {
            LinearLayout top = (LinearLayout) field;
            top.setOnClickListener(new SpecialTopicTopClickListener(this, item));
        }
        // 处理body中部分
        if (R.id.ll_special_topic_body_middle == field.getId()) {
            LinearLayout middle = (LinearLayout) field;
            middle.setOnClickListener(new SpecialTopicMiddleClickListener(this, item));
        }
        // 处理body下部分
        if (R.id.ll_special_topic_body_bottom == field.getId()) {
            LinearLayout bottom = (LinearLayout) field;
            bottom.setOnClickListener(new SpecialTopicBottomClickListener(this, item));
        }
        // 处理进入专栏
        if (R.id.ll_enter_column == field.getId()) {
            LinearLayout enterColumn = (LinearLayout) field;
            enterColumn.setOnClickListener(new SpecialTopicColumnClickListener(this, drawViews, item));
        }

        if (R.id.iv_feed_tag_image_top == field.getId() || R.id.iv_feed_tag_image_middle == field.getId()
                || R.id.iv_feed_tag_image_bottom == field.getId()) {
            field.setVisibility(View.GONE);
        }
        // 处理子feed已读未读
        handleChildFeedReadStatus(field, value);
        handleActivityLogo(item, field);
    }

    /**
     * The tag and source follow the same non-empty rules as in processBigSquareImageItem.
     */
    private void processBigImageItem(View field, Object value) {
        BigImageItem item = (BigImageItem) value;
        // 处理标签
        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(item.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(item, field);
            }
        }
        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            if (!TextUtils.isEmpty(item.getBizSource())) {
                field.setVisibility(View.VISIBLE);
            }
            else {
                field.setVisibility(View.GONE);
            }
        }
        handleActivityLogo(item, field);
    }

    /**
     * Same tag and source rules as processBigImageItem, applied to an EmptyFeedItem.
     */
    private void processOneThreeImagesItem(View field, Object value) {
        EmptyFeedItem item = (EmptyFeedItem) value;

        // 处理标签
        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(item.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(item, field);
            }
        }
        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            if (!TextUtils.isEmpty(item.getBizSource())) {
                field.setVisibility(View.VISIBLE);
            }
            else {
                field.setVisibility(View.GONE);
            }
        }
        handleActivityLogo(item, field);
    }

    /**
     * The tag and source are handled first, whatever the end-time flag says. The clock and time
     * views are shown only when the cell asks for an end time and has one; otherwise both are
     * hidden.
     */
    private void processThreeImageItem(View field, Object value) {
        LiveCell tab = (LiveCell) value;

        // 处理标签
        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(tab.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(tab, field);
            }
        }
        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            if (!TextUtils.isEmpty(tab.getBizSource())) {
                field.setVisibility(View.VISIBLE);
            }
            else {
                field.setVisibility(View.GONE);
            }
        }

        // 处理活动时间
        if (tab.isShowEnd() && tab.getEndTime() != null) {
            // 处理icon时钟
            if (R.id.icon_time == field.getId()) {
                Date endTime = tab.getEndTime();
                if (null != endTime) {
                    // The clock icon is shown when CountFormatter.formatLeftTime, given the
                    // milliseconds left until the end time, returns a non-empty string.
                    long systemTimes = System.currentTimeMillis();
                    long betweenTime = endTime.getTime() - systemTimes;
                    String leftTime = CountFormatter.formatLeftTime(betweenTime, context);
                    if (!TextUtils.isEmpty(leftTime)) {
                        field.setVisibility(View.VISIBLE);
                    }
                    else {
                        field.setVisibility(View.GONE);
                    }
                }
                else {
                    field.setVisibility(View.GONE);
                }
            }

            // 处理时间
            if (R.id.tv_feed_activity_time == field.getId()) {
                // Visibility here depends on the model's own left-time string, not on a fresh
                // calculation. A non-empty string that differs from the has-ended resource also
                // schedules an ActivityTimeRunnable; has-ended text is shown with nothing
                // scheduled.
                TextView activityTimeView = (TextView) field;
                Date date = tab.getEndTime();
                if (tab.isShowEnd() && date != null) {
                    String leftTime = tab.getLeftTime();
                    if (!TextUtils.isEmpty(leftTime)) {
                        String hasendedString = context.getResources().getString(R.string.activity_has_ended);
                        if (!tab.getLeftTime().equals(hasendedString)) {
                            calculateActivityTime(activityTimeView, date);
                        }
                        activityTimeView.setVisibility(View.VISIBLE);
                    }
                    else {
                        activityTimeView.setVisibility(View.GONE);
                    }
                }
                else {
                    activityTimeView.setVisibility(View.GONE);
                }
            }
        }
        else {
            if (R.id.icon_time == field.getId() || R.id.tv_feed_activity_time == field.getId()) {
                field.setVisibility(View.GONE);
            }
        }
        handleActivityLogo(tab, field);
    }

    /**
     * Affects only the activity logo view, which is visible exactly when isDouble11Date returns
     * true. Every other view passes through untouched, which is why the handlers can call this for
     * every field.
     */
    private void handleActivityLogo(FeedItem field, View feedLogoView) {
        // 处理双十一icon
        if (R.id.iv_feed_logo_activity == feedLogoView.getId()) {
            if (field.isDouble11Date()) {
                feedLogoView.setVisibility(View.VISIBLE);
            }
            else {
                feedLogoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the item does not ask for an end time, the clock and time views are hidden, and the
     * source is shown again when its string is non-empty. Otherwise the clock and time text follow
     * the same rules as in processThreeImageItem, with the end time checked separately for each
     * view.
     */
    private void processTextImageItem(View field, Object value) {

        ArticleFeedItem item = (ArticleFeedItem) value;

        // 处理标签
        if (R.id.tv_feed_tag == field.getId()) {
            if (TextUtils.isEmpty(item.getTag())) {
                field.setVisibility(View.GONE);
            }
            else {
                handleTagTextView(item, field);
            }
        }
        // 处理来源
        if (R.id.tv_feed_biz_source == field.getId()) {
            if (TextUtils.isEmpty(item.getBizSource())) {
                field.setVisibility(View.GONE);
            }
            else {
                field.setVisibility(View.VISIBLE);
            }
        }
        // 处理活动时间
        if (!item.isShowEnd()) {
            if (R.id.icon_time == field.getId()) {
                field.setVisibility(View.GONE);
            }
            if (R.id.tv_feed_activity_time == field.getId()) {
                field.setVisibility(View.GONE);
            }
            if (R.id.tv_feed_biz_source == field.getId()) {
                if (!TextUtils.isEmpty(item.getBizSource())) {
                    field.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            // 处理icon时钟
            if (R.id.icon_time == field.getId()) {
                Date endTime = item.getEndTime();
                if (null != endTime) {
                    long systemTimes = System.currentTimeMillis();
                    long betweenTime = endTime.getTime() - systemTimes;
                    String leftTime = CountFormatter.formatLeftTime(betweenTime, context);
                    if (!TextUtils.isEmpty(leftTime)) {
                        field.setVisibility(View.VISIBLE);
                    }
                    else {
                        field.setVisibility(View.GONE);
                    }
                }
                else {
                    field.setVisibility(View.GONE);
                }
            }

            // 处理时间
            if (R.id.tv_feed_activity_time == field.getId()) {
                TextView activityTimeView = (TextView) field;
                Date date = item.getEndTime();
                if (item.isShowEnd() && date != null) {
                    String leftTime = item.getLeftTime();
                    if (!TextUtils.isEmpty(leftTime)) {
                        String hasendedString = context.getResources().getString(R.string.activity_has_ended);
                        if (!item.getLeftTime().equals(hasendedString)) {
                            calculateActivityTime(activityTimeView, date);
                        }
                        activityTimeView.setVisibility(View.VISIBLE);
                    }
                    else {
                        activityTimeView.setVisibility(View.GONE);
                    }
                }
                else {
                    activityTimeView.setVisibility(View.GONE);
                }
            }
        }
        handleActivityLogo(item, field);

    }

    /**
     * Posts one ActivityTimeRunnable, holding this adapter, the end date and the view, on the
     * view's own message queue. Each call adds another runnable; none is cancelled here.
     */
    private void calculateActivityTime(final TextView activityTimeView, final Date date) {
        // 默认一分钟
        activityTimeView.postDelayed(new ActivityTimeRunnable(this, date, activityTimeView), 60000);
    }

    /**
     * The mode depends on isShowEnd together with a non-null end time. With an end time, the tag
     * and source are hidden and the clock and time views follow the left-time rules. Without one,
     * the tag and source are shown when present and both time views are hidden. The activity logo
     * and play-button steps run in both modes.
     */
    private void processOneImageItem(View field, Object value) {
        ColumnBarItem item = (ColumnBarItem) value;

        if (item.isShowEnd() && item.getEndTime() != null) {
            // 处理隐藏
            if (R.id.tv_feed_tag == field.getId() || R.id.tv_feed_biz_source == field.getId()) {
                // In end-time mode, the tag and source are hidden even when the item has them.
                field.setVisibility(View.GONE);
            }
            // 处理icon时钟
            if (R.id.icon_time == field.getId()) {
                Date endTime = item.getEndTime();
                if (null != endTime) {
                    long systemTimes = System.currentTimeMillis();
                    long betweenTime = endTime.getTime() - systemTimes;
                    String leftTime = CountFormatter.formatLeftTime(betweenTime, context);
                    if (!TextUtils.isEmpty(leftTime)) {
                        field.setVisibility(View.VISIBLE);
                    }
                    else {
                        field.setVisibility(View.GONE);
                    }
                }
                else {
                    field.setVisibility(View.GONE);
                }
            }
            // 处理时间
            if (R.id.tv_feed_activity_time == field.getId()) {
                TextView activityTimeView = (TextView) field;
                Date date = item.getEndTime();
                if (date != null) {
                    String leftTime = item.getLeftTime();
                    if (!TextUtils.isEmpty(leftTime)) {
                        // The view is shown whenever the left-time string is non-empty; the
                        // periodic update is scheduled only while that string differs from the
                        // has-ended resource.
                        String hasendedString = context.getResources().getString(R.string.activity_has_ended);
                        if (!item.getLeftTime().equals(hasendedString)) {
                            calculateActivityTime(activityTimeView, date);
                        }
                        activityTimeView.setVisibility(View.VISIBLE);
                    }
                    else {
                        activityTimeView.setVisibility(View.GONE);
                    }
                }
                else {
                    activityTimeView.setVisibility(View.GONE);
                }
            }
        }
        else {
            // 处理标签
            if (R.id.tv_feed_tag == field.getId()) {
                if (TextUtils.isEmpty(item.getTag())) {
                    field.setVisibility(View.GONE);
                }
                else {
                    handleTagTextView(item, field);
                }
            }
            // 处理来源
            if (R.id.tv_feed_biz_source == field.getId()) {
                if (!TextUtils.isEmpty(item.getBizSource())) {
                    // Unlike the other handlers, this one writes the source text itself instead of
                    // only toggling visibility.
                    TextView tv_feed_biz_source = (TextView) field;
                    tv_feed_biz_source.setVisibility(View.VISIBLE);
                    tv_feed_biz_source.setText(item.getBizSource());
                }
                else {
                    field.setVisibility(View.GONE);
                }

            }
            // 处理icon时钟
            if (R.id.icon_time == field.getId()) {
                field.setVisibility(View.GONE);
            }
            // 处理时间
            if (R.id.tv_feed_activity_time == field.getId()) {
                field.setVisibility(View.GONE);
            }

        }

        handleActivityLogo(item, field);

        // 视频播放按钮
        if (R.id.iv_video_play_button == field.getId()) {
            // The play button's visibility depends only on isDownGrade, in either end-time mode.
            if (item.isDownGrade()) {// 降级时显示播放按钮
                field.setVisibility(View.VISIBLE);
            }
            else {
                field.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always makes the tag view visible, then applies the optional font and background colours
     * from the model. An empty colour string leaves that colour as the view already had it.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void handleTagTextView(FeedItem field, View tagView) {
        tagView.setVisibility(View.VISIBLE);
        TextView tagTextView = (TextView) tagView;

        // 设置文字颜色
        if (!TextUtils.isEmpty(field.getTagFontColor())) {
            if (field.getTagFontColor().startsWith(POUND_SIGN)) {
                tagTextView.setTextColor(Color.parseColor((field.getTagFontColor())));
            }
            else {
                // 容错机制(Tag字段前有无#均可正常显示)
                tagTextView.setTextColor(Color.parseColor((POUND_SIGN + field.getTagFontColor())));
            }

        }

        // 设置背景颜色
        if (!TextUtils.isEmpty(field.getTagBackgroundColor())) {
            // The background colour gets the same optional-prefix handling as the font colour
            // above.
            if (field.getTagBackgroundColor().startsWith(POUND_SIGN)) {
                tagTextView.setBackgroundColor(Color.parseColor(field.getTagBackgroundColor()));
            }
            else {
                // 容错机制(Tag字段前有无#均可正常显示)
                tagTextView.setBackgroundColor(Color.parseColor((POUND_SIGN + field.getTagBackgroundColor())));
            }
        }
    }

    /**
     * Turns a seek bar position into a playback position and seeks once the touch ends. It reads
     * the adapter's current mPlayer each time and does nothing while the player or its media
     * player is null.
     */
    class VideoOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Last computed target position, kept from onProgressChanged until onStopTrackingTouch; it
         * is 0 until the first change.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
                // Scales the bar position to the media duration: with max 100, position 25 and a
                // duration of 200000, the target is 25 * 200000 / 100 = 50000. The fromUser flag
                // is not checked, so progress changes made in code also move the target.
                progress = i * mPlayer.getMediaPlayer().getDuration() / seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mPlayer != null && mPlayer.getMediaPlayer() != null) {
                // Seeking happens only on release, so dragging does not seek at every step. The
                // target is whatever the last onProgressChanged computed.
                mPlayer.getMediaPlayer().seekTo(progress);
            }
        }
    }

    /**
     * A two-method callback declared inside the adapter, referred to from outside as
     * ListAdapter.UIControllerCallback.
     */
    public interface UIControllerCallback {
        public void controlUIOnStart();

        public void controlUIOnFinish();
    }

}
