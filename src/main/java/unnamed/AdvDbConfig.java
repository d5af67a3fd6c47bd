/*
 * Names the files of a bundled folder-index database and reads two version numbers for it: one
 * from the version asset, and one from the copy of that file in the app's data directory. The
 * static initializer fills DEFAULT before any caller reads it. The loader compares the two numbers
 * to decide whether to unpack the archive again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class AdvDbConfig {

    public static AdvDbFiles DEFAULT = null;

    public static final class AdvDbFiles {
        public String dbName = null;

        public String versionName = null;

        public String archiveName = null;

        String dirName = null;

        /**
         * Returns -1 when versionName is empty or the asset text does not parse as an int; parse
         * errors are swallowed.
         */
        public final int readVersion(Context context) {
            int version = -1;
            if (!TextUtils.isEmpty(this.versionName)) {
                String value = StorageUtils.readAsset(context, this.versionName);
                try {
                    version = Integer.parseInt(value);
                } catch (Exception e) {
                }
            }
            return version;
        }

        public final File getVersionFile(Context context) {
            return new File(getDataDir(context), this.versionName);
        }

        public final File getDataDir(Context context) {
            return new File(context.getFilesDir(), this.dirName);
        }

        /**
         * Parses the copy in the data directory the same way. A missing copy gives -1, which is
         * below any non-negative asset version, so the loader unpacks again.
         */
        public final int readDbVersion(Context context) {
            int version = -1;

            File versionFile = getVersionFile(context);
            if (versionFile.exists()) {
                String value = StorageUtils.readFile(versionFile.getAbsolutePath());
                try {
                    version = Integer.parseInt(value);
                } catch (Exception e) {
                }
            }

            return version;
        }
    }

    static {
        DEFAULT = new AdvDbFiles();
        AdvDbFiles files = DEFAULT;
        files.dbName = "adv.db";
        files.archiveName = "adv.lzma";
        files.dirName = "rubbish";
        files.versionName = "adv.version";
    }
}
