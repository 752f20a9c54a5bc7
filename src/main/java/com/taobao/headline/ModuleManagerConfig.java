package com.taobao.headline;

/**
 * 模块配置信息
 *
 */
public class ModuleManagerConfig {
    /** 模块配置信息 **/
    public static final String[][] CONFIGS = {
            {
                    "id=7",
                    "cls=com.taobao.android.headline.login.LoginModule",
                    "initLevel=9",
                    "launchLevel=10"
            },
            {
                    "id=2",
                    "cls=com.taobao.android.headline.focus.FocusModule",
                    "initLevel=10",
                    "launchLevel=10",
                    "launcherCls=com.taobao.android.headline.focus.FocusFragment",
            },{
            "id=3",
            "cls=com.taobao.android.headline.personal.PersonalModule",
            "initLevel=10",
            "launchLevel=10",
            "launcherCls=com.taobao.android.headline.personal.PersonalFragment",
    },
            {
                    "id=5",
                    "cls=com.taobao.android.headline.comment.CommentModule",
                    "initLevel=10",
                    "launchLevel=10",
                    "launcherCls=com.taobao.android.headline.comment.CommentListActivity",
            },
            {
                    "id=6",
                    "cls=com.taobao.android.headline.broswer.BrowserModule",
                    "initLevel=10",
                    "launchLevel=10",
                    "launcherCls=com.taobao.android.headline.broswer.BrowserActivity",
            },
            {
                    "id=4",
                    "cls=com.taobao.android.headline.home.HomeModule",
                    "initLevel=10",
                    "launchLevel=10",
                    "launcherCls=com.taobao.android.headline.home.HomeFragment",
            },
            {
                    "id=1",
                    "cls=com.taobao.android.headline.main.MainModule",
                    "initLevel=10",
                    "launchLevel=-1",
                    "launcherCls=com.taobao.android.headline.main.ArticleOfTodayActivity",
            },
    };
}
