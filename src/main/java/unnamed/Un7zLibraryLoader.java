/*
 * Loads the native un7z library by name through System.loadLibrary. When that throws, it extracts
 * lib/<abi>/libun7z.so from the app's APK into filesDir/so_libs and loads that file by absolute
 * path. The ABI is read inline and cached in this class's own field, and copyStream writes the
 * entry only when a hash comparison calls for it. The method is not synchronized. It shares
 * so_libs with OsHelperLibraryLoader, and each class spares the other's library when clearing the
 * directory.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Un7zLibraryLoader {
    /**
     * Device ABI from ro.product.cpu.abi, kept apart from OsHelperLibraryLoader's; it stays null
     * until the first fallback reads it.
     */
    private static String cachedAbi = null;

    public static void loadUn7zLibrary(final Context context) {
        if (context == null) {
            return;
        }
        try {
            // Any Throwable here, such as UnsatisfiedLinkError when the library is not found by
            // name, leads to the fallback.
            System.loadLibrary("un7z");
        } catch (final Throwable e) {
            // fall back to extracting the library from the APK into the files dir
            final File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return;
            }
            final String absolutePath = filesDir.getAbsolutePath();
            final String soDirPath = absolutePath + "/" + "so_libs";
            final File soDir = new File(soDirPath);
            final String soPath = soDirPath + "/" + "libun7z.so";
            final File soFile = new File(soPath);
            if (!soDir.exists()) {
                soDir.mkdir();
                FileSizeUtil.process(soDirPath);
            }
            // Only a missing file is extracted; a file already present skips the hash check and
            // goes straight to the load below.
            if (!soFile.exists()) {
                // Deletes the plain files in so_libs but liboshelper.so, which
                // OsHelperLibraryLoader keeps in the same directory.
                deleteFiles(soDirPath);
                try {
                    final File libFile = new File(soPath);
                    // The placeholder makes libFile.exists() true below, so its hash is compared
                    // with the entry's. Unless the two are equal, the copy replaces it.
                    libFile.createNewFile();
                    String cpuAbi;
                    if (cachedAbi != null) {
                        cpuAbi = cachedAbi;
                    } else {
                        // Read only on the first extraction; a null or empty property becomes
                        // armeabi.
                        cpuAbi = SystemPropertyReader.get("ro.product.cpu.abi");
                        if (TextUtils.isEmpty(cpuAbi)) {
                            cpuAbi = "armeabi";
                        }
                        cachedAbi = cpuAbi;
                    }
                    final StringBuilder sb = new StringBuilder("lib");
                    sb.append("/");
                    String abiDir;
                    // x86 and the 64-bit ABIs have their own directories: a 64-bit process
                    // cannot load a 32-bit library. Other ABIs use lib/armeabi.
                    if ("armeabi-v7a".equalsIgnoreCase(cpuAbi) || "armeabi".equalsIgnoreCase(cpuAbi)) {
                        abiDir = "armeabi";
                    } else if ("x86".equalsIgnoreCase(cpuAbi) || "x86_64".equalsIgnoreCase(cpuAbi) || "arm64-v8a".equalsIgnoreCase(cpuAbi)) {
                        abiDir = cpuAbi.toLowerCase(Locale.US);
                    } else {
                        abiDir = "armeabi";
                    }
                    sb.append(abiDir);
                    sb.append("/");
                    sb.append("libun7z.so");
                    // For example, "x86_64" gives lib/x86_64/libun7z.so, and "ARMEABI-V7A" gives
                    // lib/armeabi/libun7z.so because the match ignores case. "mips" also gives
                    // lib/armeabi/libun7z.so.
                    final String entryName = sb.toString();
                    ZipFile zipFile = null;
                    try {
                        zipFile = new ZipFile(context.getApplicationInfo().publicSourceDir);
                        // getEntry returns null for an entry the APK lacks, and the read that
                        // follows throws, ending in the outer catch.
                        final ZipEntry entry = zipFile.getEntry(entryName);
                        final InputStream inputStream = zipFile.getInputStream(entry);
                        final String expectedHash = FileHasher.hash(inputStream);
                        inputStream.close();
                        // An empty expected hash skips both the check and the copy, leaving the
                        // empty placeholder in place for the load.
                        if (!TextUtils.isEmpty(expectedHash)) {
                            boolean needCopy = true;
                            if (libFile.exists()) {
                                if (expectedHash.equals(FileHasher.hash(libFile.getAbsolutePath()))) {
                                    needCopy = false;
                                } else {
                                    libFile.delete();
                                    if (libFile.exists()) {
                                        // the stale file could not be removed; keep it
                                        needCopy = false;
                                    }
                                }
                            }
                            if (needCopy) {
                                // A new stream is opened because hashing consumed the first one,
                                // which was then closed.
                                final InputStream inputStream2 = zipFile.getInputStream(entry);
                                final FileOutputStream fileOutputStream = new FileOutputStream(libFile);
                                try {
                                    copyStream(inputStream2, fileOutputStream);
                                    inputStream2.close();
                                } finally {
                                    fileOutputStream.close();
                                }
                                // verify the copy; the result is not acted upon
                                FileHasher.hash(libFile.getAbsolutePath());
                            }
                        }
                    } catch (final Exception cause) {
                        // Rethrown through the finally, which closes the zip, and then swallowed
                        // by the outer catch. Extraction errors never reach the caller, and the
                        // load below runs only on a file that was extracted.
                        throw new RuntimeException(cause);
                    } finally {
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (final Exception ex2) {
                            }
                        }
                    }
                    FileSizeUtil.process(soPath);
                } catch (final Exception ex4) {
                    // A failed extraction leaves no empty placeholder to load.
                    soFile.delete();
                }
            }
            try {
                if (soFile.exists()) {
                    // Skipped when the outer catch deleted the placeholder; the method then
                    // returns with the library not loaded.
                    Runtime.getRuntime().load(soPath);
                }
            } catch (final Throwable t) {
                // This catch sits inside the outer catch block, so a load failure reaches the
                // caller as a RuntimeException.
                throw new RuntimeException(t);
            }
        }
    }

    /**
     * Removes plain files only; subdirectories are left in place.
     */
    private static void deleteFiles(final String s) {
        for (final File file : new File(s).listFiles()) {
            if (file.isFile() && file.exists() && !"liboshelper.so".equals(file.getName())) {
                file.delete();
            }
        }
    }

    private static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        // Copies 4096 bytes at a time until read returns -1 at end of stream.
        final byte[] array = new byte[4096];
        while (true) {
            final int read = inputStream.read(array);
            if (read <= 0) {
                break;
            }
            outputStream.write(array, 0, read);
        }
        outputStream.flush();
    }
}
