/*
 * Serializable holder for a base width and a list of AppQRTemplate entries. Because it extends
 * AppQRTemplate, one config can itself be nested as an entry.
 */
package com.taobao.android.headline.common.share.app;

import java.util.ArrayList;

public class AppShareQRConfig extends AppQRTemplate {
    private int baseWidth;
    private ArrayList<AppQRTemplate> template = new ArrayList();

    public int getBaseWidth() {
        return this.baseWidth;
    }

    public void setBaseWidth(int baseWidth) {
        this.baseWidth = baseWidth;
    }

    public ArrayList<AppQRTemplate> getTemplate() {
        return this.template;
    }

    /**
     * Replaces the list reference, so after a null is set here addTemplate would throw.
     */
    public void setTemplate(ArrayList<AppQRTemplate> template) {
        this.template = template;
    }

    public void addTemplate(AppQRTemplate tp) {
        this.template.add(tp);
    }
}
