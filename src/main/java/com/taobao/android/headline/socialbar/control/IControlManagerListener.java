/*
 * Events ControlManager passes to its owner: the bar's callbacks minus the comment click, which
 * the manager handles itself.
 */
package com.taobao.android.headline.socialbar.control;

public interface IControlManagerListener {
    public void onClickSocialDetail(boolean showKeyboard);

    public void onClickCollectContent();

    public void onClickDeleteContent();

    public void onClickShare();

    public void onClickLike(long num);

    public void onClickDeleteLike(long num);

    public void onUpdateCommentNum();
}
