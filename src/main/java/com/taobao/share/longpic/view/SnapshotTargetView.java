/*
 * A share panel that lists destinations as a centered, horizontally scrolling row. Every
 * constructor inflates the layout into this view, and setData must follow to fill it. setData
 * stores the listener and targets, can append a save entry, and builds the RecyclerView with
 * CenterItemLayoutManager and TargetItemAdapter. Tapping a row passes that target's key to the
 * listener.
 */
package com.taobao.share.longpic.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.taobao.share.longpic.R;
import com.taobao.share.longpic.data.TaoLongpicShareTarget;
import com.taobao.share.longpic.tools.ScreenUtil;

import java.util.ArrayList;

public class SnapshotTargetView extends LinearLayout {
    private SnapshotViewListener mListener;
    private Context mContext;
    /**
     * This is the key passed to doAction when the appended save entry is tapped. The field is not
     * final, so reassigning it changes the key used by later setData calls.
     */
    public static String TARGET_SAVE = "save";
    private ArrayList<TaoLongpicShareTarget> mNativeTargets;
    private View view;

    /**
     * Forwards adapter taps to the panel listener, passing only the target key string.
     */
    private TargetItemAdapter.OnItemClickListener clickListener = new TargetItemAdapter.OnItemClickListener() {
        @Override
        public void onClick(TaoLongpicShareTarget item) {
            if (mListener != null) {
                mListener.doAction(item.target);
            }
        }
    };

    /**
     * This four-argument LinearLayout constructor exists only from API 21 onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SnapshotTargetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SnapshotTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SnapshotTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SnapshotTargetView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflate = LayoutInflater.from(context);
        // The layout is attached to this view, so view refers to this panel and lookups through it
        // find the inflated children.
        view = inflate.inflate(R.layout.share_snapshot_target_view, this);
    }

    /**
     * A null listener returns at once and keeps any earlier state. When saveAvailable is true, the
     * save entry is appended to the caller's own list, which must be non-null, and each such call
     * adds one more entry.
     */
    public void setData(SnapshotViewListener snapshotViewListener, ArrayList<TaoLongpicShareTarget> longpicShareTargets, boolean saveAvailable) {
        if (snapshotViewListener != null) {
            mListener = snapshotViewListener;
        } else {
            return;
        }
        mNativeTargets = longpicShareTargets;

        if (saveAvailable) {
            // The save entry uses the download icon and a fixed label.
            TaoLongpicShareTarget saveShareTarget = new TaoLongpicShareTarget(TARGET_SAVE,R.drawable.share_download,"保存");
            mNativeTargets.add(saveShareTarget);
        }

        showView();
    }

    /**
     * The save entry is included by default.
     */
    public void setData(SnapshotViewListener snapshotViewListener, ArrayList<TaoLongpicShareTarget> longpicShareTargets) {
        setData(snapshotViewListener, longpicShareTargets, true);
    }

    private void showView() {

        RecyclerView recyclerViewNative = (RecyclerView) view.findViewById(R.id.snapshot_target_native);
        //有内置target的情况
        if (mNativeTargets != null && mNativeTargets.size() > 0) {

            // Clears any rows from an earlier setData call before the new manager and adapter
            // replace the old ones.
            recyclerViewNative.removeAllViews();
            int parentWidth = getWindowWidth();//分享面板无margin与屏幕宽度相等
            int itemWidth = ScreenUtil.dp2px(mContext, 69);//69dp
            // The item count includes the save entry, if one was appended, so centering accounts
            // for it.
            CenterItemLayoutManager centerItemLayoutManager = new CenterItemLayoutManager(mContext.getApplicationContext(), parentWidth, itemWidth, mNativeTargets.size());
            centerItemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewNative.setLayoutManager(centerItemLayoutManager);

            TargetItemAdapter itemAdapter = new TargetItemAdapter(mContext.getApplicationContext(), mNativeTargets);
            recyclerViewNative.setAdapter(itemAdapter);
            // The listener is set in the same pass as the adapter, before any layout binds rows,
            // so every row gets the click handler.
            itemAdapter.setOnItemClickListener(clickListener);

            recyclerViewNative.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list hides the row entirely.
            recyclerViewNative.setVisibility(View.GONE);
        }

    }

    private int getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // Returns the default display's width in pixels, which the centering math treats as the
        // parent width.
        return d.getWidth();
    }

}
