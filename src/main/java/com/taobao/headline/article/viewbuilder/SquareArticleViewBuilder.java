/*
 * Inflates the square article layout and fills in the date, texts and image. The date comes from
 * showDate, or from the current time when the article or its date is missing. Empty texts leave
 * the layout's own values in place. A missing image URL shows splash_default instead.
 */
package com.taobao.headline.article.viewbuilder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.headline.R;
import com.taobao.headline.model.base.ArticleOfTheDay;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class SquareArticleViewBuilder implements IArticleViewBuilder{
    @Override
    public View buildArticleView(Context context, ViewGroup contentView,
                                 ArticleOfTheDay articleOfTheDay) {
        // attachToRoot is false: layout params come from contentView, but the caller adds the view
        // itself.
        final View root = LayoutInflater.from(context)
                                        .inflate(R.layout.activity_article_square, contentView,
                                                 false);
        final Calendar calendar = Calendar.getInstance();
        if (articleOfTheDay != null && articleOfTheDay.showDate != null) {
            // The calendar starts at the current time, and this replaces it with the article's
            // date.
            calendar.setTime(articleOfTheDay.showDate);
        }
        ((TextView) root.findViewById(R.id.tv_month))
                .setText(calendar.getDisplayName(Calendar.MONTH,
                                                 Calendar.SHORT, Locale.getDefault()));
        final NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // Pads the day to two digits: 5 becomes "05" and 23 stays "23".
        numberFormat.setMinimumIntegerDigits(2);
        final String dayOfMonth = numberFormat.format(calendar.get(Calendar.DAY_OF_MONTH));
        ((TextView) root.findViewById(R.id.tv_day_of_month)).setText(dayOfMonth);
        ((TextView) root.findViewById(R.id.tv_year))
                .setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // The description goes into tv_article_title, and below that the title goes into
        // tv_article_author.
        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.description))
        {
            ((TextView) root.findViewById(R.id.tv_article_title))
                    .setText(articleOfTheDay.description);
        }
        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.title)) {
            ((TextView) root.findViewById(R.id.tv_article_author)).setText(articleOfTheDay.title);
        }

        if (articleOfTheDay != null && !TextUtils.isEmpty(articleOfTheDay.imageUrl)) {
            SimpleDraweeView mSquareNewsImg
                    = (SimpleDraweeView) root.findViewById(R.id.sv_article_img);

            // SimpleDraweeView loads the image from the parsed URL.
            mSquareNewsImg.setImageURI(Uri.parse(articleOfTheDay.imageUrl));
        } else {
            ((SimpleDraweeView)root.findViewById(R.id.sv_article_img))
                    .setImageResource(R.drawable.splash_default);
        }

        return root;
    }
}
