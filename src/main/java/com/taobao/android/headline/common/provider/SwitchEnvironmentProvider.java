/*
 * Callback contract for switching the app's environment, given a Context.
 */
package com.taobao.android.headline.common.provider;

import android.content.Context;

public interface SwitchEnvironmentProvider {
     void switchEnvironment(Context mContext);
}
