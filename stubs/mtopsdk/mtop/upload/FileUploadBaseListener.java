// Stand-in for the mtop SDK's upload listener: told when an upload starts, progresses, ends or fails.
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {
    void onStart();

    void onProgress(int progress);

    /** urlLocation is where the gateway keeps the file. */
    void onFinish(UploadFileInfo fileInfo, String urlLocation);

    void onError(String errType, String errCode, String errMsg);
}
