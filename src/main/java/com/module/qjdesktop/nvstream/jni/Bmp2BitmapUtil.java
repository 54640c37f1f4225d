/*
 * Turns raw image bytes into int pixel arrays: byte2Int packs four bytes per pixel, byteToBit
 * spreads mask bytes into one int per bit, and compoundToColors maps paired AND and XOR mask bits
 * to pixel values.
 */
package com.module.qjdesktop.nvstream.jni;

public class Bmp2BitmapUtil {


    /**
     * byte数组转int数组
     */
    public static int[] byte2Int(byte[] b, int len) {
        // Pixel count is len / 4 with leftover bytes ignored, so len 10 gives 2 pixels; len must
        // not exceed b.length.
        int len1 = len / 4;
        int[] iBarr = new int[len1];

        boolean ishaveA = false;

        // If every fourth byte is zero, the data is treated as having no alpha channel.
        for (int i = 0; i < len1; i++) {
            if (b[4 * i + 3] != 0) {
                ishaveA = true;
                break;
            }
        }


        for (int i = 0; i < len1; i++) {

            if (!ishaveA) {
                // Writes back into b, so the caller's array changes; pixels whose first three
                // bytes are all zero keep alpha 0.
                if (b[4 * i + 0] != 0 || b[4 * i + 1] != 0 || b[4 * i + 2] != 0) {
                    //没有alpha通道时，将有rgb数据的像素设为不透明
                    if (b[4 * i + 3] == 0) {
                        b[4 * i + 3] = (byte) 0xff;
                    }
                }
            }

            // Byte 0 lands in the low 8 bits and byte 3 in the top 8: {10, 20, 30, 0} with no
            // alpha anywhere becomes 0xFF1E140A.
            int i1 = b[4 * i + 0] & 0xff;
            int i2 = (b[4 * i + 1] & 0xff) << 8;
            int i3 = (b[4 * i + 2] & 0xff) << 16;
            int i4 = (b[4 * i + 3] & 0xff) << 24;
            iBarr[i] = i1 | i2 | i3 | i4;
        }
        return iBarr;

    }


    /**
     * byte转bit
     */
    public static int[] byteToBit(byte[] b) {
        // Bits come most significant first, so 0xA0 gives 1,0,1,0,0,0,0,0; the & 1 discards sign
        // extension from the signed shift.
        int[] biBarr = new int[b.length * 8];

        for (int i = 0; i < b.length; i++) {
            byte bit = b[i];
            biBarr[8 * i] = (bit >> 7) & 1;
            biBarr[8 * i + 1] = (bit >> 6) & 1;
            biBarr[8 * i + 2] = (bit >> 5) & 1;
            biBarr[8 * i + 3] = (bit >> 4) & 1;
            biBarr[8 * i + 4] = (bit >> 3) & 1;
            biBarr[8 * i + 5] = (bit >> 2) & 1;
            biBarr[8 * i + 6] = (bit >> 1) & 1;
            biBarr[8 * i + 7] = (bit & 1);

        }
        return biBarr;
    }

    public static int[] compoundToColors(int[] andMask, int[] xorMask, int len) {
        int[] colors = new int[len];
        for (int i = 0; i < len; i++) {
            // AND 0 with XOR 0 gets one fixed value, AND 1 gets another whatever XOR is, and AND 0
            // with XOR 1 stays 0; len must not exceed either mask's length.
            if (andMask[i] == 0 && xorMask[i] == 0) {
                colors[i] = 15663103;
            } else if (andMask[i] == 1) {
                colors[i] = -1179648;
            }
        }
        return colors;
    }
}
