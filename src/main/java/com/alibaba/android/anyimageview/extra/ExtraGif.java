package com.alibaba.android.anyimageview.extra;

/**
 * Whether an animated image starts playing once it is set.
 */
public interface ExtraGif {
    Object setAutoPlay(boolean autoPlay);
}
