/*
 * Debug dialog for switching the backend environment or opening a QR camera page. show builds the
 * dialog or reuses it, labels the environment stored under ENV_KEY and wires four buttons to one
 * listener. Choosing an environment persists its ordinal and kills the process, so the next launch
 * picks it up through EnvConfig, which caches its choice for the life of the process.
 */
package com.taobao.leopard.component.env;

import android.content.Context;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.baseui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.leopard.R;
import com.taobao.leopard.util.SPHelper;

/**
 * 日常环境的设置UI
 */
public class DebugToolUI {

    /**
     * These fields are static. The dialog is built with the context passed to show and reused
     * on later calls with that same context, while each click listener gets the current context.
     */
    private static DebugToolUI mInstance;
    private static ExtraDialog mDialog;
    private static Context mDialogContext;
    /**
     * Page opened by the scan button through NavHelper.
     */
    public static final String QR_Camera_URL = "http://m.market.example/qrcode/camera.html";
    /**
     * Lazy creation without synchronization, so it is meant to be called from one thread such as
     * the UI thread.
     */
    public static DebugToolUI instance() {
        if(mInstance == null) {
            mInstance = new DebugToolUI();
        }
        return mInstance;
    }
    public void show(Context context) {
        // A new dialog is built whenever the Context changes, so one built for a finished activity
        // is not shown again from another.
        if(mDialog == null || mDialogContext != context) {
            mDialog = new ExtraDialog(context);
            mDialogContext = context;
        }
        // A stored value that is none of the three ordinals leaves the label as 线上, while
        // EnvConfig maps such a value to Daily.
        int env = SPHelper.defaultSetting().getInt(EnvConstants.ENV_KEY);
        String envChinese = "线上";
        if(env == EnvConstants.CurrentEnv.Release.ordinal()) {
            envChinese = "线上";
        } else if(env == EnvConstants.CurrentEnv.PreRelease.ordinal()) {
            envChinese = "预发";
        } else if(env == EnvConstants.CurrentEnv.Daily.ordinal()){
            envChinese = "日常";
        }
        // The layout is shown first; the label and listeners below are then set on views looked up
        // by id in that dialog.
        mDialog.showDialog(R.layout.debug_tool_dailog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new listener is made on each show so that the scan action uses the Context passed this
        // time.
        DebugToolClickListener clickListener = new DebugToolClickListener(context);

        UIUtil.setDialogTextViewTextFromId(mDialog, R.id.debug_tool_current_env, envChinese);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog, R.id.debug_tool_env_release, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog, R.id.debug_tool_env_prerelease, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog, R.id.debug_tool_env_daily, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog, R.id.debug_tool_scan, clickListener);
    }


    /**
     * Maps each button id to an action; a click with a null view or any other id does nothing.
     */
    private class DebugToolClickListener implements View.OnClickListener {

        private Context mContext;
        public DebugToolClickListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            if(v != null) {
                int id = v.getId();
                if (id == R.id.debug_tool_env_release) {
                    saveEnv(EnvConstants.CurrentEnv.Release.ordinal());
                } else if (id == R.id.debug_tool_env_prerelease) {
                    saveEnv(EnvConstants.CurrentEnv.PreRelease.ordinal());
                } else if (id == R.id.debug_tool_env_daily) {
                    saveEnv(EnvConstants.CurrentEnv.Daily.ordinal());
                } else if (id == R.id.debug_tool_scan) {
                    qrCode(mContext);
                }
            }
        }
    }


    /**
     * Saves the chosen ordinal, waits 100 ms, then ends its own process; the next start reads the
     * new value.
     */
    private static void saveEnv(int env) {
        // 本地持久化
        SPHelper.defaultSetting().putInt(EnvConstants.ENV_KEY, env);

        try {
            // An interrupt during the pause is only printed, and the kill still follows.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 因为环境中的值都是来源于静态变量, 所以不能在应用内切换
        Process.killProcess(Process.myPid());
    }

    private void qrCode(Context context) {
        NavHelper.navNoSocialBar(context, QR_Camera_URL);
    }
}
