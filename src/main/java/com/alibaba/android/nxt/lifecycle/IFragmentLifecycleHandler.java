/*
 * Declares fragment lifecycle callbacks covering attach, view creation and restore, destruction,
 * detach, and the create, start, resume, pause, stop and save steps, each receiving the fragment
 * and a trailing varargs array of extras.
 */
package com.alibaba.android.nxt.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public interface IFragmentLifecycleHandler<F extends Fragment> {

    void onAttach(F fragment, Context context, Object... extras);

    void onViewCreated(F fragment, View view, @Nullable Bundle savedInstanceState, Object... extras);

    void onActivityCreated(F fragment, @Nullable Bundle savedInstanceState, Object... extras);

    void onViewStateRestored(F fragment, @Nullable Bundle savedInstanceState, Object... extras);

    void onDestroyView(F fragment, Object... extras);

    void onDetach(F fragment, Object... extras);

    void onCreate(F fragment, Bundle savedInstance, Object... extras);

    void onStart(F fragment, Object... extras);

    void onResume(F fragment, Object... extras);

    void onStop(F fragment, Object... extras);

    void onPause(F fragment, Object... extras);

    void onDestroy(F fragment, Object... extras);

    void onSaveInstanceState(F fragment, Bundle savedInstance, Object... extras);
}
