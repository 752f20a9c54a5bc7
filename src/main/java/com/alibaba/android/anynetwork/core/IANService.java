package com.alibaba.android.anynetwork.core;

/**
 * A network service installed in AnyNetworkManager; it carries a request and answers it. Async
 * requests run it on AnyNetworkManager's threads.
 */
public interface IANService {
    ANResponse syncRequest(ANRequest request);
}
