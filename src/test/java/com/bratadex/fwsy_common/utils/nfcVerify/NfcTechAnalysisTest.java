package com.bratadex.fwsy_common.utils.nfcVerify;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.bratadex.fwsy_common.host.RealTagTechnology;
import com.bratadex.fwsy_common.host.TagDevice;
import com.bratadex.fwsy_common.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** The tag exchange of a check (NfcTechAnalysis.doNfcTechAnalysisDenseTube, as MainActivity runs it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTagTechnology.class)
public class NfcTechAnalysisTest {
    private static final int NFC_A = 1, NFC_V = 5;
    private static final String RANDOM = "A1B2C3D4";
    private static final byte[] KEY = TagDevice.hex("00112233445566778899AABBCCDDEEFF");
    private static final byte[] UID = TagDevice.hex("E004015012345678");
    private static final byte[] INVENTORY = TagDevice.hex("0000E004015012345678");
    private static final byte[] REFUSED = {1, 0x0F};

    @After
    public void release() {
        NfcTechAnalysis.getInstance().releaseAll();
    }

    /** The listener calls of one check: "tid token random" for doQualityVerify, the message for notQualityVerify. */
    private static List<String> check(Tag tag, String qrType) {
        List<String> calls = new ArrayList<>();
        NfcTechAnalysis.getInstance().setOnGetVerifyResultListener(new NfcTechAnalysis.OnGetVerifyResultListener() {
            @Override
            public void doQualityVerify(String tid, String token, String random, String type, String qrCode) {
                calls.add(tid + " " + token + " " + random);
            }

            @Override
            public void notQualityVerify(String message) {
                calls.add(message);
            }
        }).doNfcTechAnalysisDenseTube(new Intent().putExtra(NfcAdapter.EXTRA_TAG, tag), qrType, "", RANDOM);
        return calls;
    }

    private static String token() {
        return String.format("%016X", new BigInteger(1, BackendServer.token(KEY, TagDevice.hex(RANDOM))));
    }

    /** A tag whose service gives these replies in turn; a null reply is a lost tag (RESULT_TAGLOST). */
    private static Tag tag(int tech, byte[] id, byte[]... replies) throws Exception {
        Class<?> service = Class.forName("android.nfc.INfcTag");
        Constructor<?> result = Class.forName("android.nfc.TransceiveResult").getConstructor(int.class, byte[].class);
        int[] next = {0};
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (self, m, args) -> {
            switch (m.getName()) {
                case "transceive":
                    byte[] reply = replies[next[0]++];
                    return result.newInstance(reply == null ? 2 : 0, reply);
                case "isTagUpToDate":
                case "isPresent":
                    return true;
                default:
                    return m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
        return Tag.class.getConstructor(byte[].class, int[].class, Bundle[].class, int.class, long.class, service)
                .newInstance(id, new int[] {tech}, new Bundle[] {new Bundle()}, 1, 0L, proxy);
    }

    @Test
    public void nfcVTagGivesItsUidAndTheTokenOfItsKey() {
        assertEquals(asList("E004015012345678 " + token() + " " + RANDOM), check(TagDevice.nfcV(UID, KEY), "0"));
    }

    @Test
    public void nfcATagGivesZeroPrefixedIdAndTheTokenOfPage59() {
        byte[] id = TagDevice.hex("04A1B2C3D4E5F6");
        assertEquals(asList("0004A1B2C3D4E5F6 " + token() + " " + RANDOM), check(TagDevice.nfcA(id, KEY), "0"));
    }

    @Test
    public void failedNfcVExchangeIsNotVerified() throws Exception {
        assertEquals(asList("该商品的NFC标签类型未知"), check(tag(NFC_V, UID, INVENTORY, REFUSED), "0"));
        assertEquals(asList("该商品的NFC标签类型未知"), check(tag(NFC_V, UID, INVENTORY, new byte[1], REFUSED), "0"));
        assertEquals(asList("读写器与标签验证未通过，请重新尝试!"), check(tag(NFC_V, UID, new byte[0]), "0"));
        assertEquals(asList("读写器与标签验证失败，请重新尝试!"), check(tag(NFC_V, UID, INVENTORY, null), "0"));
    }

    @Test
    public void onlyQrTypeZeroIsChecked() throws Exception {
        assertEquals(emptyList(), check(tag(NFC_V, UID), "1"));
    }
}
