/*
 * Posted when a keyword's follow button is tapped. type is Add or Remove, keywordId names the
 * keyword, and position is the row index captured when the row was last bound.
 */
package com.taobao.headline.tab.focus.list.event;

public class InteractClickEvent {

	private InteractType type;
	private long keywordId;
	private int position;

	public enum InteractType {
		InteractType_Add, InteractType_Remove
	}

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
}
