/*
 * Builds a screen with a title bar and a content area. The arguments choose the title and whether
 * the back and extra buttons show, and the subclass supplies the fragment placed in the content
 * area. onCreate reads the arguments, and onViewCreated then runs initView before initEvent,
 * because click listeners are attached only to buttons that initView has looked up. Back finishes
 * the host activity; the extra button does nothing unless overridden.
 */
package com.taobao.android.baseui.fragment.actionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.baseui.R;
import com.taobao.android.headline.common.ui.fragment.BaseFragment;
import com.taobao.android.headline.utility.fragment.FragmentUtil;

/**
 * 公用actionbar的fragement
 */
public abstract class ActionbarFragment extends BaseFragment {

    TextView mTitletv;
    String mTitle;
    ImageView backiv;
    ImageView otheriv;

    /**
     * Both flags stay false when no arguments are given, so the buttons keep whatever visibility
     * the layout assigns.
     */
    boolean hasBack = false;
    boolean hasOther = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Missing keys give a null title and false flags.
            mTitle = bundle.getString("title");
            hasBack = bundle.getBoolean("back");
            hasOther = bundle.getBoolean("other");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initEvent();
    }

    public abstract Fragment getReplaceFragment();

    public void initView(View view) {
        mTitletv = (TextView) view.findViewById(R.id.action_bar_title);
        if (mTitletv != null) mTitletv.setText(mTitle);

        // The button fields are looked up only when their flag is set, so they stay null
        // otherwise.
        if (hasBack) {
            backiv = (ImageView) view.findViewById(R.id.action_bar_back);
            if (backiv != null) backiv.setVisibility(View.VISIBLE);
        }

        if (hasOther) {
            otheriv = (ImageView) view.findViewById(R.id.action_bar_other);
            if (otheriv != null) otheriv.setVisibility(View.VISIBLE);
        }

        // Called each time the view is created, and the result is placed in the action_bar_content
        // container.
        Fragment replaceFragment = getReplaceFragment();
        FragmentUtil.replaceFragment(getContext(), replaceFragment, R.id.action_bar_content);
    }

    public void initEvent() {
        // The null check covers a layout that lacks the button, where findViewById left the field
        // null.
        if (hasBack && backiv != null) {
            backiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
        }

        if (hasOther && otheriv != null) {
            otheriv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressOther();
                }
            });
        }
    }

    public void onPressBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Empty hook that subclasses override to react to the extra button.
     */
    public void onPressOther() {

    }
}
