// Stand-in for the share framework's query of the installed apps' share entries.
package com.alibaba.android.shareframework;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.List;

public interface IQueryShareEntryService {
    /** The activities that take shared text. */
    List<ResolveInfo> queryShareEntries(Context context);
}
