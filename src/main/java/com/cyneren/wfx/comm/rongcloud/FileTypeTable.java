package com.cyneren.wfx.comm.rongcloud;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * MIME types of chat attachments by file extension (lower case, without the dot).
 */
public class FileTypeTable {

    public static final Map<String, String> imageMimeTypeMap;
    public static final Map<String, String> audioMimeTypeMap;
    public static final Map<String, String> videoMimeTypeMap;

    static {
        Map<String, String> image = new HashMap<>();
        image.put("png", "image/png");
        image.put("jpg", "image/jpeg");
        image.put("jpeg", "image/jpeg");
        image.put("gif", "image/gif");
        image.put("bmp", "image/bmp");
        image.put("webp", "image/webp");
        imageMimeTypeMap = Collections.unmodifiableMap(image);

        Map<String, String> audio = new HashMap<>();
        audio.put("mp3", "audio/mpeg");
        audio.put("amr", "audio/amr");
        audio.put("aac", "audio/aac");
        audio.put("m4a", "audio/mp4");
        audio.put("wav", "audio/x-wav");
        audio.put("ogg", "audio/ogg");
        audioMimeTypeMap = Collections.unmodifiableMap(audio);

        Map<String, String> video = new HashMap<>();
        video.put("mp4", "video/mp4");
        video.put("3gp", "video/3gpp");
        video.put("mov", "video/quicktime");
        video.put("avi", "video/x-msvideo");
        video.put("mkv", "video/x-matroska");
        video.put("webm", "video/webm");
        videoMimeTypeMap = Collections.unmodifiableMap(video);
    }
}
