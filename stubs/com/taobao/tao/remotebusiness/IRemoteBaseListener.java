// Stand-in for the remote-business listener of the mtop SDK: RemoteBusiness calls it on the main thread.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener {
    void onSuccess(int requestType, MtopResponse response, BaseOutDo outputDo, Object requestContext);

    /** The gateway answered with a failed ret. */
    void onError(int requestType, MtopResponse response, Object requestContext);

    /** The gateway could not be reached or its answer could not be read. */
    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
