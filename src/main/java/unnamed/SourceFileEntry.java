package unnamed;

/** A file or folder picked in the browser, as the source of a share. */
public class SourceFileEntry extends FileItem2 {

    public SourceFileEntry(FileItem item) {
        super(item.getFile());
    }
}
