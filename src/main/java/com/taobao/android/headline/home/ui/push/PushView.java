/*
 * Shows a centred push-permission dialog with two buttons. Each button sends an allowPush request
 * through PushService and then closes the dialog. showPushView is the entry point: it builds an
 * ExtraDialog with the push style, shows it with the push layout, and then wires the buttons in
 * initDialog. No state is kept between calls, so every call opens a new dialog.
 */
package com.taobao.android.headline.home.ui.push;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.common.mtop.push.PushResp;
import com.taobao.android.headline.common.mtop.push.PushService;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.util.MTopUtil;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.home.R;

public class PushView {

    public static void showPushView(final Context context){
        // A null context shows nothing and returns silently.
        if(context == null)
            return;
        showEggDialog(context);
    }

    private static void showEggDialog(final Context context){
        final ExtraDialog dialog = new ExtraDialog(context, R.style.Dialog_Push);
        dialog.showDialog(R.layout.dialog_push, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Listeners are attached after showDialog, so the buttons are looked up in the dialog that
        // is already on screen; a button missing from the layout simply gets no listener.
        initDialog(dialog);
    }

    private static void initDialog(final Dialog dialog){
        if(dialog == null)
            return;

        TextView tvOff = UIUtil.findViewById(dialog, R.id.tv_push_off, TextView.class);
        if(tvOff!=null )
            tvOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭推送
                    PushService.get().allowPush(MTopUtil.getMtopKeyApp(), MTopUtil.getAllowPushVersion(), MTopUtil.getUserType(), 0, new IANCallback<PushResp>() {
                        // The callbacks are empty, so success, error and cancel are all ignored
                        // and the user gets no feedback about the result.
                        @Override
                        public void onSuccess(ANResponse anResponse, ANRequest anRequest, PushResp pushResp) {

                        }

                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // The dialog is dismissed right after the request is issued, without waiting
                    // for its response.
                    dialog.dismiss();
                }
            });
        TextView tvOn = UIUtil.findViewById(dialog, R.id.tv_push_on, TextView.class);
        if(tvOn!=null)
            tvOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启推送
                    PushService.get().allowPush(MTopUtil.getMtopKeyApp(), MTopUtil.getAllowPushVersion(), MTopUtil.getUserType(), 1, new IANCallback<PushResp>() {
                        @Override
                        public void onSuccess(ANResponse anResponse, ANRequest anRequest, PushResp pushResp) {

                        }

                        @Override
                        public void onError(ANResponse anResponse, ANRequest anRequest, int i) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.dismiss();
                }
            });
    }
}
