/**
 * Stand-in for the phone's system download service (Robolectric's DownloadManager only records requests): each
 * request the app enqueued and that is not handled yet is fetched and written to its destination file, then marked
 * successful with its size (or failed, with no local file), and ACTION_DOWNLOAD_COMPLETE with EXTRA_DOWNLOAD_ID is
 * sent to the app, as the system does.
 */
package com.bratadex.fwsy_common.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadService {
    private static final OkHttpClient http = new OkHttpClient();

    /** Downloads what waits and tells the app; true if anything waited. */
    public static boolean complete(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        List<Long> waiting = new ArrayList<>();
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    waiting.add(c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
                }
            }
        }
        for (long id : waiting) {
            DownloadManager.Request request = shadowOf(dm).getRequest(id);
            ShadowRequest r = shadowOf(request);
            try (Response response = http.newCall(new Request.Builder().url(r.getUri().toString()).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                byte[] body = response.body().bytes();
                File file = new File(r.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body);
                r.setTotalSize(body.length);
                r.setBytesSoFar(body.length);
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException | RuntimeException e) {
                ReflectionHelpers.setField(request, "mDestinationUri", null);
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        return !waiting.isEmpty();
    }

    private DownloadService() {}
}
