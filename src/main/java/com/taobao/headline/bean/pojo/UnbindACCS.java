/*
 * Defines the request, response and payload shapes for an mtop call that removes an ACCS binding.
 * The request has only fixed name, version and flag fields, and the response exposes a boolean
 * result through getData.
 */
package com.taobao.headline.bean.pojo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 通过mtop接口解除accs绑定
 */
public class UnbindACCS {

    /**
     * 请求参数
     */
    public static class Request implements IMTOPDataObject {
        public final String API_NAME = "mtop.taobao.fivemin.feed.unbindAccs";
        public final String VERSION = "1.0";

        /**
         * Neither encoding nor a session is required here, unlike the report request.
         */
        public final boolean NEED_ECODE = false;
        public final boolean NEED_SESSION = false;
    }

    /**
     * 请求返回
     */
    public static final class Response extends BaseOutDo {

        public Data data;

        @Override
        public Object getData() {
            return data;
        }

    }

    public static class Data implements IMTOPDataObject {
        public boolean result;
    }

}
