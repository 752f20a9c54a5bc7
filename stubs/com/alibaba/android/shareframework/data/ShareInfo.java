// Stand-in for the share framework's content to share.
package com.alibaba.android.shareframework.data;

import android.graphics.Bitmap;

public class ShareInfo {
    public String mTitle;
    public String mContent;
    public String mUrl;
    public String mImageUrl;
    public String mVideoUrl;
    public Bitmap mThumbBmp;
    public int mThumbResId;
}
