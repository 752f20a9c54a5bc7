// Stand-in for the resource locator SDK's result: whether the resource was found, and the intent that opens it.
package com.alibaba.android.resourcelocator.datatype;

import android.content.Intent;

public class LocateResult {
    public boolean success;
    public Intent intent;
}
