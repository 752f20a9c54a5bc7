/*
 * Stand-in for the code-scan SDK's camera driver (com.taobao.ma.camera.CameraManager). It hands on to
 * Android's camera (android.hardware.Camera): open onto a preview surface, start and stop the preview,
 * deliver every preview frame to one callback, release. A device without a camera fails to open.
 */
package com.taobao.ma.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

    private Camera mCamera;
    private boolean mPreviewing;

    public CameraManager(Context context) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            Camera camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            mCamera = camera;
        }
        mCamera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    /** Every frame goes to the callback until it is replaced; null stops the frames. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
