/*
 * Stand-in for the code-scan SDK's decoder (com.taobao.ma.analyze.api.MaAnalyzeAPI). Decoding hands on to
 * ZXing: the luminance of a camera frame (NV21 or YUY2) within the region is read by ZXing's QRCodeReader,
 * and the parser registered for QR turns the text into the result. The region is a Rect holding the
 * left, top, width and height in frame pixels (as the scanner screen builds it), cut to the frame.
 */
package com.taobao.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import java.util.EnumMap;
import java.util.Map;

public class MaAnalyzeAPI {

    private static final Map<MaType, MaQrParSer> sParsers = new EnumMap<MaType, MaQrParSer>(MaType.class);

    public static synchronized void registerResultParser(MaQrParSer parser) {
        sParsers.put(parser.getType(), parser);
    }

    /** Null when no code of the kind is found in the region, or no parser is registered for it. */
    public static MaResult decode(YuvImage image, Rect region, MaType type) {
        MaQrParSer parser;
        synchronized (MaAnalyzeAPI.class) {
            parser = sParsers.get(type);
        }
        if (parser == null || type != MaType.QR) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] luminance = luminance(image);
        int left = Math.max(0, Math.min(region.left, width - 1));
        int top = Math.max(0, Math.min(region.top, height - 1));
        int regionWidth = Math.max(1, Math.min(region.right, width - left));
        int regionHeight = Math.max(1, Math.min(region.bottom, height - top));
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                left, top, regionWidth, regionHeight, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return parser.parse(result.getText());
        } catch (ReaderException e) {
            return null;
        }
    }

    /** The Y plane: NV21 starts with it, YUY2 interleaves it with the colour bytes. */
    private static byte[] luminance(YuvImage image) {
        byte[] data = image.getYuvData();
        if (image.getYuvFormat() != ImageFormat.YUY2) {
            return data;
        }
        byte[] y = new byte[image.getWidth() * image.getHeight()];
        for (int i = 0; i < y.length; i++) {
            y[i] = data[i * 2];
        }
        return y;
    }
}
