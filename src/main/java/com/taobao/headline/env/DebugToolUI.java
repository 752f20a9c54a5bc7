/*
 * Shows a developer dialog that displays the stored environment and lets the user pick another one
 * or open a scanner page. Choosing an environment writes its enum ordinal to the default
 * preferences under the environment key and then kills the process, so the next launch reads the
 * new value. This matters because EnvConfig keeps its chosen environment for the whole life of the
 * process. The scan button navigates to a fixed camera page instead.
 */
package com.taobao.headline.env;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.common.utility.storage.SPHelper;
import com.taobao.headline.R;

public class DebugToolUI {

    public static final String QR_Camera_URL = "http://m.taobao.com/qrcode/camera.html";

    /**
     * Created on the first show and reused by later calls on the same instance, so repeated shows
     * reuse one dialog.
     */
    private ExtraDialog mDialog;

    /**
     * Writes the ordinal, waits 100 ms, then ends the current process; no code after this call
     * runs.
     */
    private static void saveEnv(int env){
        SPHelper.defaultSetting().putInt(EnvConstants.ENV_KEY, env);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private class DebugToolClickListener implements View.OnClickListener {

        private Context mContext;
        public DebugToolClickListener(Context context){
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; any id other than the four wired in show is
            // ignored.
            if(v == null)return;
            int i = v.getId();
            if(i == R.id.debug_tool_env_release){
                saveEnv(EnvConstants.CurrentEnv.Release.ordinal());
            }else if(i == R.id.debug_tool_env_prerelease){
                saveEnv(EnvConstants.CurrentEnv.PreRelease.ordinal());
            }else if(i == R.id.debug_tool_env_daily){
                saveEnv(EnvConstants.CurrentEnv.Daily.ordinal());
            }else if(i == R.id.debug_tool_scan){
                qrCode(mContext);
            }
        }

    }

    public void show(Context context){
        if(mDialog == null){
            mDialog = new ExtraDialog(context);
        }

        // Default label, which is kept for any stored value that matches none of the three
        // ordinals.
        String env = "线上";
        int currentEnv = SPHelper.defaultSetting().getInt(EnvConstants.ENV_KEY);
        if(currentEnv == EnvConstants.CurrentEnv.Release.ordinal()){
            env = "线上";
        }else if(currentEnv == EnvConstants.CurrentEnv.PreRelease.ordinal()){
            env = "预发";
        }else if(currentEnv == EnvConstants.CurrentEnv.Daily.ordinal()){
            env = "日常";
        }

        // The label and handlers are applied after showDialog, which receives the layout holding
        // these ids.
        mDialog.showDialog(R.layout.debug_tool_dailog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One listener serves all four buttons and keeps the context for the scan action.
        DebugToolClickListener clickListener = new DebugToolClickListener(context);
        UIUtil.setDialogTextViewTextFromId(mDialog,R.id.debug_tool_current_env, env);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog,R.id.debug_tool_env_release, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog,R.id.debug_tool_env_prerelease, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog,R.id.debug_tool_env_daily, clickListener);
        UIUtil.setDialogViewOnClickListenerFromId(mDialog,R.id.debug_tool_scan, clickListener);

    }

    /**
     * 扫一扫
     */
    private void qrCode(Context context){
        NavHelper.navNoSocialBar(context, QR_Camera_URL);
    }


}
