/*
 * Contract for screens that read their navigation parameters from an Intent.
 */
package com.taobao.leopard.activity;

import android.content.Intent;

public interface ActivityInterface {
    /**
     * handle activity param
     */
    public void parseNavIntent(Intent intent);
}
