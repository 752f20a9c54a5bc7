/* Stand-in for the host platform's data board switch (com.taobao.tao.util.DataBoardConfig): no data board runs outside the host. */
package com.taobao.tao.util;

public class DataBoardConfig {

    public static boolean isDataBoardActive() {
        return false;
    }
}
