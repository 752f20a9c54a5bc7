/*
 * Single callback that switches a feed's status, expanded when isExpand is true.
 */
package com.lorverio.headline.model.uiwrapper.viewholder;

public interface IFeedStatusHelper {

    void switchFeedStatus(boolean isExpand);
}
