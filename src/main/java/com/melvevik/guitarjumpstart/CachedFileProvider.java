/*
 * Exposes files from the app's cache directory to other apps through content URIs under one
 * authority whose path is a single segment. query reports a file's name and byte size when the
 * file exists, getType reports every matched URI as image/png, and openFile returns a read-only
 * descriptor. Insert, delete and update change nothing, so callers can only read.
 */
package com.melvevik.guitarjumpstart;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CachedFileProvider extends ContentProvider {
    private static final int CODE_CACHE_FILE = 1;

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // "*" matches exactly one path segment, so URIs with more segments or another authority
        // give NO_MATCH, which every method here treats as unsupported.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.melvevik.guitarjumpstart.free.provider", "*", CODE_CACHE_FILE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case CODE_CACHE_FILE: {
                // The file name is the URI's last segment, resolved under getCacheDir(). For
                // example, a URI ending in /shot.png maps to cacheDir/shot.png.
                File file = new File(getContext().getCacheDir()
                        + File.separator + uri.getLastPathSegment());
                if (file.exists()) {
                    MatrixCursor cursor = new MatrixCursor(
                            new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
                    // Returns one row with the DISPLAY_NAME and SIZE columns that a receiving app
                    // reads for a name and length. A missing file yields null rather than an empty
                    // cursor.
                    cursor.addRow(new Object[] { uri.getLastPathSegment(), file.length() });
                    return cursor;
                } else {
                    return null;
                }
            }
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CODE_CACHE_FILE:
                return "image/png";

            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        switch (uriMatcher.match(uri)) {
            case CODE_CACHE_FILE: {
                File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
                try {
                    // Both paths are canonicalized, which resolves ".." segments and symlinks, so
                    // the prefix test compares real locations. The appended separator keeps a
                    // sibling directory whose name merely starts with the cache directory's name
                    // from passing.
                    Log.v("CachedFileProvider", file.getCanonicalPath() + "," + getContext().getCacheDir().getCanonicalPath());
                    // Only files inside the cache directory may be opened
                    if (!file.getCanonicalPath().startsWith(getContext().getCacheDir().getCanonicalPath() + File.separator)) {
                        throw new IllegalArgumentException();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The descriptor is read-only whatever mode the caller asked for, and open throws
                // FileNotFoundException when the file does not exist.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            }

            default: {
                Log.v("CachedFileProvider", "Unsupported uri: '" + uri + "'.");
                // An unmatched URI fails with FileNotFoundException, the checked exception
                // openFile declares.
                throw new FileNotFoundException("Unsupported uri: "
                        + uri.toString());
            }
        }
    }
}
