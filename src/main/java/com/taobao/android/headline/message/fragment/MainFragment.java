/*
 * Runs a two-page message screen, a tab strip and a pager that stay in step with each other.
 * onCreate registers a login callback and then, if no user is logged in, finishes the host
 * activity and starts a login. onDestroy unregisters that same callback object. Once the view
 * exists, initTabs builds two tab titles and initViewPager builds two pages in the same order, so
 * a tab index and a page index always refer to the same section. Both the tab host and the pager
 * are looked up in the activity's view hierarchy, not in this fragment's inflated view.
 */
package com.taobao.android.headline.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.headline.common.provider.UserLoginProvider;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.ui.ocx.tab.ITabItemClickListener;
import com.taobao.android.headline.common.ui.ocx.tab.TabLayoutHost;
import com.taobao.android.headline.common.ui.ocx.viewpager.HDCViewPager;
import com.taobao.android.headline.common.util.CommonUtil;
import com.taobao.android.headline.message.R;
import com.taobao.android.headline.message.fragment.adapter.PageData;
import com.taobao.android.headline.message.fragment.adapter.ReplyTabAdapter;
import com.taobao.android.headline.message.fragment.adapter.ReplyViewPagerAdapter;
import com.taobao.android.headline.message.fragment.adapter.TabData;
import com.taobao.android.headline.message.fragment.notice.NoticeFragment;
import com.taobao.android.headline.message.fragment.reply.ReplyFragment;

public class MainFragment extends Fragment {

    private HDCViewPager mViewPager;
    private TabLayoutHost mTabHost;

    public static MainFragment newInstance() {

        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The callback is registered before checkLogin, so a cancel or logout reported after that
        // check starts a login can still finish the activity.
        registerLoginReceiver();

        checkLogin();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        unregisterLoginReceiver();

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Tabs are set up before the pager; the tab click listener reads mViewPager only when a
        // click arrives, and by then initViewPager has assigned it.
        super.onViewCreated(view, savedInstanceState);

        // 初始化标签
        initTabs();

        // 初始化viewpager，内容框
        initViewPager();
    }

    /**
     * When no user is logged in, this closes the host activity, starts a login with true passed
     * through, and shows a long toast asking the user to log in first.
     */
    private void checkLogin() {

        if (!UserLoginProviderProxy.isLogin()) {
            finishActivity();
            UserLoginProviderProxy.login(true);
            CommonUtil.toastShowMsgLong(getActivity(), "还未登录，请先登录");
        }
    }

    /**
     * The reply tab goes in at index 0 and the notice tab at index 1; initViewPager must add its
     * pages in the same order, because clicks and page selections pass the same position between
     * the two views.
     */
    private void initTabs() {

        mTabHost = (TabLayoutHost) getActivity().findViewById(R.id.sliding_tabs);
        final ReplyTabAdapter adapter = new ReplyTabAdapter(getActivity());
        TabData reply = new TabData();
        reply.setTitle("回复我的");
        adapter.add(reply);
        TabData notice = new TabData();
        notice.setTitle("通知");
        adapter.add(notice);
        mTabHost.setAdapter(adapter);
        TabItemClickListener listener = new TabItemClickListener();
        mTabHost.setOnItemClickListener(listener);
        // Starts on tab 0, matching the pager, whose first shown page is also index 0.
        mTabHost.setCurrentItem(0);
    }

    private void initViewPager() {

        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        ReplyViewPagerAdapter mFragmentAdapter = new ReplyViewPagerAdapter(getChildFragmentManager());
        PageData replypage = new PageData();
        PageFragment replyfragment = ReplyFragment.newInstance();
        replypage.setFragment(replyfragment);
        mFragmentAdapter.addPage(replypage);
        PageData noticepage = new PageData();
        PageFragment noticefragment = NoticeFragment.newInstance();
        noticepage.setFragment(noticefragment);
        mFragmentAdapter.addPage(noticepage);
        mViewPager = (HDCViewPager) getActivity().findViewById(R.id.view_pager);
        // The limit equals the page count, here 2, so ViewPager keeps up to two pages on each side
        // of the current one and both pages stay created while switching.
        mViewPager.setOffscreenPageLimit(mFragmentAdapter.getCount());
        mViewPager.setOnPageChangeListener(new ViewPagerListener());
        mViewPager.setScanScroll(true);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    private void finishActivity() {

        // getActivity returns null once the fragment is detached, for example when a login
        // callback fires late, so finish is called only when an activity is present.
        FragmentActivity activity = getActivity();
        if(activity != null){
            activity.finish();
        }
    }

    /**
     * The same instance is passed to register and unregister, so it must stay one object. Only a
     * cancelled login or a logout closes the screen; the other outcomes leave it open.
     */
    UserLoginProvider.ILoginCallBack mLoginCallback = new UserLoginProvider.ILoginCallBack() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onCancel() {

            finishActivity();
        }

        @Override
        public void onLogout() {

            finishActivity();
        }

        @Override
        public void isInLogin() {

        }

    };

    private void registerLoginReceiver() {

        UserLoginProviderProxy.registerLoginCallback(mLoginCallback);
    }

    private void unregisterLoginReceiver() {

        UserLoginProviderProxy.unregisterLoginReceiver(mLoginCallback);
    }

    /**
     * Moves the pager to the page with the same index as the clicked tab.
     */
    private class TabItemClickListener implements ITabItemClickListener {

        @Override
        public void onItemClick(View view, int position) {

            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Keeps the selected tab in sync with the current page.
     */
    private class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // A swipe to page 1 highlights tab 1; together with TabItemClickListener this keeps
            // the strip and pager linked both ways.
            mTabHost.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
