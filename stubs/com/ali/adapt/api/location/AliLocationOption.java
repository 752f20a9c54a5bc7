/* Stand-in for the host platform's location request options (com.ali.adapt.api.location.AliLocationOption), made by its builder. */
package com.ali.adapt.api.location;

public class AliLocationOption {
    private DataModel dataModel;
    private TimeLimit timeLimit;
    private Accuracy accuracy;
    private Timeout timeout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public TimeLimit getTimeLimit() {
        return timeLimit;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public static class Builder {
        private final AliLocationOption option = new AliLocationOption();

        public Builder dataModel(DataModel dataModel) {
            option.dataModel = dataModel;
            return this;
        }

        public Builder timeLimit(TimeLimit timeLimit) {
            option.timeLimit = timeLimit;
            return this;
        }

        public Builder accuracy(Accuracy accuracy) {
            option.accuracy = accuracy;
            return this;
        }

        public Builder timeout(Timeout timeout) {
            option.timeout = timeout;
            return this;
        }

        public AliLocationOption build() {
            return option;
        }
    }
}
