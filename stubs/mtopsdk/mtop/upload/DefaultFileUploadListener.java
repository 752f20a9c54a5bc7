// Stand-in for the mtop SDK's upload listener that does nothing unless its methods are overridden.
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DefaultFileUploadListener implements FileUploadBaseListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish(UploadFileInfo fileInfo, String urlLocation) {
    }

    @Override
    public void onError(String errType, String errCode, String errMsg) {
    }
}
