package model;

import java.util.HashMap;

/**
 * Part of the stand-in for the Qiniu 6.x upload SDK (not served): the optional upload settings.
 * params whose names start with "x:" go to the server as custom variables; checkCrc 0 sends no
 * checksum, 1 computes it from the file into crc32, any other value sends crc32 as given.
 */
public class UploadSpec {
    public HashMap<String, String> params;
    public String mimeType;
    public int checkCrc;
    public long crc32;
}
