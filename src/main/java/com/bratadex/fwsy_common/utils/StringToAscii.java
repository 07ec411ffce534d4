/*
 * String helpers: an MD5 hex digest, a mobile-number pattern check and a hex-to-bytes call passed
 * through to DataConvert.
 */
package com.bratadex.fwsy_common.utils;

import com.bratadex.fwsy_common.utils.nfcVerify.DataConvert;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringToAscii {

    /**
     * md5 加密，32位小写
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as unsigned. %032x pads with leading
            // zeros, so a hash that starts with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否为大陆手机号
     */
    public static boolean isMobile(String number) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        return number.matches("^1[3-9]\\d{9}$");
    }

    public static byte[] hexString2bytes(String hex) {
        return DataConvert.hexStringToBytes(hex);
    }
}
