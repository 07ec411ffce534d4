/**
 * Stand-in for the phone that hosts the app (Robolectric is the host here). main starts the backend stand-in,
 * points the app at it (app.baseUrl, app.uploadUrl; WeChat's API stand-in, app.wechatApiUrl) and runs the session
 * under Robolectric in this JVM: the phone (permissions granted, network up, NFC present, storage mounted, downloads
 * done by DownloadService, WeChat installed as WeChatApp) keeps the activity stack, prints the top screen as text
 * and takes commands from standard input, one a line (EOF = quit; see the usage message).
 * Run: mvn -B -q test-compile exec:exec. Not matched by surefire's *Test pattern.
 */
package com.bratadex.fwsy_common.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bratadex.fwsy_common.server.BackendServer;
import com.bratadex.fwsy_common.server.WeChatApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs the whole session as a single Robolectric test, session, which main launches through
 * JUnitCore. Each line from standard input becomes a command. After it, settle runs the looper and
 * updateStack until the app goes quiet, and print shows the top screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTagTechnology.class, Console.PhoneGeocoder.class})
public class Console {

    public static void main(String[] args) {
        String url = BackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl();
        System.setProperty("app.baseUrl", url);
        System.setProperty("app.uploadUrl", url + "/file/upload");
        Result r = new JUnitCore().run(Console.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The phone's geocoder: answers with the address of the last `location` command. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        public static final List<Address> addresses = new ArrayList<>();

        /**
         * This stub ignores latitude, longitude and maxResults and returns a copy of the whole
         * list set by the last `location` command. Android's Geocoder instead looks up the given
         * place and returns at most maxResults addresses.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(addresses);
        }
    }

    /** An activity on the stack; caller is set when it was started for a result. */
    private static class Screen {
        ActivityController<? extends Activity> c;
        Activity caller;
        IntentForResult request;
    }

    private static class Usage extends RuntimeException {
        Usage(String message) {
            super(message);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<Screen> stack = new ArrayList<>();
    private final List<Object> overlays = new ArrayList<>(); // dialogs and popups seen showing, oldest first
    private IntentForResult pending; // album or camera request waiting for `pick`
    private WeChatApp wechat;
    private Toast lastToast;

    @Test
    public void session() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ResolveInfo camera = new ResolveInfo(); // the phone's camera app
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "android";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WeChatApi weChatApi = WeChatApi.start(); // beside the app in this class loader: the WeChat app asks it for codes
        System.setProperty("app.wechatApiUrl", weChatApi.baseUrl());
        wechat = new WeChatApp(app, weChatApi);
        start(new IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        safe(this::settle);
        System.out.println("ready");
        safe(this::print);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String cmd = line.trim();
            if (cmd.isEmpty()) continue;
            System.out.println("> " + cmd);
            safe(() -> command(cmd));
            safe(this::settle);
            safe(this::print);
        }
        System.out.println("bye");
    }

    private static void safe(Step step) {
        try {
            step.run();
        } catch (Usage e) {
            System.out.println("? " + e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                View v = find(line.split("\\s+", 2));
                if (!v.isEnabled()) throw new Usage("disabled");
                v.performClick();
                break;
            case "type":
                ((EditText) find(w)).setText(w.length > 2 ? w[2] : "");
                break;
            case "check":
                ((CompoundButton) find(w)).performClick();
                break;
            case "slide": // DOWN at the left end, MOVEs to the right end, UP
                v = find(w);
                long down = SystemClock.uptimeMillis();
                for (int x = 0; x <= v.getWidth() + 10; x += 10) {
                    touch(v, down, x == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, Math.min(x + 1, v.getWidth()));
                }
                touch(v, down, MotionEvent.ACTION_UP, v.getWidth());
                break;
            case "back": // to the top dialog or popup if one is shown, else to the top activity
                Activity a = top().c.get();
                Object o = overlay(a);
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (o instanceof Dialog) ((Dialog) o).dispatchKeyEvent(e);
                    else if (o != null) view(o).getRootView().dispatchKeyEvent(e);
                    else a.dispatchKeyEvent(e);
                }
                break;
            case "tag":
                w = line.split("\\s+");
                if (w.length < 3) throw new Usage("tag v|a UID [KEY]");
                byte[] uid = TagDevice.hex(w[2]);
                byte[] key = w.length > 3 ? TagDevice.hex(w[3]) : TagDevice.keyOf(w[1].equals("v") ? w[2] : "00" + w[2]);
                top().c.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                        w[1].equals("v") ? TagDevice.nfcV(uid, key) : TagDevice.nfcA(uid, key)));
                break;
            case "pick":
                pick(new File(line.split("\\s+", 2)[1]));
                break;
            case "location":
                location(line.split("\\s+", 4));
                break;
            case "wait":
                long ms = Math.round((w.length > 1 ? Double.parseDouble(w[1]) : 1) * 1000);
                for (long t = 0; t < ms; t += 100) {
                    looper.idleFor(Duration.ofMillis(Math.min(100, ms - t)));
                    updateStack();
                }
                break;
            case "wechat":
                if (w.length < 2 || !(w[1].equals("allow") || w[1].equals("deny"))) throw new Usage("wechat allow [NAME] | wechat deny");
                if (!(w[1].equals("allow") ? wechat.allow(w.length > 2 ? w[2] : "微信用户") : wechat.deny())) {
                    throw new Usage("no WeChat request pending");
                }
                break;
            case "screen":
                break;
            default:
                throw new Usage("tap ID|TEXT | type ID TEXT | check ID | slide ID | back | tag v|a UID [KEY] | pick FILE"
                        + " | location LAT LON [ADDRESS] | wechat allow [NAME] | wechat deny | wait [SECONDS] | screen | quit");
        }
    }

    private static void touch(View v, long down, int action, float x) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private Screen top() {
        if (stack.isEmpty()) throw new Usage("no activity");
        return stack.get(stack.size() - 1);
    }

    /** The view with that id name, else the TextView with that text: in the top dialog or popup first. */
    private View find(String[] w) {
        if (w.length < 2) throw new Usage(w[0] + " ID");
        int id = app.getResources().getIdentifier(w[1], "id", app.getPackageName());
        Activity a = top().c.get();
        Object o = overlay(a);
        for (View root : o == null ? new View[] {a.getWindow().getDecorView()} : new View[] {view(o), a.getWindow().getDecorView()}) {
            View v = id == 0 ? withText(root, w[1]) : root.findViewById(id);
            if (v != null) return v;
        }
        throw new Usage("no view " + w[1]);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && flat(((TextView) v).getText()).equals(text)) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View found = withText(((ViewGroup) v).getChildAt(k), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the pending album request with the file's URI, or the camera request by writing its output. */
    private void pick(File file) throws Exception {
        if (pending == null) throw new Usage("no album or camera request pending");
        IntentForResult r = pending;
        pending = null;
        Intent data = null;
        if (Intent.ACTION_PICK.equals(r.intent.getAction())) {
            data = new Intent().setData(Uri.fromFile(file));
        } else {
            Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // FileProvider URI of a file there
            File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            Files.copy(file.toPath(), new File(dir, out.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(top().c.get()).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    /** GPS and network providers at that place; the geocoder gives the address ("省 市 区 rest"). */
    private void location(String[] w) {
        if (w.length < 3) throw new Usage("location LAT LON [ADDRESS]");
        double lat = Double.parseDouble(w[1]), lon = Double.parseDouble(w[2]);
        PhoneGeocoder.addresses.clear();
        if (w.length > 3) {
            String[] parts = w[3].split("\\s+");
            Address address = new Address(Locale.CHINA);
            address.setLatitude(lat);
            address.setLongitude(lon);
            address.setAddressLine(0, String.join("", parts));
            if (parts.length >= 3) {
                address.setAdminArea(parts[0]);
                address.setLocality(parts[1]);
                address.setSubLocality(parts[2]);
            }
            PhoneGeocoder.addresses.add(address);
        }
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        }
    }

    /** Runs the main looper, with short real pauses for the io threads, until ~300 ms pass with nothing new. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 300 && System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle();
            for (Thread t : Thread.getAllStackTraces().keySet()) { // a network call under way
                busy |= (t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp")) && t.getState() == Thread.State.RUNNABLE;
            }
            looper.idle();
            if (updateStack() | DownloadService.complete(app) || busy) quiet = System.currentTimeMillis();
            Thread.sleep(20);
        }
    }

    /** Starts what was started, pops what finished (delivering results); true if anything changed. */
    private boolean updateStack() throws Exception {
        boolean changed = false;
        for (IntentForResult r; !stack.isEmpty() && (r = shadowOf(top().c.get()).getNextStartedActivityForResult()) != null; ) {
            start(r);
            changed = true;
        }
        List<Screen> gone = new ArrayList<>();
        for (Screen s : stack) if (s.c.get().isFinishing()) gone.add(s);
        if (gone.isEmpty()) return changed;
        Screen old = top();
        boolean resume = gone.contains(old);
        if (resume) old.c.pause();
        stack.removeAll(gone);
        resume &= !stack.isEmpty();
        if (resume) top().c.restart();
        for (Screen s : gone) {
            if (s.caller != null && !s.caller.isDestroyed()) {
                shadowOf(s.caller).receiveResult(s.request.intent, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
            }
        }
        if (resume) top().c.resume();
        for (Screen s : gone) (s == old ? s.c.stop() : s.c).destroy();
        return true;
    }

    /** An activity of the app goes on top of the stack; WeChat takes its requests; other apps' activities are only named. */
    private void start(IntentForResult r) throws Exception {
        Intent i = r.intent;
        Activity caller = stack.isEmpty() ? null : top().c.get();
        ComponentName cn = i.getComponent();
        if (wechat.receive(i)) {
            System.out.println("[WeChat] 授权登录? (wechat allow [NAME] | wechat deny)");
            return;
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            System.out.println("[system] " + i.getAction() + (i.getData() != null ? " " + i.getData() : "") + (i.getType() != null ? " " + i.getType() : ""));
            if (r.requestCode >= 0 && (Intent.ACTION_PICK.equals(i.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()))) {
                pending = r;
            }
            return;
        }
        if (caller != null) top().c.pause();
        Screen s = new Screen();
        s.c = Robolectric.buildActivity(Class.forName(cn.getClassName()).asSubclass(Activity.class), i).setup();
        s.caller = r.requestCode >= 0 ? caller : null;
        s.request = r;
        stack.add(s);
        if (caller != null) stack.get(stack.size() - 2).c.stop();
    }

    /** The newest showing dialog or popup window of that activity, or null. */
    private Object overlay(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (!overlays.contains(d)) overlays.add(d);
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && !overlays.contains(p)) overlays.add(p);
        overlays.removeIf(o -> !(o instanceof Dialog ? ((Dialog) o).isShowing() : ((PopupWindow) o).isShowing()));
        for (int k = overlays.size() - 1; k >= 0; k--) {
            Object o = overlays.get(k);
            Context c = view(o).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (!(c instanceof Activity) || c == a) return o;
        }
        return null;
    }

    private static View view(Object overlay) {
        return overlay instanceof Dialog ? ((Dialog) overlay).getWindow().getDecorView() : ((PopupWindow) overlay).getContentView();
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("== (app closed)");
        } else {
            Activity a = top().c.get();
            Object o = overlay(a);
            System.out.println("== " + a.getClass().getSimpleName() + (o == null ? "" : o instanceof Dialog ? " > dialog" : " > popup"));
            dump(o == null ? a.getWindow().getDecorView() : view(o));
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        lastToast = t;
        System.out.flush();
    }

    /** Visible views: "id: text" (EditText [text] hint, CheckBox [x]), "id (tap)" for other clickable views. */
    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        try {
            if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // an id made at run time
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = flat(t.getText());
            if (v instanceof EditText) s = "[" + s + "]" + (s.isEmpty() && t.getHint() != null ? " " + flat(t.getHint()) : "");
            else if (v instanceof CompoundButton) s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
            if (id != null || !s.isEmpty()) System.out.println("  " + (id == null ? "-" : id) + ": " + s);
        } else if (id != null && (v.hasOnClickListeners() || v.getClass().getName().startsWith("com.bratadex"))) {
            System.out.println("  " + id + (v.hasOnClickListeners() ? " (tap)" : " (" + v.getClass().getSimpleName() + ")"));
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) dump(((ViewGroup) v).getChildAt(k));
    }

    private static String flat(CharSequence text) {
        String s = text == null ? "" : text.toString().replaceAll("\\s*\n\\s*", " ").trim();
        return s.length() > 120 ? s.substring(0, 120) + "…" : s;
    }
}
