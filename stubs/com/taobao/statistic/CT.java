// Stand-in for the TBS user-track SDK's control types.
package com.taobao.statistic;

public enum CT {
    Button, Frame, Tab
}
