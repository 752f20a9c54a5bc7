/* Stand-in for the code-scan SDK's code kinds (com.taobao.ma.common.result.MaType): the kind a decode looks for. */
package com.taobao.ma.common.result;

public enum MaType {
    QR
}
