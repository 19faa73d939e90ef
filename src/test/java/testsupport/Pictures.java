/*
 * Serves a fake MediaStore image table to the app under test. add() writes each bitmap to a PNG in
 * the cache dir, records its path, and registers its bytes for the content URI with the matching
 * id. query() builds rows from that path list. Ids are list positions plus one, so the order of
 * adds fixes the ids, and query walks them downward to give the newest first. Insert, delete and
 * update change nothing.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the device's pictures as MediaStore lists them, ids 1..count, newest (highest)
 * first, with the _ID and DATA (file path) columns, each is a PNG file whose bytes are also served
 * under its content URI. {@code Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY)}.
 */
public class Pictures extends ContentProvider {
    /**
     * Index i holds the picture with id i + 1; entries are only ever appended.
     */
    private final List<String> paths = new ArrayList<>();

    /** Adds a PNG picture. */
    public void add(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // File names use the next id, so the third add writes picture3.png.
        File file = new File(getContext().getCacheDir(), "picture" + (paths.size() + 1) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        paths.add(file.getPath());
        // Runs after the path is added, so paths.size() is this picture's id. The supplier gives a
        // new stream over the same bytes at each open.
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size()),
                () -> new ByteArrayInputStream(png.toByteArray()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null projection gives both columns; any other column that is asked for holds the id,
        // not a real value.
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int id = paths.size(); id > 0; id--) {
            // The table URI lists every picture. Any other URI matches only the row whose id is
            // its last segment: a URI ending in 2 gives one row, with path picture2.png.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.getLastPathSegment().equals(String.valueOf(id))) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(MediaStore.MediaColumns.DATA) ? paths.get(id - 1) : id;
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
