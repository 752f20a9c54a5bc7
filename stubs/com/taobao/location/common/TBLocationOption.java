// Stand-in for the Taobao location SDK's request options.
package com.taobao.location.common;

public class TBLocationOption {
    public enum Timeout { THREE_SECONDS }

    public enum Accuracy { KILOMETER }

    public enum TimeLimit { HALF_HOUR }

    public enum DataModel { DEFAULT }

    private Timeout mTimeout;
    private Accuracy mAccuracy;
    private TimeLimit mTimeLimit;
    private DataModel mDataModel;

    public void setTimeout(Timeout timeout) {
        mTimeout = timeout;
    }

    public void setAccuracy(Accuracy accuracy) {
        mAccuracy = accuracy;
    }

    public void setTimeLimit(TimeLimit timeLimit) {
        mTimeLimit = timeLimit;
    }

    public void setDataModel(DataModel dataModel) {
        mDataModel = dataModel;
    }
}
