/*
 * Callback that ReasonAdapter invokes after any reason is checked or unchecked.
 */
package com.taobao.android.headline.home.feedback.adapter;

public interface IReasonAdapterListener {
    void onReasonChanged();
}
