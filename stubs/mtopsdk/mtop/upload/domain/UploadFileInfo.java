// Stand-in for the mtop SDK's upload task description: the file and the form fields sent with it.
package mtopsdk.mtop.upload.domain;

import mtopsdk.mtop.upload.DefaultFileUploadListener;

/**
 * Holds the file and form fields that FileUploadMgr sends; in this stub the listener set here is
 * stored but never read, and only the listener passed to addTask gets events.
 */
public class UploadFileInfo {
    private FileStreamInfo fileStreamInfo;
    private String bizCode;
    private String ownerNick;
    private String privateData;
    private DefaultFileUploadListener listener;

    public FileStreamInfo getFileStreamInfo() {
        return fileStreamInfo;
    }

    public void setFileStreamInfo(FileStreamInfo fileStreamInfo) {
        this.fileStreamInfo = fileStreamInfo;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public String getPrivateData() {
        return privateData;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setListener(DefaultFileUploadListener listener) {
        this.listener = listener;
    }
}
