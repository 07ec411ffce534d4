/*
 * Static hex helpers. One shared globalFunction instance does the conversions between hex strings
 * and byte arrays, and one shared Random feeds the random hex string generator.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

import java.util.Random;

/**
 * 16进制转换，交给 globalFunction
 */
public class DataConvert {
    private static final globalFunction global = new globalFunction();
    private static final Random random = new Random();

    public static byte[] hexStringToBytes(String hexString) {
        return global.HexStringToByteArray(hexString);
    }

    /**
     * n 位随机16进制字符
     */
    public static String RandomString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            // Each character is drawn uniformly from the 16 uppercase hex digits, so n of 4 gives
            // a string such as 3F0A, and n of 0 gives an empty string.
            sb.append("0123456789ABCDEF".charAt(random.nextInt(16)));
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] bytes) {
        return global.ByteArrayToHexString(bytes);
    }

    public static String convertByteToString(byte[] bytes) {
        // Does exactly the same conversion as bytesToHexString.
        return global.ByteArrayToHexString(bytes);
    }
}
