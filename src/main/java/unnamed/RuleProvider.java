package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.rubbish.cache.provider.FileIndexProvider;

import java.util.HashMap;

/**
 * Reads the scan rules stored in the file index's ScanStrategy table.
 */
public final class RuleProvider {

    /** How one folder is scanned; scanType 16 means through MediaStore, not by walking it. */
    public static final class ScanRule {
        public String path;
        public int scanType;

        /** Rules keyed by rule type (100: folders that timed out), then by folder path; never null. */
        public static SparseArray<HashMap<String, ScanRule>> load(Context context) {
            SparseArray<HashMap<String, ScanRule>> rules = new SparseArray<HashMap<String, ScanRule>>();
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(FileIndexProvider.buildUri(context, "ScanStrategy"),
                        new String[]{"_rule", "_ruletype", "_scantype"}, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    ScanRule rule = new ScanRule();
                    rule.path = cursor.getString(0);
                    rule.scanType = cursor.getInt(2);
                    HashMap<String, ScanRule> byPath = rules.get(cursor.getInt(1));
                    if (byPath == null) {
                        byPath = new HashMap<String, ScanRule>();
                        rules.put(cursor.getInt(1), byPath);
                    }
                    byPath.put(rule.path, rule);
                }
            } catch (Exception e) {
                // no index: no rules
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return rules;
        }
    }
}
