/* Stand-in for the QR SDK's encoding failure (com.taobao.xcode.szxing.WriterException). */
package com.taobao.xcode.szxing;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
