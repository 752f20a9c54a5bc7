/*
 * Stand-in for the user SDK's settings registry (com.ali.user.mobile.app.dataprovider.DataProviderFactory).
 * Plain: no app registers its settings with this stand-in, so the provider it hands out has no ttid or app key.
 */
package com.ali.user.mobile.app.dataprovider;

public class DataProviderFactory {

    private static final DataProvider PROVIDER = new DataProvider();

    public static DataProvider getDataProvider() {
        return PROVIDER;
    }

    public static class DataProvider {
        public String getTTID() {
            return null;
        }

        public String getAppkey() {
            return null;
        }
    }
}
