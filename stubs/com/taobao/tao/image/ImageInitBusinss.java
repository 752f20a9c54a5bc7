/*
 * Stand-in for the host image SDK's setup (com.taobao.tao.image.ImageInitBusinss). Plain: there is no
 * image CDN here, so the app's strategy callbacks and a config change have nothing to act on.
 */
package com.taobao.tao.image;

import android.app.Application;

public class ImageInitBusinss {

    public static ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        return new ImageInitBusinss();
    }

    public void notifyConfigsChange() {
    }
}
