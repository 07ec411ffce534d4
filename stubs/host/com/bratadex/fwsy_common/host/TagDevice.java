/**
 * Stand-in for an NFC anti-counterfeit tag held to the phone (the chip cannot be had here): builds an
 * android.nfc.Tag with one tech (NfcV or NfcA) whose tag service, a Proxy of the hidden INfcTag, answers the
 * commands the app sends. Each tag has a key; its token for a random is BackendServer.token(key, random),
 * the scheme the backend stand-in checks. Keys of known tags come from server-data.json.
 */
package com.bratadex.fwsy_common.host;

import android.nfc.Tag;
import android.os.Bundle;

import com.bratadex.fwsy_common.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.function.UnaryOperator;

public final class TagDevice {
    public static final int NFC_A = 1, NFC_V = 5; // hidden TagTechnology constants
    private static final byte[] ACK = {0x0A};

    /** ISO 15693 tag: Inventory, Select (its own UID) and ActAu (4 random bytes in, status + token out). */
    public static Tag nfcV(byte[] uid, byte[] key) {
        return tag(uid, NFC_V, cmd -> {
            if (is(cmd, 3, 0x26, 0x01, 0x00)) return concat(new byte[2], uid);
            if (is(cmd, 10, 0x22, 0x25) && Arrays.equals(Arrays.copyOfRange(cmd, 2, 10), uid)) return new byte[1];
            if (is(cmd, 7, 0x12, 0xb2, 0x81)) return concat(new byte[1], BackendServer.token(key, Arrays.copyOfRange(cmd, 3, 7)));
            return new byte[] {1, 1};
        });
    }

    /** Type 2 tag: COMPATIBILITY WRITE of page 59 (two frames, each acked), READ of page 59 = token + padding. */
    public static Tag nfcA(byte[] id, byte[] key) {
        boolean[] writing = new boolean[1];
        byte[][] page59 = new byte[1][];
        return tag(id, NFC_A, cmd -> {
            if (writing[0]) {
                writing[0] = false;
                page59[0] = cmd.clone();
                return ACK;
            }
            if (is(cmd, 2, 0xA0, 59)) {
                writing[0] = true;
                return ACK;
            }
            if (is(cmd, 2, 0x30, 59) && page59[0] != null) return concat(BackendServer.token(key, page59[0]), new byte[8]);
            return new byte[] {0}; // NAK
        });
    }

    /** The key server-data.json gives the tag with that tid, else a fresh random key (a tag nobody knows). */
    public static byte[] keyOf(String tid) {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                TagDevice.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement t : data.getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("tid").getAsString().equalsIgnoreCase(tid)) {
                return hex(t.getAsJsonObject().get("key").getAsString());
            }
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static boolean is(byte[] cmd, int length, int... head) {
        if (cmd.length != length) return false;
        for (int i = 0; i < head.length; i++) if (cmd[i] != (byte) head[i]) return false;
        return true;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Tag(id, techs, extras, handle, cookie, INfcTag) with a Proxy service whose transceive answers; a null answer
     * is a tag taken away (TransceiveResult.RESULT_TAGLOST = 2).
     */
    public static Tag tag(byte[] id, int tech, UnaryOperator<byte[]> answer) {
        try {
            Class<?> service = Class.forName("android.nfc.INfcTag");
            Constructor<?> result = Class.forName("android.nfc.TransceiveResult").getConstructor(int.class, byte[].class);
            Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (self, m, args) ->
                    m.getName().equals("transceive") ? tagResult(result, answer.apply((byte[]) args[1]))
                    : m.getReturnType() == boolean.class ? (Object) true // isPresent, isTagUpToDate
                    : m.getReturnType() == int.class ? (Object) 0 : null); // connect: 0 = success
            return Tag.class.getConstructor(byte[].class, int[].class, Bundle[].class, int.class, long.class, service)
                    .newInstance(id, new int[] {tech}, new Bundle[] {new Bundle()}, 1, 0L, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object tagResult(Constructor<?> result, byte[] reply) throws ReflectiveOperationException {
        return result.newInstance(reply == null ? 2 : 0, reply);
    }

    private TagDevice() {
    }
}
