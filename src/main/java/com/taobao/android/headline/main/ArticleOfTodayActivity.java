/*
 * Shows a splash screen that starts an article query, builds an "article of today" view 500 ms
 * after the screen starts, and 3.5 s after that opens MainActivity and finishes. All timing runs
 * through the nested ArticleHandler, which posts to the main looper and holds the activity only
 * through a weak reference. The skip button jumps straight to the handler's exit step. onStop
 * clears pending messages, so the sequence only moves forward while the screen is visible, and it
 * restarts from onStart.
 */
package com.taobao.android.headline.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.main.cache.DatabaseHelper;
import com.taobao.android.headline.main.welcome.ArticleIntentService;
import com.taobao.android.headline.main.welcome.ArticleOfTodayViewCreator;

import java.lang.ref.WeakReference;

/**
 * 今日头条特殊的splash page
 *
 */
public class ArticleOfTodayActivity extends BaseActivity {

    private DatabaseHelper helper;
    private FrameLayout    contentView;
    private View           skip;
    private ArticleHandler articleHandler;
    /**
     * Set once the article view is added; initView checks it so a restart does not add a second
     * copy.
     */
    private View           splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Starts the article query right away; the view itself is built later by the handler.
        ArticleIntentService.startQueryArticle(this);
        contentView = (FrameLayout) findViewById(R.id.content_view);
        skip = findViewById(R.id.tv_skip_article_of_today);
        // Created after contentView is found, because the handler's initView reads it.
        articleHandler = new ArticleHandler(this);
        initListener();
    }

    private void initListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy clears every pending message first, so the delayed DESTROY_MSG cannot
                // open MainActivity a second time after a skip.
                if (articleHandler != null) {
                    articleHandler.destroy();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the background queues the article step again 500
        // ms later; the article view itself is only added once.
        articleHandler.startInit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleHandler != null) {
            // Drops a pending INIT_MSG or DESTROY_MSG, so MainActivity is not opened while this
            // screen is stopped; onStart queues INIT_MSG again.
            articleHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void setSplashView(View view) {
        splashView = view;
        contentView.addView(view);
    }

    static class ArticleHandler extends Handler {

        private static final int                   INIT_MSG    = 0x100;
        private static final int                   DESTROY_MSG = 0x200;
        /**
         * Weak, so messages still queued after the activity is gone do not keep it in memory; each
         * step does nothing once get() returns null.
         */
        private WeakReference<ArticleOfTodayActivity> outterRef;

        public ArticleHandler(ArticleOfTodayActivity outter) {
            // Bound to the main looper so initView and destroy touch views on the UI thread.
            super(Looper.getMainLooper());
            outterRef = new WeakReference<ArticleOfTodayActivity>(outter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_MSG:
                    initView();
                    break;
                case DESTROY_MSG:
                    destroy();
                    break;
                default:
                    break;
            }
        }

        public void initView() {
            ArticleOfTodayActivity out = outterRef.get();
            if (out != null) {
                if (out.splashView == null) {
                    View view = ArticleOfTodayViewCreator.createArticleOfTodayView(out, out.contentView);
                    // If the creator returns null, nothing is shown, but the 3.5 s exit is still
                    // scheduled below.
                    if (view != null) {
                        out.setSplashView(view);
                    }
                }
                // Exit fires 3500 ms after INIT_MSG, which itself came 500 ms after onStart, so
                // about 4 s in total without a skip.
                sendEmptyMessageDelayed(DESTROY_MSG, 3500);
            }
        }

        public void destroy() {
            ArticleOfTodayActivity out = outterRef.get();
            if (out != null) {
                // Cleared before leaving so no other queued step runs against a finishing
                // activity.
                removeCallbacksAndMessages(null);
                out.startActivity(new Intent(out, MainActivity.class));
                out.overridePendingTransition(R.anim.fade_in_delay, R.anim.slide_out_right);
                out.finish();
            }
        }

        void startInit() {
            ArticleOfTodayActivity out = outterRef.get();
            if (out != null) {
                sendEmptyMessageDelayed(INIT_MSG, 500);
            }
        }
    }
}
