/*
 * Plain event types: only MessageEvent carries data, a fixed message count, while the others
 * signal login, logout and home page resume or pause by type alone.
 */
package com.taobao.headline.model;

public class Event {

    public static class MessageEvent {
        private int bbMessageCount;

        public MessageEvent(int bbMessageCount) {
            this.bbMessageCount = bbMessageCount;
        }

        public int getBbMessageCount() {
            return bbMessageCount;
        }
    }

    public static class LoginEvent {

    }

    public static class LogoutEvent {

    }

    public static class HomePageResumedEvent {

    }

    public static class HomePagePausedEvent {

    }
}
