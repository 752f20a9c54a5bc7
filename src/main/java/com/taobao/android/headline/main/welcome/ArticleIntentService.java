/*
 * Background worker that loads the article of the day. On each start it first posts any cached
 * article for today as an OnArticleLoadEvent, then requests a fresh one from the remote service. A
 * successful response only updates ArticleDataManager in memory and on disk and posts no event
 * here. Errors and cancellations are ignored.
 */
package com.taobao.android.headline.main.welcome;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.util.EventHelper;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

/**
 * 今日文章推荐 数据加载服务
 */
public class ArticleIntentService extends IntentService {
    private static final String DATE_FORMAT = "yyyyMMdd";
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public ArticleIntentService() {
        // The name labels the IntentService worker thread.
        super(ArticleIntentService.class.getName());
    }

    /**
     * A null context is ignored. Started intents are queued and handled one at a time on the
     * worker thread.
     */
    public static void startQueryArticle(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ArticleIntentService.class);
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // One timestamp serves the cache lookup, the event, the request date and the saved stamp,
        // so all refer to the same day.
        final long now = System.currentTimeMillis();

        /** 获取当前日期 yyyyMMdd */
        CharSequence dateStr = DateFormat.format(DATE_FORMAT, now);
        final String curAppDate = dateStr.toString();

        /** 接口 */
        IArticleOfTheDayService mtopService = ArticleService.getInstance();

        /** 请求article of the day时，先从缓存拿到数据，显示，然后再更新*/
        ArticleOfTheDay result = null;
        // Non-null when disk holds today's entry or memory holds an undated or same-day article.
        result = ArticleDataManager.instance(this).queryArticleOfDate(now);
        if (result != null) {
            EventHelper.post(new OnArticleLoadEvent(result, now, curAppDate));
        }


        /** mtop调用 */
        mtopService.queryArticleOfTheDay(MTopUtil.getArticleOfTodayVersion(), MTopUtil.getMtopKeyApp(),MTopUtil.getUserType(), curAppDate, new IANCallback<ArticleOfTheDay>() {

            /**
             * 请求成功执行该回调
             *
             * @param orgData
             * @param annotation
             * @param data
             */
            @Override
            public void onSuccess(ANResponse orgData,ANRequest annotation, ArticleOfTheDay data) {
                // The memory write comes first, so readers get the article even when the disk save
                // is skipped for an empty JSON string.
                ArticleDataManager.instance(ArticleIntentService.this).setArticleOfToday(data);// 内存
                // now was captured before the request, so a response arriving after midnight is
                // still stored under the requested day.
                ArticleDataManager.instance(ArticleIntentService.this).saveArticleOfDate(now, data);// 本地磁盘
            }

            /**
             * 请求失败执行该回调
             *
             * @param data
             * @param annotation
             * @param errCode
             */
            @Override
            public void onError(ANResponse data, ANRequest annotation, int errCode) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
