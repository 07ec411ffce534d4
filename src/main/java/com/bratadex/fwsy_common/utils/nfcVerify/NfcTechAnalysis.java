/*
 * Reads an NFC tag delivered in an Intent, runs a challenge with it, and reports the result to one
 * listener. Each entry point picks the ISO 15693 (NfcV) path or the ISO 14443-3A (NfcA) path. The
 * NfcV path reads the tag id, selects the tag by that id, sends an auth command carrying the
 * challenge, and keeps 8 response bytes as the token. The NfcA path gets the id and token through
 * NfcAUtil. The challenge is generated locally by doNfcTechAnalysis or supplied as hex by
 * doNfcTechAnalysisDenseTube. The id read is kept in mUid and reused by
 * getNfcTidAndDoQualityVerify, so the listener should be set before a scan or outcomes are
 * dropped.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.util.Log;

import com.bratadex.fwsy_common.utils.StringToAscii;

import java.io.IOException;
import java.util.Arrays;

/**
 * 类说明：nfc芯片验证。
 */
public class NfcTechAnalysis {
    private static String TAG = NfcTechAnalysis.class.getSimpleName();

    /**
     * Shared instance, created lazily by getInstance() and cleared by releaseAll().
     */
    private static NfcTechAnalysis sInstance = null;
    /**
     * Receives both success and failure; while null, every outcome is dropped without notice.
     */
    private OnGetVerifyResultListener mOnGetVerifyResultListener;
    /**
     * Hex id of the tag in the current scan; each read path overwrites it and
     * getNfcTidAndDoQualityVerify derives the tid from it.
     */
    private String mUid;

    /**
     * Synchronized so concurrent first calls build only one object; after releaseAll() the next
     * call builds a fresh one with no listener.
     */
    public synchronized static NfcTechAnalysis getInstance() {
        if (sInstance == null) {
            sInstance = new NfcTechAnalysis();
        }
        return sInstance;
    }

    /**
     * 设置 验证结果的监听事件。
     *
     * @param listener
     * @return
     */
    public NfcTechAnalysis setOnGetVerifyResultListener(OnGetVerifyResultListener listener) {
        mOnGetVerifyResultListener = listener;
        // Returns the static instance so the setter can be chained straight after getInstance().
        return sInstance;
    }

    /**
     * 释放资源。
     */
    public void releaseAll() {
        mOnGetVerifyResultListener = null;
        mUid = null;

        // Clearing the static makes the next getInstance() build a new object; existing references
        // keep this one with its fields cleared.
        sInstance = null;
    }

    /**
     * intent接收到后，进行分析，返回UId,random,tid等给验证方法进行处理。
     *
     * @param intent
     * @param qrCode
     */
    public void doNfcTechAnalysis(Intent intent, String qrType, String qrCode) {
        // Only qrType "0" is handled; a null intent or any other type returns without calling the
        // listener.
        if (intent == null || !"0".equals(qrType)) {
            return;
        }
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NfcV mNfcv = NfcV.get(tagFromIntent);
        NfcA mNfca = NfcA.get(tagFromIntent);
        Log.e("---mNfcv", "" + mNfcv);
        Log.e("---mNfca", "" + mNfca);
        // NfcV is tried first, so a tag exposing both technologies takes the NfcV path; a tag
        // exposing neither gets the "cannot identify tag" message.
        if (mNfcv != null) {
            oneWayNfc(mNfcv, qrType, qrCode);
        } else if (mNfca != null) {
            oneWayNfcA(mNfca, qrType, qrCode);
        } else if (mOnGetVerifyResultListener != null) {
            mOnGetVerifyResultListener.notQualityVerify("无法鉴别该标签");
        }
    }

    /**
     * 密集管读取加校验方法。
     *
     * @param intent
     * @param qrType
     * @param qrCode
     * @param randomAscii
     */
    public void doNfcTechAnalysisDenseTube(Intent intent, String qrType, String qrCode, String randomAscii) {
        // Same dispatch as doNfcTechAnalysis, but the challenge comes from the caller's hex string
        // instead of initRandom().
        if (intent == null || !"0".equals(qrType)) {
            return;
        }
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        NfcV mNfcv = NfcV.get(tagFromIntent);
        NfcA mNfca = NfcA.get(tagFromIntent);
        Log.e("---mNfcv", "" + mNfcv);
        Log.e("---mNfca", "" + mNfca);
        if (mNfcv != null) {
            oneWayNfcDenseTube(mNfcv, qrType, qrCode, randomAscii);
        } else if (mNfca != null) {
            oneWayNfcADenseTube(mNfca, qrType, qrCode, randomAscii);
        } else if (mOnGetVerifyResultListener != null) {
            mOnGetVerifyResultListener.notQualityVerify("无法鉴别该标签");
        }
    }

