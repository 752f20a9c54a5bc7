/*
 * Event payload for the count-and-status result. BaseEvent supplies the callback status, and this
 * class adds the target id, the comment and favour counts and the favour flag.
 */
package com.taobao.android.socialbar.mtop.social.event;

import com.taobao.android.headline.common.utility.event.BaseEvent;

/**
 * 获取总数、赞状态
 */
public class CountAndStatusEvent extends BaseEvent {

    private long targetId;
    private long commentCount;
    private long favourCount;
    /**
     * False both when the target is not favoured and on an error event, which never sets it; only
     * the callback status tells these apart.
     */
    private boolean favourStatus;

    public long getTargetId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long count) {
        this.commentCount = count;
    }
    
    public void setFavourCount(long count) {
        this.favourCount = count;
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
