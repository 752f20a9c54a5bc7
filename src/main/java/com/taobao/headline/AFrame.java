/*
 * Base activity that hosts APage fragments in the view named by getContainerId() and sends back
 * navigation through goBack. openPage creates a page from its class, gives it a Bundle and a
 * free-form parameter object, and commits it into the container. The back key, onBackPressed and
 * the action-bar up button all try goBack first, and fall through to the superclass only when it
 * returns false. The activity also owns one ImagePoolBinder, created lazily for its pages and
 * driven by its resume, stop and destroy callbacks.
 */
package com.taobao.headline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.KeyEvent;

import com.taobao.headline.util.CollectionUtils;
import com.taobao.tao.BaseActivity;

import java.util.List;

/**
 * activity,所有activity都从它继承
 */
public abstract class AFrame extends BaseActivity {

	/**
	 * 获取和不同页面相绑定的容器视图的id
	 * 
	 * @return 容器视图id
	 */
	public abstract int getContainerId();

	/**
	 * Null until the first getImageBinder call, and null again after onDestroy.
	 */
	private ImagePoolBinder imageBinder;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getSupportActionBar().a(null);
	}

	public void onResume() {
		super.onResume();
		// The binder exists only after a page has asked for it, so resume, stop and destroy skip
		// it until then.
		if (imageBinder != null) {
			imageBinder.resume();
		}
	}

	protected void onStop() {
		super.onStop();
		if (imageBinder != null) {
			imageBinder.stop();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if (imageBinder != null) {
			imageBinder.destroy();
			// Cleared so that a later getImageBinder call builds a new binder rather than
			// returning the destroyed one.
			imageBinder = null;
		}
	}

	/**
	 * 点击返回按钮
	 * 
	 * @return 返回false：当找不到父类进行后续处理； 返回true：外部不需再进行后续处理
	 */
	public boolean onSupportNavigateUp() {
		if (goBack()) {
			return true;
		}
		return super.onSupportNavigateUp();
	}

	/**
	 * 驱动页面进行返回操作
	 * 
	 * @return true表示成功退回到上一页，否者表示处于根页面
	 */
	public boolean goBack() {
		// The visible page is finished only when the back stack has an entry to return to. Any
		// Throwable, including a non-APage visible fragment, yields false.
		boolean result = false;
		try {
			APage currentPage = getVisiblePage();
			final FragmentManager fm = getSupportFragmentManager();
			if (fm.d()) {
				if (currentPage != null) {
					// currentPage is null when no fragment is visible, and the transaction on the
					// next line still runs.
					currentPage.finish();
				}
				fm.a().b();
				result = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 打开page
	 * 
	 * @param clazz
	 *            page class
	 * @param args
	 *            启动的page对象的arguments
	 * @param paramMap
	 *            传给page的其他参数对象
	 * @param clearTop
	 *            是否加入回退栈
	 */
	public void openPage(Class<? extends APage> clazz, Bundle args, Object paramMap, boolean clearTop) {
		try {
			// The page class needs an accessible no-argument constructor. Without one the
			// exception is logged and no page opens.
			final APage fragment = clazz.newInstance();
			fragment.setArguments(args);
			fragment.setObjectParam(paramMap);
			// A page just made by newInstance is not added yet, so isVisible() returns false and
			// the transaction is committed whatever isNeedLoad() returns.
			if (!fragment.isVisible() || fragment.isNeedLoad()) {
				// 需要重新加载的时候再更新UI
				final FragmentManager fm = getSupportFragmentManager();
				final FragmentTransaction ft = fm.a();
				// The class name is used as the fragment tag, so two pages of one class share a
				// tag.
				ft.b(getContainerId(), fragment, fragment.getClass().getName());
				if (clearTop) {
					ft.a((String) null);
				}
				ft.b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开page，并加入回退栈
	 * 
	 * @param clazz
	 *            page class
	 * @param args
	 *            启动的page对象的arguments
	 * @param paramMap
	 *            传给page的其他参数对象
	 */
	public final void openPage(Class<? extends APage> clazz, Bundle args, Object paramMap) {
		openPage(clazz, args, paramMap, true);
	}

	/**
	 * 监听Back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false if anything throws, so a failure while handling a key reports it as not
		// handled.
		boolean result = false;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				final boolean isBack = goBack();
				if (isBack) {
					return true;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	private APage getVisiblePage() {
		final FragmentManager fm = getSupportFragmentManager();
		final List<Fragment> fragments = fm.f();
		if (!CollectionUtils.isEmpty(fragments)) {
			for (Fragment fragment : fragments) {
				// Returns the first non-null visible fragment in list order, cast to APage.
				// Returns null when the list is empty or nothing is visible.
				if ((fragment != null) && fragment.isVisible()) {
					return (APage) fragment;
				}
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		if (!goBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create one binder. The binder is named after
	 * this activity's class.
	 */
	public synchronized ImagePoolBinder getImageBinder() {
		if (imageBinder == null) {
			imageBinder = new ImagePoolBinder(this.getClass().getName(), getApplication(), 0, 2);
		}
		return imageBinder;
	}
}
