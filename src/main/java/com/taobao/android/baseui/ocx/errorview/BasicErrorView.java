/*
 * Inflates an error view with a refresh control and an error-code label, and passes taps on the
 * refresh control to one registered listener. showErrorCode has an effect only after inflate has
 * found the label.
 */
package com.taobao.android.baseui.ocx.errorview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.baseui.R;

/**
 * 
 * 无网络 和 空内容 界面
 *
 */
public class BasicErrorView {

	private IBasicErrorViewListener mListener;
	private TextView mErrorCode;

    public void register(IBasicErrorViewListener listener){
        mListener = listener;
    }
    
    public void unRegister(){
        mListener = null;
    }
    
    public View inflate(LayoutInflater inflater){
        View pRet = null;
        if (inflater != null) {
        	// The view is inflated without a parent, so the caller must add the returned view to a
        	// layout itself.
        	pRet = inflater.inflate(R.layout.recycleview_list_base_error_view, null);
			if (pRet != null) {
				TextView errorView = (TextView) pRet.findViewById(R.id.empty_refresh);
                 errorView.setOnClickListener(clickListener);
				mErrorCode = (TextView) pRet.findViewById(R.id.error_code_text);
			}
        }
        return pRet;
    }
    
    /*
    * 设置错误码
    * */
	public void showErrorCode(ErrorCodeObject params){
		// Nothing changes before inflate has run or when no code object is given, and an empty
		// text leaves the previous code on screen.
		if(mErrorCode != null && params != null){
			String text = String.valueOf(params.getErrorCode());
			if(!TextUtils.isEmpty(text)){
				mErrorCode.setText(text);
			}
		}
	}
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            notifyRefresh();
        }
    };
    
    private void notifyRefresh(){
        // Taps made with no listener registered, or after unRegister, are ignored.
        if (mListener != null) {
            mListener.onRefrsh();
        }
    }
    
	public interface IBasicErrorViewListener {
		public void onRefrsh();
	}

}
