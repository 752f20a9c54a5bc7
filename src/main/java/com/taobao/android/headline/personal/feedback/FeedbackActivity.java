/*
 * Lets a user pick a feedback category, type up to 500 characters and attach up to three pictures,
 * then sends the text, a colon-separated device summary and the uploaded image URLs through the
 * feedback service. Pictures come from the gallery or the camera through onActivityResult, are
 * downsampled into bitmaps, and each is wrapped in a FeedbackImageFragment whose thumbnail view is
 * put into the image container. Each fragment uploads its bitmap when its re-upload view is tapped
 * and reports back through imageStateListener, which keeps the tasks and imageRemoteAddrs lists in
 * step. Submission is refused until a type is chosen, the text is valid and every image task
 * reports it has finished uploading.
 */
package com.taobao.android.headline.personal.feedback;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.headline.BaseActivity;
import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.ocx.dialog.ExtraDialog;
import com.taobao.android.headline.common.util.DeviceUtils;
import com.taobao.android.headline.personal.R;
import com.taobao.android.headline.personal.feedback.mtop.FeedbackApiService;
import com.taobao.android.headline.personal.feedback.mtop.IFeedbackService;
import com.taobao.android.headline.personal.feedback.mtop.resp.FeedbackResp;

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

public class FeedbackActivity extends BaseActivity {
    /**
     * Upper bound on feedback text length, used both to decide whether the content is valid and to
     * compute the remaining-characters counter.
     */
    private static final int MAX_INPUT_LENGTH = 500;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera capture.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 1;
    public static final int REQUEST_CODE_CAPTURE_PICTURE = 2;

    /**
     * Resolved once when the class loads; capturePicture creates it on demand before writing a new
     * photo file into it.
     */
    private static final File CAPTURE_PICTURE_DIR = new File(Environment.getExternalStorageDirectory() + "/headline/feedback/camera");

    private RadioGroup rgTypeContainer;
    private TextView tvInputCounter;
    private EditText etFeedbackInput;
    private LinearLayout imagesContainer;
    private ImageView ivPicture;
    private Button btnSubmit;

    private IFeedbackService feedbackService;

    /**
     * Both flags must be true before a type change or a text change enables the submit button;
     * each listener checks the other's flag.
     */
    private boolean isTypeSelected;
    private boolean isFeedbackContentValid;

    private String feedbackType;
    /**
     * Characters still allowed, shown in the counter label; starts at the full limit so the first
     * label is correct before any typing.
     */
    private int restLength = MAX_INPUT_LENGTH;

    /**
     * Created lazily on the first picture result; its size enforces the three-picture limit, and
     * submit scans it to make sure every image finished uploading.
     */
    private List<FeedbackImageFragment> tasks;
    /**
     * Remote URLs reported by successful uploads, created lazily; serialized as a JSON array when
     * feedback is sent.
     */
    private List<String> imageRemoteAddrs;

