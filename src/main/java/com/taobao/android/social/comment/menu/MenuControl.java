/*
 * Builds the long-press menu for one comment and carries out the option the user picks. It chooses
 * which options to offer from the current login and from the admin bits on the comment. show
 * records the pressed comment and rewrites the shared resource-id array before it opens the popup.
 * The click listener later acts on that same comment. Deleting posts a MenuRemoveCommentEvent on
 * success, blacklist and ban options send a remove request with pullBlack set, and a report shows
 * a toast either way. init must run first, because it supplies the context, the clipboard and the
 * param.
 */
package com.taobao.android.social.comment.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anynetwork.annotation.IANCallback;
import com.alibaba.android.anynetwork.annotation.annotation.ANRequest;
import com.alibaba.android.anynetwork.core.ANResponse;
import com.taobao.android.headline.login.CustomLogin;
import com.taobao.android.socailapi.mtop.Comment;
import com.taobao.android.social.CommentListParam;
import com.taobao.android.social.R;
import com.taobao.android.social.comment.menu.event.MenuRemoveCommentEvent;
import com.taobao.android.social.comment.menu.mtop.CommetRemoveBizResponse;
import com.taobao.android.social.comment.menu.mtop.CommetReportBizResponse;
import com.taobao.android.social.mtop.CommentService;
import com.taobao.android.social.ui.menu.PopupMenuViewControl;
import com.taobao.android.social.util.Util;
import com.taobao.headline.model.anynetwork.ANCallbackEx;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 长按菜单控制
 * </p>
 * 
 *
 */
public class MenuControl {

  private Context mContext;

  private CommentListParam mParam;

  private PopupMenuViewControl mPopupMenuViewControl;

  private Comment mCurrentLongClickItem;

  private ClipboardManager mClipboardManager;

  /**
   * Seven slots in a fixed order: copy, delete, report, black list, black list add, seven days,
   * thirty days. show overwrites them in place on each call, so the array holds the choices for
   * the last comment shown.
   */
  public int[] mPopUpItemArrayResId =
      {R.string.sc_copy_comment, R.string.sc_delete_comment, R.string.sc_report_comment,
          R.string.sc_black_list, R.string.sc_black_list_add, R.string.sc_black_seven_days,
          R.string.sc_black_thirty_days};

