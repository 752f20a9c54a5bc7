// Stand-in for the mtop SDK's upload source: a stream and the file name it is sent under.
package mtopsdk.mtop.upload.domain;

import java.io.InputStream;

public class FileStreamInfo {
    final InputStream stream;
    final String fileName;

    public FileStreamInfo(InputStream stream, String fileName) {
        this.stream = stream;
        this.fileName = fileName;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFileName() {
        return fileName;
    }
}
