/*
 * Builds a full-screen popup menu whose panel of up to seven text buttons slides up from the
 * bottom over a half-transparent backdrop. Either constructor inflates the layout and wires the
 * buttons in initButtonGroup, then wraps that view in a PopupWindow in initPopupWindow; this order
 * matters because the window's content view is the inflated layout. show() plays the slide-in and
 * the background transition, while the cancel button and any release above the panel run
 * dismissWithAnimation, which slides the panel out and closes the window when the animation ends.
 */
package com.taobao.android.headline.comment.ui.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.taobao.android.headline.comment.R;

import java.util.Arrays;

/**
 * 弹出扳子控制
 */
public class PopupMenuViewControl {

	/**
	 * Number of button slots the layout provides; texts beyond this count are never shown.
	 */
	private final static int BUTTON_MAX_NUM = 7;
	
	/**
	 * Length in milliseconds of the slide in, slide out and background transition.
	 */
	private static final int DEFAULT_DURATION = 250;

	private Context mContext;
	private PopupWindow mPopupWindow;

	/**
	 * Background of the outer layout, cast to a TransitionDrawable, so that layout background must
	 * be one.
	 */
	private TransitionDrawable mTransition;
	/**
	 * Played by show(); it comes from code or from a resource depending on the constructor.
	 */
	private Animation mBottomEnterAnimation;

	/**
	 * Root of the inflated layout, used as the window's content view and as the anchor passed to
	 * showAtLocation.
	 */
	private View popupViewGroup;
	
	/**
	 * Button panel that slides; its top edge splits touches into "outside" (dismiss) and "inside".
	 */
	private View popupWindowLayout;

	private Button mButtonArray[];

	private Button replyCancelButton;

	/**
	 * Stored here and applied to the window only on each show(), so setting it any time before
	 * show() works.
	 */
	private OnDismissListener mOnDismissListener;

	public OnDismissListener getOnDismissListener() {
		return mOnDismissListener;
	}

	public void setOnDismissListener(OnDismissListener mOnDismissListener) {
		this.mOnDismissListener = mOnDismissListener;
	}

	/**
	 * 
	 * @param activity
	 * @param textArray
	 * @param listener
	 */
	public PopupMenuViewControl(Context activity, int textArray[],OnClickListener listener) {
		// mPopupWindow is still null in a new instance, so the setup below always runs.
		mContext = activity;
		if (mPopupWindow == null) {
			// Resource ids of zero or less and empty strings are dropped, and the kept texts are
			// packed to the front; for ids {a, 0, b} with both resolving to text, two buttons are
			// shown.
			String[] arrays = new String[textArray.length];
			int length = 0;
			String temp=null;
			for (int i=0;i<textArray.length;++i) {
				if (textArray[i]>0) {
					temp = mContext.getString(textArray[i]);
					if (!TextUtils.isEmpty(temp)) {
						arrays[length] = temp;
						++length;
					}
				}
			}
			String[] textArrayString = Arrays.copyOf(arrays, length);
			initButtonGroup(textArrayString,listener);
			initPopupWindow();
			// Built in code, unlike the other constructor, which loads the enter animation from a
			// resource.
			mBottomEnterAnimation = createTranslationInAnimation();
		}
	}
	
