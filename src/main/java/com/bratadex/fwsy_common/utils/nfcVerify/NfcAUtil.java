/*
 * Wraps one NFC-A tag for page reads and writes, with a check for a usable NFC adapter. The
 * constructor builds a UID string from the tag id. readPage, writePage and compaWritePage send
 * page commands through the shared mNfcA. getSm7Data chains compaWritePage and readPage on page 59
 * to send a 16-byte block and read 8 bytes back. writePage closes mNfcA on every path, so any
 * later transceive needs the connection reopened; the other methods leave it open. Several methods
 * report failure as null, false, 2 or a one-byte {0} instead of throwing.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.util.Log;

import java.io.IOException;

public class NfcAUtil
{
    private NfcA mNfcA;
    private Tag mTag;
    private byte[] ID;
    private String UID;
    private String uInfo = "";
    private globalFunction global = new globalFunction();
    private int j = 16;

    public NfcAUtil(NfcA value) throws IOException
    {

        mNfcA = value;
        mTag = mNfcA.getTag();
        ID = mTag.getId();
        byte[] mUid = new byte[ID.length];
        // UID is "00" followed by whatever ByteArrayToHexString returns for the tag id. It also
        // serves as the log tag in compaWritePage.
        UID = "00" + global.ByteArrayToHexString(ID);
    }

    public String Inventory()
    {

        // Returns the UID computed once in the constructor; no command is sent to the tag.
        uInfo = UID;

        return uInfo;
    }

    // 连接标签
    public int connectTag() throws IOException
    {
        // Reads page 0 as a presence probe. Any non-empty reply gives 1 and an empty reply gives
        // 0. IOException from transceive is not caught here.
        byte[] mRstatus = mNfcA.transceive(new byte[]{0x30, 0});
        if (mRstatus.length == 0)
        {
            return 0;
        } else
        {
            return 1;
        }

    }

    // Read page
    public byte[] readPage(byte data) throws IOException
    {
        try
        {
            byte[] cmd = new byte[]{0x30, data};
            byte[] mResp = mNfcA.transceive(cmd);
            if (mResp.length > 0)
            {
                // Exactly 16 bytes are copied. A reply shorter than 16 throws inside the try and
                // becomes null, and bytes beyond 16 are dropped.
                byte[] content = new byte[16];
                System.arraycopy(mResp, 0, content, 0, 16);
                return content;
            } else
            {
                return null;
            }

        } catch (Exception e)
        {
            return null;
        }
    }

    public boolean compaWritePage(byte rege, byte[] data) throws IOException
    {
        boolean success = false;
        try
        {
            // The write takes two exchanges: first a 2-byte command carrying the page number, then
            // a 16-byte payload. Each reply must begin with the byte 10.
            byte[] cmd01 = new byte[]{(byte) 0xA0, rege};
            byte[] write = new byte[16];
            // data is zero-padded to 16 bytes. More than 16 bytes makes arraycopy throw, and the
            // method returns false.
            System.arraycopy(data, 0, write, 0, data.length);
            // An empty reply throws on index 0 and is reported as false.
            byte mcmd1 = mNfcA.transceive(cmd01)[0];
            if (mcmd1 == 10)
            {
                Log.i(UID, "第一步");
                byte mcmd2 = mNfcA.transceive(write)[0];
                if (mcmd2 == 10)
                {
                    Log.i(UID, "第二步");
                    success = true;
                }
            } else
            {
                success = false;
            }
            return success;
        } catch (Exception e)
        {
            return false;
        }
    }

    // 写入4个byte
    public boolean writePage(byte data, byte[] content) throws IOException
    {
        try
        {
            if (content.length < 4)
            {
                return false;
            }
            byte[] mResp;
            // The frame is the opcode, the page, then exactly four data bytes. For example,
            // content AA BB CC DD gives A2 page AA BB CC DD. Content longer than four bytes
            // overflows cmd, throws, and is returned as false.
            byte[] cmd = new byte[6];
            byte result;
            cmd[0] = (byte) 0xA2;
            cmd[1] = data;
            cmd[2] = 0;
            cmd[3] = 0;
            cmd[4] = 0;
            cmd[5] = 0;
            System.arraycopy(content, 0, cmd, 2, content.length);

            mResp = mNfcA.transceive(cmd);
            result = mResp[0]; // 写入状态应答结果

            if (result == 10)
            {
                return true;
            } else
            {
                return false;
            }
        } catch (Exception e)
        {
            return false;
        } finally
        {
            // Runs after every return, success or failure, so a readPage or another write
            // afterwards needs mNfcA reconnected first.
            mNfcA.close();// 直接全部关闭？
        }
    }

    // 查询标签标志位
    public int getKlw() throws IOException
    {

        byte[] KlwData = new byte[2];

        KlwData[0] = (byte) 0xE7;
        KlwData[1] = (byte) 0x20;
        try
        {

            byte[] KlwR = mNfcA.transceive(KlwData);

            // Returns 0 for a zero status byte followed by 0x20 0x11, 1 for any other zero-status
            // reply, and 2 for a non-zero status, an empty reply or an IOException.
            if (KlwR.length > 0 && KlwR[0] == 0)
            {
                if (KlwR.length > 2 && KlwR[1] == (byte) 0x20 && KlwR[2] == 0x11)
                {
                    return 0;// 支持直接返回随机数
                } else
                {
                    return 1;// 不支持直接返回随机数
                }

            } else
            {
                return 2;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return 2;

        }

    }

    // ======================================SM7算法==========================================
    public byte[] getSm7Data(byte[] randA) throws IOException
    {
        // randA is zero-padded into a 16-byte block. More than 16 bytes throws
        // ArrayIndexOutOfBoundsException outside the try, so it propagates to the caller.
        byte[] rnd = new byte[16];
        byte[] returnData = null;

        System.arraycopy(randA, 0, rnd, 0, randA.length);
        try
        {// 两段写入获取
            // compaWritePage leaves the connection open, and the readPage of the same page below
            // depends on that.
            boolean isSuccess = compaWritePage((byte) 59, rnd);
            if (!isSuccess)
            {
                return new byte[]{0};
            }
            byte[] res = readPage((byte) 59);
            if (res == null)
            {
                return new byte[]{0};
            }

            // Only the first 8 of the 16 bytes read back are returned. Every failure path returns
            // the single byte {0}, so callers can tell the two apart by length.
            returnData = new byte[8];
            System.arraycopy(res, 0, returnData, 0, 8);
            return returnData;
        } catch (IOException e)
        {
            return new byte[]{0};
        }
    }

    /**
     * Returns true only when a context is given and the device has an NFC adapter that is
     * currently enabled. A null context returns false before any system service lookup.
     */
    public static boolean hasNfc(Context context)
    {
        if (context == null)
        {
            return false;
        }
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
