/*
 * Base class for the folder-first comparators. It stores a sign that subclasses multiply into
 * their results: 1 for ascending, -1 for descending. It also provides a name normalizer that
 * transliterates Cyrillic and converts Chinese to pinyin, so names in mixed scripts sort by their
 * Latin spelling.
 */
package unnamed;

public class BaseFileComparator {
    protected static String normalizeName(String oldName) {
        String name = oldName;
        if (Transliterator.containsCyrillic(oldName)) {
            name = Transliterator.transliterateCyrillic(oldName);
        }
        // Runs on the already transliterated name, so a name that mixes both scripts is converted
        // fully.
        if (Transliterator.containsChinese(name)) {
            name = Transliterator.toPinyin(name);
        }
        return name;
    }

    /**
     * The constructor always overwrites this default, with 1 for true and -1 for false.
     */
    protected int sortOrder = 1;
    public BaseFileComparator(boolean sortOrder) {
        if (sortOrder) {
            this.sortOrder = 1;
        } else {
            this.sortOrder = -1;
        }
    }
}
