/*
 * Groups ImageTxt entries with a start time, end time and tab id.
 */
package com.taobao.share.screenshot;

import java.util.ArrayList;

public class ExpressionStruct {

    public long startTime;
    public long endTime;
    public int tabId = 0;
    public ArrayList<ImageTxt> imageTxtList;

}
