/* Stand-in for the security SDK's initializer (com.taobao.wireless.security.sdk.initialize.IInitializeComponent). */
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {
    void initialize(Context context);
}
