package unnamed;

/** A file or folder picked in the browser, as the source of a share. */
public class SourceFileEntry extends CheckableFile {

    public SourceFileEntry(FileItem item) {
        super(item.getFile());
    }
}
