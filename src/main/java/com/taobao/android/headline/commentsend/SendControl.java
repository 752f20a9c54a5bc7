/*
 * Runs a popup comment editor that is inflated into a parent view and sends what the user types.
 * init builds the send request, a keyboard observer and the views. unInit releases the request and
 * the observer. update and changeData pass the reply ids to the request, and changeUI then either
 * opens the popup or closes it, depending on isKeyboardShow, which only the observer callback
 * sets. Typing switches the send button background, and a send tap passes non-empty text to the
 * request. On success the request notifies the registered listener, sends a broadcast, clears the
 * text and hides the popup.
 */
package com.taobao.android.headline.commentsend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.commentsend.mtop.SocialParam;
import com.taobao.android.headline.commentsend.mtop.send.CommentSendRequest;
import com.taobao.android.headline.commentsend.mtop.send.ICommentSendRequestListener;
import com.taobao.android.headline.commentsend.mtop.send.RequestChangeData;
import com.taobao.android.headline.commentsend.mtop.send.SendRequestParam;
import com.taobao.android.headline.commentsend.ui.keyboard.ISoftKeyboardChangeListener;
import com.taobao.android.headline.commentsend.ui.keyboard.SoftKeyboardObserver;
import com.taobao.android.headline.commentsend.util.Util;
import com.taobao.android.headline.common.util.UIUtil;

/**
 * 独立模块 发送内容 主控
 */
public class SendControl {
	
	/**
	 * Used for system services, resource strings, toasts and the broadcast. hideSoftInput casts it
	 * to Activity, so it must be one. unInit sets it to null, so nothing here should run after
	 * unInit.
	 */
	private Context mContext;

	// 键盘状态监听
	private SoftKeyboardObserver softKeyboardObserver;
	/**
	 * Holds the last visibility reported by the keyboard observer. changeUI and swtichShowInput
	 * use it to choose between closing the popup and opening the keyboard. It starts false, so the
	 * first update opens the popup.
	 */
	private boolean isKeyboardShow = false;

	// 请求参数
	private CommentSendRequest mRequest;

	// view
	private EditText mEditText;
	/**
	 * The send button has no enabled state here; only its background shows whether there is text,
	 * and the text watcher switches it.
	 */
	private Button mBtnSend;
	private View mSendPopupGray;		// 充满屏幕的弹出层	①输入框之上的灰色②弹出的时候占屏
	private View mBottomView;			// 底部布局 （底部输入框+表情）
	private View mRootView;				// 总的布局容器
	
	// listener
	private ISendControlListener mListener;
	
	/**
	 * 初始化
	 * @param context
	 * @param parent
	 * @param param
	 */
	public void init(Context context, ViewGroup parent, SocialParam param) {		
		mContext = context;
		
		// After these three calls, mRequest, the observer and every view field are non-null.
		// changeData and the listeners use them without null checks.
		initRequest(param);
		initSoftKeyboardObserver(context);
		initView(context, parent);
	}

	/**
	 * 解除初始化
	 */
	public void unInit() {	
		// Must follow init and run at most once, because both helpers use their fields without
		// checks. The inflated views stay attached to the parent; only the root reference is
		// dropped.
		unInitSoftKeyboardObserver();
		unInitRequest();

		mRootView = null;
		mContext = null;
	}

	/**
	 * 返回
	 */
	public void onBackPressed() {
		// Back only hides the keyboard. The popup's visibility is left as it is.
		hideSoftInput();	// 隐藏键盘	
	}
	
	/**
	 * 数据更新
	 * @param data
	 */
	public void update(SendChangeData data) {
		// The ids always reach the request, but the UI toggles. If the keyboard is up, this call
		// closes the popup instead of showing the new nickname.
		changeData(data.getTargetId(), data.getParentId(), data.getAccountId());
		changeUI(data.getCommenterNick());
	}
	
	/**
	 * 监听器注册
	 * @param listener
	 */
	public void register(ISendControlListener listener) {
		mListener = listener;
	}
	
	/**
	 * 监听器注销
	 */
	public void unRegister() {
		mListener = null;
	}
	
