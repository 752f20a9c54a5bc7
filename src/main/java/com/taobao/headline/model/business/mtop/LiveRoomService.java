/*
 * Logs in to and out of a live room by binding or unbinding through a new HeadLineService each
 * time, and records the result in Config.sZhiBoJianLogin. Because each call uses its own service,
 * it does not cancel requests running on other HeadLineService instances.
 */
package com.taobao.headline.model.business.mtop;

import com.taobao.headline.utils.Config;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class LiveRoomService {

    public void loginLiveRoom(String colId) {
        HeadLineService service = new HeadLineService();
        service.bindACCS(colId, new LoginListener(true));
    }

    public void logoutLiveRoom() {
        HeadLineService service = new HeadLineService();
        service.unbindACCS(new LoginListener(false));
    }

    /**
     * On success it writes isLogin to the flag, so a successful unbind clears it. Any error or
     * system error sets the flag to false.
     */
    public static class LoginListener implements IRemoteBaseListener {
        private boolean isLogin;

        public LoginListener(boolean isLogin) {
            this.isLogin = isLogin;
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo dataObject,
                Object mtopContext) {
            Config.sZhiBoJianLogin = this.isLogin;
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object mtopContext) {
            Config.sZhiBoJianLogin = false;
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
            Config.sZhiBoJianLogin = false;
        }

    }
}
