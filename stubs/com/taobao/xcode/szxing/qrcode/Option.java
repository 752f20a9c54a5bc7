/* Stand-in for the QR SDK's encoding options (com.taobao.xcode.szxing.qrcode.Option): a logo to put in the middle. */
package com.taobao.xcode.szxing.qrcode;

import android.graphics.Bitmap;

public class Option {
    Bitmap logo;

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }
}
