/*
 * Static helpers that encode a string as a QR-code Bitmap through QRCodeWriter: at a single size
 * of 400, at a given width and height, or at that size with a logo set on the Option. Each returns
 * null after logging when encoding throws WriterException, so callers must handle a null bitmap.
 */
package com.taobao.leopard.component;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.android.headline.common.log.LogTimber;
import com.taobao.xcode.szxing.WriterException;
import com.taobao.xcode.szxing.qrcode.Option;
import com.taobao.xcode.szxing.qrcode.QRCodeWriter;

public class ScanCodeSupport {
    //生成二维码
    public static Bitmap createQrCode(Context context, String content) {
            Bitmap bitmap;
            try {
                bitmap = QRCodeWriter.encode2Bitmap(content, 400);
            } catch (WriterException e) {
                LogTimber.e("Create QR code error.");
                e.printStackTrace();
                return null;
            }
            return bitmap;
    }

    public static Bitmap createQrCode(Context context, String content, int width, int height) {
        Bitmap bitmap;
        Option option = new Option();
        try {
            bitmap = QRCodeWriter.encode2Bitmap(content, width, height, option);
        } catch (WriterException e){
            LogTimber.e("Create QR code error.");
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static Bitmap createQrCode(Context context, String content, int width, int height, Bitmap bimapLogo) {
        Bitmap bitmap;
        Option option = new Option();
        option.setLogo(bimapLogo);
        try {
            bitmap = QRCodeWriter.encode2Bitmap(content, width, height, option);
        } catch (WriterException e){
            LogTimber.e("Create QR code error.");
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Always false; QrCodeGeneratorActivity builds its bitmap only when this is false, so it
     * always does.
     */
    public static boolean exist() {
        return false;
    }
}
