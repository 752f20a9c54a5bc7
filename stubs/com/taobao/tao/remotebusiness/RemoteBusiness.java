// Stand-in for the mtop SDK's RemoteBusiness: sends an IMTOPDataObject request (API_NAME, VERSION and
// NEED_ECODE fields; the other fields are the data) to the gateway, synchronously or on a worker thread
// with the answer handed to an IRemoteBaseListener on the main thread.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness {
    private final MtopRequest request;
    private volatile IRemoteBaseListener listener;
    private volatile boolean cancelled;

    private RemoteBusiness(MtopRequest request) {
        this.request = request;
    }

    public static RemoteBusiness build(IMTOPDataObject data) {
        return build(data, null);
    }

    /**
     * The ttid is ignored in this stub, while the SDK sends it along with the request it builds.
     */
    public static RemoteBusiness build(IMTOPDataObject data, String ttid) {
        MtopRequest request = new MtopRequest();
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c = data.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(data);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String name = field.getName();
                if ("API_NAME".equals(name)) {
                    request.setApiName((String) value);
                } else if ("VERSION".equals(name)) {
                    request.setVersion((String) value);
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if (!"NEED_SESSION".equals(name) && value != null && !fields.containsKey(name)) {
                    fields.put(name, value);
                }
            }
        }
        request.setData(JSON.toJSONString(fields));
        return new RemoteBusiness(request);
    }

    public RemoteBusiness registeListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The biz id is dropped here; the SDK passes it on with the request, as MtopBuilder.setBizId
     * does there.
     */
    public RemoteBusiness setBizId(int bizId) {
        return this;
    }

    public MtopResponse syncRequest() {
        return Mtop.instance(null).build(request, null).syncRequest();
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outClass) {
        startRequest(0, outClass);
    }

    public void startRequest(final int requestType, final Class<?> outClass) {
        cancelled = false;
        // Each started request runs on a new thread of its own in this stub, not on the SDK's
        // shared request threads.
        new Thread("RemoteBusiness") {
            @Override
            public void run() {
                final MtopResponse response = syncRequest();
                final BaseOutDo out = response.isApiSuccess() ? MtopConvert.mtopResponseToOutputDO(response, outClass) : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        IRemoteBaseListener l = listener;
                        if (cancelled || l == null) {
                            return;
                        }
                        if (response.isApiSuccess()) {
                            // The request context given to every callback is always null here,
                            // since this stub has no way to set one, unlike the SDK, which hands
                            // back the context set on the request.
                            l.onSuccess(requestType, response, out, null);
                        } else if (response.getRetCode().startsWith("ANDROID_SYS")) {
                            l.onSystemError(requestType, response, null);
                        } else {
                            l.onError(requestType, response, null);
                        }
                    }
                });
            }
        }.start();
    }

    /** The answer of a started request is dropped. */
    public void cancelRequest() {
        cancelled = true;
    }
}
