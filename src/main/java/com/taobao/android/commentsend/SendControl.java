/*
 * Drives a comment input popup: it places the popup under a parent, follows soft-keyboard
 * visibility through a SoftKeyboardObserver, and sends typed text through a CommentSendRequest set
 * up from the SocialParam. init must run first, because it creates the request, the observer and
 * the views that the other methods use; unInit releases the request and observer. update retargets
 * the request IDs and then opens or closes the keyboard depending on the last visibility the
 * observer reported. After a successful send, the registered listener is told first, then the text
 * is cleared, the popup hidden and a toast shown; a failure only shows a toast.
 */
package com.taobao.android.commentsend;

import android.app.Activity;
import android.content.Context;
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
import com.taobao.android.commentsend.ui.keyboard.ISoftKeyboardChangeListener;
import com.taobao.android.commentsend.ui.keyboard.SoftKeyboardObserver;
import com.taobao.android.commentsend.util.Util;
import com.taobao.android.socailapi.SocialParam;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.socailapi.mtop.send.CommentSendRequest;
import com.taobao.android.socailapi.mtop.send.ICommentSendRequestListener;
import com.taobao.android.socailapi.mtop.send.RequestChangeData;
import com.taobao.android.socailapi.mtop.send.SendRequestParam;

public class SendControl {

    private Context mContext;
    private SoftKeyboardObserver softKeyboardObserver;
    private EditText mEditText;
    private View mSendPopupGray;
    private Button mBtnSend;

    /**
     * Written only by softKeyboardChangeListener, so it holds the last reported visibility and
     * stays false until the observer first reports.
     */
    private boolean isKeyboardShow = false;
    private CommentSendRequest mRequest;
    private ISendControlListener mListener;
    private View mRootView;

    /**
     * @param context
     * @param parent
     * @param param
     */
    public void init(Context context, ViewGroup parent, SocialParam param) {
        mContext = context;
        // param is read directly by initRequest, so it must be non-null.
        initRequest(param);
        initSoftKeyboardObserver(context);
        initView(context, parent);
    }

    public void unInit() {
        // Both helpers null their fields, so unInit must follow init exactly once; a second call
        // throws on the null references.
        unInitSoftKeyboardObserver();
        unInitRequest();

        mRootView = null;
        mContext = null;
    }

    /**
     * 返回键处理
     */
    public void onBackPressed() {
        // Goes through hideSoftInput, which casts mContext to Activity.
        hideSoftInput();
    }

    /**
     * 改变对应的发送数据
     *
     * @param data
     */
    public void update(SendChangeData data) {
        // IDs are changed before the UI toggles, so a send made right after the keyboard opens
        // targets the new comment.
        changeData(data.getTargetId(), data.getParentId(), data.getAccountId());
        changeUI(data.getCommenterNick());

    }

    /**
     * 注册监听
     *
     * @param l
     */
    public void register(ISendControlListener l) {
        mListener = l;
    }

    public void unRegister() {
        mListener = null;
    }

    /**
     * 更改发送所需要的ID
     */
    public void changeData(long targetId, long parentId, long accountId) {
        RequestChangeData data = new RequestChangeData();
        data.setTargetId(targetId);
        data.setParentId(parentId);
        data.setAccountId(accountId);

        mRequest.changeData(data);
    }

    /**
     * 点击评论处理
     */
    private void changeUI(String nickName) {
        // Tapping the same comment twice toggles: the first tap (keyboard hidden) focuses the
        // field, opens the keyboard and names the commenter in the hint; the second tap (keyboard
        // shown) closes it and restores the default hint.
        if (isKeyboardShow) {
            hideSoftInput();
            resetEditHint();
        } else {
            requestFocusEdit();
            showSoftInput();

            setEditHintFromComment(nickName);
        }
    }

