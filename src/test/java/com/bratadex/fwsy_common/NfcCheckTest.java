/*
 * Robolectric tests that hand simulated NFC tags to MainActivity as TECH_DISCOVERED intents and
 * follow the check into NFCDetailActivity and its records screen. TagDevice builds each tag from a
 * hex id and a key made by keyOf, and a key made for a different id gives a tag the app rejects.
 * Expected names and check counts come from the test backend's data and its securityInfo endpoint.
 * The location test feeds the geocoder through Console.PhoneGeocoder's shared address list.
 */
package com.bratadex.fwsy_common;

import static com.bratadex.fwsy_common.host.TagDevice.hex;
import static com.bratadex.fwsy_common.host.TagDevice.keyOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratadex.fwsy_common.host.Console;
import com.bratadex.fwsy_common.host.TagDevice;
import com.bratadex.fwsy_common.ui.LoginActivity;
import com.bratadex.fwsy_common.ui.MainActivity;
import com.bratadex.fwsy_common.ui.NFCDetailActivity;
import com.bratadex.fwsy_common.ui.Recordctivity;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** Tag checks from the main screen, the product page (its video too) and its records, the place of a check. */
public class NfcCheckTest extends AppEnv {
    /**
     * V_TID and HONEY_TID are 16-hex-digit ids of NfcV tags. A_ID is a 14-hex-digit NfcA id that
     * the app reports with a 00 prefix.
     */
    private static final String V_TID = "E004010012345678", A_ID = "04A1B2C3D4E5F6", HONEY_TID = "E0040100A1B2C3D4";

    /** Holds the tag to the phone while the main screen is in front; returns what the check started. */
    private Intent check(Tag tag) {
        // newIntent delivers the tag to the running main screen. The helper then waits for the
        // product page intent that the check starts.
        Robolectric.buildActivity(MainActivity.class).setup()
                .newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return started(NFCDetailActivity.class);
    }

    @Test
    public void nfcVTagOpensItsProductPage() throws Exception {
        loggedIn(newPhone());
        // The strinfo extra carries the product JSON, checked here for the tid and the product
        // name.
        String info = check(TagDevice.nfcV(hex(V_TID), keyOf(V_TID))).getStringExtra("strinfo");
        assertTrue(info, info.contains("\"tid\":\"" + V_TID + "\"") && info.contains("高山绿茶"));
    }

    @Test
    public void nfcATagOpensItsProductPage() throws Exception {
        loggedIn(newPhone());
        // For NfcA the key is made from the id with 00 in front, and that padded id comes back as
        // tid.
        String info = check(TagDevice.nfcA(hex(A_ID), keyOf("00" + A_ID))).getStringExtra("strinfo");
        assertTrue(info, info.contains("\"tid\":\"00" + A_ID + "\"") && info.contains("山泉红茶"));
    }

    @Test
    public void tagWithAForeignKeyIsNotOfficial() throws Exception {
        loggedIn(newPhone());
        Robolectric.buildActivity(MainActivity.class).setup().newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, TagDevice.nfcV(hex(V_TID), keyOf("unknown"))));
        // A key that does not match the tag id makes the app show a dialog saying the tag is not
        // official.
        assertEquals("非官方标签", ((TextView) inDialog(R.id.tv_bady)).getText().toString());
    }

    @Test
    public void loggedOutUserIsAskedToLogInFirst() {
        // No user is stored, so the check must ask for login instead of opening a product page.
        Robolectric.buildActivity(MainActivity.class).setup().newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, TagDevice.nfcV(hex(V_TID), keyOf(V_TID))));
        View login = inDialog(R.id.tv_tologin);
        // No loading dialog may be showing next to the login prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && d.findViewById(R.id.tv_loading) != null);
        tap(login);
        // The default of true means the check fails if IsToLogin is missing; the login screen must
        // get it as false.
        assertFalse(started(LoginActivity.class).getBooleanExtra("IsToLogin", true));
    }

    @Test
    public void productPageShowsTheProductAndItsRecords() throws Exception {
        loggedIn(newPhone());
        NFCDetailActivity p = launch(NFCDetailActivity.class, check(TagDevice.nfcV(hex(HONEY_TID), keyOf(HONEY_TID))));
        assertEquals("秦岭百花蜜", text(p, R.id.tv_productName));
        assertEquals("秦岭蜂业", text(p, R.id.tv_customerName));
        // The count is read from the server after the check, and both the page and the records
        // screen must show that same number.
        String checks = call("/app/securityInfo?uid=" + HONEY_TID).get("total").getAsString();
        assertEquals(checks, text(p, R.id.tv_securityNum));
        assertEquals(3, ((ViewGroup) ((ViewGroup) p.findViewById(R.id.recycler_attach)).getChildAt(0)).getChildCount());
        // The product description reaches the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(p.<WebView>findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("蜂蜜采自秦岭山区"));
        tap(p.findViewById(R.id.tv_record));
        Recordctivity r = launch(Recordctivity.class, started(Recordctivity.class));
        // The records screen fills its total asynchronously, so the test waits for it.
        until("records total", () -> checks.equals(text(r, R.id.tv_tatal)));
    }

    @Test
    public void productVideoPlaysThenTheBannerMovesOn() throws Exception {
        loggedIn(newPhone());
        NFCDetailActivity p = launch(NFCDetailActivity.class, check(TagDevice.nfcV(hex(V_TID), keyOf(V_TID))));
        Banner banner = p.findViewById(R.id.banner);
        View page = banner.getChildAt(0);
        // While the video plays the banner stays put, so after 6 virtual seconds the first page is
        // still in place.
        tap(page.findViewById(R.id.im_start));
        idleFor(6);
        assertSame(page, banner.getChildAt(0));
        long start = System.currentTimeMillis();
        // The completion listener is fired by hand and must return within a second, so completion
        // must not block the main thread.
        shadowOf((VideoView) ((ViewGroup) page.findViewById(R.id.player)).getChildAt(0)).getOnCompletionListener().onCompletion(null);
        assertTrue("completion holds the main thread", System.currentTimeMillis() - start < 1000);
        // Once the video has completed, another 6 seconds must move the banner to a different
        // page.
        idleFor(6);
        assertNotSame(page, banner.getChildAt(0));
    }

    @Test
    public void checkReportsWhereItWasMade() throws Exception {
        loggedIn(newPhone());
        // Location permissions and an enabled GPS provider let the app take a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "浙江省杭州市西湖区文三路1号");
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setSubLocality("西湖区");
        // The geocoder shadow answers from this shared static list. The finally block clears it so
        // the address does not reach later tests.
        List<Address> addresses = Console.PhoneGeocoder.addresses;
        addresses.add(a);
        try {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(30.27);
            l.setLongitude(120.12);
            l.setTime(System.currentTimeMillis());
            // The fix is simulated before the tag is checked, so the check can report where it was
            // made.
            shadowOf(lm).simulateLocation(l);
            check(TagDevice.nfcV(hex(V_TID), keyOf(V_TID)));
        } finally {
            addresses.clear();
        }
        // The first row of the tag's records must carry the geocoded address line.
        JsonObject last = call("/app/securityInfo?uid=" + V_TID).getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("浙江省杭州市西湖区文三路1号", last.get("address").getAsString());
    }
}
