/*
 * Holds raw ISO 15693 (NfcV) command frames as byte-array constants, server path strings, and
 * static helpers that send some of those frames over an NfcV connection and return the tag's
 * reply. getTid sends the Inventory frame and hands a non-empty reply to parseUId. actAu builds a
 * seven-byte frame from the ActAu prefix, and getSecPara sends its frame unchanged. The helpers
 * keep no state, and IOExceptions from transceive reach the caller.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

import android.nfc.tech.NfcV;

import java.io.IOException;

public class NFCCommands
{
    public static final String mainHost2 = "";

    // 記錄讀卡每一步信息接口
    public static final String GET_Verify_log = "";
    public static final String portc = "";
    public static final String portd = "";

    // Inventory
    public static final byte[] Inventory = new byte[] {(byte) 0x26, (byte) 0x01, (byte) 0x00};    // Command structure

    // Stay Quite
    public static final byte[] StayQuiet = new byte[] {(byte) 0x00, (byte) 0x02};

    // RFU
    public static final byte[] RFU = new byte[] {};

    // Read Single Block
    public static final byte[] ReadSingleBlock = new byte[] {(byte) 0x02, (byte) 0x20};

    // Write Single Block
    public static final byte[] WriteSingleBlock = new byte[] {(byte) 0x02, (byte) 0x21};

    // Lock Block
    public static final byte[] LockBlock = new byte[] {(byte) 0x00, (byte) 0x22};

    // Read Multiple Blocks
    public static final byte[] ReadMultipleBlocks = new byte[] {(byte) 0x00, (byte) 0x23};

    // Write Multiple Blocks
    public static final byte[] WriteMultipleBlocks = new byte[] {(byte) 0x00, (byte) 0x24};

    // Select
    public static final byte[] Select = new byte[] {(byte) 0x22, (byte) 0x25};

    // SelectNFCA
    public static final byte[] SelectNFCA = new byte[] {(byte) 0x22, (byte) 0x95};

    // Reset to Ready
    public static final byte[] ResetToReady = new byte[] {(byte) 0x00, (byte) 0x26};

    // Write AFI
    public static final byte[] WriteAFI = new byte[] {(byte) 0x00, (byte) 0x27};

    // Lock AFI
    public static final byte[] LockAFI = new byte[] {(byte) 0x00, (byte) 0x28};

    // Write DSFID
    public static final byte[] WriteDSFID = new byte[] {(byte) 0x00, (byte) 0x29};

    // Lock DSFID
    public static final byte[] LockDSFID = new byte[] {(byte) 0x00, (byte) 0x2A};

    // Get System Information
    public static final byte[] GetSystemInformation = new byte[] {(byte) 0x00, (byte) 0x2B};

    // Get Security Parameter
    public static final byte[] GetSecPara = new byte[] {(byte) 0x12, (byte) 0xa4, (byte) 0x81};

    public static final byte[] GetMultipleBlockSecurityStatus = new byte[] {(byte) 0x00, (byte) 0x2C};

    /**
     * Only the first three bytes are used: actAu copies them ahead of the caller's four data
     * bytes.
     */
    public static final byte[] ActAu = new byte[] {(byte) 0x12, (byte) 0xb2, (byte) 0x81};

    public static final byte[] ReqAu = new byte[] {(byte) 0x12, (byte) 0xb0, (byte) 0x81};

    public static final byte[] Auth = new byte[] {(byte) 0x12, (byte) 0xb1, (byte) 0x81};

    public static final byte[] SecComm = new byte[] {(byte) 0x12, (byte) 0xb3, (byte) 0x81, (byte) 0x02};

    //测试接口
    public static String mainHost = "";

    // ==========================Get==========================
    // 获取随机数接口
    public static String GET_Random = "/getRandom";

    // ================================Appverify================================
    // 相互验证接口
    public static String APP_Auth = "/appAuth";

    // ================================单向认证接口================================
    public static String PUT_OneWayVerify = "/hdscVerify";

    public static byte[] actAu(NfcV nfcV, byte[] data) throws IOException
    {
        // The frame is the three ActAu bytes followed by data[0..3]. Any bytes of data past the
        // fourth are dropped, so an 8-byte data array still gives a 7-byte frame.
        byte[] command = new byte[7];
        try
        {
            System.arraycopy(ActAu, 0, command, 0, 3);
            System.arraycopy(data, 0, command, 3, 4);
        } catch (Exception e)
        {
            e.toString();
        }
        return nfcV.transceive(command);
    }

    public static byte[] getSecPara(NfcV nfcV) throws IOException
    {
        // The raw reply is returned without any parsing.
        return nfcV.transceive(GetSecPara);
    }

    public static byte[] getTid(NfcV nfcV) throws IOException
    {
        byte[] tid;

        tid = nfcV.transceive(NFCCommands.Inventory);
        // An empty reply gives null rather than an empty array, so callers must check for null; a
        // non-empty reply also meets parseUId's need for at least one byte.
        if (tid.length > 0)
        {
            return parseUId(tid);
        } else
        {
            return null;
        }
    }

    /**
     * Drops the first two bytes when the reply starts with 0x00, and otherwise returns the same
     * array object unchanged. For example, a 10-byte reply 00 xx b1..b8 gives the 8 bytes b1..b8.
     * A reply starting with 0x00 must hold at least two bytes.
     */
    public static byte[] parseUId(byte[] resp)
    {
        byte[] uId;
        if (resp[0] == 0x00)
        {
            uId = new byte[resp.length - 2];
            System.arraycopy(resp, 2, uId, 0, uId.length);
        } else
        {
            uId = resp;
        }
        return uId;
    }

    /**
     * A lazily created single instance that holds no other state; the private constructor leaves
     * getInstence as the only way to obtain it.
     */
    static class ObtainSSLSocketFactory
    {
        private static volatile ObtainSSLSocketFactory osslsf;

        private ObtainSSLSocketFactory()
        {

        }

        public static ObtainSSLSocketFactory getInstence()
        {
            // Every call takes the class lock, so concurrent first calls still create exactly one
            // instance.
            synchronized (ObtainSSLSocketFactory.class)
            {
                if (osslsf == null)
                {
                    osslsf = new ObtainSSLSocketFactory();
                }
                return osslsf;
            }

        }
    }
}
