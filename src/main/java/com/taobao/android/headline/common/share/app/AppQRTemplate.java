/*
 * Empty serializable base type, so that template lists can hold AppShareQRConfig and any other
 * subtype.
 */
package com.taobao.android.headline.common.share.app;

import java.io.Serializable;

public class AppQRTemplate implements Serializable {
}
