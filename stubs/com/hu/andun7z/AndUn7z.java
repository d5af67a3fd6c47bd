// Stand-in for the AndroidUn7zip native 7z extractor, which no registry serves: Apache Commons Compress unpacks the 7z asset.
package com.hu.andun7z;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AndUn7z {

    /** Extracts every entry of the 7z asset into outDir; false when the asset can't be read or written out. */
    public static boolean a(Context context, String assetName, String outDir) {
        try (InputStream in = context.getAssets().open(assetName);
             SevenZFile archive = SevenZFile.builder()
                     .setSeekableByteChannel(new SeekableInMemoryByteChannel(IOUtils.toByteArray(in))).get()) {
            File dir = new File(outDir);
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream data = archive.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(data, out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
