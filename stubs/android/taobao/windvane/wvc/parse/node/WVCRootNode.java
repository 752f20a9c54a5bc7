/* Stand-in for the root of WindVane's WVC node tree: its position and page-in animation settings. */
package android.taobao.windvane.wvc.parse.node;

import android.taobao.windvane.wvc.csslayout.WVCCSSNode;

public class WVCRootNode extends WVCCSSNode {

    public String removeId;
    public int y;
    private boolean mEnableAnimation;
    private int mAnimDirection;
    private int mAnimDuration;

    public boolean isEnableAnimation() {
        return mEnableAnimation;
    }

    public int getAnimDirection() {
        return mAnimDirection;
    }

    public int getAnimDuration() {
        return mAnimDuration;
    }
}
