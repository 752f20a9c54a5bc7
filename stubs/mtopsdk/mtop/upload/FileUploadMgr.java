// Stand-in for the mtop SDK's upload manager: posts each file as multipart/form-data (fields bizCode,
// ownerNick, privateData and the part file) to <gateway>/upload/ on a worker thread. The answer is the
// gateway's JSON; its data.url is handed to onFinish.
package mtopsdk.mtop.upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopGateway;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Queues every task on one shared worker thread and sends the whole file in a single request, so
 * this stub calls onProgress only once, with 100, just before onFinish, unlike the SDK, which
 * reports progress as the upload runs; the useHttps argument is ignored here.
 */
public class FileUploadMgr {
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();
    private static final String BOUNDARY = "----mtopUploadBoundary";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener, boolean useHttps) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                byte[] body;
                try {
                    body = multipart(fileInfo);
                } catch (IOException e) {
                    listener.onError("FILE", "READ_ERROR", String.valueOf(e));
                    return;
                }
                MtopResponse response = MtopGateway.post("upload/",
                        "multipart/form-data; boundary=" + BOUNDARY, body);
                if (response.isApiSuccess() && response.getDataJsonObject() != null) {
                    listener.onProgress(100);
                    listener.onFinish(fileInfo, response.getDataJsonObject().optString("url"));
                } else {
                    listener.onError("UPLOAD", response.getRetCode(), response.getRetMsg());
                }
            }
        });
    }

    private static byte[] multipart(UploadFileInfo fileInfo) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        field(out, "bizCode", fileInfo.getBizCode());
        field(out, "ownerNick", fileInfo.getOwnerNick());
        field(out, "privateData", fileInfo.getPrivateData());
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                + fileInfo.getFileStreamInfo().getFileName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
        InputStream in = fileInfo.getFileStreamInfo().getStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, String name, String value) throws IOException {
        if (value != null) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n").getBytes("UTF-8"));
        }
    }
}
