/*
 * Parsed body of the count-and-status call. It extends BizResponse with target id, comment count,
 * favour count and favour status, which CountAndStatusANCallback copies one to one into
 * CountAndStatusEvent.
 */
package com.taobao.android.socialbar.mtop.social.response;

import com.taobao.headline.model.base.BizResponse;

public class CountAndStatusANCallbackResponse extends BizResponse {
    private long targetId;
    private long commentCount;
    private long favourCount;
    /**
     * All fields are primitives, so if no setter runs they read as 0 or false, never null.
     */
    private boolean favourStatus;

    public CountAndStatusANCallbackResponse(){

    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }
    
    public void setFavourCount(long favourCount) {
        this.favourCount = favourCount;
    }
    
	public long getFavourCount() {
		return favourCount;
	}
	
    public boolean getFavourStatus(){
        return favourStatus;
    }

    public void setFavourStatus(boolean status){
        this.favourStatus = status;
    }
}