	/**
	 * 数据更新
	 * @param targetId
	 * @param parentId
	 * @param accountId
	 */
	public void changeData(long targetId, long parentId, long accountId) {
		// A new holder is built on every call, and the request replaces its previous holder with
		// it. Requires init, because mRequest is used without a check.
		RequestChangeData data = new RequestChangeData();
		data.setTargetId(targetId);
		data.setParentId(parentId);
		data.setAccountId(accountId);		
		mRequest.changeData(data);
	}

	/**
	 * 界面 根据data修改
	 * @param nickName
	 */
	private void changeUI(String nickName) {
		// Example: with the keyboard up (isKeyboardShow true), a second update hides the popup and
		// restores the reset hint. Otherwise it focuses the editor, opens the keyboard, sets the
		// hint to prefix + nick + postfix, and shows the popup.
		if (isKeyboardShow) {
			// 键盘显示 先消失
			showRootView(false);	// 隐藏自己
			hideSoftInput();		// 隐藏键盘
			resetEditHint();		// 变化textview文字 恢复成正常			
		}
		else {
			// Focus must come first, because showSoftInput does nothing unless mEditText is
			// focused.
			requestFocusEdit();		// 有必要	
			showSoftInput();		// 显示键盘
			setEditHintFromComment(nickName);		// 修改默认文字
			showRootView(true);		// 显示自己
		}

	}
	
	/**
	 * 焦点EditText
	 */
	private void requestFocusEdit() {
		if (null != mEditText) {
			mEditText.setFocusable(true);		// 这个很有必要
			mEditText.requestFocus();
		}
	}
	
	/**
	 * 修改提示文字
	 * @param nickName
	 */
	private void setEditHintFromComment(String nickName) {
		String prefix = Util.getResourcesString(mContext, R.string.send_edit_hint_prefix);
		String postfix = Util.getResourcesString(mContext, R.string.send_edit_hint_postfix);
		
		// For the nick "Bob" the hint is prefix + "Bob" + postfix. A null nick is joined as the
		// text "null", because of Java string concatenation.
		String hintText = prefix + nickName + postfix;
		
		setEditHint(hintText);
	}
	
	/**
	 * message 回复 显示
	 */
	public void show(boolean bShow) {
		// Passing false does nothing. The popup is closed by cancel, the touch toggles, changeUI
		// or a successful send.
		if (bShow) {
			requestFocusEdit();			// 有必要			
			showSoftInput();			// 软件盘显示 无动画效果
			showRootView(true);			// 设置布局为可见	
		}
	}
	
	/**
	 * 外部 获取 文字
	 * @return
	 */
	public String getSendText() {
		// Returns null before the views exist. Otherwise it returns the editor text, which may be
		// empty.
		String strRet = null;
		if (null != mEditText) {
			Editable editable = mEditText.getText();
			if (null != editable) {
				strRet = editable.toString();
			}			
		}		
		return strRet;
	}
	
