// Stand-in for the UT SDK's control-hit builder (obfuscated com.ut.mini.a$a, as the code writes it): a page's control event.
package com.ut.mini;

public class a$a extends a.b {

    public a$a(String page, String control) {
        super(page + "_" + control);
        setEventPage(page);
    }
}
