/*
 * Collects a feedback report made of a category picked from radio buttons, up to 500 characters of
 * text and up to three pictures from the camera or the gallery, and sends it through an
 * IFeedbackService. Each picked or captured picture is decoded at reduced size and wrapped in a
 * nested FeedbackImageFragment. That object inflates a thumbnail item, uploads the bitmap as JPEG
 * when its re-upload view is tapped, and reports success or deletion back through
 * ImageStateListener. The activity keeps the list of image tasks and the remote paths returned by
 * finished uploads. Submit is refused while any task is not uploaded; otherwise the paths go out
 * as a JSON array with the text and a colon-separated device info string. The camera target path
 * survives activity recreation through the saved-instance bundle.
 */
package com.taobao.headline.tab.personal.feedback;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.utility.util.DeviceUtils;
import com.taobao.headline.R;
import com.taobao.headline.tab.personal.feedback.mtop.FeedbackApiService;
import com.taobao.headline.tab.personal.feedback.mtop.IFeedbackService;
import com.taobao.headline.tab.personal.feedback.mtop.resp.FeedbackResp;
import com.taobao.headline.widget.ExtraDialog;
import com.taobao.leopard.activity.BaseActivity;
import com.taobao.login4android.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.FileStreamInfo;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 用户反馈页面
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which branch handles a returned result: gallery pick or
     * camera capture.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 1;
    public static final int REQUEST_CODE_CAPTURE_PICTURE = 2;
    /**
     * Folder on external storage that receives camera shots; capturePicture creates it on demand
     * when it is missing.
     */
    private static final File CAPTURE_PICTURE_DIR = new File(Environment.getExternalStorageDirectory() + "/headline/feedback/camera");
    private static final int MAX_INPUT_LENGTH = 500;

    private RadioGroup rgTypeContainer;
    private TextView tvInputCounter;
    private EditText etFeedbackInput;
    private LinearLayout imagesContainer;
    private ImageView ivPicture;
    private Button btnSubmit;
    /**
     * Remaining characters shown in the counter. onTextChanged recomputes it before
     * afterTextChanged displays it.
     */
    private int restLength = MAX_INPUT_LENGTH;
    /**
     * Submit is enabled only when this flag and isTypeSelected are both true; each flag is set by
     * a different listener, which checks the other one.
     */
    private boolean isFeedbackContentValid;
    private boolean isTypeSelected;
    private IFeedbackService feedbackService;

    /**
     * File the camera app is told to write to. It is saved in onSaveInstanceState and restored in
     * onCreate, so onActivityResult can still build its Uri if the activity was recreated while
     * the camera was open.
     */
    private File currentPhotoFile;
    /**
     * Stays null until a radio button is checked; a submit tap does nothing while it is empty.
     */
    private String feedbackType;

    /**
     * Created on the first picture; deleted images are removed from it, so its size is the count
     * checked against the three-picture limit.
     */
    private List<FeedbackImageFragment> tasks;
    /**
     * One entry is appended per successful upload and removed when its image is deleted; the list
     * is sent as a JSON array on submit.
     */
    private List<String> imageRemoteAddrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path before the views are built, so a pending capture result
        // still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
        // The views must be looked up before initListener attaches handlers to them, and
        // FeedbackApiService.init must run before the submit handler calls create.
        setContentView(R.layout.activity_feedback);
        initView();
        initActionBar();
        initData();
        requestData();
        initListener();
    }

    private void initView() {
        rgTypeContainer = (RadioGroup) findViewById(R.id.rg_type_container);
        tvInputCounter = (TextView) findViewById(R.id.tv_input_counter);
        etFeedbackInput = (EditText) findViewById(R.id.et_feedback_input);
        imagesContainer = (LinearLayout) findViewById(R.id.ll_feedback_image_container);
        ivPicture = (ImageView) findViewById(R.id.iv_picture);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Gives the action bar a 1dp elevation, converted to pixels for the current display
            // density.
            actionBar.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1F, getResources().getDisplayMetrics()));
        }
    }

    private void initData() {
        FeedbackApiService.init(getApplication());
    }

    private void requestData() {

    }

    private void initListener() {
        // Checking any button marks a type as chosen, but submit is enabled only if the text is
        // already valid. An id outside the three cases leaves feedbackType unchanged.
        rgTypeContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isTypeSelected = true;
                if (isFeedbackContentValid) {
                    btnSubmit.setEnabled(true);
                }
                switch (checkedId) {
                    case R.id.rb_type_using:
                        feedbackType = "产品使用";
                        break;
                    case R.id.rb_type_article_content:
                        feedbackType = "文章内容";
                        break;
                    case R.id.rb_type_infringement:
                        feedbackType = "版权侵权";
                        break;
                }
            }
        });
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts every task, uploaded or not; deleting an image removes its task
                // and frees a slot.
                if (tasks != null && tasks.size() >= 3) {
                    Toast.makeText(FeedbackActivity.this, "最多只能上传3张图片", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    openPicSelectDialog();
                }
            }
        });
        etFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the count from before this edit; the refreshed value is shown in
                // afterTextChanged.
                tvInputCounter.setText("反馈内容(您还可输入" + restLength + "个字符)");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the full text length rather than the change arguments. Examples: 0 chars
                // gives restLength 500 and disables submit; 120 gives 380; 520 gives 0 and
                // disables submit.
                int length = etFeedbackInput.getText().length();
                isFeedbackContentValid = length > 0 && length <= MAX_INPUT_LENGTH;
                if (length == 0) {
                    restLength = MAX_INPUT_LENGTH;
                } else if (length > MAX_INPUT_LENGTH) {
                    restLength = 0;
                }
                if (isFeedbackContentValid) {
                    // For valid lengths this overwrites the edge-case values set just above, so
                    // restLength always matches the current text.
                    restLength = MAX_INPUT_LENGTH - length;
                    if (isTypeSelected) {
                        btnSubmit.setEnabled(true);
                    }
                } else {
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvInputCounter.setText("反馈内容(您还可输入" + restLength + "个字符)");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is created on the first tap and reused; onDestroy hands it to
                // FeedbackApiService.cancel.
                if (feedbackService == null) {
                    feedbackService = FeedbackApiService.create(IFeedbackService.class);
                }
                // With no category chosen the tap is ignored silently, with no toast.
                if (!TextUtils.isEmpty(feedbackType)) {
                    String appInfo = assemblyAppInfo(feedbackType);
                    String content = etFeedbackInput.getText().toString();
                    // A task that failed, or whose upload was never started, counts as unfinished
                    // and blocks the whole submission.
                    boolean hasTaskNeedToFinish = false;
                    if (tasks != null) {
                        for (FeedbackImageFragment task : tasks) {
                            if (!task.isUploaded()) {
                                hasTaskNeedToFinish = true;
                                break;
                            }
                        }
                    }
                    if (hasTaskNeedToFinish) {
                        Toast.makeText(FeedbackActivity.this, "您还有图片未上传!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With no uploaded images an empty string is sent rather than an empty JSON
                    // array.
                    String imageJsonString = "";
                    if (imageRemoteAddrs != null && !imageRemoteAddrs.isEmpty()) {
                        imageJsonString = JSONArray.toJSONString(imageRemoteAddrs);
                    }
                    feedbackService.sendFeedback(appInfo, content, imageJsonString, new IANCallback<FeedbackResp>() {
                        @Override
                        public void onSuccess(ANResponse orgData, ANRequest annotation, FeedbackResp data) {
                            // The response counts as success only when both id and pidx are
                            // positive. Anything else shows the failure toast and keeps the
                            // activity open so the user can retry.
                            if (data != null && data.id > 0 && data.pidx > 0) {
                                Log.e("tag", "feedback--success");
                                Toast.makeText(FeedbackActivity.this, "感谢您的反馈!", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Log.e("tag", "feedback--failed");
                                Toast.makeText(FeedbackActivity.this, "反馈失败,请重试!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(ANResponse data, ANRequest annotation, int errCode) {
                            Log.e("tag", "feedback--failed");
                            Toast.makeText(FeedbackActivity.this, "反馈失败,请重试!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A path exists only after the camera has been launched; otherwise nothing is written to
        // the bundle.
        if (currentPhotoFile != null) {
            outState.putString("currentPhotoFile", currentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped when submit was never tapped, since the service is created lazily there.
        if (feedbackService != null) {
            FeedbackApiService.cancel(feedbackService);
        }
        super.onDestroy();
    }


    /**
     * Maps DeviceUtils network codes 2 to 5 onto labels. Any other code returns null, and
     * assemblyAppInfo replaces that with "2g/3g".
     */
    private static String getStrNetworkType(Context context) {
        int networkType = DeviceUtils.getNetworkType(context);
        String netType = null;
        switch (networkType) {
            case 2:
                netType = "2g";
                break;
            case 3:
                netType = "3g";
                break;
            case 4:
                netType = "4g";
                break;
            case 5:
                netType = "wifi";
                break;
        }
        return netType;
    }

    /**
     * 组装app的环境信息
     *
     * @param productModel 反馈类型
     * @return app版本:系统版本:机型:预留:网络类型:分辨率:DNS:反馈类型:预留:预留
     */
    private String assemblyAppInfo(String productModel) {
        StringBuilder info = new StringBuilder();
        String appVersion = DeviceUtils.getAppVersion(this);
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = " ";
        }
        info.append(appVersion);

        String osVersion = DeviceUtils.getOSVersion();
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = " ";
        }
        info.append(":").append(osVersion);

        String deviceModel = DeviceUtils.getDeviceModel();
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = " ";
        }
        info.append(":").append(deviceModel);

        String mobileOperators = " ";
        info.append(":").append(mobileOperators);

        String networkType = getStrNetworkType(this);
        if (TextUtils.isEmpty(networkType)) {
            networkType = "2g/3g";
        }
        info.append(":").append(networkType);

        // A null result is written as "0*0"; otherwise the first two array entries are joined with
        // "*".
        int[] resolution = DeviceUtils.getDeviceResolution(this);
        String deviceResolution = "0*0";
        if (resolution != null) {
            deviceResolution = resolution[0] + "*" + resolution[1];
        }
        info.append(":").append(deviceResolution);

        StringBuilder dnsIp = new StringBuilder();
        List<byte[]> dnsIps = DeviceUtils.getDNSIp(this);
        if (dnsIps != null) {
            for (byte[] address : dnsIps) {
                StringBuilder ip = new StringBuilder();
                int length = address.length;
                for (int i = 0; i < length; i++) {
                    // 按无符号字节输出地址段
                    ip.append(address[i] & 0xFF);
                    if (i < length - 1) {
                        ip.append(".");
                    } else {
                        ip.append(",");
                    }
                }
                dnsIp.append(ip.toString());
            }
            // Removes only the comma after the last address; an empty list has no comma, so
            // lastIndexOf returns -1 and nothing is deleted.
            int lastComma = dnsIp.lastIndexOf(",");
            if (lastComma >= 0) {
                dnsIp.deleteCharAt(lastComma);
            }
        }
        info.append(":").append(dnsIp.toString());
        info.append(":").append(productModel);
        info.append(":").append(" ");
        info.append(":").append(" ");
        return info.toString();
    }

    /**
     * 打开选择相机或者相册的dialog
     */
    private void openPicSelectDialog() {
        // The source-picker dialog spans the full screen width, fits its content height and sits
        // at the bottom of the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ExtraDialog mDialog = new ExtraDialog(this, R.style.Dialog_Select_Theme);
        mDialog.showDialog(R.layout.feedback_pic_source_dialog, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        initDialog(mDialog);
    }

    /**
     * Camera and gallery options start their action and then dismiss the dialog; the cancel option
     * only dismisses it. The view ids mention video, but the actions handle pictures.
     */
    private void initDialog(final Dialog dialog) {
        TextView tvCaptureVideo = (TextView) dialog.findViewById(R.id.tv_capture_picture);
        TextView tvSelectVideo = (TextView) dialog.findViewById(R.id.tv_select_picture);
        TextView tvCancelOpenVideo = (TextView) dialog.findViewById(R.id.tv_cancel_select_picture_dialog);
        tvCaptureVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePicture();
                dialog.dismiss();
            }
        });
        tvSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture();
                dialog.dismiss();
            }
        });
        tvCancelOpenVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开本地相册选择图片
     */
    private void selectPicture() {
        // The openable category asks for content that can be opened as a stream, which
        // getBitmapFromUri needs when it reads the returned Uri.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a Picture"),
                    REQUEST_CODE_SELECT_PICTURE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser intent, so the missing handler does not
            // crash the activity.
            Toast.makeText(this, "Please install a Picture Manager.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 打开相机拍照
     */
    private void capturePicture() {
        // The camera is launched only when external storage is mounted; otherwise a toast is shown
        // and currentPhotoFile keeps its old value.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            if (!CAPTURE_PICTURE_DIR.exists()) {
                CAPTURE_PICTURE_DIR.mkdirs();
            }
            // The target path is stored before launch because the camera result carries no data we
            // use. The REQUEST_CODE_CAPTURE_PICTURE branch rebuilds the Uri from this field.
            currentPhotoFile = new File(CAPTURE_PICTURE_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_PICTURE);
        } else {
            Toast.makeText(this, "Not find SD card", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍照的时候自动命名照片名称
     */
    static String getPhotoFileName() {
        // Produces "IMG_<yyyy-MM-dd>_<HH-mm-ss>_<random>.jpg". The random number is quoted inside
        // the pattern, so the formatter copies it literally. The name is also used for uploaded
        // image streams.
        Date date = new Date(System.currentTimeMillis());
        Random random = new Random();
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss_'" + Math.abs(random.nextInt()) + "'");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches decode a bitmap, wrap it in a task with the shared listener, record the
        // task and insert its view at index 0, so the newest image appears first. Non-OK results
        // are ignored.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                    }
                    // The bitmap may be null if decoding failed; the task then shows a
                    // placeholder, and startUploadImage returns false for it.
                    FeedbackImageFragment image = new FeedbackImageFragment(this, imagesContainer, getBitmapFromUri(this, uri));
                    image.setOnListener(imageStateListener);
                    tasks.add(image);
                    imagesContainer.addView(image.getViewContainer(), 0);
                }
                break;
            case REQUEST_CODE_CAPTURE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to currentPhotoFile through EXTRA_OUTPUT, so the Uri comes
                    // from that file rather than from the result intent.
                    Uri uri = Uri.fromFile(currentPhotoFile);
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                    }
                    FeedbackImageFragment image = new FeedbackImageFragment(this, imagesContainer, getBitmapFromUri(this, uri));
                    image.setOnListener(imageStateListener);
                    tasks.add(image);
                    imagesContainer.addView(image.getViewContainer(), 0);
                }
                break;
        }
    }

    /**
     * Shared by every image task; only success and delete change activity state. Start and failure
     * leave it as is, so a failed task keeps blocking submit.
     */
    private FeedbackImageFragment.ImageStateListener imageStateListener = new FeedbackImageFragment.ImageStateListener() {
        @Override
        public void onStartUpload() {

        }

        @Override
        public void onUploadSuccess(String remotePath) {
            // Paths are appended in the order uploads finish, which may differ from the order the
            // thumbnails are shown.
            if (imageRemoteAddrs == null) {
                imageRemoteAddrs = new ArrayList<>();
            }
            imageRemoteAddrs.add(remotePath);
        }

        @Override
        public void onUploadFailed() {

        }

        @Override
        public void onImageDelete(String remotePath, ViewGroup container, FeedbackImageFragment task) {
            if (tasks != null) {
                tasks.remove(task);
            }
            if (imageRemoteAddrs != null) {
                imageRemoteAddrs.remove(remotePath);
            }
            imagesContainer.removeView(container);
            task.setOnListener(null);
        }
    };

    /**
     * Decodes in two passes: first only the size, then the pixels with a sample size. It returns
     * null for null arguments, schemes other than content or file, or any exception.
     */
    private static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        if (context == null || uri == null) {
            return bitmap;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream input = null;
            try {
                input = context.getContentResolver().openInputStream(uri);
                BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
                onlyBoundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, onlyBoundsOptions);

                int originalWidth = onlyBoundsOptions.outWidth;
                int originalHeight = onlyBoundsOptions.outHeight;

                // 按2的幂缩小，使长边接近400像素
                int be = 1;
                final int MAX_WIDTH_HEIGHT = 400;
                if (originalHeight > MAX_WIDTH_HEIGHT
                        || originalWidth > MAX_WIDTH_HEIGHT) {
                    // Long side 3000: 400/3000 ≈ 0.133, log base 0.5 ≈ 2.91, rounded to 3, so be=8
                    // and the long side is about 375px. Long side 1000 gives be=2 (500px). Long
                    // side 500 rounds to 0, so be=1 and the image decodes at full size.
                    be = (int) Math.pow(2.0d, (int) Math.round(Math.log(MAX_WIDTH_HEIGHT
                            / (double) Math.max(originalHeight, originalWidth)) / Math.log(0.5d)));
                }
                // The bounds pass consumed the stream, so it is closed and the Uri reopened for
                // the real decode.
                if (input != null) {
                    input.close();
                }
                input = context.getContentResolver().openInputStream(uri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = be;

                bitmap = BitmapFactory.decodeStream(input, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 头条定制版图片上传任务
     */
    private static class FeedbackImageFragment {

        /**
         * Callbacks a task sends to its owner about upload progress and user deletion.
         */
        public interface ImageStateListener {
            void onStartUpload();

            void onUploadSuccess(String remotePath);

            void onUploadFailed();

            void onImageDelete(String remotePath, ViewGroup container, FeedbackImageFragment task);
        }

        private ImageStateListener onListener;
        private Bitmap bitmap;
        private boolean isUploaded;
        private boolean isUploading;
        private SimpleDraweeView sdvImageHolder;
        private View ivReUpload;
        private ProgressBar uploadProgress;
        private ImageView ivDelete;
        private WeakReference<Context> contextWeakReference;
        private String imageRemotePath;

        /**
         * Upload callbacks post their view changes to a Handler on the main looper, while the
         * state flags and listener calls happen directly in the callback.
         */
        private FileUploadBaseListener internalListener = new DefaultFileUploadListener() {

            @Override
            public void onError(String errorType, String errCode, String errMsg) {
                // After a failure the retry view reappears, so the user can tap it to call
                // startUploadImage again.
                isUploading = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivReUpload.setVisibility(View.VISIBLE);
                        uploadProgress.setVisibility(View.GONE);
                    }
                });
                Log.e("tag", "errType: " + errorType + " erroCode: " + errCode + " errMsg: " + errMsg);
                if (onListener != null) {
                    onListener.onUploadFailed();
                }
            }

            @Override
            public void onStart() {
                // Resetting isUploaded makes a retried task count as pending again until it
                // finishes.
                isUploading = true;
                isUploaded = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivReUpload.setVisibility(View.GONE);
                        uploadProgress.setVisibility(View.VISIBLE);
                    }
                });
                if (onListener != null) {
                    onListener.onStartUpload();
                }
            }

            @Override
            public void onProgress(int progValue) {
                uploadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(UploadFileInfo uploadFile, String response) {
                isUploading = false;
                isUploaded = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivReUpload.setVisibility(View.GONE);
                        uploadProgress.setVisibility(View.GONE);
                    }
                });
                imageRemotePath = response;
                if (onListener != null) {
                    onListener.onUploadSuccess(response);
                }
            }
        };
        private ViewGroup container;

        /**
         * A null context throws IllegalArgumentException; a null bitmap is allowed and shows a
         * placeholder. The item is inflated without attaching, so the caller must add
         * getViewContainer() to the parent itself.
         */
        public FeedbackImageFragment(Context context, ViewGroup parent, Bitmap bitmap) {
            if (context == null) {
                throw new IllegalArgumentException("context param can not be null");
            }
            if (bitmap != null) {
                this.bitmap = bitmap;
            }
            container = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.item_image_feedback, parent, false);
            // The views must be found first, because the data and listener setup both use them.
            initImageView();
            initImageData();
            initImageListener();
        }

        private void initImageListener() {
            // The retry view is visible from the start, so its first tap begins the upload;
            // nothing uploads automatically.
            ivReUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUploadImage();
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current remote path (null if the image never uploaded), the item
                    // view and this task, so the owner can drop all three.
                    if (onListener != null) {
                        onListener.onImageDelete(imageRemotePath, container, FeedbackImageFragment.this);
                    }
                }
            });
        }

        private void initImageData() {
            if (bitmap != null) {
                sdvImageHolder.setImageBitmap(bitmap);
            } else {
                sdvImageHolder.setImageResource(R.drawable.placeholder_small);
            }
            // Initial state: retry is visible and progress hidden, meaning no upload has started
            // yet.
            ivReUpload.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.GONE);
        }

        private void initImageView() {
            sdvImageHolder = (SimpleDraweeView) container.findViewById(R.id.sdv_item_image);
            ivReUpload = container.findViewById(R.id.iv_re_upload);
            uploadProgress = (ProgressBar) container.findViewById(R.id.pb_upload_progress);
            ivDelete = (ImageView) container.findViewById(R.id.iv_delete_feedback_image);
        }


        /**
         * Encodes the whole bitmap as JPEG at quality 100 into memory and wraps the resulting
         * bytes as a stream.
         */
        public InputStream bitmap2InputStream(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return new ByteArrayInputStream(baos.toByteArray());
        }

        /**
         * 开始上传图片
         *
         * @return 上传任务状态
         */
        public boolean startUploadImage() {
            // Returns false when there is no bitmap. True only means the task was queued; the
            // outcome arrives through internalListener, which is the listener passed to addTask.
            boolean success = true;
            if (bitmap != null) {
                UploadFileInfo fileInfo = new UploadFileInfo();
                FileStreamInfo streamInfo = new FileStreamInfo(bitmap2InputStream(bitmap), getPhotoFileName());
                fileInfo.setFileStreamInfo(streamInfo);
                fileInfo.setBizCode("feedback_headline");
                fileInfo.setOwnerNick(Login.getNick());
                fileInfo.setPrivateData("headline");
                fileInfo.setListener(new DefaultFileUploadListener());
                FileUploadMgr.getInstance().addTask(fileInfo, internalListener, true);
            } else {
                success = false;
            }
            return success;
        }

        /**
         * 判断图片是否上传成功
         *
         * @return 是否完成上传
         */
        public boolean isUploaded() {
            // All three must hold. For example, a finished upload with an empty response, or a
            // task whose bitmap was set to null, still reports false.
            if (bitmap != null && !TextUtils.isEmpty(imageRemotePath) && isUploaded) {
                return true;
            }
            return false;
        }

        public ViewGroup getViewContainer() {
            return container;
        }

        /**
         * Refused while an upload is running. A non-null bitmap replaces the thumbnail and clears
         * isUploaded so it must be uploaded again. A null bitmap is stored without touching the
         * view. Returns whether the bitmap was replaced.
         */
        public boolean setImageLocalPath(Bitmap bitmap) {
            boolean updated = false;
            if (!isUploading) {
                this.bitmap = bitmap;
                if (bitmap != null) {
                    sdvImageHolder.setImageBitmap(bitmap);
                    isUploaded = false;
                }
                updated = true;
            }
            return updated;
        }

        /**
         * Passing null detaches the owner; later callbacks are then dropped because each call
         * checks for null.
         */
        public void setOnListener(ImageStateListener onListener) {
            this.onListener = onListener;
        }
    }
}
