/*
 * Checks how NfcTechAnalysis.doNfcTechAnalysisDenseTube reads tags built by TagDevice. check
 * installs a listener that records each callback as one string, sends an intent carrying the tag,
 * and returns what was recorded. Expected tokens are computed with BackendServer.token from the
 * same KEY and RANDOM the tag uses. tag() scripts raw replies so that an exchange fails at a
 * chosen step.
 */
package com.bratadex.fwsy_common.utils.nfcVerify;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.bratadex.fwsy_common.host.RealTagTechnology;
import com.bratadex.fwsy_common.host.TagDevice;
import com.bratadex.fwsy_common.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/** The tag exchange of a check (NfcTechAnalysis.doNfcTechAnalysisDenseTube, as MainActivity runs it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTagTechnology.class)
public class NfcTechAnalysisTest {
    private static final String RANDOM = "A1B2C3D4";
    private static final byte[] KEY = TagDevice.hex("00112233445566778899AABBCCDDEEFF");
    private static final byte[] UID = TagDevice.hex("E004015012345678");
    /**
     * The first two bytes are zero and the UID follows, the same layout of inventory reply that
     * TagDevice.nfcV builds.
     */
    private static final byte[] INVENTORY = TagDevice.hex("0000E004015012345678");
    /**
     * The first byte is nonzero, unlike the zero status byte that starts each good reply from
     * TagDevice.nfcV.
     */
    private static final byte[] REFUSED = {1, 0x0F};

    @After
    public void release() {
        // Runs after every test, so each test's check begins after releaseAll on the instance that
        // getInstance returns.
        NfcTechAnalysis.getInstance().releaseAll();
    }

    /** The listener calls of one check: "tid token random" for doQualityVerify, the message for notQualityVerify. */
    private static List<String> check(Tag tag, String qrType) {
        // The assertions compare this list as soon as doNfcTechAnalysisDenseTube returns, so they
        // expect every listener call to happen before that return.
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
        // BigInteger(1, …) reads the token bytes as unsigned, and %016X prints them as uppercase
        // hex padded with leading zeros to 16 digits.
        return String.format("%016X", new BigInteger(1, BackendServer.token(KEY, TagDevice.hex(RANDOM))));
    }

    /** An NfcV tag that gives these replies in turn; a null reply is a tag taken away. */
    private static Tag tag(byte[]... replies) {
        // The one-element array lets the lambda advance the index, so each transceive takes the
        // next reply in order. A null reply becomes TransceiveResult code 2 in TagDevice.
        int[] next = {0};
        return TagDevice.tag(UID, TagDevice.NFC_V, cmd -> replies[next[0]++]);
    }

    @Test
    public void nfcVTagGivesItsUidAndTheTokenOfItsKey() {
        assertEquals(asList("E004015012345678 " + token() + " " + RANDOM), check(TagDevice.nfcV(UID, KEY), "0"));
    }

    @Test
    public void nfcATagGivesZeroPrefixedIdAndTheTokenOfPage59() {
        byte[] id = TagDevice.hex("04A1B2C3D4E5F6");
        // The 7-byte id prints as 14 hex digits, and the "00" prefix makes a 16-digit tid.
        assertEquals(asList("0004A1B2C3D4E5F6 " + token() + " " + RANDOM), check(TagDevice.nfcA(id, KEY), "0"));
    }

    @Test
    public void nfcATagWithoutPage59GivesTheFailureToken() {
        byte[] ack = {0x0A};
        // Two acks answer the two frames of the page-59 write, and the empty third reply is the
        // READ, so the token printed is "00".
        byte[][] replies = {ack, ack, new byte[0]};
        int[] next = {0};
        Tag tag = TagDevice.tag(TagDevice.hex("04A1B2C3D4E5F6"), TagDevice.NFC_A, cmd -> replies[next[0]++]);
        assertEquals(asList("0004A1B2C3D4E5F6 00 " + RANDOM), check(tag, "0"));
    }

    @Test
    public void failedNfcVExchangeIsNotVerified() {
        // The refusal comes after the inventory here, and in the next line after the select reply.
        assertEquals(asList("该商品的NFC标签类型未知"), check(tag(INVENTORY, REFUSED), "0"));
        assertEquals(asList("该商品的NFC标签类型未知"), check(tag(INVENTORY, new byte[1], REFUSED), "0"));
        // An empty first reply fails the exchange at the inventory step itself.
        assertEquals(asList("读写器与标签验证未通过，请重新尝试!"), check(tag(new byte[0]), "0"));
        assertEquals(asList("读写器与标签验证失败，请重新尝试!"), check(tag(INVENTORY, null), "0"));
    }

    @Test
    public void onlyQrTypeZeroIsChecked() {
        // Given qrType "1", the listener gets no call. The tag has no replies, so any transceive
        // would index past the end of the array.
        assertEquals(emptyList(), check(tag(), "1"));
    }
}
