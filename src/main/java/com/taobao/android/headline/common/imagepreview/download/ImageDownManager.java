/*
 * Downloads an image URL into the RICH_IMAGE_SAVE_DIR storage path and reports the result to one
 * registered listener. Both the request and the download callbacks are posted as messages to one
 * Handler, so onDown and the listener notifications run on the looper of the thread that
 * constructed the manager. The handler holds the manager only weakly and drops its queue once the
 * manager is gone. Call init before down so the download gets a context, and register a listener
 * to hear the outcome.
 */
package com.taobao.android.headline.common.imagepreview.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.android.headline.ui.view.richimage.util.IDownLoadListener;
import com.taobao.android.headline.ui.view.richimage.util.RichImageViewDownLoad;

import java.lang.ref.WeakReference;

public class ImageDownManager {

    private static final int Msg_Down_Image = 1;
    private static final int Msg_DownLoad_Success = 2;
    private static final int Msg_DownLoad_Failed = 3;
    /**
     * Public and non-final, so it can be reassigned; onDown reads it at the start of each
     * download.
     */
    public static String RICH_IMAGE_SAVE_DIR = "headline";

    private Context mContext;
    private ImageDownManagerListener mListener;

    /**
     * Created with the no-argument Handler constructor during field initialization, so it binds to
     * the looper of the constructing thread, which must have one.
     */
    private ImageDownHandler mHandle = new ImageDownHandler(this);

    /**
     * Does not notify the listener directly: it wraps the URL and posts it, so the notification
     * happens on the handler's thread.
     */
    private IDownLoadListener downLoadListener = new IDownLoadListener() {
        @Override
        public void onSuccess(String url) {
            SuccessData data = new SuccessData();
            data.setImageUrl(url);
            sendMessage(Msg_DownLoad_Success, data);
        }

        @Override
        public void onFailed(String url) {
            FailedData data = new FailedData();
            data.setImageUrl(url);
            sendMessage(Msg_DownLoad_Failed, data);
        }
    };

    public void init(Context context){
        mContext = context;
    }

    public void unInit(){
        mContext = null;
    }

    public void register(ImageDownManagerListener listener){
        mListener = listener;
    }

    /**
     * Clears the listener whatever is passed, even if it is not the one registered.
     */
    public void unRegister(ImageDownManagerListener listener){
        mListener = null;
    }

    /**
     * Only queues the request; the download starts when the handler processes the message.
     */
    public void down(String imageUrl){
        DownData data = new DownData();
        data.setImageUrl(imageUrl);
        sendMessage(Msg_Down_Image, data);
    }

    /**
     * A new downloader is built on each call and given the context set by init, which is null
     * before init or after unInit.
     */
    public void onDown(DownData data){
        RichImageViewDownLoad downLoad = new RichImageViewDownLoad();
        downLoad.setStoragePath(RICH_IMAGE_SAVE_DIR);
        downLoad.setListener(downLoadListener);
        downLoad.start(data.getImageUrl(), mContext);
    }

    /**
     * The URL is not passed on; the listener only learns that some download succeeded.
     */
    private void notifyDownSuccess(String uri){
        if(mListener != null){
            mListener.onSuccess();
        }
    }

    private void notifyDownFailed(String uri){
        if(mListener != null){
            mListener.onFailed();
        }
    }

    private void sendMessage(int what, Object obj){
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mHandle.sendMessage(msg);
    }

    static class ImageDownHandler extends Handler {

        private WeakReference<ImageDownManager> mCallBack;

        public ImageDownHandler(ImageDownManager callback) {
            mCallBack = new WeakReference<ImageDownManager>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            ImageDownManager callback = mCallBack.get();
            // The manager has been collected, so every pending message is removed and nothing is
            // dispatched.
            if (callback == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case Msg_Down_Image:
                    // Messages whose payload is missing or of the wrong type are ignored.
                    if (msg.obj != null && msg.obj instanceof DownData) {
                        DownData data = (DownData)msg.obj;
                        callback.onDown(data);
                    }

                    break;
                case Msg_DownLoad_Success:
                    if (msg.obj != null && msg.obj instanceof SuccessData) {
                        SuccessData data = (SuccessData) msg.obj;
                        callback.notifyDownSuccess(data.getImageUrl());
                    }
                    break;
                case Msg_DownLoad_Failed:
                    if (msg.obj != null && msg.obj instanceof FailedData) {
                        FailedData data = (FailedData) msg.obj;
                        callback.notifyDownFailed(data.getImageUrl());
                    }
            }

            super.handleMessage(msg);
        }
    }

    public class DownData{
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public class SuccessData{
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public class FailedData{
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }


}
