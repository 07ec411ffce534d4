/*
 * Static app-wide values: first-run flags for location, NFC and app-entry location, a mutable
 * WeChat auth code, a fixed customer id, and photo request codes with a temp file name.
 */
package com.bratadex.fwsy_common;

public class Constants {

    public static boolean IsfirstLocation = true;//第一次定位

    public static boolean IsfirstNFC = true;
    public static String WeXCode = "";//微信授权码
    public static final long customerId = 47281108034781184L;//客户Id

    //request code define
    public static final int PHOTO_REQUEST_GALLERY = 0x00;
    public static final int PHOTO_REQUEST_CAREMA = 0x16;
    public final static String PHOTO_FILE_NAME = "temp_photo.jpg";

    public static boolean IsfirstAppLocation = true;//第一次进入app定位
}
