package com.alibaba.android.nxt.hacks;

import android.app.Application;
import android.content.Context;

/**
 * Some vendor ROMs keep the first context that asks for the clipboard in a static clipboard UI
 * manager. If that context is an activity it leaks; asking first with the application binds the
 * manager to a context that lives as long as the process.
 */
public final class ClipboardLeaksFixer {

    private ClipboardLeaksFixer() {
    }

    public static void fixLeaksOnInit(Application application) {
        application.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            Class.forName("android.sec.clipboard.ClipboardUIManager")
                    .getDeclaredMethod("getInstance", Context.class)
                    .invoke(null, application);
        } catch (Throwable ignored) {
            // not such a ROM
        }
    }
}
