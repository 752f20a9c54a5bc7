/*
 * Carries one subscribe or unsubscribe click: the action, the keyword's id and the list position.
 * Each value is set by a setter, and until then type is null and both numbers are 0.
 */
package com.taobao.android.headline.focus.list.event;

public class InteractClickEvent {

    private InteractType type;

    private long keywordId;
    private int position;

    public InteractType getType() {
        return type;
    }

    public void setType(InteractType type) {
        this.type = type;
    }

    public long getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(long keywordId) {
        this.keywordId = keywordId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Add means subscribe and Remove means unsubscribe.
     */
    public enum InteractType {
        InteractType_Add,
        InteractType_Remove
    }
}
