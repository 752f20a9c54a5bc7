/*
 * Builds and drives the long-press menu for one comment. show() refills a fixed seven-slot array
 * of label ids, based on the comment's text, who the viewer is and the comment's Admin bit flags,
 * then opens a PopupMenuViewControl. That popup's click listener maps the tapped label back to an
 * action on the remembered comment. Delete, blacklist and timed-ban actions all send
 * CommentService.removeComment with a parameter map built from the CommentListParam given to init,
 * and report sends reportComment. Only plain delete posts a MenuRemoveCommentEvent on success.
 * init must run before show and any action, since the context and param are read there.
 */
package com.taobao.android.headline.comment.comment.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.comment.CommentListParam;
import com.taobao.android.headline.comment.R;
import com.taobao.android.headline.comment.comment.menu.event.MenuRemoveCommentEvent;
import com.taobao.android.headline.comment.comment.menu.mtop.CommetRemoveBizResponse;
import com.taobao.android.headline.comment.comment.menu.mtop.CommetReportBizResponse;
import com.taobao.android.headline.comment.mtop.CommentService;
import com.taobao.android.headline.comment.ui.menu.PopupMenuViewControl;
import com.taobao.android.headline.comment.util.Constants;
import com.taobao.android.headline.comment.util.Util;
import com.taobao.android.headline.commentsend.mtop.Comment;
import com.taobao.android.headline.common.anynetwork.ANCallbackEx;
import com.taobao.android.headline.common.provider.UserLoginProviderProxy;
import com.taobao.android.headline.common.util.EventHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论item长按弹出全菜单控制
 */
public class MenuControl {
    /**
     * Supplies the target type, sub type and target id for every request map. It becomes null
     * after unInit, so requests must be sent between init and unInit.
     */
    private CommentListParam mParam;
    private Context mContext;

    private ClipboardManager mClipboardManager;
    private PopupMenuViewControl mPopupMenuViewControl;
    /**
     * The comment the menu was last opened for. The click listener acts on it, so each show call
     * changes the target of later taps.
     */
    private Comment mCurrentLongClickItem;

