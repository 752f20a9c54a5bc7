/*
 * Supplies an empty body for every fragment lifecycle callback so a subclass overrides only what
 * it needs; any callback it does not override simply returns.
 */
package com.alibaba.android.nxt.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentLifecycleAdapter<F extends Fragment> implements IFragmentLifecycleHandler<F> {

    /**
     * Unlike the composite, these methods take F throughout, so a subclass typed for a specific
     * Fragment gets that type without a cast.
     */
    @Override
    public void onAttach(F fragment, Context context, Object... extras) {

    }

    /**
     * savedInstanceState can be null here and in the next two callbacks, as the annotation marks;
     * an override must check it before use.
     */
    @Override
    public void onViewCreated(F fragment, View view, @Nullable Bundle savedInstanceState, Object... extras) {

    }

    @Override
    public void onActivityCreated(F fragment, @Nullable Bundle savedInstanceState, Object... extras) {

    }

    @Override
    public void onViewStateRestored(F fragment, @Nullable Bundle savedInstanceState, Object... extras) {

    }

    @Override
    public void onDestroyView(F fragment, Object... extras) {

    }

    @Override
    public void onDetach(F fragment, Object... extras) {

    }

    @Override
    public void onCreate(F fragment, Bundle savedInstance, Object... extras) {

    }

    @Override
    public void onStart(F fragment, Object... extras) {

    }

    @Override
    public void onResume(F fragment, Object... extras) {

    }

    @Override
    public void onStop(F fragment, Object... extras) {

    }

    @Override
    public void onPause(F fragment, Object... extras) {

    }

    @Override
    public void onDestroy(F fragment, Object... extras) {

    }

    @Override
    public void onSaveInstanceState(F fragment, Bundle savedInstance, Object... extras) {

    }
}
