/*
 * Stand-in for the code-scan SDK's QR result parser (com.taobao.ma.qr.parser.MaQrParSer): once registered
 * with MaAnalyzeAPI, it turns the text decoded from a QR code into a QR result.
 */
package com.taobao.ma.qr.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

public class MaQrParSer {

    public MaType getType() {
        return MaType.QR;
    }

    /** Null when there is no text. */
    public MaResult parse(String text) {
        return text == null ? null : new MaResult(text);
    }
}
