/*
 * Lazily created singleton of path helpers that keeps no state besides its instance. getFilePath
 * turns a picture's URI into a file system path. createTempFile builds a path inside the app
 * cache, in a subfolder chosen by FileType. deleteFile removes a file by path.
 */
package app.client.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.client.core.common.file.FileType;

import java.io.File;

/**
 * Paths of picked and captured pictures, and the app's own working files.
 */
public class FileUtils {
    private static FileUtils instance;

    /**
     * Synchronized, so two threads making the first call at once still end up sharing one
     * instance.
     */
    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * The file behind a picture's URI: a file: URI or a bare path as it is, a content: URI through
     * its media store data column. Null when there is no such file.
     */
    public String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A URI with no scheme, such as one parsed from a bare "/dir/a.jpg", is treated like a
        // file: URI and its path is returned as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        // Any other scheme is queried for the DATA column. A null cursor is allowed, because
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The path of a new file called name in the folder for type, in the app's cache; the folder is
     * made when missing.
     */
    public String createTempFile(Context context, String name, FileType type) {
        File folder = new File(context.getCacheDir(), type.folder);
        // The result of mkdirs is ignored: it is false when the folder already exists, which is
        // fine here. Only the path is returned; no file is created.
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }

    public boolean deleteFile(String path) {
        // False when the file is absent or can't be removed; a folder is removed only when it is
        // empty.
        return new File(path).delete();
    }
}
