/*
 * The personal tab shows either a logged-in header (avatar and nick) or a logged-out one, and
 * routes taps to login, settings, messages, favorites, footprints and feedback. A login callback
 * registered in onCreate and removed in onDestroy redraws the header on login success, cancel and
 * logout. Page-appear tracking in onResume and onPause runs only while setActive has marked the
 * tab active. initUserInfo depends on mRootView, so it only works once onCreateView has run.
 */
package com.taobao.android.headline.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.android.headline.common.provider.AppInfoProviderProxy;
import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.fragment.ITabFragment;
import com.taobao.android.headline.common.usertrack.TBSUserTracker;
import com.taobao.android.headline.common.usertrack.UTPageTracker;
import com.taobao.android.headline.common.util.UIUtil;
import com.taobao.android.headline.common.utility.nav.NavHelper;
import com.taobao.android.headline.personal.footprint.FootprintActivity;
import com.taobao.android.headline.personal.setting.SettingActivity;
import com.taobao.android.headline.personal.setting.personal.PersonalSettingActivity;

/**
 * 个人主界面
 *
 */
public class PersonalFragment extends BaseLazyFragment implements ITabFragment {
    /**
     * Set in onCreateView, and used without a null check by showUserInfoLogin and
     * showUserInfoNoLogin.
     */
    private View mRootView;
    private TextView mNickName;
    private AnyImageView mHeadIcon;
    /**
     * Written only through setActive, and read in onResume and onPause to decide whether to report
     * page appear or disappear.
     */
    private boolean mIsActive;

