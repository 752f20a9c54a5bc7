/*
 * Hosts two child pages in a FragmentTabHost and hands both the same column wrapper in their
 * arguments. The column comes from the newInstance arguments or from saved state, is written back
 * on save, and supplies getColumnId. Each tab change stores the selected tag and lets that child
 * report a click if it implements OnTabClick. goTopRefreshing forwards a refresh to the current
 * child if it implements RefreshAdapter.
 */
package com.taobao.android.headline.home.tab.newsubscribe;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.taobao.android.headline.common.ui.fragment.BaseFragment;
import com.taobao.android.headline.common.ui.ocx.tab.FragmentTabHost;
import com.taobao.android.headline.home.R;
import com.taobao.android.headline.home.home.FeedColumnStatusWrapper;
import com.taobao.android.headline.home.home.IGetColumnId;

/**
 * 订阅界面，内部包含两块界面，订阅号和订阅专刊
 */

public class SubscribeFragment extends BaseFragment
        implements IGetColumnId, TabHost.OnTabChangeListener {

    /**
     * Same key string MagazineSubscribeFragment reads, so the children find the column in the
     * arguments built in onCreateView.
     */
    protected final static String SAVE_STATE_KEY_COLUMN = "Column";

    /**
     * tab栏
     */
    private FragmentTabHost mTabHost = null;

    protected FeedColumnStatusWrapper mColumn;

    /**
     * Tag of the selected tab, set only in onTabChanged and null until the first change.
     */
    private String currentTag;

    public static SubscribeFragment newInstance(FeedColumnStatusWrapper column) {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle args = new Bundle();
        args.putParcelable(SAVE_STATE_KEY_COLUMN, column);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the current tab's child from its start; a child that does not implement
     * RefreshAdapter is left alone.
     */
    public void goTopRefreshing() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(currentTag);
        if (fragment != null && fragment instanceof RefreshAdapter) {
            ((RefreshAdapter) fragment).refreshFromStart();
        }
    }

    private void onTabClickTrack(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            final Fragment f = getChildFragmentManager().findFragmentByTag(tag);
            if (f != null && f instanceof OnTabClick) {
                ((OnTabClick) f).onTabClick();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle infoSource = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (infoSource != null) {
            final FeedColumnStatusWrapper column = infoSource.getParcelable(SAVE_STATE_KEY_COLUMN);
            mColumn = column;
        }
    }

    /**
     * Returns null when the context is missing or tabLayout is not positive. The layout must
     * contain both the icon view and the name view.
     */
    private View getIndicatorView(Context context, String title, int icon, int tabLayout) {
        View view = null;
        if (context != null && tabLayout > 0) {
            view = LayoutInflater.from(context).inflate(tabLayout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon_subscribe);
            imageView.setImageResource(icon);
            TextView textView = (TextView) view.findViewById(R.id.tv_name_subscribe);
            textView.setText(title);
        }
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subscribe, container, false);
        mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(this);
        // setup must run before addTab so the host knows its child manager and content container.
        mTabHost.setup(getContext(), getChildFragmentManager(),
                android.R.id.tabcontent);
        // One bundle object carrying the column is passed to both tabs.
        Bundle args = new Bundle();
        args.putParcelable(SAVE_STATE_KEY_COLUMN, mColumn);

        View indicatorView1 = getIndicatorView(getContext(), "订阅号", R.drawable.selector_subscribe_account, R.layout.item_new_subscribe);
        // The tab tags account and magazine are what onTabChanged receives as tabId.
        mTabHost.addTab(mTabHost.newTabSpec("account")
                        .setIndicator(indicatorView1),
                AccountSubscribeFragment.class, args);

        View indicatorView2 = getIndicatorView(getContext(), "订阅专刊", R.drawable.selector_subscribe_magazine, R.layout.item_new_subscribe);
        mTabHost.addTab(mTabHost.newTabSpec("magazine")
                        .setIndicator(indicatorView2),
                MagazineSubscribeFragment.class, args);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTabHost = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVE_STATE_KEY_COLUMN, mColumn);
    }

    @Override
    public int getColumnId() {
        // 0 stands for no column.
        return mColumn != null ? mColumn.id : 0;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tag is stored before tracking so that goTopRefreshing targets the newly selected
        // tab.
        currentTag = tabId;
        onTabClickTrack(tabId);
    }
}
