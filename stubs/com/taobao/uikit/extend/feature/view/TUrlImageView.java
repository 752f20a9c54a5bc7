/* Stand-in for the host UI kit's URL image view (com.taobao.uikit.extend.feature.view.TUrlImageView): hands the URL to Fresco's image view. */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class TUrlImageView extends SimpleDraweeView {

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setImageURI(url == null ? null : Uri.parse(url));
    }
}
