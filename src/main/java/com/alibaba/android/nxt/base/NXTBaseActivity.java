/*
 * Activity base that forwards its lifecycle callbacks to a composite of handlers, each after the
 * framework's own super call. Handlers are registered in initLifeHandlers, which onCreate calls
 * before dispatching onCreate, so they receive that event. Handlers added later miss the events
 * that have already passed. onDestroy dispatches to the handlers and then clears the composite.
 */
package com.alibaba.android.nxt.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.nxt.lifecycle.CompositeActivityLifecycleHandler;
import com.alibaba.android.nxt.lifecycle.IActivityLifecycleHandler;
import com.alibaba.android.nxt.lifehandler.impl.ActivityMemoryHackLifeHandler;

/**
 * 基础Activity。
 * 这个类提供可以定制生命周期接口，可以在子类中，对父类的生命周期，绝大部分进行嵌套实现。
 * 这个类提供生命可以定制扩展处理器手段。调用addLifeHandler接口。
 * 这个类默认加入内存修复的生命周期处理器。
 */
public abstract class NXTBaseActivity extends AppCompatActivity {

    protected CompositeActivityLifecycleHandler<Activity> mLifeHandler = new CompositeActivityLifecycleHandler<Activity>();

    /**
     * Null handlers are ignored rather than stored in the composite.
     */
    public void addLifeHandler(IActivityLifecycleHandler<Activity> lifecycleHandler){
        if(lifecycleHandler != null) this.mLifeHandler.addLifecycleHandler(lifecycleHandler);
    }

    public void removeLifeHandler(IActivityLifecycleHandler<Activity> lifecycleHandler){
        if(lifecycleHandler != null) this.mLifeHandler.removeLifecycleHandler(lifecycleHandler);
    }

    /**
     * 初始化life handler
     */
    @CallSuper
    protected void initLifeHandlers(){
        //默认加入一个内存修复的处理器
        addLifeHandler(ActivityMemoryHackLifeHandler.instance());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before dispatch. Subclasses that override initLifeHandlers must call super, as
        // CallSuper requires, or the default memory handler is not added.
        initLifeHandlers();
        mLifeHandler.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifeHandler.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifeHandler.onDestroy(this);
        // Cleared only after onDestroy is dispatched, so the handlers still get that last event
        // before the composite drops them.
        mLifeHandler.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifeHandler.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifeHandler.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifeHandler.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mLifeHandler.onSaveInstanceState(this, outState);
    }
}
