/*
 * Base fragment that gives subclasses a handler, a login gate on startActivity, helpers to swap
 * fragments in a container with back-stack support, and access to the host's support action bar.
 * onCreate builds the handler and onCreateView captures the host activity's fragment manager, so
 * nextFragment needs onCreateView to have run first.
 */
package com.taobao.leopard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.leopard.component.SafeHandler;
import com.taobao.leopard.component.login.LoginAnnotation;
import com.taobao.android.headline.login.user.LoginCallBack;
import com.taobao.leopard.component.login.UserLogin;
import com.taobao.leopard.util.CommonUtil;

/**
 * baseFragment
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback {

    /**
     * Implemented by a host activity that shows the action bar layout its fragments ask for.
     */
    public interface OnActionBarUpdateListener {
        void onActionBarUpdate(int layout);
    }

    protected SafeHandler handler = null;

    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this fragment, which is a Handler.Callback whose handleMessage subclasses can
        // override.
        handler = new SafeHandler(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Stored here because nextFragment uses it; before this runs the field is null and
        // nextFragment throws NullPointerException.
        fragmentManager = getActivity().getSupportFragmentManager();
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void startActivity(final Intent intent) {
        // intents that require login go through the login UI first
        if (LoginAnnotation.requiredLogin(intent)) {
            // Intents that need login wait for the login UI. On success,
            // BaseFragment.super.startActivity calls Fragment's method directly and skips this
            // check; on failure a short toast is shown and nothing starts.
            UserLogin.loginWithUi(new LoginCallBack() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    BaseFragment.super.startActivity(intent);
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    CommonUtil.toastShowMsgShort(getActivity(), "Login failed");
                }
            });
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * next page
     */
    protected void nextFragment(int containerViewId, Class fragmentClass, Bundle bundle) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        try {
            // Uses the class's public no-argument constructor; any failure returns silently and
            // leaves the begun transaction uncommitted.
            fragment = (Fragment) fragmentClass.newInstance();
            if (null == fragment) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        fragment.setArguments(bundle);
        // A freshly created instance is not yet added, so it replaces the container's content and
        // is pushed on the back stack, which lets previousFragment return to the prior fragment.
        if (!fragment.isAdded()) {
            transaction.replace(containerViewId, fragment);
            transaction.addToBackStack(Integer.toString(fragment.getId()));
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * previous page
     */
    protected void previousFragment() {
        // Pops only when the back stack has entries, and does so synchronously.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * @return get action bar
     */
    protected ActionBar getActionBar() {

        // Null when the host is not an AppCompatActivity, including when there is no host.
        return (getActivity() instanceof AppCompatActivity) ?
                ((AppCompatActivity) getActivity()).getSupportActionBar()
                : null;
    }
}
