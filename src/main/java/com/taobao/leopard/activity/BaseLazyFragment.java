package com.taobao.leopard.activity;

import android.os.Bundle;
import android.view.View;

/**
 * A leopard fragment that runs onLazyProcess once, the first time its view exists while it is
 * visible to the user.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean mViewCreated;
    private boolean mLazyProcessed;

    protected abstract void onLazyProcess();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        lazyProcessOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyProcessOnce();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }

    private void lazyProcessOnce() {
        if (mViewCreated && getUserVisibleHint() && !mLazyProcessed) {
            mLazyProcessed = true;
            onLazyProcess();
        }
    }
}
