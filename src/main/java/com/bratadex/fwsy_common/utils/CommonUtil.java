/*
 * A lazily created singleton with two storage helpers: one checks that external storage is
 * mounted, and one turns a file or content Uri into a File.
 */
package com.bratadex.fwsy_common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CommonUtil {
    private static CommonUtil sInstance;

    /**
     * The method is synchronized so that two threads calling it at the same time cannot each
     * create an instance.
     */
    public static synchronized CommonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CommonUtil();
        }
        return sInstance;
    }

    /**
     * 是否有SD卡
     */
    public boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * uri 转 File，找不到时返回 null
     */
    public File getFileByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // For a content Uri, asks the resolver for the media DATA column and uses the first
            // row's value as a path. The finally block closes the cursor even when a File is
            // returned from inside the try.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Reached for other schemes, a null cursor, an empty result or a null path.
        return null;
    }
}