    /**
     * One listener serves all nine views and dispatches by view id. Both logged-out views start
     * login, while the avatar and the nick open personal settings.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.personal_no_login_head_icon) {
                // nologin icon
                startLogin();
            } else if (viewId == R.id.personal_no_login_nickname) {
                // nologin nick
                startLogin();
            } else if (viewId == R.id.personal_head_icon || viewId == R.id.personal_nickname) {
                // 个人设置页面
                startPersonalSetting();
            } else if (viewId == R.id.personal_setting) {
                // 设置
                startSetting();
            } else if (viewId == R.id.personal_message) {
                // 消息盒子
                startMessageBox();
            } else if (viewId == R.id.personal_collect) {
                // 收藏
                startCollect();
            } else if (viewId == R.id.personal_footprint) {
                // 足迹
                startFootPrint();
            } else if (viewId == R.id.personal_feedback) {
                // 反馈
                startFeedback();
            }
        }
    };

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the tab is not active, resuming reports no page appear, and onPause skips the
        // matching disappear.
        if (mIsActive) {
            UTPageTracker.getInstance().pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsActive) {
            UTPageTracker.getInstance().pageDisappear(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onViewCreated, so the callback lives for the whole
        // fragment and is paired with unregisterLoginReceiver in onDestroy.
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_personal, container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the nick view is cached; the containers and the avatar are looked up again on each
        // refresh.
        mNickName = (TextView) view.findViewById(R.id.personal_nickname);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_no_login_head_icon, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_no_login_nickname, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_message, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_head_icon, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_nickname, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_setting, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_collect, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_footprint, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_feedback, clickListener);
        // Runs after the listeners are bound, so the header shows the current login state as soon
        // as the view exists.
        initUserInfo();
    }

    /**
     * No deferred loading: the header is filled in onViewCreated instead.
     */
    @Override
    protected void onLazyProcess() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Exactly one of the two containers is visible afterwards. The logged-in branch also loads
        // the head picture URL into the avatar and the nick into mNickName.
        if (UserLoginProviderProxy.isLogin()) {

            showUserInfoNoLogin(false);
            showUserInfoLogin(true);

            String url = UserLoginProviderProxy.getHeadPicLink();
            UIUtil.setAnyImageViewFromId(mRootView, R.id.personal_head_icon, url);

            if (mNickName != null) {
                String nickName = UserLoginProviderProxy.getNick();
                mNickName.setText(nickName);
            }
        } else {
            showUserInfoNoLogin(true);
            showUserInfoLogin(false);
        }
    }

    /**
     * 登录状态显示
     *
     * @param bShow
     */
    private void showUserInfoLogin(boolean bShow) {
        View view = mRootView.findViewById(R.id.personal_user_info_login);
        if (bShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no space.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 未登录状态显示
     *
     * @param bShow
     */
    private void showUserInfoNoLogin(boolean bShow) {
        View view = mRootView.findViewById(R.id.personal_user_info_unlogin);
        if (bShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**开始登录页*/
    private void startLogin() {
        UserLoginProviderProxy.login(true);
    }

    /**开始设置页*/
    private void startSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
        // UT统计
        TBSUserTracker.commitClickEvent("Page_My", "Page_My_Button-SetUp");
    }

    /**开始个人信息页*/
    private void startPersonalSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PersonalSettingActivity.class);
        startActivity(intent);
        // UT统计
        TBSUserTracker.commitClickEvent("Page_My", "Page_My_Button-MyPortrait");
    }

    /**开始消息盒子页*/
    private void startMessageBox() {
        // When not logged in, checkLogin starts login and nothing opens, but the click is still
        // tracked below.
        if (checkLogin()) {
            NavHelper.nav(getContext(), "http://h5.m.example/headline/messagebox.htm");
        }
        // UT统计
        TBSUserTracker.commitClickEvent("Page_My", "Page_My_Button-MyNews");
    }

    /**开始收藏页*/
    private void startCollect() {
        if (checkLogin()) {
            // The URL depends on the build environment, see getCollectUrlFromEnv.
            String url = getCollectUrlFromEnv();
            NavHelper.navNoSocialBar(getActivity(), url);
        }
        // UT统计
        TBSUserTracker.commitClickEvent("Page_My", "Page_My_Button-MyFavorate");
    }

    /**开始足迹页*/
    private void startFootPrint() {
        // Footprints open without a login check.
        startActivity(new Intent(getActivity(), FootprintActivity.class));
        // UT统计
        TBSUserTracker.commitClickEvent("Page_My", "Page_My_Button-MyFootprint");
    }

    /**开始反馈页*/
    private void startFeedback() {
        // Feedback needs no login and records no click event, unlike the other actions.
        String url = getfeedbackUrlFromEnv();
        NavHelper.navNoSocialBar(getContext(), url);
    }

    /**拼接反馈url*/
    private String getfeedbackUrlFromEnv() {
        // Stays null when none of the daily, pre-release or release checks is true.
        String url = null;


        // The checks run in order, and the first environment that matches picks the URL.
        if(AppInfoProviderProxy.isDaily()) {
            url = "http://wapp.waptest.example/headlines/app-feedback.html";
        }
        else if(AppInfoProviderProxy.isPreRelease()) {
            url = "http://wapp.wapa.example/headlines/app-feedback.html";
        }
        else if(AppInfoProviderProxy.isRelease()){
            url = "http://h5.m.example/headlines/app-feedback.html";
        }

        return url;
    }

    private String getCollectUrlFromEnv() {
        // Same environment order as the feedback URL, and likewise null when no environment
        // matches.
        String url = null;

        if(AppInfoProviderProxy.isDaily()) {
            url = "http://wapp.waptest.example/headlines/app-my-favorites.html";
        }
        else  if(AppInfoProviderProxy.isPreRelease()){
            url = "http://wapp.wapa.example/headlines/app-my-favorites.html";
        }
        else if(AppInfoProviderProxy.isRelease()){
            url = "http://h5.m.example/headlines/app-my-favorites.html";
        }

        return url;
    }

    /**检测是否登录，没登录则登录*/
    private boolean checkLogin() {
        // True only when already logged in. Otherwise login starts and false makes the caller skip
        // its action; after a successful login the callback refreshes the header but does not
        // resume that action.
        boolean bRet = false;
        if (!UserLoginProviderProxy.isLogin()) {
            UserLoginProviderProxy.login(true);
        } else {
            bRet = true;
        }

        return bRet;
    }

    /**注册登录用tbproxy*/
    private void registerLoginReceiver() {
        // The same callback instance must be passed to register and unregister for removal to
        // match.
        UserLoginProviderProxy.registerLoginCallback(loginActionCallback);
    }

    /**反注册登录用tbproxy*/
    private void unregisterLoginReceiver() {
        UserLoginProviderProxy.unregisterLoginReceiver(loginActionCallback);
    }

    /**
     * Success, cancel and logout all redraw the header from the current login state, while failure
     * and in-progress leave it unchanged.
     */
    private UserLoginProvider.ILoginCallBack loginActionCallback = new UserLoginProvider.ILoginCallBack() {

        @Override
        public void onSuccess() {
            initUserInfo();
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onCancel() {
            initUserInfo();
        }

        @Override
        public void onLogout() {
            initUserInfo();
        }

        @Override
        public void isInLogin() {
        }
    };

    @Override
    public void setActive(boolean isActive) {
        // Called by the tab host to mark this tab shown or hidden; onResume and onPause read the
        // flag.
        mIsActive = isActive;
    }
}
