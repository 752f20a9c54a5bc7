/*
 * Lets a caller tell the page host that pull-to-refresh has finished.
 */
package com.taobao.leopard.component.hybrid;

public interface AppInterface {
    void refreshComplete();
}