    private void requestFocusEdit() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.requestFocus();
        }
    }

    /**
     * 设置评论的hint
     *
     * @param nickName
     */
    private void setEditHintFromComment(String nickName) {
        String prefix = Util.getResourcesString(mContext, R.string.send_edit_hint_prefix);
        String postfix = Util.getResourcesString(mContext, R.string.send_edit_hint_postfix);
        // Plain concatenation, so a null nickName appears in the hint as the text "null".
        String hintText = prefix + nickName + postfix;
        setEditHint(hintText);
    }

    /**
     * 显示评论输入框
     *
     * @param bShow 是否显示
     */
    public void show(boolean bShow) {
        // show(false) does nothing; the popup is hidden only by swtichShowInput or a successful
        // send.
        if (bShow) {
            requestFocusEdit();
            showSoftInput();
            showRootView(true);
        }
    }

    /**
     * Returns null before initView has run, and the current text, possibly empty, afterwards.
     */
    public String getSendText() {
        String strRet = null;
        if (mEditText != null) {
            Editable editable = mEditText.getText();
            if (editable != null) {
                strRet = editable.toString();
            }
        }
        return strRet;
    }

    private void showSoftInput() {
        // Only acts when the field already has focus, which is why every caller runs
        // requestFocusEdit first.
        if (mEditText != null && mEditText.isFocused()) {
            InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideSoftInput() {
        // mContext must be an Activity or the cast below throws. Nothing is hidden unless some
        // view in that activity has focus and is attached to a window.
        InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            View focusView = ((Activity) mContext).getCurrentFocus();
            if (focusView != null) {
                IBinder binder = focusView.getWindowToken();
                if (binder != null) {
                    mInputMethodManager.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }

    private void initView(Context context, ViewGroup parent) {
        // The gray area, the cancel button, the send button and the text watcher are all wired
        // here; the listeners are fields initialized at construction, so they exist before this
        // runs.
        mRootView = Util.addViewFromLayout(context, R.layout.comment_send_popup, parent);
        mEditText = (EditText) mRootView.findViewById(R.id.comment_send_edit);
        mSendPopupGray = mRootView.findViewById(R.id.comment_send_popup_gray);
        Button btnCancel = (Button) mRootView.findViewById(R.id.comment_send_btn_cancel);
        btnCancel.setOnClickListener(cancelListener);
        mBtnSend = (Button) mRootView.findViewById(R.id.comment_send_btn_ok);
        mBtnSend.setOnClickListener(sendListener);
        mEditText.addTextChangedListener(textWatcher);
        mSendPopupGray.setOnTouchListener(grayTouchListener);
    }

    private void initRequest(SocialParam param) {
        // Only target type and subtype are set here; the target, parent and account IDs arrive
        // later through changeData.
        mRequest = new CommentSendRequest();
        SendRequestParam requestParam = new SendRequestParam();
        requestParam.setTargetType(param.getTargetType());
        requestParam.setSubType(param.getSubType());
        mRequest.init(requestParam);
        mRequest.register(commentSendRequestListener);
    }

    private void unInitRequest() {
        // Unregistering before unInit keeps the request from calling back into this object while
        // it is torn down.
        mRequest.unRegister();
        mRequest.unInit();
        mRequest = null;
    }

    private void showRootView(boolean bShow) {
        if (mRootView != null) {
            if (bShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    private void initSoftKeyboardObserver(Context context) {
        softKeyboardObserver = new SoftKeyboardObserver();
        softKeyboardObserver.init(Util.getActivity(context));
        softKeyboardObserver.register(softKeyboardChangeListener);
    }

    private void unInitSoftKeyboardObserver() {
        softKeyboardObserver.unRegister();
        softKeyboardObserver.unInit();
        softKeyboardObserver = null;
    }

    private void swtichShowInput() {
        // With the keyboard up, a tap on the gray area closes the whole popup; with it down, the
        // tap only tries to reopen the keyboard, which has no effect unless the field is focused.
        if (isKeyboardShow) {
            showRootView(false);
            hideSoftInput();
            resetEditHint();
        } else {
            showSoftInput();
        }
    }

    /**
     * 恢复输入框的hint
     */
    private void resetEditHint() {
        String hint = Util.getResourcesString(mContext, R.string.send_edit_hint_reset);
        setEditHint(hint);
    }

    private void setEditHint(String hint) {
        // An empty hint is ignored, so the previous hint stays.
        if (!TextUtils.isEmpty(hint) && mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public void setEditText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }

    /**
     * 设置发送按钮状态
     *
     * @param bActive
     */
    private void setBtnsend(boolean bActive) {
        if (mBtnSend != null) {
            if (bActive) {
                mBtnSend.setBackgroundResource(R.drawable.commentsend_btn_send_active_bg);
            } else {
                mBtnSend.setBackgroundResource(R.drawable.commentsend_btn_send_noactive_bg);
            }
        }
    }

    private View.OnTouchListener grayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN must return true or the view never receives the matching ACTION_UP,
            // which is where the toggle happens.
            boolean bRet = false;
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

    private ISoftKeyboardChangeListener softKeyboardChangeListener = new ISoftKeyboardChangeListener() {

        @Override
        public void onSoftKeyBoardVisible(boolean visible) {
            // Runs on observer callbacks and is the only writer of isKeyboardShow.
            isKeyboardShow = visible;
        }
    };

    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean bRet = false;
            int action = event.getAction();
            // Treats both a release inside the view and a touch outside its window as a toggle,
            // and consumes only those events.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                bRet = true;
                swtichShowInput();
            }
            return bRet;
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 隐藏键盘并恢复默认hint
            hideSoftInput();
            // Unlike a tap on the gray area, cancel leaves the popup visible and keeps the typed
            // text.
            resetEditHint();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Any non-empty text, including only spaces, switches the send button to its active
            // background.
            if (!TextUtils.isEmpty(text)) {
                setBtnsend(true);
            } else {
                setBtnsend(false);
            }
        }
    };

    private View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String send = getSendText();
            // The raw text, with surrounding spaces included, is sent only when it is non-empty;
            // pressing send with an empty field does nothing.
            if (!TextUtils.isEmpty(send)) {
                mRequest.send(getSendText());
            }
        }
    };

    private ICommentSendRequestListener commentSendRequestListener = new ICommentSendRequestListener() {

        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, Comment data) {

            // The listener gets the returned comment before the UI is reset, so it can still read
            // the field's old state.
            if (mListener != null) {
                mListener.onSendCommentSuccess(data);
            }

            // Clearing the text also triggers textWatcher, which switches the send button back to
            // its inactive background.
            resetEditUI();
            showRootView(false);
            hideSoftInput();
            Util.showToast(mContext, "评论成功");
        }

        @Override
        public void onError(ANResponse orgData, ANRequest annotation, int data) {
            // On error the text and popup are kept as they are, so the user can press send again.
            Util.showToast(mContext, "评论失败");
        }

        @Override
        public void onCancel() {
            // A cancelled request changes nothing in the UI.
            ;
        }

        private void resetEditUI() {
            setEditText("");
        }
    };
}
