/*
 * Tests the two native library loaders, which both extract .so files into the app's files/so_libs
 * folder. A failed extraction must keep the other loader's library and leave no empty file of its
 * own. The ABI read from the system property picks the matching entry in the APK, and 200 loads
 * from two threads must all finish without an exception. The loaders keep the ABI in a static
 * cachedAbi field, which forgetAbi clears by reflection. The @After step undoes the property
 * override.
 */
package unnamed;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LibraryLoadersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One folder shared by both loaders, so each test must check that one loader leaves the
     * other's file alone.
     */
    private final File soLibs = new File(app.getFilesDir(), "so_libs");

    @After
    public void resetAbi() {
        ShadowSystemProperties.reset();
    }

    /**
     * The field is static, so set takes null as its target; clearing it makes the next load read
     * the ABI property again.
     */
    private static void forgetAbi(Class<?> loader) throws Exception {
        Field cached = loader.getDeclaredField("cachedAbi");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void eachKeepsTheOthersLibraryAndLeavesNoEmptyOneBehind() throws Exception {
        // The host's package holds no native library, so both extractions fail.
        soLibs.mkdirs();
        File osHelper = new File(soLibs, "liboshelper.so");
        // A one-byte file stands for the other loader's library; it must still exist after the
        // failed load.
        Files.write(osHelper.toPath(), new byte[]{1});
        Un7zLibraryLoader.loadUn7zLibrary(app);
        assertTrue(osHelper.exists());
        assertFalse(new File(soLibs, "libun7z.so").exists());

        osHelper.delete();
        File un7z = new File(soLibs, "libun7z.so");
        Files.write(un7z.toPath(), new byte[]{1});
        OsHelperLibraryLoader.loadOsHelperLibrary(app);
        assertTrue(un7z.exists());
        assertFalse(osHelper.exists());
    }

    @Test
    public void a64BitDeviceGetsThe64BitLibrary() throws Exception {
        // Each entry's content is its own ABI name, so the extracted file shows which entry was
        // picked.
        File apk = new File(app.getCacheDir(), "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String abi : new String[]{"armeabi", "arm64-v8a"}) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libun7z.so"));
                zip.write(abi.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        // Points the application at the fake APK so the loader reads its entries from there.
        app.getApplicationInfo().publicSourceDir = apk.getPath();
        ShadowSystemProperties.override("ro.product.cpu.abi", "arm64-v8a");
        // Cleared after the override, so a cached ABI from an earlier load cannot hide the new
        // property.
        forgetAbi(Un7zLibraryLoader.class);
        try {
            Un7zLibraryLoader.loadUn7zLibrary(app);
            fail("the extracted stand-in bytes are no library, so loading them fails");
        } catch (RuntimeException expected) {
        }
        // Finding "arm64-v8a" proves the 64-bit entry was chosen over armeabi.
        assertEquals("arm64-v8a", new String(Files.readAllBytes(new File(soLibs, "libun7z.so").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theTwoScanThreadsLoadingTogetherLeaveEachOtherRunning() throws Exception {
        // The storage walk and the ad-folder scan both load the lister at once; neither may fail.
        java.util.concurrent.ExecutorService scans = java.util.concurrent.Executors.newFixedThreadPool(2);
        java.util.List<java.util.concurrent.Future<?>> loads = new java.util.ArrayList<>();
        // 200 loads shared between two threads; get rethrows a failure from either thread wrapped
        // in ExecutionException, failing the test.
        for (int i = 0; i < 200; i++) {
            loads.add(scans.submit(() -> OsHelperLibraryLoader.loadOsHelperLibrary(app)));
        }
        for (java.util.concurrent.Future<?> load : loads) {
            load.get();
        }
        scans.shutdown();
    }
}
