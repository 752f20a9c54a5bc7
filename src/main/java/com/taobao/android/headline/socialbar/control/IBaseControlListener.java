/*
 * Callbacks a bar control raises through BaseControl's notify methods; ControlManager relays all
 * of them outward except the comment click.
 */
package com.taobao.android.headline.socialbar.control;

public interface IBaseControlListener {

    public void onClickComment();
    public void onClickSocialDetail(boolean showKeyboard);
    public void onClickCollectContent();
    public void onClickDeleteContent();
    public void onClickShare();
    public void onClickLike(long num);
    public void onClickDeleteLike(long num);
    public void onUpdateCommentNum();


}
