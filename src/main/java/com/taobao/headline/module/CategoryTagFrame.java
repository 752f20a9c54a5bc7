/*
 * Shows six category tags arranged around a circle over a fading background, lets the user pick
 * one category or all of them, and returns the choice to the launching screen as an activity
 * result. onCreate reads the category list from Globals, fills each tag's text, image and click
 * listener, then starts the slide-in animations built by initEnterAnimation. Every way out (close
 * button, back key, a touch outside the tags, a tag click) goes through exit, which plays
 * mirror-image slide-out animations and finishes the activity once they have run. The lazily
 * created image binder follows the activity lifecycle through onStop, onResume and onDestroy.
 */
package com.taobao.headline.module;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.taobao.util.SafeHandler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.lifecycle.PanguActivity;
import com.taobao.headline.Globals;
import com.taobao.headline.R;
import com.taobao.headline.bean.Category;
import com.taobao.headline.utils.Util;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.List;

public class CategoryTagFrame extends PanguActivity {

	private ImagePoolBinder mImagePoolBinder;
	/**
	 * Set by the first exit call, so later calls neither restart the exit animations nor post
	 * another finish.
	 */
	private boolean isExiting;

	private View mTagView_1;
	private View mTagView_2;
	private View mTagView_3;
	private View mTagView_4;
	private View mTagView_5;
	private View mTagView_6;
	private View m_TagView_bg;

	/**
	 * Enter animations, one per tag view in the same order; each starts the tag at its point on a
	 * circle of RADIUS and slides it to its layout position.
	 */
	private Animation mEnterAnim_1;
	private Animation mEnterAnim_2;
	private Animation mEnterAnim_3;
	private Animation mEnterAnim_4;
	private Animation mEnterAnim_5;
	private Animation mEnterAnim_6;

	/**
	 * Exit animations, each the reverse of the matching enter animation.
	 */
	private Animation mExitAnim_1;
	private Animation mExitAnim_2;
	private Animation mExitAnim_3;
	private Animation mExitAnim_4;
	private Animation mExitAnim_5;
	private Animation mExitAnim_6;

	private Animation mEnterAlpha;// 背景淡入
	private Animation mExitAlpha;// 背景淡出

	/**
	 * Duration in milliseconds of every enter and exit animation, and also the delay before exit
	 * finishes the activity.
	 */
	private int DUARING = 200;
	/**
	 * Distance in pixels between each tag's layout position and its start or end point on the
	 * circle.
	 */
	private float RADIUS = 300;
	/**
	 * Approximation of the square root of 3, so RADIUS / 2 * ROOT3 is the vertical offset of a
	 * point at 60 degrees on the circle: 150 * 1.73 = 259.5 for RADIUS 300.
	 */
	private final float ROOT3 = 1.73f;
	private SafeHandler mHandler = new SafeHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getSupportActionBar().hide();
		setContentView(R.layout.headline_page_category);

		initEnterAnimation();
		initExitAnimation();

		// The list must hold at least six categories, since items 0 to 5 are read below without a
		// size check.
		List<Category> data = (List<Category>) Globals.get("key_category_list");

		// With no categories the activity finishes at once, and none of the views, listeners or
		// animations below are set up.
		if (Util.isEmpty(data)) {
			finish();
			return;
		}

		// 初始化标签View
		mTagView_1 = findViewById(R.id.include_1);
		mTagView_2 = findViewById(R.id.include_2);
		mTagView_3 = findViewById(R.id.include_3);
		mTagView_4 = findViewById(R.id.include_4);
		mTagView_5 = findViewById(R.id.include_5);
		mTagView_6 = findViewById(R.id.include_6);

		// 背景圆
		m_TagView_bg = findViewById(R.id.rl_category_bg);

		// 标签文字
		TextView text_1 = (TextView) findViewById(R.id.include_1).findViewById(R.id.tv_category);
		TextView text_2 = (TextView) findViewById(R.id.include_2).findViewById(R.id.tv_category);
		TextView text_3 = (TextView) findViewById(R.id.include_3).findViewById(R.id.tv_category);
		TextView text_4 = (TextView) findViewById(R.id.include_4).findViewById(R.id.tv_category);
		TextView text_5 = (TextView) findViewById(R.id.include_5).findViewById(R.id.tv_category);
		TextView text_6 = (TextView) findViewById(R.id.include_6).findViewById(R.id.tv_category);

