/*
 * Encodes text as a QR code bitmap and can stamp a logo over its centre. The QR writer is asked
 * for a module matrix at the requested size, with UTF-8 text, the highest error correction and a
 * one-module margin. Each matrix cell is copied into an opaque black or white ARGB pixel. A
 * non-null logo is then scaled into a centred box one fifth of each side.
 */
package com.example.zxingtest.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodingUtils {

    /**
     * 生成二维码图片，logo 不为空时画在中间（边长为二维码的 1/5）
     *
     * @return 二维码图片，无法编码时为 null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 最高容错，盖上 logo 仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module keeps a thin quiet zone while leaving most of the requested size
        // to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // Content the writer rejects gives null, so callers must check the result before using
            // it.
            return null;
        }
        // 尺寸小于二维码本身时，编码结果会比要求的大
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row-major, so cell (x, y) lands at y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logoBm != null) {
            // The box comes from the matrix size, not widthPix; a 300×300 matrix gives a 60×60
            // logo at left = top = (300 - 60) / 2 = 120.
            int logoW = width / 5;
            int logoH = height / 5;
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
