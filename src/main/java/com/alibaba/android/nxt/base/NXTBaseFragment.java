/*
 * Fragment base that forwards its lifecycle callbacks to a composite of handlers, each after the
 * framework's super call. initLifeHandlers is empty here and runs inside onCreate, before onCreate
 * is dispatched. Because onAttach comes earlier, handlers registered there never see onAttach.
 * onDestroy dispatches and then clears the composite, while onDestroyView only dispatches, so
 * handlers stay in place across view recreation.
 */
package com.alibaba.android.nxt.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.nxt.lifecycle.CompositeFragmentLifecycleHandler;
import com.alibaba.android.nxt.lifecycle.IFragmentLifecycleHandler;

/**
 * 基础Fragment。
 * 这个类提供可以定制生命周期接口，可以在子类中，对父类的生命周期，绝大部分进行嵌套实现。
 * 这个类提供生命可以定制扩展处理器手段。调用addLifeHandler接口。
 */
public abstract class NXTBaseFragment extends Fragment {

    protected CompositeFragmentLifecycleHandler<Fragment> mLifeHandler = new CompositeFragmentLifecycleHandler<Fragment>();

    /**
     * Null handlers are ignored, and removing null is likewise a no-op.
     */
    public void addLifeHandler(IFragmentLifecycleHandler<Fragment> lifecycleHandler){
        if(lifecycleHandler != null) this.mLifeHandler.addLifecycleHandler(lifecycleHandler);
    }

    public void removeLifeHandler(IFragmentLifecycleHandler<Fragment> lifecycleHandler){
        if(lifecycleHandler != null) this.mLifeHandler.removeLifecycleHandler(lifecycleHandler);
    }

    /**
     * 初始化LifeHanlder
     */
    @CallSuper
    protected void initLifeHandlers(){
    }

    /**
     * At this point the composite holds only handlers added directly through addLifeHandler, since
     * initLifeHandlers has not run yet.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLifeHandler.onAttach(this, activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before dispatch, so handlers added in initLifeHandlers receive
        // onCreate. Overrides must call super, as CallSuper requires.
        initLifeHandlers();
        mLifeHandler.onCreate(this, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLifeHandler.onActivityCreated(this, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLifeHandler.onDestroyView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifeHandler.onDestroy(this);
        // Clearing after dispatch lets handlers get onDestroy first. A reused fragment then starts
        // with an empty composite until onCreate calls initLifeHandlers again.
        mLifeHandler.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifeHandler.onStop(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifeHandler.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeHandler.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeHandler.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mLifeHandler.onSaveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifeHandler.onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mLifeHandler.onViewStateRestored(this, savedInstanceState);
    }
}
