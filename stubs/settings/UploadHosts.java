package settings;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): where uploads go. The real cloud
 * cannot be reached, so both hosts are the app's backend stand-in:
 *   POST https://<host>/api/stub-qiniu/upload   (multipart/form-data: token, key, optional crc32
 *   and x:* fields, file)  ->  200 {"key":"...","hash":"..."}, or a non-200 status with
 *   {"error":"..."}
 * where <host> is the system property wfx.backend.host (host[:port]), else the app's built-in API
 * host openapi.vendor.example. The file is then public at the domain the app's upload-token call
 * returned, followed by the key.
 */
public class UploadHosts {
    public static final String PRIMARY = "https://"
            + System.getProperty("wfx.backend.host", "openapi.vendor.example") + "/api/stub-qiniu/upload";
    public static final String BACKUP = PRIMARY;
}
