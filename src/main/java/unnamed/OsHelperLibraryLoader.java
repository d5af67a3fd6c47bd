/*
 * Loads the native oshelper library, first by name through System.loadLibrary. When that throws,
 * or when the device ABI is x86, it extracts lib/<abi>/liboshelper.so from the app's APK into
 * filesDir/so_libs and loads that file by absolute path. getCpuAbi picks the APK directory, and
 * copyStream writes the entry out once a hash comparison calls for a copy. The method is
 * synchronized on the class; Un7zLibraryLoader uses the same directory without this lock.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class OsHelperLibraryLoader
{
    /**
     * Device ABI, read once by getCpuAbi and then reused; null means it has not been read yet.
     */
    private static String cachedAbi;
    
    static {
        OsHelperLibraryLoader.cachedAbi = null;
    }
    
    public static synchronized void loadOsHelperLibrary(Context context) {

        if (context == null) {
            return;
        }
        try {
            // Throwing here sends x86 devices to the catch, so they skip the load by name and use
            // the file in so_libs.
            if ("x86".equals(getCpuAbi()))
            {
                throw new Exception("shit2");
            }

            System.loadLibrary("oshelper");

        } catch (Throwable e) {
            // fall back to extracting the library from the APK into the files dir
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return;
            }

            String soDirPath = filesDir.getAbsolutePath();
            soDirPath = soDirPath + "/" + "so_libs";
            File soDir = new File(soDirPath);
            String soPath = soDirPath + "/" + "liboshelper.so";
            File soFile = new File(soPath);
            if (!soDir.exists()) {
                soDir.mkdir();
                FileSizeUtil.process(soDirPath);
            }
            // Only a missing file is extracted; a file already present goes straight to the load
            // below with no hash check.
            if (!soFile.exists()) {
                // Keeps libun7z.so, which Un7zLibraryLoader stores in this directory.
                deleteFiles(soDirPath);
                try {

                    File libFile = new File(soPath);
                    // The empty placeholder makes libFile.exists() true below, so its hash is
                    // compared with the entry's. Unless the two match, the placeholder is deleted
                    // and the copy runs.
                    libFile.createNewFile();
                    String abi = getCpuAbi();
                    StringBuilder sb = new StringBuilder("lib");
                    sb.append("/");
                    String abiDir = null;
                    // x86 and the 64-bit ABIs have their own directories: a 64-bit process
                    // cannot load a 32-bit library. Other ABIs use lib/armeabi.
                    if (("armeabi-v7a".equalsIgnoreCase(abi)) || ("armeabi".equalsIgnoreCase(abi))) {
                        abiDir = "armeabi";
                    } else if ("x86".equalsIgnoreCase(abi) || "x86_64".equalsIgnoreCase(abi) || "arm64-v8a".equalsIgnoreCase(abi)) {
                        abiDir = abi.toLowerCase(Locale.US);
                    } else {
                        abiDir = "armeabi";
                    }
                    Log.v("LibraryHelper", "final abi = " + abiDir);
                    sb.append(abiDir);
                    sb.append("/");
                    sb.append("liboshelper.so");
                    // For example, abi "arm64-v8a" gives lib/arm64-v8a/liboshelper.so, and
                    // "ARMEABI-V7A" gives lib/armeabi/liboshelper.so because the match ignores
                    // case. "mips" also gives lib/armeabi/liboshelper.so.
                    String entryName = sb.toString();
                    ZipFile zipFile = null;
                    try {

                        zipFile = new ZipFile(context.getApplicationInfo().publicSourceDir);

                        // An entry the APK lacks makes getEntry return null, and the read after it
                        // throws; that ends in the outer catch, which deletes the placeholder.
                        ZipEntry entry = zipFile.getEntry(entryName);
                        InputStream inputStream = zipFile.getInputStream(entry);
                        // Hashing consumes this stream and it is then closed, so the copy below
                        // opens a new one.
                        String expectedHash = FileHasher.hash(inputStream);
                        inputStream.close();
                        // An empty expected hash skips both the check and the copy, leaving the
                        // empty placeholder for the load below.
                        if (!TextUtils.isEmpty(expectedHash)) {
                            boolean needCopy = true;
                            boolean deleteFailed = false;
                            if (libFile.exists()) {
                                String currentHash = FileHasher.hash(libFile.getAbsolutePath());
                                boolean equals = expectedHash.equals(currentHash);
                                if (equals) {
                                    needCopy = false;
                                } else {
                                    libFile.delete();
                                    deleteFailed = libFile.exists();
                                }
                            }
                            // a stale file that could not be removed is kept as it is
                            if (!deleteFailed) {
                                if (needCopy) {
                                    Log.v("LibraryHelper", "copy new file " + libFile.getAbsolutePath());
                                    InputStream copyInput = zipFile.getInputStream(entry);
                                    FileOutputStream outputStream = new FileOutputStream(libFile);
                                    try {
                                        copyStream(copyInput, outputStream);
                                        copyInput.close();
                                    } finally {
                                        outputStream.close();
                                    }
                                    // verify the copy; the result is not acted upon
                                    FileHasher.hash(libFile.getAbsolutePath());
                                } else {
                                    Log.v("LibraryHelper", "no need to copy so");
                                }
                            }
                        }

                    } catch (Exception cause) {
                        // The wrapped exception leaves only after the finally has closed the zip,
                        // and the outer catch then swallows it.
                        throw new RuntimeException(cause);
                    } finally {
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (Exception closeException) {
                            }
                        }
                    }

                    FileSizeUtil.process(soPath);

                } catch (Exception ignored) {
                    // A failed extraction leaves no empty placeholder to load.
                    soFile.delete();

                }
            }

            try {
                if (soFile.exists()) {
                    // Skipped when a failed extraction deleted the placeholder; the method then
                    // returns with the library not loaded.
                    Runtime.getRuntime().load(soPath);
                    Log.v("LibraryHelper", "load " + soPath + " success!");
                }

            } catch (Throwable e1) {
                // This catch runs inside the outer catch block, so a load failure, unlike
                // extraction errors, reaches the caller as a RuntimeException.
                throw new RuntimeException(e1);
            }
        }
    }

    private static void deleteFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // Removes plain files only; subdirectories are left in place.
        for (File f : files) {
            if (f.isFile() && f.exists() && !"libun7z.so".equals(f.getName())) {
                f.delete();
            }
        }
    }

    private static String getCpuAbi() {
        if (cachedAbi != null) {
            return cachedAbi;
        }
        // Read only on the first call; later calls, including the x86 check, reuse cachedAbi.
        String abi = SystemPropertyReader.get("ro.product.cpu.abi");
        Log.v("LibraryHelper", "abi = " + abi);
        // A null or empty property falls back to armeabi, which selects the lib/armeabi entry.
        if (TextUtils.isEmpty(abi)) {
            abi = "armeabi";
        }

        cachedAbi = abi;
        return abi;
    }


    private static void copyStream(InputStream in, OutputStream out) throws IOException {

        byte[] buff = new byte[1024 * 4];
        int read = 0;
        // Copies 4 KB at a time; read returns -1 at end of stream, which ends the loop.
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        out.flush();
    }

}
