/*
 * Scans QR codes from the camera preview and acts on the decoded text. The camera is opened once
 * the SurfaceView's surface exists, either directly in onResume or later in surfaceCreated, and it
 * is released in onPause and onDestroy. Each frame delivered while no decode is in flight goes to
 * a PreviewTask, which crops a square around the viewfinder and decodes it. The shared processing
 * flag gates this: it stays set while a frame decodes or while the share menu is open.
 */
package com.taobao.leopard.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.taobao.android.share.ShareMenuController;
import com.taobao.leopard.R;
import com.taobao.leopard.component.concurrent.AsyncTask;
import com.taobao.leopard.component.concurrent.ThreadExecutor;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.leopard.component.nav.NavRouterSupport;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.ui.ViewfinderView;

public class CodeScannerActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public final String TAG = getClass().getSimpleName();
    private boolean hasSurface = false;
    /**
     * Set while a frame is being decoded or its result is shown in the share menu; while it is
     * set, onPreviewFrame drops incoming frames.
     */
    private boolean processing = false;
    private CameraManager cameraManager;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ViewfinderView finderView;
    private PreviewTask mPreviewTask;
    private ShareMenuController mShareMenuController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built first so the controller exists for the dismiss listener registered below and for
        // onDestroy, which calls destroy on it without a null check.
        initShare();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.sys_qr_scan);
        }
        finderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mSurfaceHolder = mSurfaceView.getHolder();
        cameraManager = new CameraManager(this);
        mShareMenuController.registerDismissListener(new ShareViewDismissListener());
    } 

    @Override
    public void onResume() {
        super.onResume();
        // If the surface survived the pause, the camera is opened now; otherwise opening waits for
        // surfaceCreated, reached through the callback added below.
        if (hasSurface) {
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCameraDriver();
        if (!hasSurface) {
            mSurfaceHolder.removeCallback(this);
            hasSurface = false;
        }
    }

    @Override
    protected void onDestroy() {
        closeCameraDriver();
        mShareMenuController.destroy();
        super.onDestroy();
    }

    private void initShare() {
        mShareMenuController = new ShareMenuController();
        mShareMenuController.init(this);
    }

    /**
     * Opens the camera on the given surface, starts the preview and asks for frames to be
     * delivered to onPreviewFrame.
     */
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        }
    }

    private synchronized void closeCameraDriver() {
        if (cameraManager != null) {
            // The frame callback is detached first, so no new frame reaches onPreviewFrame while
            // the preview stops and the driver closes.
            cameraManager.requestPreviewFrame(null);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers for surfaceCreated instead of opening the camera
        // on a surface that is gone.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only one frame is decoded at a time; frames arriving while processing is set are
        // dropped, not queued.
        if (!processing) {
            processing = true;
            mPreviewTask = new PreviewTask();
            mPreviewTask.mData = data;
            mPreviewTask.mCamera = camera;
            mPreviewTask.mParameters = camera.getParameters();
            mPreviewTask.executeOnExecutor(ThreadExecutor.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds a square region centred on the frame, with the viewfinder width as its core plus 20%
     * of that width on each side. For example, a 1280x720 frame and a viewfinder width of 500 give
     * a margin of 100, left 640 - 250 - 100 = 290, top 360 - 250 - 100 = 10, and side 500 + 200 =
     * 700.
     */
    private Rect buildDefaultDecodeRegion(int width, int height) {
        //初始化截取数据的长度
        int xOffset = width / 2;
        int yOffset = height / 2;
        int x = xOffset - (finderView.VIEWFINDER_WIDTH / 2) - (int) (finderView.VIEWFINDER_WIDTH * 0.2);
        int y = yOffset - (finderView.VIEWFINDER_WIDTH / 2) - (int) (finderView.VIEWFINDER_WIDTH * 0.2);
        int w = finderView.VIEWFINDER_WIDTH + (int) (finderView.VIEWFINDER_WIDTH * 0.2 * 2.0);
        int h = w;
        // MaAnalyzeAPI.decode reads the Rect as left, top, width and height.
        return new Rect(x, y, w, h);
    }

    private 
    final 
    class ShareViewDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Re-enables decoding once the user closes the share menu that onPostExecute opened
            // for a result the router did not take.
            processing = false;
        }
    }

    private class PreviewTask extends AsyncTask<Void, Void, MaResult> {
        public byte[] mData;
        public Camera mCamera;
        public Camera.Parameters mParameters;

        @Override
        protected com.taobao.ma.common.result.MaResult doInBackground(Void... params) {
            // Already set by onPreviewFrame. Only onPostExecute or dismissing the share menu clears it.
            processing = true;
            Camera.Size previewSize = mParameters.getPreviewSize();
            MaAnalyzeAPI.registerResultParser(new MaQrParSer());
            // Wraps the raw preview bytes as an image of the camera's preview size and format, so
            // the crop region is computed from those same dimensions.
            YuvImage yuvImage = new YuvImage(mData, mParameters.getPreviewFormat(), previewSize.width,
                    previewSize.height, null);
            Rect rect = buildDefaultDecodeRegion(yuvImage.getWidth(), yuvImage.getHeight());
            return MaAnalyzeAPI.decode(yuvImage, rect, MaType.QR);
        }

        @Override
        protected void onPostExecute(MaResult result) {
            // A null result clears processing so the next delivered frame is decoded.
            if (result != null) {
                // When the router accepts the decoded text, scanning ends and the activity closes.
                if (NavRouterSupport.instance().navigateTo(getActivity(), result.getText())){
                    LogTimber.d(result.getText());
                    processing = false;
                    finish();
                } else {
                    LogTimber.d("Users' choice.");
                    // Otherwise the text is offered through the share menu; processing stays set,
                    // so no frame is decoded until the menu is dismissed.
                    mShareMenuController.showShareMenu(getActivity());
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.mTitle = getActivity().getString(R.string.sys_share);
                    shareInfo.mContent = result.getText();
                    shareInfo.mUrl = "http://www.shop.example";
                    mShareMenuController.setShareInfo(shareInfo);
                }
                super.onPostExecute(result);
            } else  {
                processing = false;
            }
        }
    }
}
