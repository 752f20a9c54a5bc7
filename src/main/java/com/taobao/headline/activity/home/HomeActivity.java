/*
 * Hosts the headline home screen: onCreate installs a custom action bar, then places a
 * sliding-tabs fragment into the empty container layout. Resume and pause are posted on the event
 * bus so other components can react to the home page's visibility. Back presses pass through a
 * chain: leave full-screen video first, then close the tab editor, and only then require a second
 * press within two seconds to finish. Fragments can swap the action bar layout through
 * onActionBarUpdate, which reuses the same rendering path.
 */
package com.taobao.headline.activity.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.lorverio.headline.model.uiwrapper.utils.EventCenter;
import com.taobao.android.headline.home.util.ViewBinderHelper;
import com.taobao.headline.R;
import com.taobao.headline.activity.SlidingTabsFragment;
import com.taobao.android.headline.home.home.TabEditFragment;
import com.taobao.android.headline.common.mtop.subscribe.SubscribeService;
import com.taobao.headline.model.Event;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.android.headline.home.tab.video.ui.player.RichVideoView;
import com.taobao.leopard.activity.BaseActivity;
import com.taobao.leopard.activity.BaseFragment;
import com.taobao.headline.env.EnvConfig;
import com.taobao.android.headline.common.util.CommonUtil;

public class HomeActivity extends BaseActivity implements BaseFragment.OnActionBarUpdateListener {

	private SlidingTabsFragment slidingTabsFragment;
	private ActionBar mActionBar;
	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; it starts at zero,
	 * so the first press prompts.
	 */
	private long exitDuration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_empty);

		initActionBar();

		slidingTabsFragment = SlidingTabsFragment.newInstance();
		TBSUserTracker.updatePageName(this, "Page_Headline");
		// The tag lets the fragment be looked up later by SlidingTabsFragment.TAG.
		getSupportFragmentManager().beginTransaction().replace(R.id.empty_container, slidingTabsFragment, SlidingTabsFragment.TAG).commit();
	}

	@Override
	protected void onResume() {
		// Subscribers get this before the superclass resume runs.
		EventCenter.getEventBus().post(new Event.HomePageResumedEvent());
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventCenter.getEventBus().post(new Event.HomePagePausedEvent());
		super.onPause();
	}

	// 初始化actionbar
	protected void initActionBar() {
		renderActionBar(R.layout.actionbar_home);
	}

	/**
	 * Does nothing if the activity has no support action bar. The inflated view fills the bar and
	 * is centered, but the bar is hidden at the end, so the layout stays invisible until something
	 * shows the bar again.
	 */
	protected void renderActionBar(int layout) {
		mActionBar = getSupportActionBar();
		if (mActionBar != null) {
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			LayoutInflater inflator = LayoutInflater.from(getActivity());
			View customView = inflator.inflate(layout, null);
			if (customView != null) {
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				mActionBar.setCustomView(customView, params);
				if (!"release".equals("release")) {
					customView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Toast.makeText(getActivity(), getString(R.string.sys_switch_env), Toast.LENGTH_SHORT).show();
							EnvConfig.switchEnvironment(getActivity());
							return true;
						}
					});
				}
			}

			mActionBar.setDisplayShowCustomEnabled(true);
			getSupportActionBar().hide();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// The do-while(false) lets each handled case break out early, so one back press is
		// consumed by at most one step.
		do {
			// full screen back exit
			RichVideoView videoView = ViewBinderHelper.getVideoView();
			if ((videoView != null) && videoView.isFullScreen()) {
				ViewBinderHelper.exitFullScreenMode();
				break;
			}

			TabEditFragment mTabEditFragment = (TabEditFragment) getActivity().getSupportFragmentManager().findFragmentByTag("TabEditFragment");
			if (mTabEditFragment != null) {
				if (mTabEditFragment.isEditing()) {
					mTabEditFragment.switchEdit();
					break;
				} else {
					// Read before toggleView(false) hides the editor, so a press that closed a
					// visible editor stops here, while a hidden editor falls through to the exit
					// check.
					boolean isShow = mTabEditFragment.isShowing();
					mTabEditFragment.toggleView(false);
					if (isShow) {
						break;
					}
				}
			}

			// double back exit
			if (System.currentTimeMillis() - exitDuration > 2000) {
				CommonUtil.toastShowMsgShort(getString(R.string.sys_confirm_exit));
				exitDuration = System.currentTimeMillis();
			} else {
				if (mTabEditFragment != null) {
					// The callback is cleared before removal, and commitAllowingStateLoss avoids
					// an exception if state was already saved.
					mTabEditFragment.setOnEditComplete(null);
					getActivity().getSupportFragmentManager().beginTransaction().remove(mTabEditFragment).commitAllowingStateLoss();
				}
				finish();
				TBSUserTracker.uploadExposureInfo();
			}
		} while (false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SubscribeService.destroy();
	}

	@Override
	public void onActionBarUpdate(int layout) {
		renderActionBar(layout);
	}
}