    /**
     * 生成随机8位数。
     *
     * @return
     */
    private byte[] initRandom() {
        // 随机数由16进制组成，这里是自己新生成的
        return DataConvert.hexStringToBytes(DataConvert.RandomString(8));
    }

    /**
     * 对v标签芯片做的验证。
     *
     * @param mNfcv
     * @param qrType
     * @param qrCode
     */
    private void oneWayNfc(NfcV mNfcv, String qrType, String qrCode) {
        // New challenge per scan; actAu sends only its first 4 bytes, and the same bytes are later
        // reported as random.
        byte[] randomInput = initRandom();
        byte[] token = null;
        try {
            // Closes any leftover connection so connect() starts from a closed state.
            if (mNfcv.isConnected())
                mNfcv.close();
            mNfcv.connect();
            if (mNfcv.isConnected()) {
                // Uid
                mUid = getUId(mNfcv);
                if (mUid == null) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证未通过，请重新尝试!");
                    mNfcv.close();
                    return;
                }
                // Select
                byte[] uid = DataConvert.hexStringToBytes(mUid);
                byte[] resultselect = select(mNfcv, uid);
                for (int i = 0; i < resultselect.length; i++)
                    Log.e("resultselect--" + i, "" + resultselect[i]);
                // Byte 0 is the response status; nonzero means the tag refused the select,
                // reported as an unknown tag type.
                if (resultselect[0] != 0) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("该商品的NFC标签类型未知");
                    mNfcv.close();
                    return;
                }

                // Auth
                byte[] resultAu = actAu(mNfcv, randomInput);
                for (int i = 0; i < resultAu.length; i++)
                    Log.e("resultAu--" + i, "" + resultAu[i]);
                // A nonzero auth status ends the scan the same way as a refused select.
                if (resultAu[0] != 0) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("该商品的NFC标签类型未知");
                    mNfcv.close();
                    return;
                }
                token = new byte[8];
                // Token is response bytes 1 to 8 after the status byte, e.g. a 9-byte reply [0,
                // t0..t7] yields t0..t7.
                System.arraycopy(resultAu, 1, token, 0, token.length);
                for (int i = 0; i < token.length; i++)
                    Log.e("token--" + i, "" + token[i]);
            }
            // The tag is released before the listener is called.
            mNfcv.close();
        } catch (IOException e) {
            // Any IOException from connect or transceive lands here; closing is best effort, and
            // only the failure message is sent.
            e.printStackTrace();
            try {
                mNfcv.close();
            } catch (IOException ignored) {
            }
            if (mOnGetVerifyResultListener != null)
                mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证失败，请重新尝试!");
            return;
        }
        // Reached only when no early return happened; token and challenge go on as hex strings.
        getNfcTidAndDoQualityVerify(DataConvert.bytesToHexString(token), DataConvert.bytesToHexString(randomInput), qrType, qrCode);
    }

    /**
     * 根据oneWayNfc中的nfca标签进行校验的方法。
     *
     * @param mNfca
     * @param qrType
     * @param qrCode
     */
    private void oneWayNfcA(NfcA mNfca, String qrType, String qrCode) {
        byte[] randomInput = initRandom();
        byte[] token = null;
        try {
            mNfca.connect();
            NfcAUtil nfcAUtil = new NfcAUtil(mNfca);

            // NfcAUtil reads the id; null means the read failed.
            mUid = nfcAUtil.Inventory();
            if (mUid == null) {
                if (mOnGetVerifyResultListener != null)
                    mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证未通过，请重新尝试!");
                mNfca.close();
                return;
            }
            // Reconnects if the id read left the connection closed, so the next exchange runs on
            // an open link.
            if (mNfca.isConnected() == false)
                mNfca.connect();
            // 算法标识
            token = nfcAUtil.getSm7Data(randomInput);
            for (int i = 0; i < token.length; i++)
                Log.e("token--" + i, "" + token[i]);
            mNfca.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mNfca.close();
            } catch (IOException ignored) {
            }
            if (mOnGetVerifyResultListener != null)
                mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证失败，请重新尝试1!");
            return;
        }
        getNfcTidAndDoQualityVerify(DataConvert.bytesToHexString(token), DataConvert.bytesToHexString(randomInput), qrType, qrCode);
    }

    /**
     * 对标签芯片做的密集管验证。
     *
     * @param mNfcv
     * @param qrType
     * @param qrCode
     * @param randomAscii
     */
    private void oneWayNfcDenseTube(NfcV mNfcv, String qrType, String qrCode, String randomAscii) {
        // Challenge bytes come from the caller's hex string, and these bytes, not a local random,
        // go into actAu and back out as random.
        byte[] randomInput = StringToAscii.hexString2bytes(randomAscii);
        Log.e("Tag", "ran:" + randomAscii + ",字节：" + Arrays.toString(randomInput));
        byte[] token = null;
        try {
            if (mNfcv.isConnected())
                mNfcv.close();
            mNfcv.connect();
            // From here the steps match oneWayNfc: read id, select, auth, take 8 token bytes.
            if (mNfcv.isConnected()) {
                // Uid
                mUid = getUId(mNfcv);
                if (mUid == null) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证未通过，请重新尝试!");
                    mNfcv.close();
                    return;
                }
                // Select
                byte[] uid = DataConvert.hexStringToBytes(mUid);
                byte[] resultselect = select(mNfcv, uid);
                for (int i = 0; i < resultselect.length; i++)
                    Log.e("resultselect--" + i, "" + resultselect[i]);
                if (resultselect[0] != 0) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("该商品的NFC标签类型未知");
                    mNfcv.close();
                    return;
                }

                // Auth
                byte[] resultAu = actAu(mNfcv, randomInput);
                for (int i = 0; i < resultAu.length; i++)
                    Log.e("resultAu--" + i, "" + resultAu[i]);
                // Nonzero auth status reports an unknown tag type and stops.
                if (resultAu[0] != 0) {
                    if (mOnGetVerifyResultListener != null)
                        mOnGetVerifyResultListener.notQualityVerify("该商品的NFC标签类型未知");
                    mNfcv.close();
                    return;
                }
                token = new byte[8];
                System.arraycopy(resultAu, 1, token, 0, token.length);
                for (int i = 0; i < token.length; i++)
                    Log.e("token--" + i, "" + token[i]);
            }
            mNfcv.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mNfcv.close();
            } catch (IOException ignored) {
            }
            if (mOnGetVerifyResultListener != null)
                mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证失败，请重新尝试!");
            return;
        }
        getNfcTidAndDoQualityVerify(DataConvert.bytesToHexString(token), DataConvert.bytesToHexString(randomInput), qrType, qrCode);
    }

    /**
     * 根据oneWayNfcDenseTube中的nfca标签进行校验的方法。
     *
     * @param mNfca
     * @param qrType
     * @param qrCode
     * @param randomAscii
     */
    private void oneWayNfcADenseTube(NfcA mNfca, String qrType, String qrCode, String randomAscii) {
        // Same as oneWayNfcA, but with the caller-supplied challenge.
        byte[] randomInput = StringToAscii.hexString2bytes(randomAscii);
        Log.e("Tag", "ran:" + randomAscii + ",字节：" + Arrays.toString(randomInput));
        byte[] token = null;
        try {
            mNfca.connect();
            NfcAUtil nfcAUtil = new NfcAUtil(mNfca);

            mUid = nfcAUtil.Inventory();
            if (mUid == null) {
                if (mOnGetVerifyResultListener != null)
                    mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证未通过，请重新尝试!");
                mNfca.close();
                return;
            }
            if (mNfca.isConnected() == false)
                mNfca.connect();
            // 算法标识
            token = nfcAUtil.getSm7Data(randomInput);
            for (int i = 0; i < token.length; i++)
                Log.e("token--" + i, "" + token[i]);
            mNfca.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                mNfca.close();
            } catch (IOException ignored) {
            }
            if (mOnGetVerifyResultListener != null)
                mOnGetVerifyResultListener.notQualityVerify("读写器与标签验证失败，请重新尝试1!");
            return;
        }
        // The reported random is the hex form of the caller's bytes.
        getNfcTidAndDoQualityVerify(DataConvert.bytesToHexString(token), DataConvert.bytesToHexString(randomInput), qrType, qrCode);
    }

    /**
     * 校验成功后，回调。取得Tid，或返回处理结果。
     *
     * @param token
     * @param random
     */
    private void getNfcTidAndDoQualityVerify(String token, String random, String qrType, String qrCode) {
        // Tid starts as the whole id hex and is cut below when longer.
        String tid = mUid;

        // Guards against reaching here without an id; reports a generic verification error.
        if (mUid == null) {
            if (mOnGetVerifyResultListener != null)
                mOnGetVerifyResultListener.notQualityVerify("验证错误");
            return;
        }
        // Keeps the first 16 hex chars (8 bytes), e.g. a 20-char id keeps chars 0 to 15.
        if (mUid.length() > 16) tid = mUid.substring(0, 16);
        if (mOnGetVerifyResultListener != null) {
            Log.e("***tid", tid);
        }
        Log.e("***token", token);
        Log.e("***random", random);
        Log.e("***type", qrType);
        Log.e("***qrcode", qrCode);
        if (mOnGetVerifyResultListener != null)
            mOnGetVerifyResultListener.doQualityVerify(tid, token, random, qrType, qrCode);
    }

    /**
     * 获取v标签的Id值。
     *
     * @param mNfcv
     * @return
     * @throws IOException
     */
    private String getUId(NfcV mNfcv) throws IOException {
        // Sends the fixed NFCCommands.Inventory frame; an empty reply gives null, which callers
        // treat as a failed read.
        byte[] result = mNfcv.transceive(NFCCommands.Inventory);
        if (result.length > 0)
            return parseUId(result);
        return null;
    }

    /**
     * 获取a标签的Uid。
     *
     * @param mNfca
     * @return
     * @throws IOException
     */
    private String getUIdNfcA(NfcA mNfca) throws IOException {
        // Same inventory exchange as getUId, over an NfcA connection.
        byte[] result = mNfca.transceive(NFCCommands.Inventory);
        if (result.length > 0)
            return parseUId(result);
        return null;
    }

    /**
     * When status byte 0 is zero, bytes from index 2 onward form the id, e.g. a 10-byte reply
     * gives 8 id bytes; any other status gives null.
     */
    private String parseUId(byte[] rtdata) {
        String m_TagUid = null;
        if (rtdata[0] == 0) {// read normal stop
            byte[] uidBytes = new byte[rtdata.length - 2];
            System.arraycopy(rtdata, 2, uidBytes, 0, uidBytes.length);
            m_TagUid = DataConvert.convertByteToString(uidBytes);
        }
        return m_TagUid;
    }

    /**
     * v标签认证选卡。
     *
     * @param mNfcv
     * @param uid
     * @return
     */
    private byte[] select(NfcV mNfcv, byte[] uid) throws IOException {
        // 10-byte frame: 2 command bytes from NFCCommands.Select, then the 8 id bytes.
        byte[] commandbytes = new byte[10];
        System.arraycopy(NFCCommands.Select, 0, commandbytes, 0, 2);
        System.arraycopy(uid, 0, commandbytes, 2, 8);
        return mNfcv.transceive(commandbytes);
    }

    /**
     * a标签认证选卡。
     *
     * @param mNfca
     * @param uid
     * @return
     */
    private byte[] selectNfcA(NfcA mNfca, byte[] uid) throws IOException {
        // Same frame layout as select(), with the NfcA command prefix.
        byte[] commandbytes = new byte[10];
        System.arraycopy(NFCCommands.SelectNFCA, 0, commandbytes, 0, 2);
        System.arraycopy(uid, 0, commandbytes, 2, 8);

        return mNfca.transceive(commandbytes);
    }

    /**
     * v标签芯片验证操作。
     *
     * @param mNfcv
     * @param randValue
     * @return
     */
    private byte[] actAu(NfcV mNfcv, byte[] randValue) throws IOException {
        // 7-byte frame: 3 command bytes, then challenge bytes 0 to 3. If the challenge is shorter
        // than 4 bytes, the second copy throws and is caught, bytes 3 to 6 stay zero, and the
        // frame is still sent.
        byte[] byte_command = new byte[7];
        try {
            System.arraycopy(NFCCommands.ActAu, 0, byte_command, 0, 3);
            System.arraycopy(randValue, 0, byte_command, 3, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNfcv.transceive(byte_command);
    }

    /**
     * Same frame as actAu(), sent over NfcA.
     */
    private byte[] actAuNfcA(NfcA mNfca, byte[] randValue) throws IOException {
        byte[] byte_command = new byte[7];
        try {
            System.arraycopy(NFCCommands.ActAu, 0, byte_command, 0, 3);
            System.arraycopy(randValue, 0, byte_command, 3, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNfca.transceive(byte_command);
    }

    /**
     * 验证结果的回调。
     */
    public interface OnGetVerifyResultListener {
        /**
         * Success: tid of at most 16 hex chars, token and challenge as hex, qrType and qrCode as
         * passed in.
         */
        void doQualityVerify(String tid, String token, String random, String qrType, String qrCode);

        /**
         * Failure, with a user-facing message.
         */
        void notQualityVerify(String message);
    }
}
