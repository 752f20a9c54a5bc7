/*
 * Shows a QR code described by the query parameters of the launch Intent's data URI. onCreate
 * binds the views and passes the URI to AsyncInitQRViewTask. Its background step fills the title,
 * subtitle, icon and code fields and builds the code bitmap, and onPostExecute copies those fields
 * into the views. The bitmap is recycled in onDestroy.
 */
package com.taobao.leopard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.leopard.R;
import com.taobao.leopard.component.ImageLoaderSupport;
import com.taobao.leopard.component.ScanCodeSupport;
import com.taobao.leopard.component.concurrent.AsyncTask;
import com.taobao.leopard.component.concurrent.ThreadExecutor;
import com.taobao.leopard.component.nav.NavRouterSupport;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class QrCodeGeneratorActivity extends BaseActivity {

    public final String TAG = getClass().getSimpleName();
    private SimpleDraweeView qrCodeImageView;
    private SimpleDraweeView qrCodeIconImgView;
    private TextView qrCodeTitleTxtView;
    private TextView qrCodeSubTitleTxtView;
    /**
     * Written by the background task and read by onPostExecute and onDestroy; null when no code
     * text was supplied or encoding failed.
     */
    private Bitmap qrBitmap = null;
    private String title = null;
    private String subTitle = null;
    /**
     * Starts empty but is overwritten by the icon parameter, which is null when absent; the
     * isEmpty check in onPostExecute covers both cases.
     */
    private String iconUrl = "";
    private String qrCode = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generator);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.sys_qr_code));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        qrCodeTitleTxtView = (TextView)findViewById(R.id.qr_title);
        qrCodeSubTitleTxtView = (TextView)findViewById(R.id.qr_sub_title);
        qrCodeIconImgView = (SimpleDraweeView)findViewById(R.id.qr_logo);
        qrCodeImageView = (SimpleDraweeView)findViewById(R.id.qr_code);
        final Intent intent = getIntent();
        Uri data = intent.getData();
        AsyncInitQRViewTask asyncInitQRViewTask = new AsyncInitQRViewTask();
        asyncInitQRViewTask.executeOnExecutor(ThreadExecutor.THREAD_POOL_EXECUTOR, data);
    }

    @Override
    protected void onDestroy() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    private class AsyncInitQRViewTask extends AsyncTask<Uri, Void, Boolean> {

        /**
         * Returns false for a missing URI or when its query cannot be decoded, leaving the views
         * untouched; any other URI returns true, even one without parameters.
         */
        @Override
        protected Boolean doInBackground(Uri... params) {
            boolean ret = false;
            Uri uri = params[0];
            if (uri != null) {
                Map<String, String> paraMap =null;
                try {
                    paraMap = NavRouterSupport.instance().getQueryParameters(uri);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return ret;
                }
                // An empty or null map leaves every field at its default but still counts as
                // success.
                if(paraMap != null && paraMap.size() != 0) {
                    title = paraMap.get("title");
                    subTitle = paraMap.get("subtitle");
                    iconUrl = paraMap.get("icon");
                    qrCode = paraMap.get("qrcode");
                    if (!TextUtils.isEmpty(qrCode)) {
                        // exist always returns false, so a non-empty qrcode parameter is always
                        // encoded here, through the fixed-size two-argument overload.
                        if (!ScanCodeSupport.exist()) {
                            qrBitmap = ScanCodeSupport.createQrCode(getActivity(), qrCode);
                        }
                    }
                }
                ret = true;
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                qrCodeTitleTxtView.setText(title);
                qrCodeSubTitleTxtView.setText(subTitle);
                if(!TextUtils.isEmpty(iconUrl)) {
                    ImageLoaderSupport.instance().loadImage(qrCodeIconImgView, iconUrl);
                }
                qrCodeImageView.setImageBitmap(qrBitmap);
            }
        }
    }
}