    public void init(Context context, CommentListParam param) {
        mContext = context;
        mParam = param;
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void unInit() {
        mParam = null;
    }

    /**
     * Slot order must match the indexes show writes: 0 copy, 1 delete, 2 report, 3 black list, 4
     * black list with sample, 5 seven-day ban, 6 thirty-day ban. show overwrites every slot with
     * its label id or 0 on each call, so this shared array is rebuilt per comment.
     */
    public int[] mPopUpItemArrayResId = new int[]{
            R.string.sc_copy_comment, //复制评论
            R.string.sc_delete_comment, //删除评论
            R.string.sc_report_comment, //举报
            R.string.sc_black_list, //拉黑用户
            R.string.sc_black_list_add,//拉黑加入集合
            R.string.sc_black_seven_days,//拉黑七天
            R.string.sc_black_thirty_days,//拉黑三十天
    };

    public void show(Comment commentItem, boolean isFloor) {
        mCurrentLongClickItem = commentItem;
        // Copy is offered only when the comment has text.
        if (TextUtils.isEmpty(commentItem.getContent())) {
            mPopUpItemArrayResId[0] = 0;
        } else {
            mPopUpItemArrayResId[0] = R.string.sc_copy_comment;
        }

        // Delete needs a non-negative type from getUserType and is withheld for floor items
        // whatever the user's rights.
        if (getUserType(commentItem) < 0 || isFloor == true) {
            mPopUpItemArrayResId[1] = 0;
        } else {
            mPopUpItemArrayResId[1] = R.string.sc_delete_comment;
        }

        // Report is withheld for the viewer's own comment. Unlike the other entries, it ignores
        // the Admin report bit.
        if (isMySelf(commentItem)) {
            mPopUpItemArrayResId[2] = 0;
        } else {
            mPopUpItemArrayResId[2] = R.string.sc_report_comment;
        }

        // The admin int is read as four flags. For example, 6 becomes "0110": delete and pull
        // black are allowed, report and sample are not.
        Admin admin = new Admin(commentItem.getAdmin());
        // A single flag gates three entries together: the plain black list and both timed bans.
        if (!admin.canPullBlack()) {
            mPopUpItemArrayResId[3] = 0;
            mPopUpItemArrayResId[5] = 0;
            mPopUpItemArrayResId[6] = 0;
        } else {
            mPopUpItemArrayResId[3] = R.string.sc_black_list;
            mPopUpItemArrayResId[5] = R.string.sc_black_seven_days;
            mPopUpItemArrayResId[6] = R.string.sc_black_thirty_days;

        }

        // Black list with sample has its own flag, bit 3, so it can be offered without the plain
        // pull-black flag.
        if (!admin.canPullBlackAddSimple()) {
            mPopUpItemArrayResId[4] = 0;
        } else {
            mPopUpItemArrayResId[4] = R.string.sc_black_list_add;
        }

        // A new popup is built on each show from the array's current contents.
        mPopupMenuViewControl = new PopupMenuViewControl(mContext, mPopUpItemArrayResId, mPopUpItemClickListener);

        mPopupMenuViewControl.show();
    }

    private View.OnClickListener mPopUpItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the tapped entry's label text; an empty tag only closes the menu.
            String item = (String) v.getTag();
            if (TextUtils.isEmpty(item)) {
                mPopupMenuViewControl.dismiss();
            } else {
                // The action is chosen by comparing the label with each resource string in the
                // current locale, first match wins. Copy also needs the clipboard service obtained
                // in init.
                if (TextUtils.equals(item, mContext.getString(R.string.sc_copy_comment)) && mClipboardManager != null) {
                    ClipData mClipData = ClipData.newPlainText("Copy Item", mCurrentLongClickItem != null ? mCurrentLongClickItem.getContent() : "");
                    mClipboardManager.setPrimaryClip(mClipData);
                    Util.showResourceToast(mContext, R.string.sc_copy_success);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_delete_comment))) {
                    removeComment(mCurrentLongClickItem);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_black_list))) {
                    pullBlackComment(mCurrentLongClickItem);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_black_list_add))) {
                    pullBlackAndAddSampleComment(mCurrentLongClickItem);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_report_comment))) {
                    reportComment(mCurrentLongClickItem);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_black_seven_days))) {
                    // Ban length counts 24 per day: 168 for seven days, 720 for thirty.
                    forbidComment(mCurrentLongClickItem, 24*7);
                } else if (TextUtils.equals(item, mContext.getString(R.string.sc_black_thirty_days))) {
                    forbidComment(mCurrentLongClickItem, 24*30);
                }

                // The menu closes after any non-empty tag, including a label that matches no
                // branch.
                mPopupMenuViewControl.dismiss();
            }
        }
    };

    /**
     * 执行删除的权限。
     *
     * @return 1账号本人，0自己评论，2管理员可删除，-1无权限
     */
    private int getUserType(Comment comment) {
        // Checks run in priority order: account owner, then commenter, then the admin delete bit.
        // So a user who wrote the comment and also has delete rights gets 0, not 2. Without a
        // login, userId is -1, and type 1 still requires a positive account id.
        int type = -1;
        Admin admin = new Admin(comment.getAdmin());
        long userId = MenuControl.getUserId();
        if (comment.getAccountId() > 0 && comment.getAccountId() == userId) {
            type = 1;
        } else if (userId == comment.getCommenterId()) { //自己评论
            type = 0;
        } else if (admin.canDelete()) {
            type = 2;
        }

        return type;
    }


    /**
     * Returns the logged-in id as a long, or -1 when the id is empty or does not parse; the parse
     * exception is swallowed.
     */
    public static long getUserId() {
        long userId = -1;
        String strUerId = UserLoginProviderProxy.getUserId();
        if (!TextUtils.isEmpty(strUerId)) {
            try {
                userId = Long.parseLong(strUerId);
            } catch (Exception e) {

            }
        }
        return userId;
    }


    /**
     * Compares the raw login string with the commenter id's decimal text; an empty login id gives
     * false.
     */
    private boolean isMySelf(Comment comment) {
        boolean bRet = false;
        String userId = UserLoginProviderProxy.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            bRet = TextUtils.equals(userId, String.valueOf(comment.getCommenterId()));
        }
        return bRet;
    }

    /**
     * Recomputes the user type when the entry is tapped. A negative type only shows a
     * no-permission toast, and otherwise the type is sent as the USERTYPE value.
     */
    private void removeComment(Comment comment) {
        int userType = getUserType(comment);
        if (userType >= 0) {
            // Plain delete: no blacklisting, no sample, ban time 0.
            removeCommentAndNotify(comment, comment.getId(), comment.getCommentId(), userType, false, false, 0);
        } else {
            Util.showResourceToast(mContext, R.string.sc_no_permission);
        }
    }

    /**
     * Builds the remove request from the shared param and, on success, posts an event carrying the
     * removed comment object. A failure only shows a delete-failed toast.
     */
    private void removeCommentAndNotify(Comment comment, long id, long commentId, int userType, boolean pullBlack, boolean addSample, int blackTime) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam.getSubType());
        dataMap.put(Constants.TARGET_ID, mParam.getTargetId());
        dataMap.put(Constants.COMMETID, commentId);
        dataMap.put(Constants.USERTYPE, userType);
        dataMap.put(Constants.PULLBLACK, pullBlack);
        dataMap.put(Constants.ADDSAMPLE, addSample);
        dataMap.put(Constants.BLACKTIME, blackTime);

        CommentService.get().removeComment(dataMap, new ANCallbackEx<CommetRemoveBizResponse>() {
            @Override
            public void onSuccessEx(ANResponse orgData, ANRequest annotation, CommetRemoveBizResponse data) {
                MenuRemoveCommentEvent event = new MenuRemoveCommentEvent();
                event.setComment(comment);
                EventHelper.post(event);
                // The social bar's BundleControl refreshes its comment count on this broadcast.
                mContext.sendBroadcast(new Intent("com.taobao.socialsdk_Delete_New_Comment"));
            }

            @Override
            public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
                Util.showToast(mContext, "删除失败");
            }

            @Override
            public void onCancelEx() {

            }
        });
    }


    /**
     * Sends the same request map as removeCommentAndNotify but answers with removeCallback, so no
     * event or broadcast follows. The blacklist and ban entries go through here.
     */
    private void removeComment(long commentId, int userType, boolean pullBlack, boolean addSample, int blackTime) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam.getSubType());
        dataMap.put(Constants.TARGET_ID, mParam.getTargetId());
        dataMap.put(Constants.COMMETID, commentId);
        dataMap.put(Constants.USERTYPE, userType);
        dataMap.put(Constants.PULLBLACK, pullBlack);
        dataMap.put(Constants.ADDSAMPLE, addSample);
        dataMap.put(Constants.BLACKTIME, blackTime);

        CommentService.get().removeComment(dataMap, removeCallback);
    }

    private IANCallback removeCallback = new IANCallback<CommetRemoveBizResponse>() {
        @Override
        public void onSuccess(ANResponse orgData, ANRequest annotation, CommetRemoveBizResponse data) {

        }

        @Override
        public void onError(ANResponse data, ANRequest annotation, int errCode) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Blacklist requests always send user type 2, whatever getUserType would return.
     */
    private void pullBlackComment(Comment comment) {
        removeComment(comment.getCommentId(), 2, true, false, 0);
    }

    private void pullBlackAndAddSampleComment(Comment comment) {
        // Same as pullBlackComment, with addSample set to true.
        removeComment(comment.getCommentId(), 2, true, true, 0);
    }

    /**
     * Blacklists with a ban length; pullBlackComment sends 0 for this value.
     */
    private void forbidComment(Comment comment, int blackTime) {
        removeComment(comment.getCommentId(), 2, true, false, blackTime);
    }


    /**
     * The report request carries only the target fields and the comment id, with no user type or
     * blacklist values.
     */
    private void reportComment(Comment comment) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(Constants.TARGET_TYPE, mParam.getTargetType());
        dataMap.put(Constants.SUB_TYPE, mParam.getSubType());
        dataMap.put(Constants.TARGET_ID, mParam.getTargetId());
        dataMap.put(Constants.COMMETID, comment.getCommentId());

        CommentService.get().reportComment(dataMap, reportCallback);
    }

    /**
     * Shows a report success or failure toast; cancel does nothing.
     */
    private IANCallback reportCallback = new ANCallbackEx<CommetReportBizResponse>() {
        @Override
        public void onSuccessEx(ANResponse orgData, ANRequest annotation, CommetReportBizResponse data) {
            Util.showToast(mContext, "举报成功");
        }

        @Override
        public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
            Util.showToast(mContext, "举报失败");
        }

        @Override
        public void onCancelEx() {

        }
    };
}