    /**
     * Target file handed to the camera app; it must survive activity recreation, so it is saved in
     * onSaveInstanceState and restored here.
     */
    private File currentPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built so that a camera result delivered after recreation
        // can still locate the captured file.
        if (savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null) {
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
        setContentView(R.layout.activity_feedback);
        initView();
        initActionBar();
        initData();
        requestData();
        initListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledItem = false;
        // The home (up) button just closes the screen; every other item is left to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handledItem = true;
        } else {
            handledItem = super.onOptionsItemSelected(item);
        }
        return handledItem;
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
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Converts 1dp into pixels for the current screen density before setting it as the
            // action bar elevation.
            actionBar.setElevation(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                            .getDisplayMetrics()
            ));
        }
    }

    private void initData() {
        //初始化反馈API SDK
        FeedbackApiService.init(getApplication());
    }

    private void requestData() {
    }

    private void initListener() {
        rgTypeContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked change counts as a selection; the button is only enabled here if the
                // text is already valid, otherwise the text watcher enables it later.
                isTypeSelected = true;
                if (isFeedbackContentValid) {
                    btnSubmit.setEnabled(true);
                }
                // Maps the checked radio button to the category label sent to the server; an id
                // outside these three leaves feedbackType unchanged.
                if (checkedId == R.id.rb_type_using) {
                    feedbackType = "产品使用";
                } else if (checkedId == R.id.rb_type_article_content) {
                    feedbackType = "文章内容";
                } else if (checkedId == R.id.rb_type_infringement) {
                    feedbackType = "版权侵权";
                }
            }
        });
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tasks stays null until the first picture arrives, so the limit only applies once
                // at least one image task exists.
                if (tasks != null && tasks.size() >= 3) {
                    Toast.makeText(FeedbackActivity.this, "最多只能上传3张图片", Toast.LENGTH_SHORT).show();
                } else {
                    openPicSelectDialog();
                }
            }
        });
        etFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the counter with the value from the previous change, before onTextChanged
                // recomputes it.
                tvInputCounter.setText("反馈内容(您还可输入" + restLength + "个字符)");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full editor length rather than using the change arguments, so pastes
                // and deletions are handled the same way.
                final int length = etFeedbackInput.getText().length();

                // Example: 10 characters gives valid and restLength 490; 0 characters gives
                // invalid and restLength 500; 501 characters gives invalid and restLength 0.
                isFeedbackContentValid = length > 0 && length <= MAX_INPUT_LENGTH;
                if (length == 0) {
                    restLength = MAX_INPUT_LENGTH;
                } else if (length > MAX_INPUT_LENGTH) {
                    restLength = 0;
                }
                if (isFeedbackContentValid) {
                    restLength = MAX_INPUT_LENGTH - length;
                    if (isTypeSelected) {
                        btnSubmit.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the label with the restLength just computed in onTextChanged.
                tvInputCounter.setText("反馈内容(您还可输入" + restLength + "个字符)");
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service proxy is created on the first submit and reused; onDestroy cancels
                // its work if it was ever created.
                if (feedbackService == null) {
                    feedbackService = FeedbackApiService.create(IFeedbackService.class);
                }
                // The type is checked before the text, so a user who fixed neither sees the
                // missing-type message first.
                if (TextUtils.isEmpty(feedbackType)) {
                    Toast.makeText(FeedbackActivity.this, "请选择反馈类型!", Toast.LENGTH_SHORT).show();
                } else if (!isFeedbackContentValid) {
                    Toast.makeText(FeedbackActivity.this, "请填写反馈内容!", Toast.LENGTH_SHORT).show();
                } else {
                    String appInfo = assemblyAppInfo(feedbackType);
                    String content = etFeedbackInput.getText().toString();
                    //检测反馈图片是否已上传至图片服务器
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
                        Toast.makeText(FeedbackActivity.this, "您还有图片未上传!", Toast.LENGTH_SHORT).show();
                    } else {

                        // With no uploaded images the server receives an empty string rather than
                        // an empty JSON array.
                        String imageJsonString = "";
                        if (imageRemoteAddrs != null && !imageRemoteAddrs.isEmpty()) {
                            imageJsonString = JSONArray.toJSONString(imageRemoteAddrs);
                        }
                        feedbackService.sendFeedback(
                                appInfo,
                                content,
                                imageJsonString,
                                new IANCallback<FeedbackResp>() {
                                    @Override
                                    public void onSuccess(ANResponse data, ANRequest request, FeedbackResp obj) {
                                        // Success requires a non-null response whose id and pidx
                                        // are both positive; anything else is treated like an
                                        // error and the screen stays open for a retry.
                                        if (obj != null && obj.id > 0 && obj.pidx > 0) {
                                            Toast.makeText(FeedbackActivity.this, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(FeedbackActivity.this, "反馈失败,请重试!", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(ANResponse data, ANRequest request, int errorCode) {
                                        Toast.makeText(FeedbackActivity.this, "反馈失败,请重试!", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only written when a capture was started, matching the null check on restore in onCreate.
        if (currentPhotoFile != null) {
            outState.putString("currentPhotoFile", currentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        if (feedbackService != null) {
            // Cancels any outstanding feedback request tied to this service before the activity
            // goes away.
            FeedbackApiService.cancel(feedbackService);
        }
        super.onDestroy();
    }

    /**
     * Maps the integer code from DeviceUtils to a label; codes other than 2 to 5 give null, which
     * assemblyAppInfo turns into a combined fallback label.
     */
    private static String getStrNetworkType(Context context) {
        int iNetworkType = DeviceUtils.getNetworkType(context);
        String strNetworkType = null;
        switch (iNetworkType) {
            case 2:
                strNetworkType = "2g";
                break;
            case 3:
                strNetworkType = "3g";
                break;
            case 4:
                strNetworkType = "4g";
                break;
            case 5:
                strNetworkType = "wifi";
                break;
            default:
                break;
        }
        return strNetworkType;
    }

    /**
     * Builds a colon-separated device summary in a fixed field order: app version, OS version,
     * device model, a blank city field, network type, resolution, DNS list, feedback type, then
     * two blank fields. Empty values are replaced by a single space so every field position stays
     * present and the separators never collapse.
     */
    private String assemblyAppInfo(String itemType) {
        StringBuilder sbInfo = new StringBuilder();
        String appVersion = DeviceUtils.getAppVersion(this);
        if (TextUtils.isEmpty(appVersion)) {
            //appversion
            appVersion = " ";
        }
        sbInfo.append(appVersion);
        String osVer = DeviceUtils.getOSVersion();
        if (TextUtils.isEmpty(osVer)) {
            osVer = " ";
        }
        sbInfo.append(":")
                //osversion
                .append(osVer);

        String phoneModel = DeviceUtils.getDeviceModel();
        if (TextUtils.isEmpty(phoneModel)) {
            phoneModel = " ";
        }
        sbInfo.append(":")
                //phonemodel
                .append(phoneModel);
        String cid = " ";
        sbInfo.append(":")
                //常出没城市
                .append(cid);
        String networkType = FeedbackActivity.getStrNetworkType(this);
        if (TextUtils.isEmpty(networkType)) {
            networkType = "2g/3g";
        }
        sbInfo.append(":")
                //networkType
                .append(networkType);
        // Resolution is written as width*height from the first two array entries; without a result
        // the field reads 0*0.
        int[] resolution = DeviceUtils.getDeviceResolution(this);
        String strResolution = "0*0";
        if (resolution != null) {
            strResolution = resolution[0] + "*" + resolution[1];
        }
        sbInfo.append(":")
                //分辨率
                .append(strResolution);
        //Dns地址
        StringBuilder dnsAddrs = new StringBuilder();
        // Each address is written as its bytes in decimal joined by dots, followed by a comma.
        List<byte[]> dnsIps = DeviceUtils.getDNSIp(this);
        if (dnsIps != null) {
            for (byte[] ip : dnsIps) {
                //dns
                StringBuilder strBuilder = new StringBuilder();
                int i = 0;
                int ipLen = ip.length;
                for (byte ipItem : ip) {
                    // Masks to an unsigned value, since Java bytes are signed; a byte of -64
                    // prints as 192 instead of -64.
                    strBuilder.append(ipItem & 0xFF);
                    if (i < ipLen - 1) {
                        strBuilder.append(".");
                    } else {
                        strBuilder.append(",");
                    }
                    i++;
                }
                dnsAddrs.append(strBuilder.toString());
            }
            // Drops the comma after the last address so a list of two addresses reads
            // a.b.c.d,e.f.g.h.
            dnsAddrs.deleteCharAt(dnsAddrs.lastIndexOf(","));
        }
        sbInfo.append(":").append(dnsAddrs.toString());
        sbInfo.append(":") //类型
                .append(itemType);
        // The two trailing fields are always a single space, keeping the summary at ten
        // colon-separated fields.
        sbInfo.append(":")
                .append(" ");
        sbInfo.append(":")
                .append(" ");
        return sbInfo.toString();
    }

    private void openPicSelectDialog() {
        // The dialog is sized to the full screen width and anchored to the bottom, so it appears
        // as a bottom sheet.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        final ExtraDialog mDialog = new ExtraDialog(this, R.style.Dialog_Select_Theme);
        mDialog.showDialog(R.layout.feedback_pic_source_dialog, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        initDialog(mDialog);
    }


    /**
     * Wires the three options of the picture-source dialog; each choice dismisses the dialog after
     * starting its action.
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
     * Asks any app that can open image content to return one; the chooser title and the toast
     * cover the case where no such app exists.
     */
    private void selectPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a Picture"),
                    REQUEST_CODE_SELECT_PICTURE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a Picture Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only proceeds when external storage is mounted, because the camera writes straight into a
     * file under CAPTURE_PICTURE_DIR.
     */
    private void capturePicture() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (!CAPTURE_PICTURE_DIR.exists()) {
                CAPTURE_PICTURE_DIR.mkdirs();
            }
            // A fresh file name per capture keeps earlier photos from being overwritten; the path
            // is remembered for onActivityResult because the camera result intent does not carry
            // it back.
            currentPhotoFile = new File(CAPTURE_PICTURE_DIR, getPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_PICTURE);
        } else {
            Toast.makeText(this, "Not find SD card", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds IMG_ plus the date and time plus a random non-negative number, then .jpg; the random
     * number sits inside quotes so the formatter copies it literally.
     */
    static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy-MM-dd_HH-mm-ss_'" + Math.abs(new Random().nextInt()) + "'");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imgUri = null;
        // Both branches do the same work and differ only in where the URI comes from: the returned
        // intent for the gallery, the remembered file for the camera. Cancelled results are
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    imgUri = data.getData();
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                    }
                    // The bitmap may be null if decoding failed; the fragment then shows a
                    // placeholder and cannot upload.
                    FeedbackImageFragment image = new FeedbackImageFragment(this, imagesContainer, getBitmapFromUri(this,imgUri));
                    image.setOnListener(imageStateListener);
                    tasks.add(image);
                    // Inserted at index 0, so the most recent picture is shown first in the
                    // container.
                    imagesContainer.addView(image.getViewContainer(), 0);
                }
                break;
            case REQUEST_CODE_CAPTURE_PICTURE:
                if (resultCode == RESULT_OK) {
                    imgUri = Uri.fromFile(currentPhotoFile);
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                    }
                    FeedbackImageFragment image = new FeedbackImageFragment(this, imagesContainer, getBitmapFromUri(this,imgUri));
                    image.setOnListener(imageStateListener);
                    tasks.add(image);
                    imagesContainer.addView(image.getViewContainer(), 0);
                }
                break;
        }
    }
    /**
     * Decodes the image in two passes: first only its bounds, then the pixels with a power-of-two
     * sample size that brings the longer side near 400 pixels. Returns null for a null argument, a
     * scheme other than content or file, or any failure while reading.
     */
    private static Bitmap getBitmapFromUri(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        Bitmap bitmap = null;

        final String scheme = uri.getScheme();
        // Only content and file URIs can be opened through the content resolver here; other
        // schemes are rejected before any stream is opened.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) && !ContentResolver.SCHEME_FILE.equals(scheme)) {
            return null;
        }

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);

            int scale = 1;
            if (options.outHeight > 400 || options.outWidth > 400) {
                // Example: a longer side of 1600 gives 400/1600 = 0.25, and log(0.25)/log(0.5) =
                // 2, so scale is 4 and the result is 400 pixels; a longer side of 1000 gives about
                // 1.32, rounded to 1, so scale is 2 and the result is 500 pixels.
                scale = (int) Math.pow(2.0, (int) Math.round(Math.log(400 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            // The first stream has been consumed by the bounds pass, so it is closed and the URI
            // is opened again for the pixel decode.
            if (in != null) {
                in.close();
            }
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            bitmap = BitmapFactory.decodeStream(in, null, opts);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream is still open, including when the second open or decode
            // throws.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    //------------------------自定义 View------------------------//

    private static class FeedbackImageFragment {
        private WeakReference<Context> contextWeakReference;
        private ViewGroup container;
        private AnyImageView sdvImageHolder;
        private View ivReUpload;
        private ProgressBar uploadProgress;
        private ImageView ivDelete;
        /**
         * Set only when an upload finishes; passed to the delete callback so the activity can drop
         * the matching URL.
         */
        private String imageRemotePath;
        private boolean isUploaded;
        private boolean isUploading;
        private ImageStateListener onListener;
        private Bitmap bitmap;
        /**
         * Receives upload lifecycle events from the upload manager; view changes are posted to the
         * main looper so they run on the UI thread regardless of which thread delivers the
         * callback.
         */
        private FileUploadBaseListener internalListener = new DefaultFileUploadListener() {

            @Override
            public void onError(String errType, String errCode, String errMsg) {
                // Clears the in-progress flag so setImageLocalPath is allowed again, and shows the
                // re-upload view so the user can retry.
                isUploading = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivReUpload.setVisibility(View.VISIBLE);
                        uploadProgress.setVisibility(View.GONE);
                    }
                });
                LogTimber.e("errType: " + errType + " erroCode: " + errCode + " errMsg: " + errMsg);
                if (onListener != null) {
                    onListener.onUploadFailed();
                }
            }

            @Override
            public void onStart() {
                // Resets the uploaded flag so a retry of an image that already uploaded is not
                // counted as finished until it completes again.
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
            public void onProgress(int progress) {
                uploadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, String urlLocation) {
                isUploading = false;
                // The flag, the remote path set just below, and a bitmap together make isUploaded
                // return true.
                isUploaded = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ivReUpload.setVisibility(View.GONE);
                        uploadProgress.setVisibility(View.GONE);
                    }
                });
                imageRemotePath = urlLocation;
                if (onListener != null) {
                    // Forwards the URL so the activity can add it to the list sent with the
                    // feedback.
                    onListener.onUploadSuccess(urlLocation);
                }
            }

        };

        /**
         * Rejects a null context because it is needed to inflate the item layout; the parent is
         * used only for layout parameters, so the caller must add the returned view itself.
         */
        public FeedbackImageFragment(Context context, ViewGroup parent, Bitmap bitmap) {
            if (context == null) {
                throw new IllegalArgumentException("context param can not be null");
            }
            if (bitmap != null) {
                this.bitmap = bitmap;
            }
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_image_feedback, parent, false);
            initImageView();
            initImageData();
            initImageListener();
        }

        private void initImageListener() {
            ivReUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUploadImage();
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // The re-upload view starts visible and the progress bar hidden, so the first upload
            // begins when the user taps it.
            ivReUpload.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.GONE);
        }

        private void initImageView() {
            sdvImageHolder = (AnyImageView) container.findViewById(R.id.sdv_item_image);
            ivReUpload = container.findViewById(R.id.iv_re_upload);
            uploadProgress = (ProgressBar) container.findViewById(R.id.pb_upload_progress);
            ivDelete = (ImageView) container.findViewById(R.id.iv_delete_feedback_image);
        }

        /**
         * Compresses the bitmap to JPEG at full quality in memory and exposes the bytes as a
         * stream for the upload API.
         */
        public InputStream bitmap2InputStream(Bitmap bm) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return new ByteArrayInputStream(baos.toByteArray());
        }

        /**
         * Queues an upload of the current bitmap under a newly generated file name and returns
         * right away; true means the task was queued, not that it succeeded, and false means there
         * was no bitmap to send.
         */
        public boolean startUploadImage() {

            boolean isUploadSuccess = true;
            if (bitmap != null) {
                UploadFileInfo uploadFile = new UploadFileInfo();

                FileStreamInfo streamInfo = new FileStreamInfo(bitmap2InputStream(bitmap),
                        getPhotoFileName()
                );
                uploadFile.setFileStreamInfo(streamInfo);
                uploadFile.setBizCode("feedback_headline");
                uploadFile.setOwnerNick(UserLoginProviderProxy.getNick());
                uploadFile.setPrivateData("headline");
                uploadFile.setListener(new DefaultFileUploadListener());

                // The internal listener passed here is the one that drives the fragment's flags
                // and views.
                FileUploadMgr.getInstance().addTask(uploadFile, internalListener, true);

            } else {
                isUploadSuccess = false;
            }
            return isUploadSuccess;
        }

        public boolean isUploaded() {
            // All three conditions must hold, so a fragment whose bitmap failed to decode never
            // counts as uploaded.
            return bitmap != null && !TextUtils.isEmpty(imageRemotePath) && isUploaded;
        }

        public ViewGroup getViewContainer() {
            return container;
        }

        /**
         * Swaps in a new bitmap, refused while an upload is running; a non-null bitmap resets the
         * uploaded flag so the new image must be sent again.
         */
        public boolean setImageLocalPath(Bitmap bitmap) {
            if (isUploading) {
                return false;
            }
            this.bitmap = bitmap;
            if (bitmap != null) {
                sdvImageHolder.setImageBitmap(bitmap);
                isUploaded = false;
            }
            return true;
        }

        public void setOnListener(ImageStateListener onListener) {
            this.onListener = onListener;
        }


        /**
         * Callbacks from a fragment to its owner; onImageDelete passes the fragment's view and
         * itself so the owner can remove both.
         */
        public interface ImageStateListener {
            public void onStartUpload();

            public void onUploadSuccess(String remoteUrl);

            public void onUploadFailed();

            public void onImageDelete(String remoteUrl, ViewGroup container, FeedbackImageFragment task);
        }
    }

    /**
     * Keeps the activity's lists in step with the fragments: successful uploads add their URL, and
     * a delete removes the task, its URL and its view.
     */
    private FeedbackImageFragment.ImageStateListener imageStateListener = new FeedbackImageFragment.ImageStateListener() {
        @Override
        public void onStartUpload() {

        }

        @Override
        public void onUploadSuccess(String remoteUrl) {
            if (imageRemoteAddrs == null) {
                imageRemoteAddrs = new ArrayList<>();
            }
            // URLs are appended in completion order, which may differ from the order the
            // thumbnails are displayed in.
            imageRemoteAddrs.add(remoteUrl);
        }

        @Override
        public void onUploadFailed() {

        }

        @Override
        public void onImageDelete(String remoteUrl, ViewGroup container, FeedbackImageFragment task) {
            if (tasks != null) {
                // Removing the task frees a slot, so the three-picture limit counts only images
                // still attached.
                tasks.remove(task);
            }
            if (imageRemoteAddrs != null) {
                imageRemoteAddrs.remove(remoteUrl);
            }
            imagesContainer.removeView(container);
            // Detaches the listener so later upload events from the removed fragment no longer
            // reach the activity.
            task.setOnListener(null);
        }
    };
}
