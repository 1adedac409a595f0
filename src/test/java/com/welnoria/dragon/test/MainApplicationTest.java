/*
 * Checks MainApplication's choice to copy the game library into the app's private libs folder,
 * which it makes by comparing the installed version with the one stored in preferences. setUp
 * plants a small library file in a native folder and points the app there. copies() writes a
 * stored version, sets the installed one in the package manager's record, deletes any earlier copy
 * and calls loadLibrary, so whether the copy exists afterwards shows the choice.
 */
package com.welnoria.dragon.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.welnoria.fire.utils.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private MainApplication app;
    private PackageInfo installed;
    private File copy;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        File nativeDir = new File(app.getCacheDir(), "lib");
        nativeDir.mkdirs();
        // The content "game" lets the test check the copied bytes afterwards.
        Files.write(new File(nativeDir, "libceapon.so").toPath(), "game".getBytes());
        // Points the app's native library folder at the planted file.
        app.getApplicationInfo().nativeLibraryDir = nativeDir.getPath();
        copy = new File(app.getDir("libs", Context.MODE_PRIVATE), "libceapon.so");
    }

    /** Installs the given version over the stored one, starts the library copy, and says if it copied. */
    private boolean copies(int storedCode, String storedName, int code, String name) {
        SharedPreferencesUtil.setDataSharedPrefences(app, "versionCode", storedCode);
        SharedPreferencesUtil.setDataSharedPrefences(app, "versionName", storedName);
        installed.versionCode = code;
        installed.versionName = name;
        // Deleting first means any copy that exists after loadLibrary was made by this call.
        copy.delete();
        app.loadLibrary();
        return copy.exists();
    }

    @Test
    public void newerBuildCopiesTheLibraryAndStoresItsVersion() throws Exception {
        assertTrue(copies(1, "1.0.0", 2, "1.0.1"));
        assertEquals("game", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(2, (int) SharedPreferencesUtil.getSharedPrefencesData(app, "versionCode", 0));
        assertEquals("1.0.1", SharedPreferencesUtil.getSharedPrefencesData(app, "versionName", ""));
        // An equal code and name, or an older installed code, copy nothing.
        assertFalse(copies(2, "1.0.1", 2, "1.0.1"));
        assertFalse(copies(3, "1.0.2", 2, "1.0.1"));
    }

    @Test
    public void equalCodesCompareTheNamesSegmentBySegment() {
        // With equal codes the names decide: an empty stored name loses to any name, and segments
        // compare left to right, so 1.200.1 beats 1.200.0, and 1.2.1 beats 1.2 because the extra
        // segment counts.
        assertTrue(copies(5, "", 5, "1.0.0"));
        assertFalse(copies(5, "1.3.0", 5, "1.2.0"));
        assertTrue(copies(5, "1.2.0", 5, "1.3.0"));
        assertTrue(copies(5, "1.200.0", 5, "1.200.1"));
        assertFalse(copies(5, "1.200.1", 5, "1.200.0"));
        assertTrue(copies(5, "1.2", 5, "1.2.1"));
    }
}
