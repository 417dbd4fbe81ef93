package http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): the data source of one upload,
 * a local file that can be read again from the start (reset) for a retry.
 */
public class UploadSession {
    private final File file;
    private InputStream in;

    private UploadSession(File file) {
        this.file = file;
    }

    public static UploadSession fromFile(File file) throws IOException {
        if (!file.isFile() || !file.canRead()) {
            throw new IOException("cannot read " + file);
        }
        return new UploadSession(file);
    }

    public String fileName() {
        return file.getName();
    }

    public long length() {
        return file.length();
    }

    public long crc32() throws IOException {
        CRC32 crc = new CRC32();
        InputStream is = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                crc.update(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return crc.getValue();
    }

    /** The stream from the current position; opened at the start on first use. */
    public synchronized InputStream stream() throws IOException {
        if (in == null) {
            in = new FileInputStream(file);
        }
        return in;
    }

    /** Back to the start of the file for the next read. */
    public synchronized void reset() throws IOException {
        close();
        in = new FileInputStream(file);
    }

    public synchronized void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
