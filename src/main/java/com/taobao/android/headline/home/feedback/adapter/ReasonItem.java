/*
 * Plain holder for one selectable reason; nothing here checks or converts the type, text or value
 * strings.
 */
package com.taobao.android.headline.home.feedback.adapter;

/**
 * 负反馈原因：类型、文案、值，以及是否被选中
 */
public class ReasonItem {

    private String type;

    private String text;

    private String value;

    /**
     * Starts false, the Java default, so a new reason is unselected until setChecked(true).
     */
    private boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
