package com.taobao.android.headline.main.welcome;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANMTopData;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.taobao.android.headline.home.model.base.ArticleOfTheDay;

/**
 * Description: 今日文章接口
 */
public interface IArticleOfTheDayService {
    /**
     * Description:今日文章接口
     * @param version  版本号
     * @param app   应用
     * @param userType  用户类型
     * @param date 日期
     * @param callback   回调
     */
    @ANRequest(MTopApiName = "mtop.taobao.hlservice.dayfeed.detail", MTopApiVersion = "1.0")
    void queryArticleOfTheDay(@ANMTopData(name = "version") String version,
                                @ANMTopData(name = "app") String app,
                                @ANMTopData(name = "userType") int userType,
                                @ANMTopData(name = "date") String date,
                                IANCallback<ArticleOfTheDay> callback);
}
