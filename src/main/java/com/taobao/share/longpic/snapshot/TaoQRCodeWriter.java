/*
 * Produces the QR code artwork for the long picture. encode2Bitmap renders a square code with the
 * xcode QR writer, makeQrcode recolors the dark modules, and addBackground places a bitmap on an
 * enlarged copy of a background. The methods share no state, so one method's output can be passed
 * straight to the next.
 */
package com.taobao.share.longpic.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.taobao.xcode.szxing.WriterException;
import com.taobao.xcode.szxing.qrcode.Option;
import com.taobao.xcode.szxing.qrcode.QRCodeWriter;

public class TaoQRCodeWriter {

    public static Bitmap makeQrcode(Bitmap bitmap, Bitmap centerBitMap,
                                    int color) {
        // Recolors the passed bitmap in place and returns that same object. On any exception,
        // including an immutable bitmap rejecting setPixels, it returns null.
        int mWidth = bitmap.getWidth();
        int mHeight = bitmap.getHeight();

        try {
            int oldcolor = 0;
            int newcolor = 0;

            // The buffer is filled in row-major order, with k stepping one pixel at a time, so it
            // lines up with the stride of mWidth that setPixels uses below.
            int[] pixel = new int[mWidth * mHeight];
            int k = 0;

            // recolor every non-white pixel with the given color
            for (int i = 0; i < mHeight; i++) {
                for (int j = 0; j < mWidth; j++) {
                    oldcolor = bitmap.getPixel(j, i);
                    // Only exact opaque white is kept; every other pixel, including near-white
                    // anti-aliased ones, becomes color.
                    if (oldcolor != Color.WHITE) {
                        newcolor = color;
                        pixel[k] = newcolor;
                    } else {
                        pixel[k] = oldcolor;
                    }
                    k++;
                }
            }
            bitmap.setPixels(pixel, 0, mWidth, 0, 0, mWidth, mHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public static Bitmap addBackground(Bitmap bitmap, Bitmap centerBitMap) {
        int w = centerBitMap.getWidth();
        int h = centerBitMap.getHeight();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Scales the background so it is wider than the overlay. Example: overlay 300 wide,
        // background 200 wide gives 1.5 + 0.6 = 2.1, so the background becomes 420 wide.
        float scaleWidth = ((float) width / (float) w) + 0.6f;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap bgBitmap = Bitmap.createBitmap(centerBitMap, 0, 0, w, h, matrix,
                true);
        w = bgBitmap.getWidth();
        h = bgBitmap.getHeight();

        Canvas cv = new Canvas(bgBitmap);
        cv.drawBitmap(bgBitmap, 0, 0, null);

        // With that 420-wide background the overlay lands at x = 60; vertically it sits two thirds
        // down the leftover height, raised by 5 px.
        cv.drawBitmap(bitmap, ((w - width) / 2),
                ((h - height) * 2 / 3) - 5, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return bgBitmap;
    }

    /**
     * Always produces a square bitmap by passing size as both width and height.
     */
    public static Bitmap encode2Bitmap(String code, int size, Option option) throws WriterException  {
        return QRCodeWriter.encode2Bitmap(code, size, size, option);
    }

}
