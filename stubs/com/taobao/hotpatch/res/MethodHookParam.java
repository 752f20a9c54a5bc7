// Stand-in for the hot-patch SDK's hooked-call parameters: the call's receiver, arguments and result.
package com.taobao.hotpatch.res;

public class MethodHookParam {
    public Object thisObject;
    public Object[] args;
    private Object mResult;

    public Object getResult() {
        return mResult;
    }

    public void setResult(Object result) {
        mResult = result;
    }
}
