// Stand-in for the UT share SDK's Wangwang message types.
package com.ut.share.business;

public enum WWMessageType {
    WWMessageTypeText
}
