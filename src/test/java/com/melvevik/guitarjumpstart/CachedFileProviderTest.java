/*
 * Exercises CachedFileProvider directly, as set up by Robolectric, against files written into the
 * app's cache directory. One test checks that a cache file is served by its bare name, with its
 * display name, size and PNG type reported, and that a descriptor asked for in rw mode still
 * refuses writes. The other test checks the refusals for a missing file, a nested path, an encoded
 * parent-directory path and a foreign authority.
 */
package com.melvevik.guitarjumpstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps read a file of the cache dir by its name, and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class CachedFileProviderTest {
    /**
     * Must match the authority that JumpStartActivity.Share builds its content URI with, or shared
     * screenshots would not resolve.
     */
    private static final String AUTHORITY = "content://com.melvevik.guitarjumpstart.free.provider/";
    private final CachedFileProvider provider = Robolectric.setupContentProvider(CachedFileProvider.class);

    @Test
    public void servesACacheFileReadOnlyByItsName() throws IOException {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        Files.write(new File(cache, "shot.png").toPath(), new byte[] {1, 2, 3});
        Uri uri = Uri.parse(AUTHORITY + "shot.png");

        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("shot.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/png", provider.getType(uri));
        // Opened in rw mode, yet the write below must throw, so the provider has to hand out a
        // read-only descriptor whatever mode is asked.
        try (ParcelFileDescriptor file = provider.openFile(uri, "rw")) {
            assertEquals(3, file.getStatSize());
            assertThrows(IOException.class, () -> new FileOutputStream(file.getFileDescriptor()).write(9));
        }
    }

    @Test
    public void refusesMissingNestedAndOutsideFiles() {
        assertNull(provider.query(Uri.parse(AUTHORITY + "missing.png"), null, null, null, null));
        assertThrows(FileNotFoundException.class, () -> provider.openFile(Uri.parse(AUTHORITY + "a/b.png"), "r"));
        // %2F decodes to a slash, so this name would climb out of the cache dir. It must be
        // refused with IllegalArgumentException, not treated as a missing file.
        assertThrows(IllegalArgumentException.class,
                () -> provider.openFile(Uri.parse(AUTHORITY + "..%2Fshared_prefs%2Fconsent.xml"), "r"));
        assertNull(provider.getType(Uri.parse("content://elsewhere/x.png")));
    }
}
