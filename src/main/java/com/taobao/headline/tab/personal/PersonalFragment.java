/*
 * Shows the personal page and switches its header between a logged-in and a logged-out layout
 * based on the login session. A login broadcast receiver is registered in onCreate and removed in
 * onDestroy. It calls initUserInfo again on login success, cancel or logout, so the header follows
 * session changes. One click listener routes each tapped view id to a start method. The message
 * box and favorites first pass checkLogin, which starts login and stops when the session is
 * invalid. The favorites and feedback pages are web pages whose address depends on the build
 * environment.
 */
package com.taobao.headline.tab.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.message.MessageActivity;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.android.headline.utility.util.UIUtil;
import com.taobao.headline.R;
import com.taobao.headline.tab.personal.footprint.FootprintActivity;
import com.taobao.headline.tab.personal.setting.SettingActivity;
import com.taobao.headline.tab.personal.setting.personal.PersonalSettingActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.activity.BaseLazyFragment;
import com.taobao.leopard.component.env.EnvConfig;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class PersonalFragment extends BaseLazyFragment {
    /**
     * Set in onCreateView and kept so initUserInfo and the show methods can look up views by id.
     */
    private View mRootView;
    private SimpleDraweeView mHeadIcon;
    /**
     * Set in onViewCreated; initUserInfo checks it for null before writing the nickname.
     */
    private TextView mNickName;


    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and not in a view callback, so the receiver lives from fragment creation
        // until onDestroy.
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

        mNickName = (TextView) view.findViewById(R.id.personal_nickname);

        // clickListener is already set here even though it is declared further down. Instance
        // field initializers run when the fragment is constructed, before any lifecycle callback.
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_no_login_head_icon, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_no_login_nickname, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_message, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_head_icon, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_nickname, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_setting, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_collect, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_footprint, clickListener);
        UIUtil.setViewOnClickListenerFromId(view, R.id.personal_feedback, clickListener);

        // Runs after the listeners are attached, so the header shows the current session as soon
        // as the view exists.
        initUserInfo();
    }

    @Override
    protected void onLazyProcess() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Chooses one of the two header containers from CustomLogin.checkSessionValid. When the
     * session is valid, it updates the tracker account, shows the logged-in container, loads the
     * head picture into the icon and writes the nickname. Otherwise it shows only the logged-out
     * container. Called from onViewCreated and from the login receiver.
     */
    private void initUserInfo() {
        // 已经登录的页面显示
        if (CustomLogin.checkSessionValid()) {
            TBSUserTracker.updateUserAccount(Login.getNick(), Login.getUserId());
            showUserInfoNoLogin(false);
            showUserInfoLogin(true);

            String url = Login.getHeadPicLink();
            UIUtil.setSimpleDraweeViewFromId(mRootView, R.id.personal_head_icon, url);

            if (mNickName != null) {

                String nickName = Login.getNick();
                mNickName.setText(nickName);
            }
        } else {
            showUserInfoNoLogin(true);
            showUserInfoLogin(false);
        }
    }

    private void showUserInfoLogin(boolean bShow) {
        // Needs mRootView from onCreateView, and looks the container up on every call instead of
        // caching it.
        View view = mRootView.findViewById(R.id.personal_user_info_login);
        // GONE, unlike INVISIBLE, takes the hidden container out of layout so it uses no space.
        if (bShow)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    private void showUserInfoNoLogin(boolean bShow) {
        View view = mRootView.findViewById(R.id.personal_user_info_unlogin);
        if (bShow)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    /**
     * In the logged-out header, both the head icon and the nickname start login. In the logged-in
     * header, both open personal settings. Any id not listed falls to default and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.personal_no_login_head_icon:
                    startLogin();
                    break;

                case R.id.personal_no_login_nickname:
                    startLogin();
                    break;

                case R.id.personal_message:
                    startMessageBox();
                    break;

                case R.id.personal_head_icon:
                case R.id.personal_nickname:
                    startPersonalSetting();
                    break;

                case R.id.personal_setting:
                    startSetting();
                    break;

                case R.id.personal_collect:
                    startCollect();
                    break;

                case R.id.personal_footprint:
                    startFootPrint();
                    break;
                case R.id.personal_feedback:
                    startFeedback();
                    break;

                default:
                    break;
            }

        }
    };

    private void startLogin() {
        CustomLogin.login(true);
    }

    private void startSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        startActivity(intent);
        TBSUserTracker.clickButton("Page_My", "SetUp");

    }

    private void startPersonalSetting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PersonalSettingActivity.class);
        startActivity(intent);
    }

    private void startMessageBox() {
        // Without a valid session, checkLogin starts login and this method returns without opening
        // anything. The user has to tap again after logging in.
        if (checkLogin()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MessageActivity.class);
            startActivity(intent);
            TBSUserTracker.clickButton("Page_My", "MyNews");
        }
    }

    private void startCollect() {

        if (checkLogin()) {
            String url = getCollectUrlFromEnv();
            NavHelper.navNoSocialBar(getActivity(), url);
            TBSUserTracker.clickButton("Page_My", "MyFavorite");
        }
    }

    private void startFootPrint() {
        startActivity(new Intent(getActivity(), FootprintActivity.class));
        TBSUserTracker.clickButton("Page_My", "MyFootprint");
    }

    private void startFeedback() {

        String url = getfeedbackUrlFromEnv();
        NavHelper.navNoSocialBar(getContext(), url);
        // Feedback is tracked under Page_Set, while the other buttons here use Page_My.
        TBSUserTracker.clickButton("Page_Set", "FeedBack");
    }

    /**
     * Picks the feedback page address by checking daily, then pre-release, then release. If none
     * of the three holds, url stays null and that null is passed on to NavHelper.
     */
    private String getfeedbackUrlFromEnv() {
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://daily.h5host.example/headlines/app-feedback.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://pre.h5host.example/headlines/app-feedback.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://h5.h5host.example/headlines/app-feedback.html";
        }
        return url;
    }

    /**
     * Uses the same environment order as the feedback address, here for the favorites page.
     */
    private String getCollectUrlFromEnv() {
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://daily.h5host.example/headlines/app-my-favorites.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://pre.h5host.example/headlines/app-my-favorites.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://h5.h5host.example/headlines/app-my-favorites.html";
        }
        return url;
    }

    /**
     * Returns true only when the session is valid. Otherwise it starts login with the same
     * argument startLogin uses and returns false.
     */
    private boolean checkLogin() {
        boolean bRet = false;
        if (!CustomLogin.checkSessionValid()) {
            CustomLogin.login(true);
        } else bRet = true;

        return bRet;
    }

    private BroadcastReceiver loginActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, an intent whose action is the string NOTIFY_LOGOUT maps to that
            // constant and refreshes the header. A null intent gives null, and nothing happens.
            LoginAction loginAction = getActionFromIntent(intent);
            if (loginAction != null) {
                // Success, cancel and logout all end in initUserInfo, which reads the session
                // itself. The switch only decides which actions trigger a refresh.
                switch (loginAction) {
                    case NOTIFY_LOGIN_SUCCESS:
                        initUserInfo();
                        break;

                    case NOTIFY_LOGIN_CANCEL:
                    case NOTIFY_LOGOUT:
                        initUserInfo();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private void registerLoginReceiver() {
        LoginBroadcastHelper.registerLoginReceiver(getActivity(), loginActionReceiver);
    }

    private void unregisterLoginReceiver() {
        LoginBroadcastHelper.unregisterLoginReceiver(getActivity(), loginActionReceiver);
    }

    /**
     * Maps the intent's action string to the LoginAction constant of the same name through
     * Enum.valueOf.
     */
    private LoginAction getActionFromIntent(Intent intent) {
        LoginAction loginAction = null;
        if (intent != null) {

            String action = intent.getAction();
            loginAction = LoginAction.valueOf(action);
        }

        return loginAction;
    }
}
