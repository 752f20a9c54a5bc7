/*
 * Shows the "my" page, whose header switches between a logged-in view (avatar and nickname from
 * the login session) and a logged-out view, with entries for settings, messages, favorites,
 * footprint and a back button. One click listener dispatches on view id to the navigation helpers.
 * Messages, favorites and footprint first go through checkLogin, which starts login instead of
 * navigating when the session is invalid. A login broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, reruns initUserInfo on success, cancel or logout so the header
 * follows session changes. initUserInfo reads mRootView and the bound views, so it relies on
 * onCreateView and onViewCreated having run.
 */
package com.taobao.headline.personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.headline.message.MessageActivity;
import com.taobao.android.headline.utility.nav.NavHelper;
import com.taobao.headline.R;
import com.taobao.headline.footprint.FootprintActivity;
import com.taobao.headline.personal.setting.SettingActivity;
import com.taobao.headline.personal.setting.personal.PersonalSettingActivity;
import com.taobao.headline.usertrack.TBSUserTracker;
import com.taobao.leopard.activity.BaseLazyFragment;
import com.taobao.leopard.component.env.EnvConfig;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class PersonalFragment extends BaseLazyFragment {

    /**
     * View references bound in onViewCreated; they stay null until then.
     */
    private TextView mNoLoginNickName;
    private SimpleDraweeView mNoLoginHeadIcon;
    private TextView mMessageBox;
    private TextView mNickName;
    private SimpleDraweeView mHeadIcon;
    private ImageView mSetting;
    private ImageView mBack;
    /**
     * Set in onCreateView; showUserInfoLogin and showUserInfoNoLogin search it for the two header
     * containers.
     */
    private View mRootView;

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
        // Registered once per fragment instance and paired with the unregister in onDestroy, so
        // the receiver outlives any recreation of the view.
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_personal, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNoLoginHeadIcon = (SimpleDraweeView) view.findViewById(R.id.personal_no_login_head_icon);
        mNoLoginNickName = (TextView) view.findViewById(R.id.personal_no_login_nickname);
        mMessageBox = (TextView) view.findViewById(R.id.personal_message);
        mHeadIcon = (SimpleDraweeView) view.findViewById(R.id.personal_head_icon);
        mNickName = (TextView) view.findViewById(R.id.personal_nickname);
        mSetting = (ImageView) view.findViewById(R.id.personal_setting);
        mBack = (ImageView) view.findViewById(R.id.personal_back);

        // Views of both header variants get listeners, though only one container is visible at a
        // time; the shared listener tells them apart by id.
        mNoLoginHeadIcon.setOnClickListener(clickListener);
        mNoLoginNickName.setOnClickListener(clickListener);
        mMessageBox.setOnClickListener(clickListener);
        mHeadIcon.setOnClickListener(clickListener);
        mSetting.setOnClickListener(clickListener);
        mBack.setOnClickListener(clickListener);

        // These rows go through the null-checked helper, so a layout without them is tolerated.
        setItemClickListener(view, R.id.personal_collect);
        setItemClickListener(view, R.id.personal_footprint);

        // Runs only after the views are bound, because it writes to mHeadIcon and mNickName.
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
     * Picks the header variant from session validity. With a valid session it reports nick and
     * user id to the tracker, hides the logged-out container, shows the logged-in one, and fills
     * in avatar and nickname. Otherwise it shows only the logged-out container. It is called on
     * view creation and on each handled login broadcast.
     */
    private void initUserInfo() {
        if (CustomLogin.checkSessionValid()) {
            TBSUserTracker.updateUserAccount(Login.getNick(),Login.getUserId());
            showUserInfoNoLogin(false);
            showUserInfoLogin(true);

            String url = Login.getHeadPicLink();
            Uri uri = Uri.parse(url);
            mHeadIcon.setImageURI(uri);

            if (null != mNickName) {
                String nickName = Login.getNick();
                mNickName.setText(nickName);
            }
        } else {
            showUserInfoNoLogin(true);
            showUserInfoLogin(false);
        }
    }

    /**
     * Looks the container up on every call instead of caching it; false uses GONE rather than
     * INVISIBLE, so the hidden variant takes no layout space.
     */
    private void showUserInfoLogin(boolean bShow) {
        View view = mRootView.findViewById(R.id.personal_user_info_login);
        if (bShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void showUserInfoNoLogin(boolean bShow) {
        View view = mRootView.findViewById(R.id.personal_user_info_unlogin);
        if (bShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Checking both the root and the found view for null skips ids missing from the layout instead
     * of failing.
     */
    private void setItemClickListener(View rootView, int id) {
        if (null != rootView) {
            View view = rootView.findViewById(id);
            if (null != view) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Shared by every clickable view on the page. Both logged-out header views start login, while
     * the logged-in avatar opens personal settings without a session check.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.personal_back:
                    back();
                    break;
                case R.id.personal_setting:
                    startSetting();
                    break;
                case R.id.personal_no_login_head_icon: {
                    startLogin();
                    break;
                }
                case R.id.personal_no_login_nickname:
                    startLogin();
                    break;
                case R.id.personal_head_icon:
                    startPersonalSetting();
                    break;
                case R.id.personal_message:
                    startMessageBox();
                    break;
                case R.id.personal_collect:
                    startCollect();
                    break;
                case R.id.personal_footprint:
                    startFootPrint();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finishes the host activity, not just the fragment; if the fragment is detached, getActivity
     * is null and nothing happens.
     */
    private void back() {
        Activity activity = getActivity();
        if(null != activity) {
            activity.finish();
        }
    }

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

    /**
     * Navigates and records the click only when checkLogin passes; otherwise the user is sent to
     * login and the tap is not replayed afterwards.
     */
    private void startMessageBox() {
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

    /**
     * Chooses the favorites page by build environment, tested in the order daily, pre-release,
     * release. If none of the three reports true, the result is null and is handed to NavHelper as
     * is.
     */
    private String getCollectUrlFromEnv() {
        String url = null;
        if (EnvConfig.isDaily()) {
            url = "http://wapp.daily-test.example/headlines/app-my-favorites.html";
        } else if (EnvConfig.isPreRelease()) {
            url = "http://wapp.pre-release.example/headlines/app-my-favorites.html";
        } else if (EnvConfig.isRelease()) {
            url = "http://h5.release.example/headlines/app-my-favorites.html";
        }
        return url;
    }

    private void startFootPrint() {
        if (checkLogin()) {
            Intent intent = new Intent(getActivity(), FootprintActivity.class);
            startActivity(intent);
            TBSUserTracker.clickButton("Page_My", "MyFootprint");
        }
    }

    /**
     * Returns true only for a valid session. Otherwise it starts login and returns false, so
     * callers skip navigation, and the header is refreshed later by the login broadcast.
     */
    private boolean checkLogin() {
        boolean bRet = false;

        if (CustomLogin.checkSessionValid() == false) {
            CustomLogin.login(true);
        } else {
            bRet = true;
        }

        return bRet;
    }


    /**
     * Success, cancel and logout all rerun initUserInfo, which re-reads the session itself, so the
     * cases only decide which actions trigger a refresh; other actions fall through unhandled.
     */
    private BroadcastReceiver loginActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginAction loginAction = getActionFromIntent(intent);
            if (loginAction != null) {
                switch (loginAction) {
                    case NOTIFY_LOGIN_SUCCESS:
                        initUserInfo();
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                    case NOTIFY_LOGOUT:
                        initUserInfo();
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
     * Maps the broadcast action string to a LoginAction by enum constant name; a null intent
     * yields null, which onReceive ignores.
     */
    private LoginAction getActionFromIntent(Intent intent) {
        LoginAction pRet = null;

        if (intent != null) {
            String action = intent.getAction();
            pRet = LoginAction.valueOf(action);
        }

        return pRet;
    }
}
