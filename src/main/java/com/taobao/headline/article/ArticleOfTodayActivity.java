/*
 * Shows a splash screen with the article of the day and then moves on to MainActivity. onCreate
 * starts the background article query and creates a handler on the main looper. onStart has that
 * handler post an init message 500 ms later. That message adds the article view and schedules a
 * switch to MainActivity 3.5 s later. The skip button and the timer both end in
 * ArticleHandler.destroy, which clears pending messages, opens MainActivity and finishes this
 * activity.
 */
package com.taobao.headline.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.taobao.android.headline.utility.location.LocationManager;
import com.taobao.headline.MainActivity;
import com.taobao.headline.R;
import com.taobao.headline.article.service.ArticleIntentService;
import com.taobao.headline.article.viewbuilder.ArticleOfTodayViewCreator;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class ArticleOfTodayActivity extends BaseActivity {

	private ArticleHandler articleHandler;
	private FrameLayout    contentView;

	private View skip;
	private View splashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// The query runs while the splash waits. The view built 500 ms later shows whatever
		// article ArticleDataManager holds by then, which may still be null.
		ArticleIntentService.startQueryArticle(this);
		contentView = (FrameLayout) findViewById(R.id.content_view);
		skip = findViewById(R.id.tv_skip_article_of_today);
		TBSUserTracker.updatePageName(this, "Page_DailyFeed");
		articleHandler = new ArticleHandler(ArticleOfTodayActivity.this);
		LocationManager.getInstance().initialize(getApplication());

		initListener();
	}

	private void initListener() {

		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (articleHandler != null) {
					articleHandler.destroy();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back after onStop schedules the view step and its 3.5
		// s timer again; the view itself is only added once.
		articleHandler.startInit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (articleHandler != null) {
			// A null token removes both a pending init and a pending destroy, so the timer cannot
			// open MainActivity while this screen is stopped.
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

	/**
	 * Keeping the view lets initView see that it was already added and skip building a second one.
	 */
	void setSplashView(View view) {
		splashView = view;
		contentView.addView(view);
	}

	static class ArticleHandler extends Handler {

		private static final int INIT_MSG = 256;

		private static final int DESTROY_MSG = 512;

		/**
		 * A weak reference means delayed messages do not keep a closed activity alive, so each
		 * method checks get() for null before acting.
		 */
		private WeakReference<ArticleOfTodayActivity> outterRef;

		public ArticleHandler(ArticleOfTodayActivity outter) {
			// Bound to the main looper, so handleMessage runs on the UI thread, where views may be
			// changed.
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
					View view = ArticleOfTodayViewCreator
							.createArticleOfTodayView(out, out.contentView);
					if (view != null) {
						out.setSplashView(view);
					}
				}
				TBSUserTracker.clickFrame("Page_DailyFeed", "Splash",
				                          "feedId=" + ArticleOfTodayViewCreator.getFeedIdOfToday(out));
				// The delay is measured from the moment the view is shown, so the splash stays up
				// 3.5 s after the initial 500 ms.
				sendEmptyMessageDelayed(DESTROY_MSG, 3500);
			}
		}

		public void destroy() {
			ArticleOfTodayActivity out = outterRef.get();
			if (out != null) {
				// Clearing the queue first stops a pending DESTROY_MSG from starting MainActivity
				// a second time after a skip tap.
				removeCallbacksAndMessages(null);
				out.startActivity(new Intent(out, MainActivity.class));
				out.overridePendingTransition(R.anim.fade_in_delay,
				                              R.anim.slide_out_right);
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
