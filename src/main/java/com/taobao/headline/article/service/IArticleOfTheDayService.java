/*
 * Declares the remote call for the article of a given day. The annotation names the MTOP API and
 * its version, the date string is sent as the field "date", and the result reaches the callback.
 * Callers get an implementation from ApiService.create.
 */
package com.taobao.headline.article.service;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.headline.model.base.ArticleOfTheDay;

public interface IArticleOfTheDayService {
	@ANRequest(MTopApiName = "mtop.taobao.hlservice.dayfeed.detail", MTopApiVersion = "1.0")
	void queryArticleOfTheDay(@ANMTopData(name = "date") String date,
			IANCallback<ArticleOfTheDay> callback);
}
