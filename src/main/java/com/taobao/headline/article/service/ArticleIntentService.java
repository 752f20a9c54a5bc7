/*
 * Background worker started from the splash. It reads today's stored article, posting
 * OnArticleLoadEvent if one exists, and then requests today's and tomorrow's articles from the
 * remote API. Today's result replaces the in-memory article and is saved. Tomorrow's is only
 * saved, under the next day's date, so the next day can read it locally. Errors and cancels are
 * ignored. IntentService handles intents one at a time off the main thread.
 */
package com.taobao.headline.article.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.headline.article.data.ArticleDataManager;
import com.taobao.headline.article.event.OnArticleLoadEvent;
import com.taobao.headline.model.base.ArticleOfTheDay;
import com.taobao.headline.mtop.ApiService;

import de.greenrobot.event.EventBus;

public class ArticleIntentService extends IntentService {

	private static final String DATE_FORMAT = "yyyyMMdd";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;

	public ArticleIntentService() {
		super(ArticleIntentService.class.getName());
	}

	public static void startQueryArticle(Context ctx) {
		if (ctx != null) {
			Intent intent = new Intent(ctx, ArticleIntentService.class);
			ctx.startService(intent);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// One timestamp feeds the date string, the local lookup and both saves, so they all refer
		// to the same moment.
		final long now = System.currentTimeMillis();
		String date = DateFormat.format(DATE_FORMAT, now).toString();
		IArticleOfTheDayService mtopService = ApiService.create
				(IArticleOfTheDayService.class);
		ArticleOfTheDay aotd = ArticleDataManager.instance(this)
		                                         .queryArticleOfDate(now);
		if (aotd != null) {
			EventBus.getDefault().post(new OnArticleLoadEvent(aotd, now, date));
		}
		mtopService.queryArticleOfTheDay(date, new IANCallback<ArticleOfTheDay>() {
			@Override
			public void onSuccess(ANResponse orgData, ANRequest
					annotation, ArticleOfTheDay data) {
				// Setting the in-memory article lets a splash view built after this point show the
				// fresh result.
				ArticleDataManager.instance(ArticleIntentService.this)
				                  .setArticleOfToday(data);
				ArticleDataManager.instance(ArticleIntentService.this)
				                  .saveArticleOfDate(now, data);
			}

			@Override
			public void onError(ANResponse data, ANRequest annotation, int errCode) {
			}

			@Override
			public void onCancel() {
			}
		});

		//Query Tomorrow Article Now
		final String tomorrowDate = DateFormat.format(DATE_FORMAT, now + ONE_DAY).toString();
		// now + ONE_DAY is formatted the same way, so a day string ending in 14 gives one ending
		// in 15.
		mtopService.queryArticleOfTheDay(tomorrowDate, new IANCallback<ArticleOfTheDay>() {
			@Override
			public void onSuccess(ANResponse orgData, ANRequest annotation, ArticleOfTheDay data) {
				ArticleDataManager.instance(ArticleIntentService.this)
				                  .saveArticleOfDate(now + ONE_DAY, data);
			}

			@Override
			public void onError(ANResponse data, ANRequest annotation, int errCode) {

			}

			@Override
			public void onCancel() {

			}
		});
	}
}
