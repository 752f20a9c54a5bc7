/*
 * Declares two no-argument void refresh operations that implementers supply: one from the start,
 * one from the end.
 */
package com.taobao.android.headline.home.tab.newsubscribe;

public interface RefreshAdapter {
  void refreshFromStart();
  void refreshFromEnd();
}