		// Tag n shows category n-1 of the list; the same index drives its click listener and image
		// below.
		text_1.setText(data.get(0).getName());
		text_2.setText(data.get(1).getName());
		text_3.setText(data.get(2).getName());
		text_4.setText(data.get(3).getName());
		text_5.setText(data.get(4).getName());
		text_6.setText(data.get(5).getName());

		findViewById(R.id.include_1).setOnClickListener(new TagClickListener(data.get(0)));
		findViewById(R.id.include_2).setOnClickListener(new TagClickListener(data.get(1)));
		findViewById(R.id.include_3).setOnClickListener(new TagClickListener(data.get(2)));
		findViewById(R.id.include_4).setOnClickListener(new TagClickListener(data.get(3)));
		findViewById(R.id.include_5).setOnClickListener(new TagClickListener(data.get(4)));
		findViewById(R.id.include_6).setOnClickListener(new TagClickListener(data.get(5)));
		// The all-categories entry passes null, which the listener logs under the all label and
		// returns as a null selected category.
		findViewById(R.id.tv_category_all).setOnClickListener(new TagClickListener(null));
		findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						exit();
					}
				});

		// 图片
		ImageView img_1 = (ImageView) findViewById(R.id.include_1).findViewById(R.id.iv_category);
		ImageView img_2 = (ImageView) findViewById(R.id.include_2).findViewById(R.id.iv_category);
		ImageView img_3 = (ImageView) findViewById(R.id.include_3).findViewById(R.id.iv_category);
		ImageView img_4 = (ImageView) findViewById(R.id.include_4).findViewById(R.id.iv_category);
		ImageView img_5 = (ImageView) findViewById(R.id.include_5).findViewById(R.id.iv_category);
		ImageView img_6 = (ImageView) findViewById(R.id.include_6).findViewById(R.id.iv_category);

		ImagePoolBinder imagePoolBinder = getImagePoolBinder();
		imagePoolBinder.setImageDrawable(data.get(0).getImage(), img_1);
		imagePoolBinder.setImageDrawable(data.get(1).getImage(), img_2);
		imagePoolBinder.setImageDrawable(data.get(2).getImage(), img_3);
		imagePoolBinder.setImageDrawable(data.get(3).getImage(), img_4);
		imagePoolBinder.setImageDrawable(data.get(4).getImage(), img_5);
		imagePoolBinder.setImageDrawable(data.get(5).getImage(), img_6);

		// Tags and background start together with the same duration, so all of them settle after
		// DUARING milliseconds.
		mTagView_1.startAnimation(mEnterAnim_1);
		mTagView_2.startAnimation(mEnterAnim_2);
		mTagView_3.startAnimation(mEnterAnim_3);
		mTagView_4.startAnimation(mEnterAnim_4);
		mTagView_5.startAnimation(mEnterAnim_5);
		mTagView_6.startAnimation(mEnterAnim_6);
		m_TagView_bg.startAnimation(mEnterAlpha);

	}

	/**
	 * Created on first use; onStop and onResume skip the binder until then, and onDestroy destroys
	 * it and clears the field.
	 */
	private synchronized ImagePoolBinder getImagePoolBinder() {
		if (mImagePoolBinder == null) {
			mImagePoolBinder = new ImagePoolBinder(getClass().getName(), getApplication(), 1, 2);
		}
		return mImagePoolBinder;
	}

	private void initEnterAnimation() {

		mEnterAlpha = new AlphaAnimation(0.0f, 1.0f);
		mEnterAlpha.setDuration(DUARING);

		// Tags 1 and 2 slide in horizontally, from 300 pixels left and 300 pixels right of their
		// positions.
		mEnterAnim_1 = new TranslateAnimation(-RADIUS, 0, 0, 0);
		mEnterAnim_2 = new TranslateAnimation(RADIUS, 0, 0, 0);
		// Tags 3 to 6 start on the diagonals: with RADIUS 300, tag 3 starts 150 pixels right and
		// 259.5 up, tag 6 starts 150 left and 259.5 down.
		mEnterAnim_3 = new TranslateAnimation(RADIUS / 2, 0, -RADIUS / 2 * ROOT3, 0);
		mEnterAnim_4 = new TranslateAnimation(-RADIUS / 2, 0, -RADIUS / 2 * ROOT3, 0);
		mEnterAnim_5 = new TranslateAnimation(RADIUS / 2, 0, RADIUS / 2 * ROOT3, 0);
		mEnterAnim_6 = new TranslateAnimation(-RADIUS / 2, 0, RADIUS / 2 * ROOT3, 0);

		setAnimation(mEnterAnim_1);
		setAnimation(mEnterAnim_2);
		setAnimation(mEnterAnim_3);
		setAnimation(mEnterAnim_4);
		setAnimation(mEnterAnim_5);
		setAnimation(mEnterAnim_6);
	}

	private void initExitAnimation() {

		mExitAlpha = new AlphaAnimation(1.0f, 0f);
		mExitAlpha.setDuration(DUARING);
		// Fill-after keeps the background faded out during the wait before finish.
		mExitAlpha.setFillAfter(true);

		// Each exit path reverses its enter path, moving the tag from its layout position back out
		// to the circle point it came from.
		mExitAnim_1 = new TranslateAnimation(0, -RADIUS, 0, 0);
		mExitAnim_2 = new TranslateAnimation(0, RADIUS, 0, 0);
		mExitAnim_3 = new TranslateAnimation(0, RADIUS / 2, 0, -RADIUS / 2 * ROOT3);
		mExitAnim_4 = new TranslateAnimation(0, -RADIUS / 2, 0, -RADIUS / 2 * ROOT3);
		mExitAnim_5 = new TranslateAnimation(0, RADIUS / 2, 0, RADIUS / 2 * ROOT3);
		mExitAnim_6 = new TranslateAnimation(0, -RADIUS / 2, 0, RADIUS / 2 * ROOT3);

		setAnimation(mExitAnim_1);
		setAnimation(mExitAnim_2);
		setAnimation(mExitAnim_3);
		setAnimation(mExitAnim_4);
		setAnimation(mExitAnim_5);
		setAnimation(mExitAnim_6);
	}

	/**
	 * Applies the shared duration and keeps the view at the animation's end state, so exited tags
	 * stay off position instead of snapping back.
	 */
	private void setAnimation(Animation a) {
		a.setDuration(DUARING);
		a.setFillAfter(true);
	}

	/**
	 * Returns true only on the first call, when the exit animations start; any later call returns
	 * false and does nothing.
	 */
	final boolean exit() {
		if (!isExiting) {
			isExiting = true;
			mTagView_1.startAnimation(mExitAnim_1);
			mTagView_2.startAnimation(mExitAnim_2);
			mTagView_3.startAnimation(mExitAnim_3);
			mTagView_4.startAnimation(mExitAnim_4);
			mTagView_5.startAnimation(mExitAnim_5);
			mTagView_6.startAnimation(mExitAnim_6);
			m_TagView_bg.startAnimation(mExitAlpha);
			
			// Finishing waits DUARING milliseconds so the slide-out and fade are seen;
			// overridePendingTransition(0, 0) turns off the window transition on close.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
					overridePendingTransition(0, 0);
				}
			}, DUARING);
			
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mImagePoolBinder != null) {
			mImagePoolBinder.destroy();
			mImagePoolBinder = null;
		}
		mHandler.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mImagePoolBinder != null) {
			mImagePoolBinder.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registers this screen under the page name Page_Headline for statistics; onPause closes
		// the page with leave.
		TBS.EasyTrace.easyTraceUpdatePageNameManual(CategoryTagFrame.class.getSimpleName(), "Page_Headline");
		TBS.Adv.enterWithPageName("Page_Headline", "Page_Headline", new String[0]);
		
		if (mImagePoolBinder != null) {
			mImagePoolBinder.resume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TBS.Adv.leave("Page_Headline", new String[] { "Page_Headline" });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back plays the exit animation instead of closing at once, and the key is consumed even
		// while an exit is already running.
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return exit();
	}

	/**
	 * Click handler for one tag; a null category stands for the all-categories entry.
	 */
	private class TagClickListener implements OnClickListener {

		private Category category;

		private TagClickListener(Category category) {
			super();
			this.category = category;
		}

		@Override
		public void onClick(View v) {
			
			String name;
			if (category == null) {
				name = "全部";
			} else {
				name = category.getName();
			}
			// Logs the click with the tag name before returning the result.
			TBS.Adv.ctrlClicked(CT.Button, "TagSelect", new String[] { "tag_name=" + name });
			
			// The selection is written into the launching intent and set as an OK result; exit
			// then closes the screen after its animation.
			Intent data = getIntent();
			data.putExtra("key_bundle_selected_category", category);
			setResult(RESULT_OK, data);
			exit();
		}
	}
}
