/*
 * Inflates an error view that has a refresh button and an error code label, and passes refresh
 * taps to one registered listener. inflate must run before showErrorCode, because inflate is what
 * finds and keeps the label. register may come before or after inflate, since the listener is read
 * only when a tap happens.
 */
package com.taobao.android.headline.common.ui.ocx.errorview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.headline.common.R;

public class BasicErrorView {

    public interface IBasicErrorViewListener{
        public void onRefrsh();
    }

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
        if(inflater != null) {
            // The view is inflated with no parent, so the caller must attach it. Each call
            // replaces the label that was kept before.
            pRet = inflater.inflate(R.layout.recycleview_list_base_error_view, null);
            if(pRet != null){
                TextView textView = (TextView) pRet.findViewById(R.id.empty_refresh);
                textView.setOnClickListener(clickListener);
                mErrorCode = (TextView)pRet.findViewById(R.id.error_code_text);
            }
        }
        return pRet;
    }

    public void showErrorCode(ErrorCodeObject params){
        if(mErrorCode != null && params != null){
            String text = String.valueOf(params.getErrorCode());
            if(!TextUtils.isEmpty(text)){
                mErrorCode.setText(text);
            }
        }
    }

    private void notifyRefresh() {
        // If no listener is registered, the tap is ignored.
        if(mListener != null){
            mListener.onRefrsh();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyRefresh();
        }
    };
}
