// Stand-in for the resource locator SDK's interface.
package com.alibaba.android.resourcelocator;

import android.os.Bundle;

import com.alibaba.android.resourcelocator.datatype.LocateResult;

public interface IResourceLocator {
    LocateResult locateResource(String uri, boolean start, Bundle extras);
}
