/**
 * Stand-in for androidx.core's FileProvider (androidx is not served here): content URIs for files
 * under the <external-files-path> roots of the provider's paths XML, and the files served read-only.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
                String rootPath = root.getValue().getCanonicalPath();
                if (path.startsWith(rootPath + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    /** name → directory, from the paths XML named by the provider's meta-data. */
    private static Map<String, File> roots(Context context, String authority) throws IOException {
        Map<String, File> roots = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        XmlResourceParser in = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        try {
            int type;
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                // Only external-files-path entries become roots here. The androidx FileProvider
                // also reads the other path tags, such as files-path and cache-path, so a file
                // under one of those gets no URI in this stub.
                if (type == XmlPullParser.START_TAG && "external-files-path".equals(in.getName())) {
                    roots.put(in.getAttributeValue(null, "name"), new File(context.getExternalFilesDir(null), in.getAttributeValue(null, "path")));
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
        return roots;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            File file = roots(getContext(), uri.getAuthority()).get(uri.getPathSegments().get(0));
            for (String segment : uri.getPathSegments().subList(1, uri.getPathSegments().size())) {
                file = new File(file, segment);
            }
            // The mode argument is ignored and the file always opens read-only, where androidx
            // opens it in the mode asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // androidx answers with a cursor holding the file's display name and size, while this stub
        // gives null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // androidx throws UnsupportedOperationException for insert and update, while this stub
        // returns null here and 0 from update.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