	/**
	 * 
	 * @param activity
	 * @param textArray
	 * @param listener
	 */
	public PopupMenuViewControl(Context activity, String textArray[], OnClickListener listener) {
		mContext = activity;
		if (mPopupWindow == null) {
			initButtonGroup(textArray, listener);
			initPopupWindow();
			mBottomEnterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.tf_detail_gesture_bottom_enter);
		}
	}

	public void show() {
		if (mOnDismissListener!=null) {
			mPopupWindow.setOnDismissListener(mOnDismissListener);
		}
		// Anchored at the bottom centre with no offset; since the window is MATCH_PARENT in both
		// directions it covers the whole screen.
		mPopupWindow.showAtLocation((View) popupViewGroup.findViewById(R.id.rl_popup), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindowLayout.startAnimation(mBottomEnterAnimation);
		mTransition.startTransition(DEFAULT_DURATION);
		// The background fades in over the same 250 ms as the panel slides up.
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
	
	public void dismissWithAnimation() {
		// Fill-after keeps the panel off-screen after the slide so it does not jump back before
		// the window closes.
		Animation closeAnimation = createTranslationOutAnimation();
		closeAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mPopupWindow.dismiss();
			}
		});
		// Stops a slide-in that may still be running so the slide-out starts from the panel's
		// current place.
		popupWindowLayout.clearAnimation();
		popupWindowLayout.startAnimation(closeAnimation);
	}
	
	private Animation createTranslationInAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		// The Y start of 1 (relative to self) puts the panel one full height below its final
		// place, then it moves up to 0.
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 1, type, 0);
		an.setDuration(DEFAULT_DURATION);
		return an;
	}

	private Animation createTranslationOutAnimation() {
		int type = TranslateAnimation.RELATIVE_TO_SELF;
		TranslateAnimation an = new TranslateAnimation(type, 0, type, 0, type, 0, type, 1);
		an.setDuration(DEFAULT_DURATION);
		an.setFillAfter(true);
		return an;
	}
	
	@SuppressWarnings("deprecation")
	private void initPopupWindow() {
		// Focusable plus outside-touchable lets the window receive back presses and taps across
		// the screen.
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setContentView(popupViewGroup);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.half_transparent));
		mPopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 
	 * @param text
	 * @param listener
	 */
	private void initButtonGroup(String text[], OnClickListener listener) {
		popupViewGroup = LayoutInflater.from(mContext).inflate(R.layout.tf_popupwindow, null);
		if (popupViewGroup!=null) {

			//获取没有梯度的背景drawable
			LinearLayout popupLayout = (LinearLayout) popupViewGroup.findViewById(R.id.rl_popup);
			// Read from the outer layout; show() uses it to run the backdrop transition.
			mTransition = (TransitionDrawable) popupLayout.getBackground();
			
			popupWindowLayout = popupViewGroup.findViewById(R.id.rl_popup_buttons);
			
			mButtonArray = new Button[BUTTON_MAX_NUM];
			mButtonArray[0] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button1);
			mButtonArray[1] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button2);
			mButtonArray[2] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button3);
			mButtonArray[3] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button4);
			mButtonArray[4] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button5);
			mButtonArray[5] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button6);
			mButtonArray[6] = (Button) popupViewGroup.findViewById(R.id.tv_popup_button7);

			// Only as many slots as there are texts are filled; each button's tag holds its text
			// so the shared listener can tell buttons apart by getTag().
			for (int i=0;i<text.length&&i<mButtonArray.length;++i) {
				mButtonArray[i].setText(text[i]);
				mButtonArray[i].setTag(text[i]);
				mButtonArray[i].setVisibility(View.VISIBLE);
				mButtonArray[i].setOnClickListener(listener);
			}

			replyCancelButton =  (Button)popupViewGroup.findViewById(R.id.tv_popup_cancel);
			if (replyCancelButton!=null) {
				// popupClickListener is a field initializer, so it is already set when the
				// constructor reaches this point.
				replyCancelButton.setOnClickListener(popupClickListener);
			}
			
			//此布局处理 点击事件
			popupViewGroup.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A release above the panel's top edge counts as a tap on the dim area and
					// closes the menu.
					final int height = popupWindowLayout.getTop();
					int y= (int) event.getY();
					if(event.getAction() ==MotionEvent.ACTION_UP ){
						if(y<height){
							dismissWithAnimation();
						}
					}
					// Returning true consumes every touch on the root, so touches do not fall
					// through to whatever lies below.
					return true;
				}
			});
			
		}
	}

	private View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			//取消回复
			if (id == R.id.tv_popup_cancel) {
				dismissWithAnimation();
			}
		}
	};
	
}