  public void init(Context context, CommentListParam param) {
    this.mContext = context;
    this.mParam = param;
    mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public void unInit() {
    mParam = null;
  }

  /**
   * Each slot is set to 0 when its option does not apply and reset to its string otherwise, so a
   * slot cleared for one comment comes back for the next. Copy needs non-empty content. Delete
   * needs a user type of 0 or more and must not be a floor. Report is left out for the user's own
   * comment.
   */
  public void show(Comment commentItem, boolean isFloor) {
    this.mCurrentLongClickItem = commentItem;
    if (TextUtils.isEmpty(commentItem.getContent())) {
      mPopUpItemArrayResId[0] = 0;
    } else {
      mPopUpItemArrayResId[0] = R.string.sc_copy_comment;
    }
    if (getUserType(commentItem) < 0 || isFloor) {
      mPopUpItemArrayResId[1] = 0;
    } else {
      mPopUpItemArrayResId[1] = R.string.sc_delete_comment;
    }
    if (isMySelf(commentItem)) {
      mPopUpItemArrayResId[2] = 0;
    } else {
      mPopUpItemArrayResId[2] = R.string.sc_report_comment;
    }
    // Example: admin 2 gives "0010". The black list, seven-day and thirty-day slots get their
    // strings, and the black list add slot is set to 0. Admin 1 gives "0001", which does the
    // reverse.
    Admin admin = new Admin(commentItem.getAdmin());
    if (!admin.canPullBlack()) {
      mPopUpItemArrayResId[3] = 0;
      mPopUpItemArrayResId[5] = 0;
      mPopUpItemArrayResId[6] = 0;
    } else {
      mPopUpItemArrayResId[3] = R.string.sc_black_list;
      mPopUpItemArrayResId[5] = R.string.sc_black_seven_days;
      mPopUpItemArrayResId[6] = R.string.sc_black_thirty_days;
    }
    if (!admin.canPullBlackAddSimple()) {
      mPopUpItemArrayResId[4] = 0;
    } else {
      mPopUpItemArrayResId[4] = R.string.sc_black_list_add;
    }
    mPopupMenuViewControl = new PopupMenuViewControl(mContext, mPopUpItemArrayResId, mPopUpItemClickListener);
    mPopupMenuViewControl.show();
  }

  /**
   * Returns 1 when the comment's account id is positive and equals the logged-in id, 0 when the
   * user wrote the comment, 2 when the admin bits allow delete, and -1 otherwise. Example: user
   * 100 with account id 0 and commenter 100 gives 0. A different user on a comment with admin 4
   * ("0100") gives 2.
   */
  private int getUserType(Comment comment) {
    Admin admin = new Admin(comment.getAdmin());
    long userId = getUserId();
    return (comment.getAccountId() > 0 && comment.getAccountId() == userId) ? 1
        : (userId == comment.getCommenterId() ? 0 : (admin.canDelete() ? 2 : -1));
  }

  /**
   * Yields -1 when no one is logged in or the id does not parse as a number. That value can never
   * pass the positive account id test in getUserType.
   */
  public static long getUserId() {
    long userId = -1;
    String strUerId = CustomLogin.getUserId();
    if (!TextUtils.isEmpty(strUerId)) {
      try {
        userId = Long.parseLong(strUerId);
      } catch (Exception ignore) {
      }
    }
    return userId;
  }

  /**
   * Compares the ids as strings. A blank login returns false, so the report option stays visible.
   */
  private boolean isMySelf(Comment comment) {
    boolean bRet = false;
    String userId = CustomLogin.getUserId();
    if (!TextUtils.isEmpty(userId)) {
      bRet = TextUtils.equals(userId, String.valueOf(comment.getCommenterId()));
    }
    return bRet;
  }

  private View.OnClickListener mPopUpItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is matched against the option strings, not against slot positions, so which branch
      // runs does not depend on slot order. An empty tag only closes the menu.
      String item = (String) v.getTag();
      if (TextUtils.isEmpty(item)) {
        mPopupMenuViewControl.dismiss();
        return;
      }
      if (TextUtils.equals(item, mContext.getString(R.string.sc_copy_comment)) && mClipboardManager != null) {
        ClipData data =
            ClipData.newPlainText("Copy Item", mCurrentLongClickItem != null ? mCurrentLongClickItem.getContent() : "");
        mClipboardManager.setPrimaryClip(data);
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
        // blackTime is 24 × 7 = 168 here and 24 × 30 = 720 for the thirty-day option.
        forbidComment(mCurrentLongClickItem, 24 * 7);
      } else if (TextUtils.equals(item, mContext.getString(R.string.sc_black_thirty_days))) {
        forbidComment(mCurrentLongClickItem, 24 * 30);
      }
      mPopupMenuViewControl.dismiss();
    }
  };

  /**
   * Checks permission again at click time. For user type -1 it shows a no-permission toast and
   * sends nothing.
   */
  private void removeComment(Comment comment) {
    int userType = getUserType(comment);
    if (userType < 0) {
      Util.showResourceToast(mContext, R.string.sc_no_permission);
      return;
    }
    removeCommentAndNotify(comment, comment.getId(), comment.getCommentId(), userType, false, false, 0);
  }

  /**
   * On success it posts the pressed Comment so subscribers can remove it. On error it shows a
   * toast, and on cancel it does nothing.
   */
  private void removeCommentAndNotify(final Comment comment, long id, long commentId, int userType, boolean pullBlack,
      boolean addSample, int blackTime) {
    Map<String, Object> dataMap = new HashMap<String, Object>();
    dataMap.put("targetType", mParam.getTargetType());
    dataMap.put("subType", mParam.getSubType());
    dataMap.put("targetId", mParam.getTargetId());
    dataMap.put("commentId", commentId);
    dataMap.put("userType", userType);
    dataMap.put("pullBlack", pullBlack);
    dataMap.put("addSample", addSample);
    dataMap.put("blackTime", blackTime);
    CommentService.get().removeComment(dataMap, new ANCallbackEx<CommetRemoveBizResponse>() {

      @Override
      public void onSuccessEx(ANResponse orgData, ANRequest annotation, CommetRemoveBizResponse data) {
        MenuRemoveCommentEvent event = new MenuRemoveCommentEvent();
        event.setComment(comment);
        EventBus.getDefault().post(event);
      }

      @Override
      public void onErrorEx(ANResponse data, ANRequest annotation, int errCode) {
        Util.showToast(mContext, "删除失败");
      }

      @Override
      public void onCancelEx() {}
    });
  }

  /**
   * Results go to removeCallback, whose handlers are all empty. No event or toast follows a
   * blacklist or ban.
   */
  private void removeComment(long commentId, int userType, boolean pullBlack, boolean addSample, int blackTime) {
    Map<String, Object> dataMap = new HashMap<String, Object>();
    dataMap.put("targetType", mParam.getTargetType());
    dataMap.put("subType", mParam.getSubType());
    dataMap.put("targetId", mParam.getTargetId());
    dataMap.put("commentId", commentId);
    dataMap.put("userType", userType);
    dataMap.put("pullBlack", pullBlack);
    dataMap.put("addSample", addSample);
    dataMap.put("blackTime", blackTime);
    CommentService.get().removeComment(dataMap, removeCallback);
  }

  /**
   * Sends userType 2 with pullBlack set, addSample off and a blackTime of 0.
   */
  private void pullBlackComment(Comment comment) {
    removeComment(comment.getCommentId(), 2, true, false, 0);
  }

  private void pullBlackAndAddSampleComment(Comment comment) {
    removeComment(comment.getCommentId(), 2, true, true, 0);
  }

  /**
   * The outcome only shows a success or failure toast through reportCallback; no event is posted.
   */
  private void reportComment(Comment comment) {
    Map<String, Object> dataMap = new HashMap<String, Object>();
    dataMap.put("targetType", mParam.getTargetType());
    dataMap.put("subType", mParam.getSubType());
    dataMap.put("targetId", mParam.getTargetId());
    dataMap.put("commentId", comment.getCommentId());
    CommentService.get().reportComment(dataMap, reportCallback);
  }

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
    public void onCancelEx() {}
  };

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

  private void forbidComment(Comment comment, int blackTime) {
    removeComment(comment.getCommentId(), 2, true, false, blackTime);
  }
}
