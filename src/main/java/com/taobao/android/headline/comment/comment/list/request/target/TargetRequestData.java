package com.taobao.android.headline.comment.comment.list.request.target;

/**
 * Paging cursor for the newest comments: the id and timestamp of the last row shown, 0 for the first page.
 */
public class TargetRequestData {
    private boolean first;
    private long id;
    private long timestamp;

    public boolean getFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
