/* Stand-in for the code-scan SDK's decode result (com.taobao.ma.common.result.MaResult): the text of the code found. */
package com.taobao.ma.common.result;

public class MaResult {

    private final String text;

    public MaResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
