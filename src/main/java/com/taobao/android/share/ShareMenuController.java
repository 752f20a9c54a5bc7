/*
 * showShareMenu reads the share targets from the service, replaces any earlier dialog with a new
 * ShareMenuDialog and fills its grid through ShareListAdapter. mDialog, mShareInfo and
 * mDismissListener persist between calls. A listener registered before or after showing applies to
 * the current dialog, and the grid reads mShareInfo when a cell is tapped. init and destroy both
 * drop the current dialog; init also clears the share content.
 */
package com.taobao.android.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ali.adapt.api.share.AliShareAdaptService;
import com.ali.adapt.api.share.AliShareCallback;
import com.ali.adapt.api.share.AliShareContent;
import com.ali.adapt.api.share.AliShareException;
import com.ali.adapt.api.share.AliShareItem;
import com.ali.adapt.api.share.AliShareType;
import com.alibaba.android.nxt.service.manager.NXTServiceManager;
import com.alibaba.android.nxt.servicehub.R;
import com.alibaba.android.nxt.servicehub.impl.share.ui.ShareListAdapter;
import com.alibaba.android.nxt.servicehub.impl.share.ui.ShareMenuDialog;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The share menu of one screen: a bottom dialog with a cell for each share target of the app's
 * share service (the AliShareAdaptService registered with NXT, which shares through the share
 * framework). A tap shares the content last given to setShareInfo through that target and closes
 * the menu; the registered dismiss listener hears every close.
 */
public class ShareMenuController {

    private ShareMenuDialog mDialog;
    private ShareInfo mShareInfo;
    private DialogInterface.OnDismissListener mDismissListener;

    public void init(Activity activity) {
        // Closes and drops any current dialog. Clearing mShareInfo means a tap shares nothing
        // until setShareInfo is called again.
        destroy();
        mShareInfo = null;
    }

    public void registerDismissListener(DialogInterface.OnDismissListener listener) {
        // Stored so that a dialog built later gets it, and applied at once to a dialog that
        // already exists.
        mDismissListener = listener;
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /** The content a tap shares; it may come after the menu is shown. */
    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    public void showShareMenu(final Activity activity) {
        final AliShareAdaptService service = NXTServiceManager.getInstance().findServiceImpl(AliShareAdaptService.class);
        List<SharePluginInfo> targets = new ArrayList<SharePluginInfo>();
        // With no service or no list the grid is empty, but the dialog still shows.
        if (service != null && service.getSupportShareItemList() != null) {
            for (AliShareItem item : service.getSupportShareItemList()) {
                SharePluginInfo target = new SharePluginInfo();
                // The share type's value becomes the key that the click handler turns back into an
                // AliShareType.
                target.mPluginKey = item.getShareType().getValue();
                // A target without a name shows its key instead.
                target.mName = item.getName() != null ? item.getName() : target.mPluginKey;
                targets.add(target);
            }
        }
        // Drops the previous dialog, so each controller has at most one menu open.
        destroy();
        mDialog = new ShareMenuDialog(activity);
        mDialog.setOnDismissListener(mDismissListener);
        mDialog.show();

        // The adapter gets the content as it is now, while the tap handler reads mShareInfo again
        // when a cell is tapped.
        final ShareListAdapter adapter = new ShareListAdapter(activity, mShareInfo);
        adapter.setData(targets);
        GridView grid = (GridView) mDialog.findViewById(R.id.share_menu_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AliShareType type = AliShareType.getEnum(((SharePluginInfo) adapter.getItem(position)).mPluginKey);
                // Without a service or content the tap does nothing and the menu stays open.
                if (service != null && mShareInfo != null) {
                    service.share(activity, type, toContent(mShareInfo), new DismissOnEnd(), "");
                }
            }
        });
        View cancel = mDialog.findViewById(R.id.share_menu_cancel);
        // The cancel view is optional; if the layout lacks it, no cancel handler is set.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Closes the menu if it is open. */
    public void destroy() {
        dismiss();
        // Nulling after the close keeps registerDismissListener from touching a dialog that is no
        // longer this menu.
        mDialog = null;
    }

    private void dismiss() {
        // Skips a dialog that is already closed, so two calls dismiss it at most once.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Copies title, content, image URL and link one to one into an AliShareContent.
     */
    private static AliShareContent toContent(ShareInfo shareInfo) {
        AliShareContent content = new AliShareContent();
        content.setTitle(shareInfo.mTitle);
        content.setContent(shareInfo.mContent);
        content.setImgUrl(shareInfo.mImageUrl);
        content.setUrl(shareInfo.mUrl);
        return content;
    }

    /** A finished or failed share closes the menu. */
    private class DismissOnEnd implements AliShareCallback {
        @Override
        public void onPrepare(AliShareType type, AliShareContent content) {
        }

        @Override
        public void onSuccess(AliShareType type, AliShareContent content) {
            dismiss();
        }

        @Override
        public void onFailure(AliShareType type, AliShareContent content, AliShareException e) {
            dismiss();
        }
    }
}