	/**
	 * 显示键盘
	 */
	private void showSoftInput(){
		// Without focus the call is skipped. SHOW_FORCED asks the input method to show the
		// keyboard even though the user did not open it.
		if(null != mEditText && mEditText.isFocused()) {
			InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftInput() {
	    // Hides the keyboard using the window token of whatever view has focus in the activity,
	    // which may not be mEditText. Nothing happens if the input method is not active, or if
	    // there is no focused view or token.
	    InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (mInputMethodManager.isActive()) {
	        View focusView = ((Activity)mContext).getCurrentFocus();
	        if(null != focusView) {
		        IBinder windowtoken = focusView.getWindowToken();
		        if(null != windowtoken) {
			        mInputMethodManager.hideSoftInputFromWindow(windowtoken, 0);
		        }
	        }
	    }
	}
	
	/**
	 * 初始化view
	 */
	private void initView(Context context, ViewGroup parent) {

		// The popup is inflated into the parent. Both the gray overlay and the bottom bar get
		// touch listeners that call swtichShowInput.
		mRootView	= UIUtil.addViewFromLayout(context, R.layout.comment_send_popup, parent);		
		mBottomView = mRootView.findViewById(R.id.social_bar_bottom);
		mEditText 	= (EditText) mRootView.findViewById(R.id.comment_send_edit);
		mSendPopupGray = mRootView.findViewById(R.id.comment_send_popup_gray);

		Button btnCancel = (Button) mRootView.findViewById(R.id.comment_send_btn_cancel);
		btnCancel.setOnClickListener(cancelListener);
		
		mBtnSend = (Button) mRootView.findViewById(R.id.comment_send_btn_ok);
		mBtnSend.setOnClickListener(sendListener);

		// Until the first text change, the send button keeps the background set by the layout.
		mEditText.addTextChangedListener(textWatcher);
		mSendPopupGray.setOnTouchListener(grayTouchListener);
		mBottomView.setOnTouchListener(bottomTouchListener);
	}
	
	/**
	 * 请求 初始化
	 * @param param
	 */
	private void initRequest(SocialParam param) {
		// Only the target type and sub type are fixed here. The ids come later through changeData;
		// until then the request uses its default RequestChangeData.
		mRequest = new CommentSendRequest();
		
		SendRequestParam requestParam = new SendRequestParam();
		requestParam.setTargetType(param.getTargetType());
		requestParam.setSubType(param.getSubType());
		
		mRequest.init(requestParam);
		mRequest.register(commentSendRequestListener);
	}
	
	/**
	 * 请求 解除初始化
	 */
	private void unInitRequest() {
		mRequest.unRegister();
		mRequest.unInit();
		mRequest = null;
	}

	/**
	 * 设置布局 隐藏或显示
	 * @param bShow
	 */
	private void showRootView(boolean bShow) {
		
		if (null != mRootView) {
			if (bShow) {
				mRootView.setVisibility(View.VISIBLE);
			}
			else {
				// GONE rather than INVISIBLE, so the hidden popup takes no layout space in the
				// parent.
				mRootView.setVisibility(View.GONE);
			}			
		}
	}

	/**
	 * 键盘状态监听 初始化
	 */
	private void initSoftKeyboardObserver(Context context) {
		softKeyboardObserver = new SoftKeyboardObserver();			
		softKeyboardObserver.init(Util.getActivity(context));
		// The observer's callback is the only thing that keeps isKeyboardShow current.
		softKeyboardObserver.register(softKeyboardChangeListener);
	}

	/**
	 * 键盘状态监听 解除初始化
	 */
	private void unInitSoftKeyboardObserver() {
		softKeyboardObserver.unRegister();
		softKeyboardObserver.unInit();
		softKeyboardObserver = null;
	}
	
	/**
	 * 软件盘 切换显示
	 */
	private void swtichShowInput() {
		// If the keyboard is up, this closes the popup and hides the keyboard. Otherwise it only
		// reopens the keyboard and leaves the popup's visibility unchanged.
		if (isKeyboardShow) {
			showRootView(false);// 隐藏
			hideSoftInput();	// 隐藏键盘		
			resetEditHint();	// 变化textview文字 恢复成正常
		}
		else {
			showSoftInput();
		}
	}
	
	/**
	 * 恢复编辑框Hint文字
	 */
	private void resetEditHint() {
		String resetHint = Util.getResourcesString(mContext, R.string.send_edit_hint_reset);
		setEditHint(resetHint);
	}
	
	/**
	 * 设置编辑框Hint文字
	 * @param hint
	 */
	private void setEditHint(String hint) {
		// A null or empty hint is ignored, so the editor keeps its current hint.
		if (!TextUtils.isEmpty(hint) && mEditText != null) {
			mEditText.setHint(hint);
		}
	}

	/**
	 * 设置 发送内容
	 * @param text
	 */
	public void setEditText(String text) {
		if (mEditText != null) {
			mEditText.setText(text);
		}
	}
	
	/**
	 * 发送按钮 有效果
	 * @param bActive
	 */
	private void setBtnsend(boolean bActive) {
		if (null != mBtnSend) {
			if (bActive) {
				mBtnSend.setBackgroundResource(R.drawable.commentsend_btn_send_active_bg);
			}
			else {
				mBtnSend.setBackgroundResource(R.drawable.commentsend_btn_send_noactive_bg);
			}
		}
	}
	
	/**
	 * 灰色大View监听器
	 */
	private View.OnTouchListener grayTouchListener = new  View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean bRet = false;
			
			// Only UP calls swtichShowInput, so one tap calls it once. Returning true consumes
			// the gesture, so it never reaches views below.
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					bRet = true;
					break;
				case MotionEvent.ACTION_UP:						
				{
					swtichShowInput();				
				}
				bRet = true;
				break;
			default:break;
			}
			return bRet;
		}
	};

	/**
	 * 常有软件盘显示的时候的底部布局监听
	 */
	private View.OnTouchListener bottomTouchListener = new  View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			boolean bRet = false;
			
			// Same handling as the gray area: only UP toggles, and the gesture is consumed.
			int action = event.getAction();	
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				bRet = true;
				break;
			case MotionEvent.ACTION_UP:	
				swtichShowInput();
				bRet = true;				
				break;
			default:
				break;
			}
			
			return bRet;		
		}
	};
	
	/**
	 * 软键盘 变化 监听器
	 */
	private ISoftKeyboardChangeListener softKeyboardChangeListener = new ISoftKeyboardChangeListener() {		
		@Override
		public void onSoftKeyBoardVisible(boolean visible) {
			// This is the only place isKeyboardShow changes.
			isKeyboardShow = visible;
		}
	};

	/**
	 * 输入框 监听器
	 */
	private View.OnTouchListener editTouchListener = new View.OnTouchListener() {		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean bRet = false;
			if( (event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
				bRet = true;
				swtichShowInput();				
			}
			return bRet;
		}
	};
	
	/**
	 * 取消 点击 监听器
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			// Same three steps as the closing branch of swtichShowInput.
			showRootView(false);	// 隐藏本身
			hideSoftInput();		// 隐藏键盘
			resetEditHint();		// 提示文字恢复默认
		}
	};
	
	/**
	 * 文字发送框 监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}	
		@Override
		public void afterTextChanged(Editable s) {		
			// Typing "a" switches to the active background. Deleting back to "" switches to the
			// inactive one. Clearing the text after a successful send goes through here too.
			String text = s.toString();		
			if (TextUtils.isEmpty(text)) {
				setBtnsend(false);
			}
			else {
				setBtnsend(true);
			}
		}
	};
	
	/**
	 * 发送按钮 点击 监听器
	 */
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String send = getSendText();
			// TextUtils.isEmpty only rejects null or zero length, so text made only of spaces is
			// still sent.
			if (!TextUtils.isEmpty(send)) {
				mRequest.send(getSendText());
			}
		}
	};
	
	/**
	 * 发送评论请求 监听器
	 */
	private ICommentSendRequestListener commentSendRequestListener = new ICommentSendRequestListener() {
		
		@Override
		public void onSuccess(ANResponse orgData, ANRequest annotation, Comment data) {
			
			// 发送Listener回调
			if (null != mListener) {
				// The listener runs before resetEditUI, so getSendText still returns the sent text
				// during this callback.
				mListener.onSendCommentSuccess(data);
			}
			// The social bar's BundleControl refreshes its comment count on this broadcast.
			mContext.sendBroadcast(new Intent("com.taobao.socialsdk_Send_New_Comment"));
			
			resetEditUI();		// 重新设置UI
			showRootView(false);// 隐藏自己
			hideSoftInput();	// 隐藏键盘	
			
			Util.showToast(mContext, "评论成功");						
		}
		
		@Override
		public void onError(ANResponse orgData, ANRequest annotation, int errCode) {	
			// A failure only shows a toast. The popup stays open and the text is kept, so the user
			// can tap send again.
			Util.showToast(mContext, "评论失败");
		}
		
		@Override
		public void onCancel() {
		
		}
		
		/**
		 * 重新设置UI
		 */
		private void resetEditUI() {	
			// Setting "" fires the text watcher, which switches the send button back to the
			// inactive background.
			setEditText("");		// 清空文字
		}		
	};

}
