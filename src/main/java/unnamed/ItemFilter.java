package unnamed;

/** Picks the entries a folder listing keeps. */
public interface ItemFilter {
    boolean matchesQuery(FileItem item);
}
