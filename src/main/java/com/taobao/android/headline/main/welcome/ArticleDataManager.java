/*
 * Process-wide cache of the article of the day, kept in memory and in one SharedPreferences file
 * that holds a single date key and a JSON payload. saveArticleOfDate stamps the article with its
 * day and overwrites the stored pair. queryArticleOfDate reads the pair back only when the stored
 * day matches the requested one, and otherwise falls back to the in-memory copy. The network
 * service writes through setArticleOfToday and saveArticleOfDate, and the welcome views read
 * getArticleOfToday.
 */
package com.taobao.android.headline.main.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

import java.util.Date;

/**
 * Description: 启动页面文章数据仓库
 * <p>本地缓存，
 */
public class ArticleDataManager {

    /**
     * Double-checked lazy singleton: volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile ArticleDataManager __instance = null;

    private volatile ArticleOfTheDay articleOfToday = null;

    private Context appContext = null;

    private static final String DATE_FORMAT = "yyyyMMdd";

    /**
     * Keeping the application context rather than the caller's context keeps an Activity from
     * being held by the singleton.
     */
    private ArticleDataManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ArticleDataManager instance(Context context) {
        // The context from the first call is kept, and later callers' contexts are ignored until
        // destroy clears the instance.
        if (__instance == null) {
            synchronized (ArticleDataManager.class) {
                if (__instance == null) {
                    __instance = new ArticleDataManager(context);
                }
            }
        }

        return __instance;
    }

    public static void destroy() {
        if (__instance != null) {
            __instance = null;
        }
    }

    /**
     * 获取给定日期的文章内容
     *
     * @param millseconds 给定的日期
     * @return
     */
    public ArticleOfTheDay queryArticleOfDate(long millseconds) {
        // 从缓存读取这一天的文章信息

        CharSequence dateStr = DateFormat.format(DATE_FORMAT, millseconds);
        // The yyyyMMdd pattern gives an eight-digit day key in the device's time zone, so two
        // times on the same local day share one key.
        String date = dateStr.toString();
        String articleJson = findArticleOfDate(appContext, date);
        if (!TextUtils.isEmpty(articleJson)) {
            // A cache hit replaces the in-memory article with the stored copy.
            articleOfToday = JSONObject.parseObject(articleJson, ArticleOfTheDay.class);
        } else {
            ArticleOfTheDay current = articleOfToday;
            // On a miss, a memory copy stamped for a different day yields null. An undated or
            // same-day copy is returned, including one set through setArticleOfToday without a
            // date string.
            if (current != null && current.showDateString != null && !date.equals(current.showDateString)) {
                return null;
            }
        }

        // Null when neither disk nor memory holds an article.
        return articleOfToday;
    }

    public ArticleOfTheDay getArticleOfToday() {
        return this.articleOfToday;
    }

    public void setArticleOfToday(ArticleOfTheDay articleOfToday) {
        this.articleOfToday = articleOfToday;
    }

    /**
     * 保存给定日期的文章内容到本地缓存
     *
     * @param millseconds
     * @param feed
     */
    public void saveArticleOfDate(long millseconds, ArticleOfTheDay feed) {
        CharSequence dateStr = DateFormat.format(DATE_FORMAT, millseconds);
        String date = dateStr.toString();
        // Stamping changes the caller's object, so feed must be non-null. If the same instance was
        // set in memory first, it carries these date fields too.
        feed.showDate = new Date(millseconds);
        feed.showDateString = date;

        String feedStr = JSONObject.toJSONString(feed);
        if (!TextUtils.isEmpty(feedStr)) {
            // Only one day is stored at a time, and each save overwrites the previous date and
            // payload.
            saveToXML(appContext, date, feedStr);
        }
    }

    /**
     * 缓存到本地
     *
     * @param context
     * @param strDate
     * @param strJson
     */
    public void saveToXML(Context context, String strDate, String strJson) {
        if (context != null) {
            final SharedPreferences pre = context.getSharedPreferences("articleOfToday", Context.MODE_PRIVATE);
            // 创建轻量级存储的编辑器
            SharedPreferences.Editor editor = pre.edit();

            // 存储日期和文章内容
            editor.putString("date_article", strDate);

            editor.putString("data_article", strJson);

            // commit writes synchronously and returns only after the preference file is saved.
            editor.commit();
        }

    }

    /**
     * 从本地缓存读取信息
     *
     * @param context
     * @param strDate
     * @return
     */
    public String findArticleOfDate(Context context, String strDate) {
        String retStr = null;
        if (context != null) {
            final SharedPreferences pre = context.getSharedPreferences("articleOfToday", Context.MODE_PRIVATE);
            String dateFound = pre.getString("date_article", "");

            // The date comparison ignores case. A different stored date or an empty payload leaves
            // the result null.
            if (dateFound.equalsIgnoreCase(strDate)) {
                String feedStr = pre.getString("data_article", "");
                if (!TextUtils.isEmpty(feedStr)) {
                    retStr = feedStr;
                }
            }
        }

        return retStr;

    }
}
