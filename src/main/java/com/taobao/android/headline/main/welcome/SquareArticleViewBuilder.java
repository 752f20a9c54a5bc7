/*
 * Inflates the square welcome-page article card and fills it from an ArticleOfTheDay, accepting a
 * null article. The date shows the article's stamped showDate, or the current time when there is
 * none. Empty text fields keep their layout defaults, and the image falls back to a bundled
 * drawable. Tapping the image opens the detail URL with the feed id and posts an
 * ArticleClickEvent.
 */
package com.taobao.android.headline.main.welcome;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.utility.image.ImageLoaderSupport;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;
import com.taobao.android.headline.main.R;
import com.taobao.android.nav.Nav;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: 今日精选 展示
 *
 */
public class SquareArticleViewBuilder implements IArticleViewBuilder {

    @Override
    public View buildArticleView(Context context, ViewGroup parent, final ArticleOfTheDay articleOfTheDay) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, parent supplies only layout params and the caller adds the
        // view.
        View view = inflater.inflate(R.layout.activity_article_square, parent, false);

        /** 日期设置*/
        Calendar calendar = Calendar.getInstance();
        // Without showDate, the calendar stays at the current time.
        if (articleOfTheDay != null && articleOfTheDay.showDate != null)
            calendar.setTime(articleOfTheDay.showDate);

        TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
        // The month name is abbreviated in the device locale.
        tvMonth.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));//月份

        NumberFormat format = NumberFormat.getNumberInstance();
        // Pads to two digits, so day 5 becomes "05" and day 17 stays "17".
        format.setMinimumIntegerDigits(2);
        String day = format.format(calendar.get(Calendar.DAY_OF_MONTH));
        TextView tvDayOfMonth = (TextView) view.findViewById(R.id.tv_day_of_month);
        tvDayOfMonth.setText(day);//几号

        TextView tvYear = (TextView) view.findViewById(R.id.tv_year);
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));//年份

        /** 内容设置*/
        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.description)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_article_title);
            // description fills the title view, and the article's title fills the author view
            // below.
            tvTitle.setText(articleOfTheDay.description);
        }
        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.title)) {
            TextView tvAuthor = (TextView) view.findViewById(R.id.tv_article_author);
            tvAuthor.setText(articleOfTheDay.title);
        }
        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.imageUrl)) {
            ImageLoaderSupport.instance().loadImage((AnyImageView) view.findViewById(R.id.sv_article_img), articleOfTheDay.imageUrl);
        } else {
            // A missing article or an empty imageUrl shows the bundled default splash image.
            ImageLoaderSupport.instance().loadImage((AnyImageView) view.findViewById(R.id.sv_article_img), R.drawable.splash_default);
        }

        view.findViewById(R.id.sv_article_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when there is no detail URL.
                if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.detailUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("feedId", articleOfTheDay.feedId);
                    Nav.from(v.getContext()).withExtras(bundle).toUri(articleOfTheDay.detailUrl);
                    // Posted after navigation is requested, with the same feed id and URL.
                    EventBus.getDefault().post(new ArticleClickEvent(articleOfTheDay.feedId, articleOfTheDay.detailUrl));
                }
            }
        });

        return view;
    }
}
