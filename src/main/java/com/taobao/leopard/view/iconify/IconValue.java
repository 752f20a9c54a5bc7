package com.taobao.leopard.view.iconify;

/**
 * The icons an IconTextView can show. In text an icon is written as its formatted name,
 * "{icon_name}", which IconTextView draws as the icon's character.
 */
public enum IconValue {
    // 收藏夹 (favourites): a star, which the default fonts have
    icon_shoucangjia('\u2605');

    private final char character;

    IconValue(char character) {
        this.character = character;
    }

    public char character() {
        return character;
    }

    public String formattedName() {
        return "{" + name() + "}";
    }
}
