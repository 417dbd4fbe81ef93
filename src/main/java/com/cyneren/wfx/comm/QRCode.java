/*
 * Encodes text into a QR code with zxing's QRCodeWriter, then turns the bit matrix into an ARGB
 * bitmap with one black or white pixel per matrix cell. createQRCode is the fixed-size shortcut
 * for create2DCode.
 */
package com.cyneren.wfx.comm;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (zxing) as black-on-white bitmaps.
 */
public class QRCode {

    /**
     * Side in pixels of the codes made by createQRCode.
     */
    public static final int DEFAULT_SIZE = 480;

    public static Bitmap createQRCode(String content) {
        return create2DCode(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * A width x height QR code of the UTF-8 content with a one-module margin; null when the
     * content cannot be encoded.
     */
    public static Bitmap create2DCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The UTF-8 hint lets non-ASCII text such as Chinese be encoded. A margin of 1 keeps a
        // one-module quiet zone, narrower than zxing's default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The bitmap is sized from the matrix, not from the arguments, because zxing makes the
        // matrix larger when the code needs more room than width x height.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows are stored in order, so cell (x, y) goes to index y * w + x, which is the
                // layout setPixels expects with stride w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
