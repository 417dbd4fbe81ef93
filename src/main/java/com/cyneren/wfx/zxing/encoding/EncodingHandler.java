/*
 * Turns a string into a QR code. zxing's QRCodeWriter encodes the text into a BitMatrix, which is
 * then copied pixel by pixel into an ARGB_8888 bitmap.
 */
package com.cyneren.wfx.zxing.encoding;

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
 * Encodes text as a QR code bitmap (zxing).
 */
public class EncodingHandler {

    /**
     * A square QR code of the UTF-8 text, side pixels wide, black on white.
     */
    public static Bitmap createQRCode(String str, int side) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // This hint makes zxing encode the text as UTF-8, so non-Latin text such as Chinese is
        // carried as written.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, side, side, hints);
        // The bitmap takes its size from the matrix itself instead of assuming it equals side.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so pixel (x, y) sits at y * width + x. For
                // example, (3, 2) in a matrix 100 wide is index 203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
