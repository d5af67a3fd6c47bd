/*
 * Orders FileGroup objects by the position of their type in a fixed list of document extensions,
 * so unknown types sort after all listed ones.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

public final class FileTypeComparator implements Comparator {
    public static final int TYPE_COUNT = 11;

    /**
     * Same value as TYPE_COUNT, which indexOfType returns for any type not in the list.
     */
    public static final int DEFAULT_TYPE = TYPE_COUNT;

    private static final String[] DOC_TYPES = new String[]{
            ".txt", ".pdf", ".mobi", ".azw3", ".epub", ".doc", ".docx",
            ".xls", ".xlsx", ".ppt", ".pptx",
    };

    @Override
    public final int compare(Object lhs, Object rhs) {
        FileGroup left = (FileGroup) lhs;
        FileGroup right = (FileGroup) rhs;

        int l = indexOfType(left.type);
        int r = indexOfType(right.type);

        // Example: ".pdf" (index 1) against ".epub" (index 4) gives -3, so the PDF group sorts
        // first. Two unknown types compare equal.
        return l - r;
    }

    public static int indexOfType(String type) {
        for (int i = 0; i < TYPE_COUNT; i++) {
            // The match is exact and case-sensitive and includes the dot, so ".PDF" or "pdf" maps
            // to TYPE_COUNT.
            if (TextUtils.equals(DOC_TYPES[i], type))
                return i;
        }
        return TYPE_COUNT;
    }
}
