// Stand-in for the SPM tracking SDK under its obfuscated name com.taobao.a.a.a, as the code writes it.
package com.taobao.a.a;

import android.view.View;

import com.taobao.tracking.spm.SpmTracker;

public class a {
    public static void setSpmTag(View view, String spm) {
        SpmTracker.setSpmTag(view, spm);
    }
}
